/*
 * Drives the screen that binds a phone number and password to an openId account. It validates the
 * form, requests SMS codes, and on a successful bind stores the returned user id and token, loads
 * the user detail and opens the register-succeeded screen. Code requests start on the plain
 * endpoint; when the server fails with code 40311016 a PNG image captcha is downloaded and its key
 * kept in verifyImgKey, and once that key is non-empty later requests go through the image-captcha
 * endpoint. A 60-second CountDownTimer drives the captcha button, whose label also acts as the
 * state: a code is only requested while it equals the get_checkcode string.
 */
package cn.aldevia.workgo.modules.user.presenter;

import android.os.CountDownTimer;
import android.text.TextUtils;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.base.presenter.BaseActivityPresenter;
import cn.aldevia.workgo.common.manager.UserManager;
import cn.aldevia.workgo.common.utils.LogUtil;
import cn.aldevia.workgo.common.utils.ToastUtil;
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
import cn.aldevia.workgo.modules.user.BindPhoneActivity;
import cn.aldevia.workgo.modules.user.RegisterResultActivity;
import cn.aldevia.workgo.modules.user.contract.BindPhoneActivityContract;

public class BindPhoneActivityPresenter extends BaseActivityPresenter<BindPhoneActivity> implements BindPhoneActivityContract.Presenter {
    /**
     * 60000 ms countdown, ticked once per 1000 ms.
     */
    private static final int COUNT_DOWN_TIME = 60 * 1000;

    /**
     * Set from the captcha download's x-verifyImg-key header and never cleared, so once non-empty
     * every later send uses the image-captcha path.
     */
    private String verifyImgKey;

    private CountDownTimer countDownTimer = new CountDownTimer(COUNT_DOWN_TIME, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, e.g. 59400 ms left shows "59s".
            getView().setCaptchaBtn(millisUntilFinished / 1000+"s");
        }

        @Override
        public void onFinish() {
            // Restoring this exact label is what lets onClickSendCaptcha send again.
            getView().setCaptchaBtn(getView().getString(R.string.get_checkcode));
        }
    };

    public BindPhoneActivityPresenter(BindPhoneActivity view) {
        super(view);
    }

    @Override
    public void onClickRegister() {
        // Phone, password, code and openId are required; nickname and sex are sent unchecked.
        if(TextUtils.isEmpty(getView().getPhone())||TextUtils.isEmpty(getView().getPasswords())||
                TextUtils.isEmpty(getView().getCheckCode())||TextUtils.isEmpty(getView().getOpenId())
                ){
            getView().showToast("请完善信息");
            return;
        }

        // Length must be 6 to 16 inclusive: 5 characters is rejected, 16 accepted.
        if(getView().getPasswords().length()<6||getView().getPasswords().length()>16){
            ToastUtil.getInstance().shortToast(getContext().getResources().getString(R.string.input_password));
            return;
        }

        requestBind();
    }


    @Override
    public void onClickSendCaptcha() {
        String phone = getView().getPhone();
        if (TextUtils.isEmpty(phone)) {
            getView().showAlertDialog(getView().getString(R.string.no_empty_phone));
            return;
        }
        if (!Validations.matchesPhoneNumber(phone)) {
            getView().showAlertDialog(getView().getString(R.string.phone_is_not_valid));
            return;
        }
        // While the button shows a countdown like "42s" the click does nothing, which blocks
        // repeat sends.
        if (getView().getCaptchaBtnText().equals(getView().getString(R.string.get_checkcode))) {
            if (!TextUtils.isEmpty(verifyImgKey)) {
                requestCodeAndVerifyImg();
            } else {
                requestCode();
                // The countdown starts as soon as the request is sent, not on success; a failure
                // resets it through restCaptchaBtn.
                countDownTimer.start();
            }
        }
    }

    @Override
    public void requestVerifyImg() {
        DownloadRequest.build(ApiHost.base("http://api.example") + "/fr/main/getVerifyImg").download(new AbsDownloadRequestCallback() {
            @Override
            protected void onSuccess(DownloadResult response) {
                // The header must equal "image/png" exactly; any other value, including one with
                // extra parameters, is ignored and no key is stored.
                if ("image/png".equals(response.getResponse().head.getHead("Content-Type"))) {
                    verifyImgKey = response.getResponse().head.getHead("x-verifyImg-key");
                    getView().setVerifyImg(response.getBitmap());
                    getView().showVerifyImg();
                }
            }

            // Download failures are ignored, leaving verifyImgKey and the view unchanged.
            @Override
            protected void onFail(Exception e, String errorMessage) {

            }
        });
    }

    private void requestCode() {
        Request.build("/fr/main/getVerifyCode")
                .addBodyParams("mobile", getView().getPhone())
                .addBodyParams("source", "1")
                .sendRequest(new AbsAutoRequestCallback() {

                    @Override
                    public void onSuccess(ApiResult apiResult) {

                    }

                    @Override
                    protected void onFail(Exception e, String errorMessage) {
                        if (e instanceof ApiException) {
                            ApiResult apiResult = ((ApiException) e).getApiResult();
                            // This server code triggers the image captcha download; the button is
                            // reset below in every failure case.
                            if ("40311016".equals(apiResult.getCode())) {
                                requestVerifyImg();
                            }
                        }
                        // Cancelling and restoring the label lets the user retry at once instead
                        // of waiting out the 60 seconds.
                        restCaptchaBtn();
                    }
                });
    }

    /**
     * On success the id, token, nickname and phone are stored before the detail request is sent.
     */
    private void requestBind(){
        Request.build("/fr/register/openId").addBodyParams("mobile",getView().getPhone())
                .addBodyParams("password",getView().getPasswords())
                .addBodyParams("verifyCode",getView().getCheckCode())
                .addBodyParams("openId",getView().getOpenId())
                .addBodyParams("nickName",getView().getNickName())
                .addBodyParams("sex",String.valueOf(getView().getSex()))
                .sendRequest(new AbsSingleTypeCallback<Register>() {
            @Override
            public void onSuccess(final Register data) {
                dismissLoading();
                UserManager.getInstance().setUserId(data.getUserId());
                UserManager.getInstance().setUserToken(data.getToken());
                UserManager.getInstance().setLoginUsername(getView().getNickName());
                UserManager.getInstance().setUserPhone(getView().getPhone());
                //获取用户信息
                Request.build("/fr/user/detail").sendRequest(new AbsSingleTypeCallback<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo data) {
                        UserManager.getInstance().save(data);
                        // The success screen is opened before this screen finishes itself.
                        RegisterResultActivity.openRegisterSucceed(getContext());
                        //关闭自己
                        getView().supportFinishAfterTransition();
                    }

                    // If the detail request fails the stored login values stay set but the bind
                    // screen stays open with no message.
                    @Override
                    public void onFail(String errorMessage) {
                    }
                });
            }

            @Override
            public void onFail(String errorMessage) {
                LogUtil.d(errorMessage);
                dismissLoading();
            }
        });
    }


    @Override
    public void detachView() {
        super.detachView();
        // Cancelling stops further onTick calls from reaching a detached view.
        countDownTimer.cancel();
    }

    private void requestCodeAndVerifyImg() {
        // The typed image text is required before the countdown starts.
        if (TextUtils.isEmpty(getView().getVerifyImgText())) {
            getView().showAlertDialog(getView().getString(R.string.no_empty_checkimgcode));
            return;
        }
        // Started before the request; onFail shows the server message and resets the button.
        countDownTimer.start();
        Request.build("/fr/main/getVerifyCodeWithVerifyImg")
                .addBodyParams("mobile", getView().getPhone())
                .addBodyParams("verifyImgCode", getView().getVerifyImgText())
                .addBodyParams("verifyImgKey", verifyImgKey)
                .sendRequest(new AbsAutoRequestCallback() {
                    @Override
                    protected void onSuccess(ApiResult apiResult) {
                    }

                    @Override
                    protected void onFail(Exception e, String errorMessage) {
                        getView().showTextAlertDialog(errorMessage);
                        restCaptchaBtn();
                    }
                });
    }

    /**
     * cancel() does not call onFinish, so the label must be restored here by hand.
     */
    private void restCaptchaBtn() {
        countDownTimer.cancel();
        getView().setCaptchaBtn(getView().getString(R.string.get_checkcode));
    }
}
