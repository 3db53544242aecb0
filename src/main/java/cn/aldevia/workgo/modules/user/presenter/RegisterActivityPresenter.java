/*
 * Drives phone registration: it validates the form, requests SMS codes with a 60-second resend
 * countdown, and, when the server asks for it, fetches an image captcha that later code requests
 * must include. Whether an image key is held decides which code endpoint is used. A successful
 * registration stores the id, token and login name, then sends the push registration id and sets
 * the nickname to the phone number; the result screen opens only after that nickname update
 * succeeds. detachView cancels the timer so no tick reaches a detached view.
 */
package cn.aldevia.workgo.modules.user.presenter;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.aldevia.workgo.R;
import cn.aldevia.workgo.base.presenter.BaseActivityPresenter;
import cn.aldevia.workgo.common.manager.UserManager;
import cn.aldevia.workgo.common.utils.LogUtil;
import cn.aldevia.workgo.common.utils.Validations;
import cn.aldevia.workgo.domain.user.Register;
import cn.aldevia.workgo.domain.user.UserInfo;
import cn.aldevia.workgo.http.ApiException;
import cn.aldevia.workgo.http.ApiHost;
import cn.aldevia.workgo.http.ApiResult;
import cn.aldevia.workgo.http.DownloadRequest;
import cn.aldevia.workgo.http.DownloadResult;
import cn.aldevia.workgo.http.Request;
import cn.aldevia.workgo.http.callback.AbsAutoRequestCallback;
import cn.aldevia.workgo.http.callback.AbsDownloadRequestCallback;
import cn.aldevia.workgo.http.callback.AbsSingleTypeCallback;
import cn.aldevia.workgo.jpush.JPushUtils;
import cn.aldevia.workgo.modules.user.RegisterActivity;
import cn.aldevia.workgo.modules.user.RegisterResultActivity;
import cn.aldevia.workgo.modules.user.contract.RegisterActivityContract;

public class RegisterActivityPresenter extends BaseActivityPresenter<RegisterActivity> implements RegisterActivityContract.Presenter {

    /**
     * Total countdown in milliseconds; with a 1000 ms tick interval this gives a 60-second wait
     * before the code can be requested again.
     */
    private final static int COUNT_DOWN_TIME = 60000;
    /**
     * True while the countdown runs; set on each tick and cleared by onFinish or restCaptchaBtn.
     */
    private boolean isSendCaptcha = false;
    /**
     * Header value saved with the last image captcha; once non-empty, code requests go through
     * requestCodeAndVerifyImg and send it with the typed image text.
     */
    private String verifyImgKey;


    /**
     * 倒计时
     */
    private CountDownTimer countDownTimer = new CountDownTimer(COUNT_DOWN_TIME, 1000) {
        // Label shows whole seconds left by integer division, e.g. 42500 ms left gives 42.
        @Override
        public void onTick(long millisUntilFinished) {
            isSendCaptcha = true;
            getView().setCaptchaBtn((millisUntilFinished / 1000) + "s后重发");
        }

        // Restores the default label; onClickSendCaptcha compares the button text with this label
        // to decide whether a new request may start.
        @Override
        public void onFinish() {
            isSendCaptcha = false;
            getView().setCaptchaBtn(getView().getString(R.string.get_checkcode));


        }
    };


    public RegisterActivityPresenter(RegisterActivity registerActivity) {
        super(registerActivity);
    }

    public boolean getIsSendCaptcha() {
        return isSendCaptcha;
    }


    @Override
    public void onClickRegister() {
        // Checks run in order: phone, password and code all non-empty, phone format, password
        // length 6 to 16, then allowed characters; the first failing check shows its alert and
        // stops. For example a 5-character password gets the length hint even if its characters
        // are fine.
        if (!TextUtils.isEmpty(getView().getPhone())
                && (!TextUtils.isEmpty(getView().getPasswords()))
                && (!TextUtils.isEmpty(getView().getCheckCode()))) {
            String phone = getView().getPhone();

            if (!Validations.matchesPhoneNumber(phone)) {
                getView().showAlertDialog(getView().getString(R.string.phone_is_not_valid));

            } else if (getView().getPasswords().length() < 6 || getView().getPasswords().length() > 16) {
                getView().showAlertDialog(getView().getString(R.string.activity_login_password_hint));

            } else if (!Validations.matchesPassword(getView().getPasswords())) {
                getView().showAlertDialog("密码不可包含特殊符号");

            } else {
                showLoading();
                register();
            }

        } else {
            getView().showAlertDialog("账户或密码不能为空");
        }

    }


    /**
     * 带图形验证码请求短信验证码
     */
    private void requestCodeAndVerifyImg() {
        // An empty image text stops here, before the timer starts, so the button is not locked.
        if (TextUtils.isEmpty(getView().getVerifyImgText())) {
            getView().showAlertDialog(getView().getString(R.string.no_empty_checkimgcode));
            return;
        }
        // The countdown starts before the request; a failure resets the button through
        // restCaptchaBtn.
        countDownTimer.start();
        Request.build("/fr/main/getVerifyCodeWithVerifyImg")
                .addBodyParams("mobile", getView().getPhone())
                .addBodyParams("verifyImgCode", getView().getVerifyImgText())
                .addBodyParams("verifyImgKey", verifyImgKey)
                .sendRequest(new AbsAutoRequestCallback() {
                    @Override
                    protected void onSuccess(ApiResult result) {
                    }

                    @Override
                    protected void onFail(Exception e, String msg) {
                        getView().showTextAlertDialog(msg);
                        restCaptchaBtn();

                    }
                });

    }


    /**
     * Loading shown by onClickRegister is dismissed on both outcomes; on failure only a log line
     * is written.
     */
    private void register() {
        Request.build("/fr/register/mobile")
                .addBodyParams("mobile", getView().getPhone())
                .addBodyParams("password", getView().getPasswords())
                .addBodyParams("verifyCode", getView().getCheckCode())
                .addBodyParams("regChannel", "1")
                .sendRequest(new AbsSingleTypeCallback<Register>() {
                    @Override
                    public void onSuccess(Register data) {
                        dismissLoading();

                        // Id, token and login name are stored before the follow-up requests, which
                        // run after login data exists.
                        UserManager.getInstance().setUserId(data.getUserId());
                        UserManager.getInstance().setUserToken(data.getToken());
                        UserManager.getInstance().setLoginUsername(getView().getPhone());

                        // Sends this device's push registration id; the returned number is passed
                        // on for alias setup, and a failure is ignored.
                        Request.build("/fr/push/registrationId")
                                .addBodyParams("registrationId", JPushInterface.getRegistrationID(getView()))
                                .sendRequest(new AbsSingleTypeCallback<Long>() {
                                    @Override
                                    public void onSuccess(Long data) {
                                        // Hands the server-returned id, as a string, to the
                                        // JPushUtils handler as message MSG_SET_ALIAS.
                                        JPushUtils.mHandler.sendMessage(JPushUtils.mHandler.obtainMessage(JPushUtils.MSG_SET_ALIAS, String.valueOf(data)));
                                    }

                                    @Override
                                    public void onFail(String error_msg) {
                                    }
                                });

                        // Sets the nickname to the phone number; the returned user is cached, the
                        // success screen opens and this screen finishes. If this call fails, only
                        // a log line is written and the screen stays.
                        Request.build("/fr/user/update")
                                .addBodyParams("nickName", getView().getPhone())
                                .setMethod(Request.HTTP_METHOD_POST)
                                .sendRequest(new AbsSingleTypeCallback<UserInfo>() {
                                    @Override
                                    public void onSuccess(UserInfo data) {
                                        UserManager.getInstance().save(data);

                                        RegisterResultActivity.openRegisterSucceed(getContext());
                                        getView().supportFinishAfterTransition();

                                    }

                                    @Override
                                    public void onFail(String error_msg) {
                                        LogUtil.e(TAG, "失败");

                                    }
                                });


                    }

                    @Override
                    public void onFail(String error_msg) {
                        dismissLoading();
                        Log.e(TAG, "注册失败: " + error_msg);

                    }
                });

    }


    @Override
    public void requestVerifyImg() {

        // Downloads the image captcha from the base host; a failed download is ignored.
        DownloadRequest.build(ApiHost.base("http://api.example") + "/fr/main/getVerifyImg").download(new AbsDownloadRequestCallback() {
            @Override
            protected void onSuccess(DownloadResult response) {
                // Only a PNG response is used; its key header is saved and the bitmap shown, so
                // anything else leaves the previous key and image as they were.
                if ("image/png".equals(response.getResponse().head.getHead("Content-Type"))) {
                    verifyImgKey = response.getResponse().head.getHead("x-verifyImg-key");
                    getView().setVerifyImg(response.getBitmap());
                    getView().showVerifyImg();
                }
            }

            @Override
            protected void onFail(Exception e, String msg) {

            }
        });
    }


    @Override
    public void onClickSendCaptcha() {

        // Requests go out only for a valid non-empty phone and while the button shows the default
        // label, i.e. when no countdown is running.
        String phone = getView().getPhone();

        if (TextUtils.isEmpty(phone)) {
            getView().showAlertDialog(getView().getString(R.string.no_empty_phone));
        } else if (!Validations.matchesPhoneNumber(phone)) {
            getView().showAlertDialog(getView().getString(R.string.phone_is_not_valid));
        } else if (getView().getCaptchaBtnText().equals(getView().getString(R.string.get_checkcode))) {

            // With an image key held, the image-verified endpoint is used and it starts the timer
            // itself; otherwise the plain request is sent and the timer started here.
            if (!TextUtils.isEmpty(verifyImgKey)) {
                requestCodeAndVerifyImg();
            } else {
                requestCode();

                countDownTimer.start();
            }


        }

    }

    private void requestCode() {
        Request.build("/fr/main/getVerifyCode")
                .addBodyParams("mobile", getView().getPhone())
                .addBodyParams("source", "1")
                .setMethod(Request.HTTP_METHOD_POST)
                .sendRequest(new AbsAutoRequestCallback() {
                    @Override
                    public void onSuccess(ApiResult apiResult) {

                    }

                    @Override
                    protected void onFail(Exception e, String msg) {
                        // A server error with code 40311016 fetches an image captcha; any other
                        // server error hides the image. Every failure, including non-server ones,
                        // resets the button.
                        if (e instanceof ApiException) {
                            if ("40311016".equals(((ApiException) e).getApiResult().getCode())) {
                                requestVerifyImg();
                            } else {
                                getView().hideVerifyImg();
                            }

                        }

                        restCaptchaBtn();
                    }
                });


    }

    /**
     * cancel() does not call onFinish, so the label and the flag are restored here by hand.
     */
    private void restCaptchaBtn() {
        // cancel() does not run onFinish, so the flag and the label are reset here.
        countDownTimer.cancel();
        isSendCaptcha = false;
        getView().setCaptchaBtn(getView().getString(R.string.get_checkcode));
    }


    @Override
    public void detachView() {
        super.detachView();
        // Stops the timer so no onTick or onFinish calls getView() after detach.
        countDownTimer.cancel();
    }
}
