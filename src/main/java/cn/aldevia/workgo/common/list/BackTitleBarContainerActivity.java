/*
 * Hosts one fragment under a back-arrow title bar; a presenter built from the launching Intent
 * decides the title bar setup, the title text and which fragment fills the container. onCreate
 * runs the steps in order: light status bar, title bar, title, then the fragment swap into
 * fl_container.
 */
package cn.aldevia.workgo.common.list;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.base.activity.AbsBaseActivity;
import cn.aldevia.workgo.base.presenter.BaseActivityPresenter;
import cn.aldevia.workgo.common.utils.PresenterBuilder;
import cn.aldevia.workgo.common.utils.StatusBarUtil;
import cn.aldevia.workgo.common.widget.BackTitleBar;

public class BackTitleBarContainerActivity extends AbsBaseActivity<AbsBackTitleBarContainerActivityPresenter> implements BackTitleBarContainerContract.View {
    @BindView(R.id.top_toolbar)
    BackTitleBar backTitleBar;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.fl_container)
    FrameLayout flContainer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.StatusBarLightMode(this);
        setTitleBar(backTitleBar, title);
        setTitle();
        replaceFragment();
    }

    @Override
    protected AbsBackTitleBarContainerActivityPresenter createPresenter() {
        // PresenterBuilder builds the presenter from the launching Intent; the cast fails at
        // runtime if it yields anything but an AbsBackTitleBarContainerActivityPresenter. The
        // result is also stored in the presenter field before being returned.
        presenter = (AbsBackTitleBarContainerActivityPresenter) PresenterBuilder.create(this.getIntent(), BackTitleBarContainerActivity.class).build(this);
        return presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_back_titile_bar_container;
    }

    @Override
    protected boolean isDarkMode() {
        return false;
    }

    @Override
    public void setTitleBar(BackTitleBar backTitleBar, TextView textView) {
        presenter.setTitleBar(backTitleBar, textView);
    }

    @Override
    public void setTitle() {
        // A title resource of 0 leaves the title text from the layout untouched.
        if (presenter.getTitleStrRes() != 0){
            this.title.setText(presenter.getTitleStrRes());
        }
    }

    @Override
    public void replaceFragment() {
        // replace removes any fragment already in fl_container, so each run of onCreate puts a
        // fresh container fragment in place of the old one.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, presenter.getContainerFragment())
                .commit();
    }

    @Override
    public FrameLayout getContainer() {
        return flContainer;
    }
}
