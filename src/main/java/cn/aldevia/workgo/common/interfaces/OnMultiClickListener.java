package cn.aldevia.workgo.common.interfaces;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores clicks coming within MIN_CLICK_DELAY ms of the last one it passed
 * on, so a double tap opens a screen once.
 */
public abstract class OnMultiClickListener implements View.OnClickListener {

    public static final long MIN_CLICK_DELAY = 1000;

    private long lastClickTime = -MIN_CLICK_DELAY;

    protected abstract void onMultiClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= MIN_CLICK_DELAY) {
            lastClickTime = now;
            onMultiClick(v);
        }
    }
}
