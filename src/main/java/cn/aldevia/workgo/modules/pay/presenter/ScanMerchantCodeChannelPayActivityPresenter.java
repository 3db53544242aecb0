/*
 * Drives a payment to a scanned merchant code. The constructor posts the code to "/pay/qrPay" and
 * shows the merchant name from the response. On tap it sends a merchant code payment with the
 * selected channel, the code and the amount the view reports. This presenter never sets the amount
 * itself.
 */
package cn.aldevia.workgo.modules.pay.presenter;

import cn.aldevia.workgo.domain.pay.MerchantCodeInfo;
import cn.aldevia.workgo.http.Request;
import cn.aldevia.workgo.http.callback.AbsSingleTypeCallback;
import cn.aldevia.workgo.modules.pay.ChannelPayActivity;
import cn.aldevia.workgo.modules.pay.PayHelper;

public class ScanMerchantCodeChannelPayActivityPresenter extends AbsChannelPayActivityPresenter {

    /**
     * Initialised after super(activity) returns and before the constructor body sends it in the
     * request.
     */
    private String merchantCode = getView().getIntent().getStringExtra("keyMerchantCode");

    public ScanMerchantCodeChannelPayActivityPresenter(ChannelPayActivity activity) {
        super(activity);
        Request.build("/pay/qrPay")
                .addBodyParams("merchantCode", merchantCode)
                .sendRequest(new AbsSingleTypeCallback<MerchantCodeInfo>() {

                    @Override
                    public void onSuccess(MerchantCodeInfo object) {
                        // The merchant name arrives asynchronously, after the constructor has
                        // returned.
                        getView().setGoodInfo("", object.getMerchantName());
                    }

                    @Override
                    public void onFail(String errorMsg) {

                    }
                });
    }

    @Override
    public void onClickEnterPay() {
        PayHelper.getInstance().scanMerchantCodePayRequest(getView(), channel, merchantCode, getView().getAmount());
    }

}
