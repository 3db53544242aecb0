/*
 * Pays an order whose details come from the launching intent. When pay is tapped, it reads the app
 * key and secret plus order extras, asks PayHelper for authorization, and on success submits the
 * payment. That payment uses the returned openId, the channel field inherited from the base
 * presenter, and the amount the view reports.
 */
package cn.aldevia.workgo.modules.pay.presenter;

import cn.aldevia.workgo.domain.pay.PayAuth;
import cn.aldevia.workgo.http.callback.AbsSingleTypeCallback;
import cn.aldevia.workgo.modules.pay.ChannelPayActivity;
import cn.aldevia.workgo.modules.pay.PayHelper;

public class DefaultChannelPayActivityPresenter extends AbsChannelPayActivityPresenter {

    public DefaultChannelPayActivityPresenter(ChannelPayActivity context) {
        super(context);

    }

    @Override
    public void onClickEnterPay() {
        // Extras are read at each tap, not at construction; any missing extra is passed on as
        // null.
        String appKey = getView().getIntent().getStringExtra("appKey");
        String appSecret = getView().getIntent().getStringExtra("appSecret");

        String goodsDesc = getView().getIntent().getStringExtra("keyGoodsDesc");
        String notifyUrl = getView().getIntent().getStringExtra("keyNotifyUrl");

        String deviceSn = getView().getIntent().getStringExtra("keyDeviceSn");
        String tradeNo = getView().getIntent().getStringExtra("keytradeNo");

        PayHelper.getInstance().requestAuth(appKey, appSecret, new AbsSingleTypeCallback<PayAuth>() {
            @Override
            public void onSuccess(PayAuth object) {
                // getAmount is read when the authorization response arrives, so it reflects the
                // view at that moment rather than at the tap.
                PayHelper.getInstance().paymentRequest(getView(), channel, appKey, object.getOpenId(),
                        tradeNo, goodsDesc, notifyUrl,
                        deviceSn, appSecret, getView().getAmount());
            }

            @Override
            public void onFail(String errorMsg) {

            }
        });
    }
}
