/*
 * Drives the change-phone screen: it requests SMS codes for the new number and submits it with the
 * code to /fr/user/change/mobile. Code requests start on the plain endpoint; when the server fails
 * with code 40311016 a PNG image captcha is downloaded and its key kept in verifyImgKey, after
 * which sends go through the image-captcha endpoint. A 60-second CountDownTimer drives the captcha
 * button label, which gates repeat sends, and also sets isSendCaptcha. On success the cached
 * UserInfo gets the new number and is saved, ChangeInfoSuccessActivity opens with the CHANGE_PHONE
 * type, and this screen finishes.
 */
package cn.aldevia.workgo.modules.user.presenter;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.base.presenter.BaseActivityPresenter;
import cn.aldevia.workgo.common.manager.UserManager;
import cn.aldevia.workgo.common.utils.Validations;
import cn.aldevia.workgo.domain.user.UserInfo;
import cn.aldevia.workgo.http.ApiException;
import cn.aldevia.workgo.http.ApiHost;
import cn.aldevia.workgo.http.ApiResult;
import cn.aldevia.workgo.http.DownloadRequest;
import cn.aldevia.workgo.http.DownloadResult;
import cn.aldevia.workgo.http.Request;
import cn.aldevia.workgo.http.callback.AbsAutoRequestCallback;
import cn.aldevia.workgo.http.callback.AbsDownloadRequestCallback;
import cn.aldevia.workgo.modules.mine.activity.ChangeInfoSuccessActivity;
import cn.aldevia.workgo.modules.user.ChangePhoneActivity;
import cn.aldevia.workgo.modules.user.contract.ChangePhoneActivityContract;

public class ChangePhoneActivityPresenter
    extends BaseActivityPresenter<ChangePhoneActivity>
    implements ChangePhoneActivityContract.Presenter {
  private static final int COUNT_DOWN_TIME = 60 * 1000;

  private String verifyImgKey;
  /**
   * Set true in onTick and false only in onFinish; restCaptchaBtn's cancel() does not call
   * onFinish, so it does not clear this flag.
   */
  private boolean isSendCaptcha = false;

  private CountDownTimer countDownTimer =
      new CountDownTimer(COUNT_DOWN_TIME, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
          isSendCaptcha = true;
          // e.g. 30999 ms left shows "30s" because integer division truncates.
          getView().setCaptchaBtn(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
          isSendCaptcha = false;
          getView().setCaptchaBtn(getView().getString(R.string.get_checkcode));
        }
      };

  public ChangePhoneActivityPresenter(ChangePhoneActivity view) {
    super(view);
  }

  public boolean getIsSendCaptcha() {
    return this.isSendCaptcha;
  }

  @Override
  public void onClickRegister() {
    // Both fields are checked before the format check, so an empty phone gets the toast rather
    // than the invalid-number dialog.
    if (TextUtils.isEmpty(getView().getPhone()) || TextUtils.isEmpty(getView().getCheckCode())) {
      getView().showToast("账户或验证码不能为空");
      return;
    }

    String account = getView().getPhone();
    // The number is validated again at submit, independent of the check made when sending the
    // code.
    if (!Validations.matchesPhoneNumber(account)) {
      getView().showTextAlertDialog(getView().getString(R.string.phone_is_not_valid));
      return;
    }
    changePhone();
  }

  private void changePhone() {
    showLoading();
    Request.build("/fr/user/change/mobile")
        .addBodyParams("newMobile", getView().getPhone())
        .addBodyParams("verifyCode", getView().getCheckCode())
        .sendRequest(
            new AbsAutoRequestCallback() {
              @Override
              protected void onSuccess(ApiResult apiResult) {
                dismissLoading();
                // The cached UserInfo is updated locally with the number from the view rather than
                // reloaded from the server.
                UserInfo userInfo = UserManager.getInstance().getUserInfo();
                userInfo.setMobile(getView().getPhone());
                UserManager.getInstance().save(userInfo);
                Intent intent = new Intent(getContext(), ChangeInfoSuccessActivity.class);
                intent.putExtra(ChangeInfoSuccessActivity.TYPE, ChangeInfoSuccessActivity.CHANGE_PHONE);
                getView().startActivity(intent);
                getView().finish();
              }

              // Failure only hides the loading indicator; no message is shown and the screen stays
              // open.
              @Override
              protected void onFail(Exception e, String errorMessage) {
                dismissLoading();
              }
            });
  }

  @Override
  public void onClickSendCaptcha() {
    String phone = getView().getPhone();
    if (TextUtils.isEmpty(phone)) {
      getView().showToast(getView().getString(R.string.no_empty_phone));
      return;
    }
    if (!Validations.matchesPhoneNumber(phone)) {
      getView().showToast(getView().getString(R.string.phone_is_not_valid));
      return;
    }

    if (getView()
        .getCaptchaBtnText()
        .equals(getView().getString(R.string.get_checkcode))) { // 验证码倒计时按钮
      if (!TextUtils.isEmpty(verifyImgKey)) {
        requestCodeAndVerifyImg();
      } else {
        requestCode();
        // The countdown starts when the request is sent; a failure resets it.
        countDownTimer.start();
      }
    }
  }

  @Override
  public void detachView() {
    super.detachView();
    countDownTimer.cancel();
  }

  @Override
  public void requestVerifyImg() {
    DownloadRequest.build(ApiHost.base("http://api.example") + "/fr/main/getVerifyImg")
        .download(
            new AbsDownloadRequestCallback() {
              @Override
              protected void onSuccess(DownloadResult response) {
                // Only an exact "image/png" Content-Type stores a key and shows the image; other
                // responses and download failures change nothing.
                if ("image/png".equals(response.getResponse().head.getHead("Content-Type"))) {
                  verifyImgKey = response.getResponse().head.getHead("x-verifyImg-key");
                  getView().setVerifyImg(response.getBitmap());
                  getView().showVerifyImg();
                }
              }

              @Override
              protected void onFail(Exception e, String errorMessage) {}
            });
  }

  private void requestCodeAndVerifyImg() {
    // The typed image text is required before the countdown starts.
    if (TextUtils.isEmpty(getView().getCheckCodeImg())) {
      getView().showTextAlertDialog(getView().getString(R.string.no_empty_checkimgcode));
      return;
    }
    countDownTimer.start();
    Request.build("/fr/main/getVerifyCodeWithVerifyImg")
        .addBodyParams("mobile", getView().getPhone())
        .addBodyParams("verifyImgCode", getView().getCheckCodeImg())
        .addBodyParams("verifyImgKey", verifyImgKey)
        .sendRequest(
            new AbsAutoRequestCallback() {
              @Override
              protected void onSuccess(ApiResult apiResult) {}

              @Override
              protected void onFail(Exception e, String errorMessage) {
                // Failure resets the button without showing the server message.
                restCaptchaBtn();
              }
            });
  }

  private void requestCode() {
    Request.build("/fr/main/getVerifyCode")
        .addBodyParams("mobile", getView().getPhone())
        .addBodyParams("source", "3")
        .sendRequest(
            new AbsAutoRequestCallback() {

              @Override
              public void onSuccess(ApiResult apiResult) {}

              @Override
              protected void onFail(Exception e, String errorMessage) {
                if (e instanceof ApiException) {
                  ApiResult apiResult = ((ApiException) e).getApiResult();
                  // This server code triggers the image captcha download; the button is reset
                  // below on every failure.
                  if ("40311016".equals(apiResult.getCode())) {
                    requestVerifyImg();
                  }
                }
                restCaptchaBtn();
              }
            });
  }

  private void restCaptchaBtn() {
    // cancel() skips onFinish, so the label is restored by hand.
    countDownTimer.cancel();
    getView().setCaptchaBtn(getView().getString(R.string.get_checkcode));
  }
}
