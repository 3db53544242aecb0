// Stand-in for CanRefresh (com.canyinghao.canrefresh), written for this project: only what the app calls.
package com.canyinghao.canrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import cn.aldevia.workgo.R;

/**
 * Pull down while the content (the child with id can_content_view, else the first child) is at its
 * top to refresh; push up at its bottom to load more. A child with id can_refresh_header /
 * can_refresh_footer, else a spinner, shows while that state lasts: until refreshComplete /
 * loadMoreComplete.
 */
public class CanRefreshLayout extends FrameLayout {
    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private boolean refreshEnabled = true, loadMoreEnabled = true, refreshing, loading;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private View content, header, footer;
    private float downY;
    private final int touchSlop;
    private final float trigger;

    public CanRefreshLayout(Context context) {
        this(context, null);
    }

    public CanRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CanRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        trigger = 60 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        header = findViewById(R.id.can_refresh_header);
        footer = findViewById(R.id.can_refresh_footer);
        content = findViewById(R.id.can_content_view);
        for (int i = 0; content == null && i < getChildCount(); i++) {
            if (getChildAt(i) != header && getChildAt(i) != footer) content = getChildAt(i);
        }
        header = header != null ? header : addIndicator(Gravity.TOP);
        footer = footer != null ? footer : addIndicator(Gravity.BOTTOM);
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    private View addIndicator(int gravity) {
        ProgressBar bar = new ProgressBar(getContext());
        addView(bar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity | Gravity.CENTER_HORIZONTAL));
        return bar;
    }

    protected View getContentView() {
        if (content == null && getChildCount() > 0) content = getChildAt(0);
        return content;
    }

    private boolean canPull(float dy) {
        boolean shown = getContentView() != null && content.getVisibility() == VISIBLE;
        return !refreshing && !loading && (dy > 0 ? refreshEnabled && !(shown && content.canScrollVertically(-1))
                : loadMoreEnabled && !(shown && content.canScrollVertically(1)));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) downY = e.getY();
        float dy = e.getY() - downY;
        return e.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(dy) > touchSlop && canPull(dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) downY = e.getY();
        float dy = e.getY() - downY;
        boolean pull = canPull(dy);
        if (action == MotionEvent.ACTION_MOVE && content != null && pull) {
            content.setTranslationY(Math.max(-2 * trigger, Math.min(2 * trigger, dy / 2)));
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (content != null) content.setTranslationY(0);
            if (action == MotionEvent.ACTION_UP && pull && Math.abs(dy / 2) >= trigger) {
                if (dy > 0) autoRefresh(); else autoLoadMore();
            }
        }
        return true;
    }

    /** Starts a refresh as a pull would: shows the header and calls the refresh listener. */
    public void autoRefresh() {
        if (!refreshEnabled || refreshing) return;
        refreshing = true;
        if (header != null) header.setVisibility(VISIBLE);
        if (refreshListener != null) refreshListener.onRefresh();
    }

    /** Starts a load-more as a push would: shows the footer and calls the load-more listener. */
    public void autoLoadMore() {
        if (!loadMoreEnabled || loading || refreshing) return;
        loading = true;
        if (footer != null) footer.setVisibility(VISIBLE);
        if (loadMoreListener != null) loadMoreListener.onLoadMore();
    }

    public void refreshComplete() {
        refreshing = false;
        if (header != null) header.setVisibility(GONE);
    }

    public void loadMoreComplete() {
        loading = false;
        if (footer != null) footer.setVisibility(GONE);
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoading() {
        return loading;
    }
}
