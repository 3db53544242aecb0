package cn.aldevia.workgo.modules.user.presenter;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.base.presenter.BaseActivityPresenter;
import cn.aldevia.workgo.modules.user.PerfectUserInfoActivity;
import cn.aldevia.workgo.modules.user.RegisterResultActivity;
import cn.aldevia.workgo.modules.user.contract.RegisterResultActivityContract;

/**
 * Register-succeed version of the result screen; its button leads on to completing the profile.
 * The other result presenters extend it and replace init() and onClickBtn().
 */
public class RegisterSucceedActivityPresenter extends BaseActivityPresenter<RegisterResultActivity>
        implements RegisterResultActivityContract.Presenter {

    public RegisterSucceedActivityPresenter(RegisterResultActivity view) {
        super(view);
    }

    @Override
    public void init() {
        getView().setInfo(R.drawable.signin_sucess, getString(R.string.activity_register_succeed_content),
                getString(R.string.activity_register_succeed_btn));
    }

    @Override
    public void onClickBtn() {
        PerfectUserInfoActivity.open(getView());
        getView().finish();
    }
}
