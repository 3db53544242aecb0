/*
 * Holds the pay channel chosen on SelectChannelPayActivity, starting from the one the caller
 * passed, marks it on each tap, and on enter returns it with RESULT_OK before finishing the
 * screen.
 */
package cn.aldevia.workgo.modules.pay.presenter;

import android.app.Activity;
import android.content.Intent;

import cn.aldevia.workgo.base.presenter.BaseActivityPresenter;
import cn.aldevia.workgo.modules.pay.SelectChannelPayActivity;
import cn.aldevia.workgo.modules.pay.contract.SelectChannelPayActivityContract;

/**
 * Remembers the tapped channel; the enter button hands it back to the caller under
 * SelectChannelPayActivity.CHANNEL_TYPE.
 */
public class SelectChargeChannelPayActivityPresenter extends BaseActivityPresenter<SelectChannelPayActivity>
        implements SelectChannelPayActivityContract.Presenter {

    /**
     * Null when the caller sent no CHANNEL_TYPE extra and no channel has been tapped;
     * onClickEnterPay then returns a null extra.
     */
    private String channel;

    public SelectChargeChannelPayActivityPresenter(SelectChannelPayActivity activity) {
        super(activity);
        // Starts on the channel the caller passed in.
        channel = activity.getIntent().getStringExtra(SelectChannelPayActivity.CHANNEL_TYPE);
    }

    @Override
    public void onClickChanelPay(String channelPay) {
        // Ignoring null keeps the last chosen channel.
        if (channelPay == null) {
            return;
        }
        channel = channelPay;
        getView().selectChannelPay(channelPay);
    }

    @Override
    public void onClickEnterPay() {
        getView().setResult(Activity.RESULT_OK, new Intent().putExtra(SelectChannelPayActivity.CHANNEL_TYPE, channel));
        finish();
    }
}
