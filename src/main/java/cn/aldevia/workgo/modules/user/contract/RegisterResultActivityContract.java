/*
 * Declares a result screen contract where the presenter initializes and handles the button, and
 * the view shows title, icon and texts.
 */
package cn.aldevia.workgo.modules.user.contract;

import android.support.annotation.DrawableRes;

public interface RegisterResultActivityContract {
    interface Presenter {
        void init();
        void onClickBtn();
    }

    interface View {
        void showTitleBar(String title);
        void setInfo(@DrawableRes int icon, String title, String btnText);
    }
}
