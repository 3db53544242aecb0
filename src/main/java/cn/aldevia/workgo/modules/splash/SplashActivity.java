/*
 * Displays the splash layout and, a second after each resume, has its presenter choose the next
 * screen. Pausing cancels any routing still pending, so it never fires while this screen is
 * hidden.
 */
package cn.aldevia.workgo.modules.splash;

import android.os.Handler;
import android.support.annotation.Nullable;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.base.activity.AbsBaseActivity;

public class SplashActivity extends AbsBaseActivity<SplashActivityPresenter> implements SplashActivityContract.View {

    private final Handler handler = new Handler();
    /**
     * Kept as one instance so that onPause can remove exactly the callback that onResume posted.
     */
    private final Runnable switchover = new Runnable() {
        @Override
        public void run() {
            presenter.switchover();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected boolean isDarkMode() {
        return false;
    }

    @Override
    protected @Nullable SplashActivityPresenter createPresenter() {
        return new SplashActivityPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Routing runs one second after every resume, without blocking the main thread, so
        // returning to this screen picks a destination again.
        handler.postDelayed(switchover, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Without this, leaving the screen within that second would still navigate away from
        // wherever the user went.
        handler.removeCallbacks(switchover);
    }

}
