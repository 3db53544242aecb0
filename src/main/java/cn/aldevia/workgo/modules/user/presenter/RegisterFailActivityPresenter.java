/*
 * Reuses the succeed presenter's flow with the register-fail message and button text, and a button
 * that does nothing.
 */
package cn.aldevia.workgo.modules.user.presenter;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.modules.user.RegisterResultActivity;

public class RegisterFailActivityPresenter extends RegisterSucceedActivityPresenter{

    public RegisterFailActivityPresenter(RegisterResultActivity registerFailActivity) {
        super(registerFailActivity);
    }

    @Override
    public void init() {
        // Sets the icon, fail message and button label for the result view.
        getView().setInfo(R.drawable.signin_sucess,getString(R.string.activity_register_fail_content),getString(R.string.activity_register_fail_btn));
    }


    @Override
    public void onClickBtn() {
        //无动作

    }
}
