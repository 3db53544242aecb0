package cn.aldevia.workgo.modules.mine.presenter;

import cn.aldevia.workgo.base.presenter.BaseActivityPresenter;
import cn.aldevia.workgo.modules.mine.activity.ChangeInfoSuccessActivity;

/**
 * The success screen does its work itself; the presenter only holds the view.
 */
public class ChangeInfoSuccessPresenter extends BaseActivityPresenter<ChangeInfoSuccessActivity> {

    public ChangeInfoSuccessPresenter(ChangeInfoSuccessActivity activity) {
        super(activity);
    }
}
