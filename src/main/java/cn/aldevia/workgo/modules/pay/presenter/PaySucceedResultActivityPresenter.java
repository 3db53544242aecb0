/*
 * Fills the result screen for a successful payment with the success icon, the "key_amount" extra
 * as the price (0 if absent), the "消费金额" label and a "完成" button that finishes the screen.
 */
package cn.aldevia.workgo.modules.pay.presenter;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.modules.pay.PayResultActivity;

public class PaySucceedResultActivityPresenter extends AbsPayResultActivityPresenter {

    public PaySucceedResultActivityPresenter(PayResultActivity activity) {
        super(activity);
    }

    @Override
    public void init() {
        getView().setInfo(R.mipmap.icon_success_pay, getString(R.string.activity_pay_result_success), getView().getIntent().getFloatExtra("key_amount", 0f), "消费金额", "完成");
    }

    @Override
    public void onClickBtn() {
        finish();
    }
}
