/*
 * Three hooks share the fields touching, state and lastY. dispatchTouchEvent tracks whether a
 * finger is down. onScrollChanged reports each move and, while touching, sets TOUCH_SCROLL. On
 * lifting after a drag, the state becomes FLING and idleCheck polls until the position stops, then
 * sets IDLE. setState drops repeats, so the listener only hears real changes.
 */
package cn.aldevia.workgo.common.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A NestedScrollView (so it drives an AppBarLayout above it) that reports every scroll and the
 * changes of its scroll state: idle, dragged by the finger, flinging.
 */
public class ObservableScrollView extends NestedScrollView {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_TOUCH_SCROLL = 1;
    public static final int SCROLL_STATE_FLING = 2;

    public interface OnScrollListener {
        void onScrollStateChanged(ObservableScrollView view, int scrollState);

        void onScroll(ObservableScrollView view, boolean isTouchScroll, int l, int t, int oldl, int oldt);
    }

    private OnScrollListener listener;
    private boolean touching;
    private int state = SCROLL_STATE_IDLE;
    private int lastY;

    /* While flinging, checks every 50 ms whether the position still moves; if not, it is idle. */
    private final Runnable idleCheck = new Runnable() {
        @Override
        public void run() {
            // A new touch ends the polling; the state stays FLING until that touch scrolls, which
            // makes it TOUCH_SCROLL.
            if (touching) return;
            if (getScrollY() == lastY) {
                setState(SCROLL_STATE_IDLE);
            } else {
                lastY = getScrollY();
                postDelayed(this, 50);
            }
        }
    };

    public ObservableScrollView(Context context) {
        this(context, null);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                // Only a lift that ends a drag starts a fling, so a tap without movement leaves
                // the state as it was.
                if (state == SCROLL_STATE_TOUCH_SCROLL) {
                    setState(SCROLL_STATE_FLING);
                    lastY = getScrollY();
                    // Clearing any earlier check first keeps a single polling chain running.
                    removeCallbacks(idleCheck);
                    postDelayed(idleCheck, 50);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // A scroll while no finger is down, such as one set from code, reports the move but does
        // not change the state.
        if (touching) setState(SCROLL_STATE_TOUCH_SCROLL);
        if (listener != null) listener.onScroll(this, touching, l, t, oldl, oldt);
    }

    private void setState(int newState) {
        if (newState == state) return;
        state = newState;
        if (listener != null) listener.onScrollStateChanged(this, newState);
    }

    @Override
    protected void onDetachedFromWindow() {
        // This stops the polling once the view leaves the window.
        removeCallbacks(idleCheck);
        super.onDetachedFromWindow();
    }
}
