/*
 * Lists the current user's stored messages under a collapsing app bar. onCreate sizes the
 * status-bar spacer and installs the toolbar, whose navigation button finishes the activity. It
 * then wires the app bar fade, the list and the refresh container, and loads the data last.
 * initRecyclerView must come before initData because initData feeds the adapter that
 * initRecyclerView creates. Messages come from MessageManager for the current user id, and
 * NewsPresenter takes no part.
 */
package cn.aldevia.workgo.modules.home.activity.news;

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
import cn.aldevia.workgo.common.manager.MessageManager;
import cn.aldevia.workgo.common.manager.UserManager;
import cn.aldevia.workgo.common.utils.IntentUtil;
import cn.aldevia.workgo.common.utils.ViewUtils;
import cn.aldevia.workgo.domain.apply.Message;
import cn.aldevia.workgo.modules.home.AppBarStateChangeListener;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public class NewsActivity extends AbsBaseActivity<NewsPresenter> {

    @BindView(R.id.rv_news)
    RecyclerView mRvNews;
    @BindView(R.id.tv_empty_view)
    TextView mTvEmpty;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.tv_title_small)
    TextView mTvTitleSmall;
    @BindView(R.id.toolBar)
    Toolbar mToolBar;
    @BindView(R.id.tv_title_big)
    TextView mTvTitleBig;
    @BindView(R.id.appBar)
    AppBarLayout mAppBar;
    @BindView(R.id.start_bar_height)
    View mStartBarHeight;
    private NewsAdapter mNewsAdapter;
    /**
     * Total scroll range of the app bar, cached on the first offset callback so it is read only
     * once.
     */
    private int mTotal;
    /**
     * Collapse fraction from 0 (expanded) to 1 (fully collapsed), which drives the opacity of the
     * two titles.
     */
    private float mAlphaPersent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news;
    }

    @Override
    protected boolean isDarkMode() {
        return false;
    }

    @Nullable
    @Override
    protected NewsPresenter createPresenter() {
        return new NewsPresenter(this);
    }

    public static void open(Context context) {
        IntentUtil.startActivity(context, NewsActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mStartBarHeight.getLayoutParams();
        params.height = getStatusBarHeight();
        mStartBarHeight.setLayoutParams(params);
        // The toolbar title is cleared so that only the custom small and big title views show
        // text.
        mToolBar.setTitle("");
        setSupportActionBar(mToolBar);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initAppBar();
        initRecyclerView();
        initRefreshLayout();
        initData();
    }

    private void initRefreshLayout() {
        // Pull-to-refresh and both load-more modes are switched off, so the layout only hosts the
        // list and the empty view.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableAutoLoadMore(false);
    }

    private void initAppBar() {
        mAppBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int offset) {

            }

            @Override
            public void getOffset(AppBarLayout appBarLayout, int verticalOffsets) {
                if (mTotal == 0){
                    mTotal = appBarLayout.getTotalScrollRange();
                }
                // The offset is 0 when expanded and falls to minus the range when collapsed. With
                // a range of 300 and an offset of -150, both titles sit at 0.5 alpha; at -300 the
                // small title is opaque and the big one is hidden.
                mAlphaPersent = (float) (verticalOffsets * -1.0 / mTotal);
                mTvTitleSmall.setAlpha(mAlphaPersent);
                mTvTitleBig.setAlpha(1.0f - mAlphaPersent);
            }

        });
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        // The adapter starts with no data; initData supplies the list afterwards.
        mNewsAdapter = new NewsAdapter(this, null);
        mRvNews.setLayoutManager(new LinearLayoutManager(this));
        mRvNews.setAdapter(mNewsAdapter);

    }

    private void initData() {
        List<Message> messageList = MessageManager.getInstance().getMessageList(UserManager.getInstance().getUserId());
        // A null or empty list shows the no-message placeholder inside the refresh layout;
        // otherwise any placeholder is removed. The adapter receives the list in both cases,
        // including null.
        if (messageList != null && messageList.size() > 0) {
            ViewUtils.removeEmptyView(mRefreshLayout, mTvEmpty);
        } else {
            ViewUtils.addEmptyView(mRefreshLayout, mTvEmpty, R.string.activity_news_no_message, R.mipmap.icon_no_news);
        }
        mNewsAdapter.setData(messageList);
    }
}
