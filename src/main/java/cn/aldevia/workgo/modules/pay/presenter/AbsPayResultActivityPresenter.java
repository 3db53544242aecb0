package cn.aldevia.workgo.modules.pay.presenter;

import cn.aldevia.workgo.base.presenter.BaseActivityPresenter;
import cn.aldevia.workgo.modules.pay.PayResultActivity;
import cn.aldevia.workgo.modules.pay.contract.PayResultActivityContract;

/**
 * Base of the pay result screens; each result fills the screen in init() and handles its button.
 */
public abstract class AbsPayResultActivityPresenter extends BaseActivityPresenter<PayResultActivity>
        implements PayResultActivityContract.Presenter {

    public AbsPayResultActivityPresenter(PayResultActivity activity) {
        super(activity);
    }
}
