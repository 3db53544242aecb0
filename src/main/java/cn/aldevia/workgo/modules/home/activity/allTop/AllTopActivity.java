/*
 * Shows a paged list of headlines for one section, titled with the section name passed to open.
 * onCreate sets up the views and then has AllTopPresenter fetch the first page. Pull-to-refresh
 * and pull-up load-more also go through the presenter. The presenter calls back refreshTopRv with
 * the full list, and finishRefresh and finishLoadMore to stop the spinners. As the app bar
 * collapses, a large title fades out while a small one fades in.
 */
package cn.aldevia.workgo.modules.home.activity.allTop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class AllTopActivity extends AbsBaseActivity<AllTopPresenter> {


    @BindView(R.id.tv_title_big)
    TextView mTvTitleBig;
    @BindView(R.id.rv_all_top)
    RecyclerView mRvAllTop;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.tv_title_small)
    TextView mTvTitleSmall;
    @BindView(R.id.top_toolbar)
    Toolbar mToolBar;
    @BindView(R.id.appBar)
    AppBarLayout mAppBar;
    @BindView(R.id.start_bar_height)
    View mStartBarHeight;

    private String mSectionName;
    private AllTopAdapter mAllTopAdapter;
    private float mAlphaPersent;
    /**
     * App bar scroll range, read on the first offset callback; 0 means it has not been read yet.
     */
    private int mTotal;

    /**
     * The extra key must match the one onCreate reads back.
     */
    public static void open(Context context, String sectionName) {
        IntentUtil.startActivity(context, new Intent(context, AllTopActivity.class).putExtra("mSectionName", sectionName));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_top;
    }

    @Override
    protected boolean isDarkMode() {
        return false;
    }

    @Nullable
    @Override
    protected AllTopPresenter createPresenter() {
        return new AllTopPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the spacer's parent to be a LinearLayout; the spacer's height is set
        // to the status bar height.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mStartBarHeight.getLayoutParams();
        params.height = getStatusBarHeight();
        mStartBarHeight.setLayoutParams(params);

        mSectionName = getIntent().getStringExtra("mSectionName");
        mTvTitleBig.setText(mSectionName);
        mTvTitleSmall.setText(mSectionName);
        // The toolbar shows no title text; the section name appears only in the two TextViews.
        mToolBar.setTitle("");
        setSupportActionBar(mToolBar);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        StatusBarUtil.StatusBarLightMode(this);
        // The adapter must exist before initData runs, because the presenter's success callback
        // reaches it through refreshTopRv.
        initAppBar();
        initRefreshLayout();
        initRecyclerView();
        initData();
    }


    private void initAppBar() {
        mAppBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset) {

            }

            @Override
            public void getOffset(AppBarLayout appBarLayout, int verticalOffset) {
                // The range is cached once it is nonzero; while it is 0 it is read again on each
                // call.
                if (mTotal == 0) {
                    mTotal = appBarLayout.getTotalScrollRange();
                }
                // Negating the offset over the range gives the fade: with a range of 300 and an
                // offset of -150 both titles get alpha 0.5; at -300 the small title is fully shown
                // and the big one hidden.
                mAlphaPersent = (float) (verticalOffset * -1.0 / mTotal);
                mTvTitleSmall.setAlpha(mAlphaPersent);
                mTvTitleBig.setAlpha(1 - mAlphaPersent);
            }
        });
    }


    private void initRecyclerView() {
        mAllTopAdapter = new AllTopAdapter(this, null);
        mRvAllTop.setLayoutManager(new LinearLayoutManager(this));
        mRvAllTop.setAdapter(mAllTopAdapter);
    }

    private void initRefreshLayout() {
        //自动加载不使用
        mRefreshLayout.setEnableAutoLoadMore(false);
        // Refresh restarts from the first page and load-more requests the next one.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                presenter.refresh();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                presenter.loadMore();
            }
        });
    }

    private void initData() {
        presenter.initData();
    }


    /**
     * Receives the presenter's whole accumulated list, not only the new page, and passes that same
     * list object to the adapter.
     */
    public void refreshTopRv(List<AllTopBean.RowsBean> beanList) {
        mAllTopAdapter.setData(beanList);

    }

    /**
     * The presenter calls both finish methods after every response, success or failure, so
     * whichever spinner is running stops.
     */
    public void finishRefresh() {
        mRefreshLayout.finishRefresh();
    }
    public void finishLoadMore() {
        mRefreshLayout.finishLoadMore();
    }
}
