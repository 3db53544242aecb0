/*
 * Pairs the channel payment screen's view with its presenter: the presenter handles pay and
 * channel taps, and the view shows goods, amount, channel choice and button state.
 */
package cn.aldevia.workgo.modules.pay.contract;

public interface ChannelPayActivityContract {
    interface View {
        void setGoodInfo(String iconUrl, String goodsName);

        float getAmount();

        void setAmount(float amount);

        void setBtnEnabled(boolean enable);

        void setEditText(String text);

        void selectChannelPay(String channelPay);

    }

    interface Presenter {
        void onClickEnterPay();

        void onClickChanelPay(String channelPay);

    }

}
