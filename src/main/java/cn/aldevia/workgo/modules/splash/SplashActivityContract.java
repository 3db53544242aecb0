/*
 * Pairs an empty splash view with presenter routes to the guide, login and main screens.
 */
package cn.aldevia.workgo.modules.splash;

public interface SplashActivityContract{
    interface View {

    }

    interface Presenter {

        void goLogin();

        void switchover();

        void goMain();

        void goGuide();
    }

}
