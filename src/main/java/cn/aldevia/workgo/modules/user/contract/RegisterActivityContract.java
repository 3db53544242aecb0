/*
 * Declares the registration screen's contract. The presenter handles register, send-captcha and
 * verification-image requests. The view supplies phone, password, code and image-text input, and
 * controls button states, the captcha button label and whether the verification image is shown.
 */
package cn.aldevia.workgo.modules.user.contract;

import android.graphics.Bitmap;

public interface RegisterActivityContract {

    interface Presenter {
        void onClickRegister();
        void onClickSendCaptcha();
        void requestVerifyImg();
    }

    interface View {
        void showAlertDialog(String msg);
        void setCaptchaBtn(String text);
        String getCaptchaBtnText();
        String getCheckCode();
        String getPasswords();
        String getPhone();
        void setRegisterBtnEnabled(boolean enable);
        void setSendCaptchaBtnEnabled(boolean enable);
        void setVerifyImg(Bitmap bitmap);
        void showVerifyImg();
        void hideVerifyImg();
        String getVerifyImgText();

    }
}
