/*
 * Drives the password-reset screen. It checks the phone and new password in the view, then posts
 * them with the typed SMS code to the reset endpoint; on success it opens the reset result screen
 * and closes this one. onClickSendCaptcha asks for the SMS code through the plain endpoint, or
 * through the image-code endpoint once requestVerifyImg has set verifyImgKey. One 60-second
 * CountDownTimer shows the seconds left on the captcha button and restores the default label when
 * it ends or a send fails. That label decides whether a new send is allowed, and detachView
 * cancels the timer.
 */
package cn.aldevia.workgo.modules.user.presenter;

import android.os.CountDownTimer;
import android.text.TextUtils;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.base.presenter.BaseActivityPresenter;
import cn.aldevia.workgo.common.utils.Validations;
import cn.aldevia.workgo.http.ApiException;
import cn.aldevia.workgo.http.ApiHost;
import cn.aldevia.workgo.http.ApiResult;
import cn.aldevia.workgo.http.DownloadRequest;
import cn.aldevia.workgo.http.DownloadResult;
import cn.aldevia.workgo.http.Request;
import cn.aldevia.workgo.http.callback.AbsAutoRequestCallback;
import cn.aldevia.workgo.http.callback.AbsDownloadRequestCallback;
import cn.aldevia.workgo.modules.user.ForgetPasswordsActivity;
import cn.aldevia.workgo.modules.user.RegisterResultActivity;
import cn.aldevia.workgo.modules.user.contract.ForgetPasswordsActivityContract;

/**
 *  MVP的Presenter类
 */

public class ForgetPasswordsActivityPresenter extends BaseActivityPresenter<ForgetPasswordsActivity>
        implements ForgetPasswordsActivityContract.Presenter {

    /**
     * Taken from the x-verifyImg-key header of the image download. It stays empty until the server
     * first asks for an image code; after that, every send goes through requestCodeAndVerifyImg.
     */
    private String verifyImgKey;
    /**
     * Set on every tick and cleared only in onFinish; CountDownTimer.cancel() does not call
     * onFinish.
     */
    private boolean isSendCaptcha = false;
    private static final int COUNT_DOWN_TIME = 60 * 1000; // ms
    /**
     * Ticks every 1000 ms over 60000 ms. For example, with 42,300 ms left the button reads "42s",
     * because integer division drops the fraction.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(COUNT_DOWN_TIME, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            isSendCaptcha = true;
            getView().setCaptchaBtn(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            isSendCaptcha = false;
            getView().setCaptchaBtn(getView().getString(R.string.get_checkcode));
        }
    };

    public ForgetPasswordsActivityPresenter(ForgetPasswordsActivity view) {
        super(view);
    }

    @Override
    public void onClickSubmit() {
        if (TextUtils.isEmpty(verifyImgKey) || !TextUtils.isEmpty(getView().getCheckCodeImg())) {
        }
        // The checks run in order and only the first failure is alerted. A password shorter than 6
        // is rejected before the character check, and the confirmation must match exactly.
        if (!Validations.matchesPhoneNumber(getView().getPhone())) {
            getView().showAlertDialog(getView().getString(R.string.phone_is_not_valid));
        }else if(getView().getPasswords().length() < 6){
            getView().showAlertDialog(getView().getString(R.string.activity_login_password_hint));
        }else if(!Validations.matchesPassword(getView().getPasswords())){
            getView().showAlertDialog("密码不可包含特殊符号");
        }else if(!getView().getPasswords().equals(getView().getConfirmPasswords())){
            getView().showAlertDialog("密码不相同，请确认密码");
        }else{
            // Both callbacks of resetPwd dismiss this loading indicator.
            showLoading();
            resetPwd();
        }

    }

    /**
     * 倒计时结束才能获取验证码
     */
    public boolean getIsSendCaptcha() {
        return isSendCaptcha;
    }

    /**
     * Sends the phone, the new password and the SMS code the user typed. On failure it only hides
     * loading.
     */
    private void resetPwd() {
        Request.build("/fr/user/resetpwd")
                .addBodyParams("mobile",getView().getPhone())
                .addBodyParams("password",getView().getPasswords())
                .addBodyParams("verifyCode",getView().getCheckCode())
                .sendRequest(new AbsAutoRequestCallback() {

                    @Override
                    protected void onSuccess(ApiResult result) {
                        dismissLoading();
                        RegisterResultActivity.openResetPasswordSucced(getContext());
                        getView().finish();

                    }

                    @Override
                    protected void onFail(Exception exception, String errorMsg) {
                        dismissLoading();
                    }
                });
    }

    @Override
    public void onClickSendCaptcha() {
        // A code is requested only while the button shows its default label. During the countdown
        // it shows seconds, so taps do nothing.
        String phone = getView().getPhone();
        if (TextUtils.isEmpty(phone)) {
            getView().showAlertDialog(getView().getString(R.string.no_empty_phone));
        } else if (!Validations.matchesPhoneNumber(phone)) {
            getView().showAlertDialog(getView().getString(R.string.phone_is_not_valid));
        } else if (getView().getCaptchaBtnText().equals(getView().getString(R.string.get_checkcode))) {
            // A non-empty key means the server earlier required an image code. That path starts
            // the timer itself, and only once the image-code field is filled.
            if (!TextUtils.isEmpty(verifyImgKey)) {
                //需要先输入图片验证码
                requestCodeAndVerifyImg();
            } else {
                // 请求验证码
                requestCode();
                //开始倒计时
                countDownTimer.start();
            }
        }
    }


    @Override
    public void requestVerifyImg() {

        // The key, bitmap and visibility change only when Content-Type is exactly image/png; any
        // other response leaves the screen as it was.
        DownloadRequest.build(ApiHost.base("http://api.example") + "/fr/main/getVerifyImg").download(new AbsDownloadRequestCallback() {

            @Override
            protected void onSuccess(DownloadResult response) {
                if( "image/png".equals(response.getResponse().head.getHead("Content-Type"))){
                    verifyImgKey = response.getResponse().head.getHead("x-verifyImg-key");
                    getView().setVerifyImg(response.getBitmap());
                    getView().showVerifyImg();
                }
            }

            @Override
            protected void onFail(Exception exception, String errorMsg) {
            }
        });
    }
    /**
     * An empty image-code field gives an alert and sends nothing. Otherwise the countdown starts
     * before the request, and a failure restores the button.
     */
    private void requestCodeAndVerifyImg() {
        if(TextUtils.isEmpty(getView().getCheckCodeImg())){
            getView().showAlertDialog(getView().getString(R.string.no_empty_checkimgcode));
        }else{
            countDownTimer.start();
            Request.build("/fr/main/getVerifyCodeWithVerifyImg")
                .addBodyParams("mobile", getView().getPhone())
                .addBodyParams("verifyImgCode", getView().getCheckCodeImg())
                .addBodyParams("verifyImgKey", verifyImgKey)
                .sendRequest(new AbsAutoRequestCallback() {
                    @Override
                    protected void onSuccess(ApiResult result) {
                    }

                    @Override
                    protected void onFail(Exception exception, String errorMsg) {
                        restCaptchaBtn();
                    }
                });
        }
    }
    /**
     * Sends the phone with source "3". The caller starts the countdown right after this call.
     */
    private void requestCode() {
        Request.build("/fr/main/getVerifyCode")
                .addBodyParams("mobile", getView().getPhone())
                .addBodyParams("source", "3")
                .sendRequest(new AbsAutoRequestCallback() {
                    @Override
                    public void onSuccess(ApiResult returnData) {
                     }
                    @Override
                    protected void onFail(Exception exception, String errorMsg) {
                        // When the API error code equals 40311016, an image code is downloaded and
                        // shown, which sets verifyImgKey for the next tap. The button is reset on
                        // every failure, whatever its cause.
                        if (exception instanceof ApiException && "40311016".equals(((ApiException) exception).getApiResult().getCode())) {
                            //需要输入验证码才可以继续
                            requestVerifyImg();
                        }
                        restCaptchaBtn();
                    }
                });
    }

    @Override
    public void detachView() {
        super.detachView();
        // Stops further ticks and onFinish from reaching the view after it is detached.
        countDownTimer.cancel();
    }
    /**
     * Stops the countdown and restores the default label so the user can request again. onFinish
     * is not run, so isSendCaptcha keeps its last value.
     */
    private void restCaptchaBtn() {
        countDownTimer.cancel();
        getView().setCaptchaBtn(getView().getString(R.string.get_checkcode));
    }

}
