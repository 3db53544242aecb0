/*
 * Pays for a service whose goods name and amount come from the launching intent and are shown at
 * construction. A pay tap follows the same flow as the default presenter: it reads credentials and
 * order extras, requests authorization, then sends the payment with the returned openId, the
 * selected channel and the view's amount. It also logs the openId and any authorization failure.
 */
package cn.aldevia.workgo.modules.pay.presenter;

import cn.aldevia.workgo.common.utils.LogUtil;
import cn.aldevia.workgo.domain.pay.PayAuth;
import cn.aldevia.workgo.http.callback.AbsSingleTypeCallback;
import cn.aldevia.workgo.modules.pay.ChannelPayActivity;
import cn.aldevia.workgo.modules.pay.PayHelper;

public class ScanServiceChannelPayActivityPresenter extends AbsChannelPayActivityPresenter {

    public ScanServiceChannelPayActivityPresenter(ChannelPayActivity activity) {
        super(activity);
        String goodsName = getView().getIntent().getStringExtra("keyGoodsName");
        // Read as a float extra that defaults to 0 when absent, and shown without scaling, unlike
        // the dynamic QR presenter, which multiplies by 100.
        float amount = getView().getIntent().getFloatExtra("keyAmount", 0);
        getView().setGoodInfo("", goodsName);
        getView().setAmount(amount);
    }


    @Override
    public void onClickEnterPay() {
        // Extras are read at each tap; any missing one reaches requestAuth or paymentRequest as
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
                // Logged at error level under the "copycat" tag.
                LogUtil.e("copycat", "pa:" + object.getOpenId());
                // getAmount is read when authorization succeeds, not when the button was tapped.
                PayHelper.getInstance().paymentRequest(getView(), channel, appKey, object.getOpenId(),
                        tradeNo, goodsDesc, notifyUrl,
                        deviceSn, appSecret, getView().getAmount());
            }

            @Override
            public void onFail(String errorMsg) {
                // A failure is only logged: no payment is sent and the view gets no message.
                LogUtil.e("copycat", "pay_fail:" + errorMsg);
            }
        });

    }

}
