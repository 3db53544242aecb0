package cn.aldevia.workgo.modules.user.presenter;

import android.content.Intent;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.common.utils.IntentUtil;
import cn.aldevia.workgo.modules.user.LoginActivity;
import cn.aldevia.workgo.modules.user.RegisterResultActivity;

/**
 * Password-reset-succeed version of the result screen; its button goes back to login, reusing the
 * login screen below when there is one.
 */
public class ResetPasswordSucceedActivityPresenter extends RegisterSucceedActivityPresenter {

    public ResetPasswordSucceedActivityPresenter(RegisterResultActivity view) {
        super(view);
    }

    @Override
    public void init() {
        getView().setInfo(R.drawable.signin_sucess, getString(R.string.activity_reset_password_succeed_content),
                getString(R.string.activity_reset_password_succeed_btn));
    }

    @Override
    public void onClickBtn() {
        Intent intent = new Intent(getContext(), LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        IntentUtil.startActivity(getContext(), intent);
        getView().finish();
    }
}
