package cn.aldevia.workgo.modules.user.contract;

import android.graphics.Bitmap;

/**
 * Contract for resetting a forgotten password with an SMS code (and an image captcha when the
 * server asks for one).
 */
public interface ForgetPasswordsActivityContract {

    interface View {
        void setCaptchaBtn(String text);
        String getCaptchaBtnText();
        String getPhone();
        String getCheckCode();
        String getPasswords();
        String getConfirmPasswords();
        String getCheckCodeImg();
        void showAlertDialog(String msg);
        void setNextBtnEnabled(boolean enable);
        void showVerifyImg();
        void setVerifyImg(Bitmap bitmap);
    }

    interface Presenter {
        void onClickSubmit();
        void onClickSendCaptcha();
        void requestVerifyImg();
    }
}
