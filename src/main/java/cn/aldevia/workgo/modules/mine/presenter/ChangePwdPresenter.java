/*
 * Checks a change-password form and, once every check passes, sends the mobile number, old
 * password and new password to the reset-password endpoint. The checks run in a fixed order and
 * stop at the first failure with a toast: empty number, invalid number, new passwords not
 * matching, new length outside 6 to 16, any of the three passwords failing the password pattern,
 * then empty new passwords. On success it opens ChangeInfoSuccessActivity marked as a password
 * change and finishes the current screen.
 */
package cn.aldevia.workgo.modules.mine.presenter;

import android.content.Intent;
import android.text.TextUtils;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.base.presenter.BaseActivityPresenter;
import cn.aldevia.workgo.common.utils.IntentUtil;
import cn.aldevia.workgo.common.utils.Validations;
import cn.aldevia.workgo.http.ApiResult;
import cn.aldevia.workgo.http.Request;
import cn.aldevia.workgo.http.callback.AbsAutoRequestCallback;
import cn.aldevia.workgo.modules.mine.activity.ChangeInfoSuccessActivity;
import cn.aldevia.workgo.modules.mine.activity.ChangePwdActivity;

public class ChangePwdPresenter extends BaseActivityPresenter<ChangePwdActivity> {
    public ChangePwdPresenter(ChangePwdActivity activity) {
        super(activity);
    }

    public void changePwd(String mobile, String oldPwd, String newPwd, String newPwd2) {

        if (TextUtils.isEmpty(mobile)) {
            getView().showToast(getView().getString(R.string.no_empty_phone));
            return;
        }

        if (!Validations.matchesPhoneNumber(mobile)) {
            getView().showToast(getView().getString(R.string.phone_is_not_valid));
            return;
        }
        // equals is called on newPwd2, so it must not be null, and newPwd must be non-null for the
        // length check that follows.
        if (!newPwd2.equals(newPwd)) {
            getView().showToast("密码不相同，请确认密码");
        } else {
            // Both bounds are inclusive: 6 and 16 characters pass, 5 and 17 fail.
            if (newPwd.length() < 6 || newPwd.length() > 16) {
                getView().showToast(getView().getString(R.string.activity_login_password_hint));
            } else {
                // The old password must match the same pattern as the new ones, so an old password
                // outside that pattern is rejected before any request.
                if (Validations.matchesPassword(oldPwd) && Validations.matchesPassword(newPwd) && Validations.matchesPassword(newPwd2)) {

                    if (!TextUtils.isEmpty(newPwd) && !TextUtils.isEmpty(newPwd2)) {


                        // Only newPassword is sent; newPwd2 serves only for the match check.
                        Request.build("/fr/user/resetpassword")

                                .addBodyParams("mobile", mobile)

                                .addBodyParams("oldPassword", oldPwd)
                                .addBodyParams("newPassword", newPwd)

                                .sendRequest(new AbsAutoRequestCallback() {
                                    @Override
                                    protected void onSuccess(ApiResult result) {
                                        Intent intent = new Intent(getContext(), ChangeInfoSuccessActivity.class);
                                        intent.putExtra(ChangeInfoSuccessActivity.TYPE, ChangeInfoSuccessActivity.CHANGE_PWD);
                                        IntentUtil.startActivity(getContext(), intent);
                                        // Finishing after starting the success screen takes the
                                        // form off the back stack.
                                        getView().finish();
                                    }

                                    @Override
                                    protected void onFail(Exception e, String msg) {

                                    }
                                });

                    } else {
                        getView().showToast("账户或密码不能为空");
                    }

                } else {
                    getView().showToast("密码不可包含特殊符号");
                }
            }
        }
    }
}
