package cn.aldevia.workgo.modules.splash;

import android.support.annotation.Nullable;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.base.activity.AbsBaseActivity;

/**
 * Splash screen: it shows the splash layout, then hands routing to the presenter.
 */
public class SplashActivity extends AbsBaseActivity<SplashActivityPresenter> implements SplashActivityContract.View {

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
        // Routing runs on every resume, so returning to this screen picks a destination again.
        presenter.switchover();
    }

}
