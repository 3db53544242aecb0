/*
 * Settings menu with rows for personal info, phone change, password change, park selection and
 * logout. Personal info and password open their screens directly, while phone change, park
 * selection and logout are handed to the presenter. The park label is refreshed in onResume, so
 * coming back from another screen shows the current park.
 */
package cn.aldevia.workgo.modules.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.base.activity.AbsBaseActivity;
import cn.aldevia.workgo.common.manager.ParkManager;
import cn.aldevia.workgo.common.utils.IntentUtil;
import cn.aldevia.workgo.common.utils.StatusBarUtil;
import cn.aldevia.workgo.modules.mine.presenter.SettingPresenter;
import cn.aldevia.workgo.modules.user.PersonalInfoActivity;

public class SettingActivity extends AbsBaseActivity<SettingPresenter> {
    @BindView(R.id.top_toolbar)
    Toolbar mToolBar;
    @BindView(R.id.start_bar_height)
    View mStartBarHeight;

    @BindView(R.id.rl_personal)
    RelativeLayout mRlPersonal;
    @BindView(R.id.rl_account)
    RelativeLayout mRlAccount;
    @BindView(R.id.tv_title_small)
    TextView mTvTitleSmall;
    @BindView(R.id.rl_pwd)
    RelativeLayout mRlPwd;
    @BindView(R.id.rl_park)
    RelativeLayout mRlPark;
    @BindView(R.id.tv_quit)
    TextView mTvQuit;
    @BindView(R.id.et_park)
    TextView mEtPark;


    public static void open(Context context) {
        IntentUtil.startActivity(context, SettingActivity.class);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected boolean isDarkMode() {
        return false;
    }

    @Override
    @Nullable
    protected SettingPresenter createPresenter() {
        return new SettingPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sizes the spacer to the status bar height; the cast requires a LinearLayout parent.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mStartBarHeight.getLayoutParams();
        params.height = getStatusBarHeight();
        mStartBarHeight.setLayoutParams(params);
        mToolBar.setTitle("");
        setSupportActionBar(mToolBar);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        StatusBarUtil.StatusBarLightMode(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, not just on creation, so a park changed elsewhere shows up on
        // return; it needs ParkManager to hold a park.
        setLocation(ParkManager.getInstance().getPark().getParkName());
    }

    /**
     * Each listed id maps to one case below; an id added here without a case does nothing.
     */
    @OnClick({R.id.rl_pwd, R.id.rl_account, R.id.rl_personal, R.id.tv_quit,R.id.rl_park})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_personal:
                PersonalInfoActivity.open(this);
                break;
            case R.id.rl_account:
                presenter.onClickChangePhone();
                break;
            case R.id.rl_pwd:
                IntentUtil.startActivity(this,ChangePwdActivity.class);
                break;
            case R.id.rl_park:
                presenter.onClickLocation();
                break;

            case R.id.tv_quit:
                presenter.onClickLoginOut();
                break;
        }
    }

    /**
     * Public, so code other than onResume can also update the park label.
     */
    public void setLocation(String location){
        mEtPark.setText(location);
    }
}
