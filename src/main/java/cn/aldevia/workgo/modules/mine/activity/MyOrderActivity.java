/*
 * Lists the user's orders in a RecyclerView under a collapsing header, with manual load-more.
 * onCreate sets up the status bar spacer, toolbar, title fade, refresh layout and list, then asks
 * the presenter for the first data. The presenter answers through setData with rows and through
 * finishLoadMore when a page request ends. Pull-to-refresh and auto load-more are both off, so
 * further pages are requested only by a pull-up gesture at the end of the list.
 */
package cn.aldevia.workgo.modules.mine.activity;

import android.content.Context;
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
import cn.aldevia.workgo.common.utils.ViewUtils;
import cn.aldevia.workgo.modules.home.AppBarStateChangeListener;
import cn.aldevia.workgo.modules.mine.adapter.MyOrderAdapter;
import cn.aldevia.workgo.modules.mine.bean.MyOrderBean;
import cn.aldevia.workgo.modules.mine.presenter.MyOrderPresenter;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.List;

public class MyOrderActivity extends AbsBaseActivity<MyOrderPresenter> {

    @BindView(R.id.tv_title_small)
    TextView mTvTitleSmall;
    @BindView(R.id.top_toolbar)
    Toolbar mToolBar;
    @BindView(R.id.tv_title_big)
    TextView mTvTitleBig;
    @BindView(R.id.appBar)
    AppBarLayout mAppBar;
    @BindView(R.id.rv_my_order)
    RecyclerView mRvMyOrder;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.start_bar_height)
    View mStartBarHeight;
    @BindView(R.id.tv_empty_view)
    TextView mTvEmpty;

    private MyOrderAdapter mAdapter;
    /**
     * Total scroll range of the app bar, cached on the first offset callback.
     */
    private int mTotal;
    /**
     * Fraction of the header that is collapsed: 0 when fully expanded, 1 when fully collapsed.
     */
    private float mAlphaPersent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_order;
    }

    @Override
    protected boolean isDarkMode() {
        return false;
    }

    /**
     * Static entry point, so callers need only a Context to show this screen.
     */
    public static void open(Context context) {
        IntentUtil.startActivity(context, MyOrderActivity.class);
    }

    @Override
    @Nullable
    protected MyOrderPresenter createPresenter() {
        return new MyOrderPresenter(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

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
        // Order matters: the list and the load-more listener must exist before initData asks the
        // presenter for data that arrives through setData.
        initAppBar();
        initRefreshLayout();
        initRecyclerView();
        initData();
    }

    private void initAppBar() {
        mAppBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void getOffset(AppBarLayout appBarLayout, int offset) {
                // The range is read lazily, on the first offset callback, and cached once, so
                // later changes to the header height are not picked up.
                if (mTotal == 0) {
                    mTotal = appBarLayout.getTotalScrollRange();
                }
                // Offsets are zero or negative as the bar collapses; with a range of 300 and an
                // offset of -150 this gives 0.5, so the small title fades in as the big one fades
                // out.
                mAlphaPersent = (float) (-1.0 * offset / mTotal);
                mTvTitleSmall.setAlpha(mAlphaPersent);
                mTvTitleBig.setAlpha(1 - mAlphaPersent);
            }

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset) {

            }
        });
    }

    private void initRecyclerView() {
        // The adapter starts with no data; rows arrive later through setData.
        mAdapter = new MyOrderAdapter(this, null);
        mRvMyOrder.setLayoutManager(new LinearLayoutManager(this));
        mRvMyOrder.setAdapter(mAdapter);
    }

    private void initRefreshLayout() {
        // With both switches off, presenter.loadMore runs only when the user pulls up past the end
        // of the list.
        mRefreshLayout.setEnableAutoLoadMore(false);
        mRefreshLayout.setEnableRefresh(false);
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

    public void setData(List<MyOrderBean.RowsBean> list) {
        // A null or empty list shows the empty view with the no-orders text and icon, and the
        // adapter is left unchanged.
        if (list == null || list.size() == 0) {
            ViewUtils.addEmptyView(mRvMyOrder, mTvEmpty, R.string.fragment_my_indent_no_data, R.mipmap.icon_no_order);
        } else
        {
            // A non-empty list goes to the adapter, and the empty view is removed so the rows are
            // visible.
            mAdapter.setData(list);
            ViewUtils.removeEmptyView(mRvMyOrder,mTvEmpty);
        }
    }

    /**
     * The presenter calls this to stop the load-more indicator once a page request ends.
     */
    public void finishLoadMore() {
        mRefreshLayout.finishLoadMore();
    }

}
