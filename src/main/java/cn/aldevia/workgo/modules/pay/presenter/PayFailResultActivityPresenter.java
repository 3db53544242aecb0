/*
 * Fills the result screen for a failed payment with the fail icon and message, a zero price, and
 * empty price label and button text; the button does nothing.
 */
package cn.aldevia.workgo.modules.pay.presenter;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.modules.pay.PayResultActivity;

public class PayFailResultActivityPresenter extends AbsPayResultActivityPresenter {

    public PayFailResultActivityPresenter(PayResultActivity activity) {
        super(activity);
    }

    @Override
    public void init() {
        getView().setInfo(R.mipmap.icon_fail_pay, getString(R.string.activity_pay_result_fail), 0f, "", "");
    }

    @Override
    public void onClickBtn() {
    }
}
