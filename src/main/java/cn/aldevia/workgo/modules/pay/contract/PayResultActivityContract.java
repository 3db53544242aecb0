/*
 * Pairs the payment result screen with its presenter: init fills the whole screen through one
 * setInfo call (icon, description, price, price label, button text).
 */
package cn.aldevia.workgo.modules.pay.contract;

import android.support.annotation.DrawableRes;

public interface PayResultActivityContract {
    interface View {
        void setBarTitle(String title);

        void setInfo(@DrawableRes int imgRes, String resultDesc,
                     float price, String PriceDesc, String btnText);
    }

    interface Presenter {
        void init();

        /**
         * 根据不同页面完成的事情不同而处理逻辑不同
         */
        void onClickBtn();
    }

}
