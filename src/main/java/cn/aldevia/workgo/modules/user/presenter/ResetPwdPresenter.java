/*
 * Validates the new password and its confirmation, then sends the phone, password and code to the
 * reset endpoint. Alerts are shown as toasts. On success it opens the reset-succeeded result
 * screen and finishes; on failure it only dismisses the loading indicator.
 */
package cn.aldevia.workgo.modules.user.presenter;

import android.text.TextUtils;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.base.presenter.BaseActivityPresenter;
import cn.aldevia.workgo.common.utils.Validations;
import cn.aldevia.workgo.http.ApiResult;
import cn.aldevia.workgo.http.Request;
import cn.aldevia.workgo.http.callback.AbsAutoRequestCallback;
import cn.aldevia.workgo.modules.user.RegisterResultActivity;
import cn.aldevia.workgo.modules.user.ResetPwdActivity;

public class ResetPwdPresenter extends BaseActivityPresenter<ResetPwdActivity> {

    public ResetPwdPresenter(ResetPwdActivity resetPwdActivity) {
        super(resetPwdActivity);
    }


    public void onClickSubmit() {

        // Checks run in order: both fields non-empty, equal, length 6 to 16, then allowed
        // characters; e.g. "abc12" typed twice passes the match check and stops at length.
        if (!TextUtils.isEmpty(getView().getConfirmPasswords())
                && !TextUtils.isEmpty(getView().getPasswords())) {

            if (!getView().getConfirmPasswords().equals(getView().getPasswords())) {

                getView().showToast("密码不相同，请确认密码");
            } else {

                if (getView().getPasswords().length() < 6 || getView().getPasswords().length() > 16) {
                    getView().showToast(getView().getString(R.string.activity_login_password_hint));
                } else if (!Validations.matchesPassword(getView().getPasswords())) {
                    getView().showToast("密码不可包含特殊符号");
                } else {
                    showLoading();
                    resetPwd();
                }

            }
        } else {
            getView().showToast("账户或密码不能为空");
        }


    }


    /**
     * Phone and code are read from the view as they are; only the password fields are checked in
     * onClickSubmit.
     */
    private void resetPwd() {
        Request.build("/fr/user/resetpwd")
                .addBodyParams("mobile", getView().getPhone())
                .addBodyParams("password", getView().getPasswords())
                .addBodyParams("verifyCode", getView().getCode())
                .sendRequest(new AbsAutoRequestCallback() {

                    @Override
                    protected void onSuccess(ApiResult result) {
                        dismissLoading();

                        RegisterResultActivity.openResetPasswordSucced(getContext());
                        // The result screen is started before this one finishes, so the user goes
                        // straight to it.
                        getView().finish();
                    }

                    @Override
                    protected void onFail(Exception e, String msg) {
                        dismissLoading();
                    }
                });
    }
}
