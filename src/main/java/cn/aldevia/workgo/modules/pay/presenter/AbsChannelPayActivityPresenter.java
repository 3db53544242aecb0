package cn.aldevia.workgo.modules.pay.presenter;

import cn.aldevia.workgo.base.presenter.BaseActivityPresenter;
import cn.aldevia.workgo.modules.pay.ChannelPayActivity;
import cn.aldevia.workgo.modules.pay.contract.ChannelPayActivityContract;

/**
 * Base of the four channel-pay modes: keeps the chosen channel (WeChat first) and marks it on the
 * screen. Each mode sends its own order in onClickEnterPay.
 */
public abstract class AbsChannelPayActivityPresenter extends BaseActivityPresenter<ChannelPayActivity>
        implements ChannelPayActivityContract.Presenter {

    public static final String DEFAULT_CHANNEL = "wx";

    /**
     * Sent as payType; never null.
     */
    protected String channel = DEFAULT_CHANNEL;

    public AbsChannelPayActivityPresenter(ChannelPayActivity activity) {
        super(activity);
        // The views are bound before the presenter is created.
        getView().selectChannelPay(channel);
    }

    @Override
    public void onClickChanelPay(String channelPay) {
        if (channelPay == null) {
            return;
        }
        channel = channelPay;
        getView().selectChannelPay(channelPay);
    }
}
