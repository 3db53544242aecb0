package cn.aldevia.workgo.modules.pay.contract;

public interface SelectChannelPayActivityContract {
    interface View {
        /**
         * The values used by callers are "wx", "alipay" and "upacp".
         */
        void selectChannelPay(String channelPay);

        void setBtnEnabled(boolean enabled);
    }

    interface Presenter {
        /**
         * Returns the chosen channel to the caller and closes the screen.
         */
        void onClickEnterPay();

        void onClickChanelPay(String channelPay);
    }

}
