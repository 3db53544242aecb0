/*
 * Decides where the splash screen leads: the guide on first launch, the main screen for a stored
 * session, and login otherwise. Each screen is opened from the splash activity held as the view.
 */
package cn.aldevia.workgo.modules.splash;

import android.text.TextUtils;

import cn.aldevia.workgo.base.presenter.BaseActivityPresenter;
import cn.aldevia.workgo.common.manager.UserManager;
import cn.aldevia.workgo.common.utils.SharedPreferencesUtil;
import cn.aldevia.workgo.modules.MyMainActivity;
import cn.aldevia.workgo.modules.guide.GuideActivity;
import cn.aldevia.workgo.modules.user.LoginActivity;

public class SplashActivityPresenter extends BaseActivityPresenter<SplashActivity> implements SplashActivityContract.Presenter {

    public SplashActivityPresenter(SplashActivity view) {
        super(view);
    }

    @Override
    public void switchover() {
        boolean hasOpened = SharedPreferencesUtil.queryBooleanValue("hasOpened");
        if (!hasOpened) {
            // The flag is written before leaving, so the guide shows only until this line has run
            // once.
            SharedPreferencesUtil.keepShared("hasOpened", true);
            goGuide();
        } else if (!TextUtils.isEmpty(UserManager.getInstance().getUserToken())
                && UserManager.getInstance().getUserId() != 0) {
            // A session needs both a non-empty token and a non-zero user id; missing either falls
            // through to login.
            goMain();
        } else {
            goLogin();
        }

    }

    @Override
    public void goLogin() {
        LoginActivity.openFinishSource(getView());
    }

    @Override
    public void goMain() {
        MyMainActivity.open(getView());
    }

    @Override
    public void goGuide() {
        GuideActivity.open(getView());
    }
}
