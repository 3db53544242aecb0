// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh), written for this project: only what the app calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Holds one content child: pull down at its top to refresh, push up at its bottom to load more;
 * each state lasts until finishRefresh / finishLoadMore. As in the library, load-more is off until
 * a load-more listener is set, unless setEnableLoadMore says otherwise; with auto load-more on, a
 * RecyclerView content scrolled to its end loads more too. (The listener types are written out in
 * full, since CanRefreshLayout's own listener interfaces share their simple names.)
 */
public class SmartRefreshLayout extends CanRefreshLayout implements RefreshLayout {
    private boolean loadMoreSet, autoLoadMore = true;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLoadMoreEnabled(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getContentView() instanceof RecyclerView) {
            ((RecyclerView) getContentView()).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView rv, int dx, int dy) {
                    if (dy > 0 && autoLoadMore && !rv.canScrollVertically(1)) autoLoadMore();
                }
            });
        }
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        setRefreshEnabled(enabled);
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        loadMoreSet = true;
        setLoadMoreEnabled(enabled);
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        autoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(final com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        setOnRefreshListener(listener == null ? null : new CanRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh(SmartRefreshLayout.this);
            }
        });
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(final com.scwang.smartrefresh.layout.listener.OnLoadMoreListener listener) {
        if (!loadMoreSet && listener != null) setLoadMoreEnabled(true);
        setOnLoadMoreListener(listener == null ? null : new CanRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                listener.onLoadMore(SmartRefreshLayout.this);
            }
        });
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshComplete();
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loadMoreComplete();
        return this;
    }
}
