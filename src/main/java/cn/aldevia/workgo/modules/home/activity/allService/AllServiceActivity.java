/*
 * Shows the park's services grouped under headings, in a list beneath a collapsing app bar.
 * onCreate sizes the status-bar spacer and sets up the toolbar, the title fade, the list and the
 * refresh layout, then asks the presenter to load. The presenter hands the grouped list back
 * through refresh.
 */
package cn.aldevia.workgo.modules.home.activity.allService;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.base.activity.AbsBaseActivity;
import cn.aldevia.workgo.common.utils.IntentUtil;
import cn.aldevia.workgo.common.utils.StatusBarUtil;
import cn.aldevia.workgo.modules.home.AppBarStateChangeListener;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public class AllServiceActivity extends AbsBaseActivity<AllServicePresenter>{

    @BindView(R.id.rv_all_service)
    RecyclerView mRvAllService;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.tv_title_small)
    TextView mTvTitleSmall;
    @BindView(R.id.top_toolbar)
    Toolbar mToolBar;
    @BindView(R.id.appBar)
    AppBarLayout mAppBar;
    @BindView(R.id.tv_title_big)
    TextView mTvTitleBig;
    @BindView(R.id.start_bar_height)
    View mStartBarHeight;
    /**
     * Starts with no data and is filled only by refresh.
     */
    private AllServiceAdapter mAdapter;
    /**
     * Total scroll range of the app bar, read on the first offset callback and reused after that.
     */
    private int mTotal;
    private float mAlphaPersent;

    public static void open(Context context) {
        IntentUtil.startActivity(context, AllServiceActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_service;
    }

    @Nullable
    @Override
    protected AllServicePresenter createPresenter() {
        return new AllServicePresenter(this);
    }

    @Override
    protected boolean isDarkMode() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The spacer is sized to the status bar height so the content starts below it; the bound
        // view fields are used only after super.onCreate.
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
        initAppBar();
        initRecyclerView();
        initRefreshLayout();
        initData();
    }

    private void initAppBar() {
        mAppBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int offset) {

            }

            @Override
            public void getOffset(AppBarLayout appBarLayout, int offset) {
                // The offset runs from 0 when expanded to -mTotal when collapsed, so the small
                // title fades in as the big one fades out: with mTotal 300 and offset -150, both
                // titles sit at 0.5 alpha.
                if (mTotal == 0) mTotal = appBarLayout.getTotalScrollRange();
                mAlphaPersent = (float) (offset * -1.0 / mTotal);
                mTvTitleSmall.setAlpha(mAlphaPersent);
                mTvTitleBig.setAlpha(1 - mAlphaPersent);
            }
        });
    }

    private void initRefreshLayout() {
       // Both pull-to-refresh and load-more are turned off, so the list loads once for each
       // opening of the screen.
       mRefreshLayout.setEnableRefresh(false);
       mRefreshLayout.setEnableLoadMore(false);
    }

    private void initRecyclerView() {
        // A null list gives zero groups until refresh supplies data.
        mAdapter = new AllServiceAdapter(this, null);
        mRvAllService.setLayoutManager(new LinearLayoutManager(this));
        mRvAllService.setAdapter(mAdapter);
    }

    private void initData() {
        presenter.initData();
    }


    public void refresh(List<AllServiceBean> beanList) {
        mAdapter.setData(beanList);
    }


}
