/*
 * Drives a dynamic QR code payment. It reads the pay id, merchant name and amount from the intent,
 * shows the merchant name and scaled amount, and on tap sends a dynamic QR payment through
 * PayHelper with the selected channel and the view's amount.
 */
package cn.aldevia.workgo.modules.pay.presenter;

import cn.aldevia.workgo.common.utils.TypeParseUtil;
import cn.aldevia.workgo.modules.pay.ChannelPayActivity;
import cn.aldevia.workgo.modules.pay.PayHelper;

public class ScanDynamicQRCodeChannelPayActivityPresenter extends AbsChannelPayActivityPresenter {

    /**
     * Field initializers run after super(activity) returns, so getView() is usable here, and they
     * finish before the constructor body reads them.
     */
    private String payId = getView().getIntent().getStringExtra("keyPayId");
    private String merchantName = getView().getIntent().getStringExtra("keyMerchantName");
    private String serviceName = getView().getIntent().getStringExtra("keyServiceName");
    private String payFee = getView().getIntent().getStringExtra("keyAmount");

    public ScanDynamicQRCodeChannelPayActivityPresenter(ChannelPayActivity activity) {
        super(activity);
        getView().setGoodInfo("", merchantName);
        // The string extra is parsed and multiplied by 100, so "12.5" is shown as 1250.0, in
        // hundredths of the extra's unit.
        getView().setAmount(TypeParseUtil.parseFloat(payFee) * 100);
    }

    @Override
    public void onClickEnterPay() {
        PayHelper.getInstance().scanDynamicQRCodePayRequest(getView(), channel, payId, getView().getAmount());
    }

}
