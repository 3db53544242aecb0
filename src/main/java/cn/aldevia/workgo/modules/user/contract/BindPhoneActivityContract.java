package cn.aldevia.workgo.modules.user.contract;

import android.graphics.Bitmap;

/**
 * Contract for binding a phone to a third-party (WeChat) account: SMS code, password and, when the
 * server asks, an image captcha.
 */
public interface BindPhoneActivityContract {

    interface View {
        void setCaptchaBtn(String text);
        String getCaptchaBtnText();
        String getPhone();
        String getCheckCode();
        String getPasswords();
        String getNickName();
        int getSex();
        String getOpenId();
        String getVerifyImgText();
        void setRegisterBtnEnabled(boolean enable);
        void showAlertDialog(String msg);
        void showVerifyImg();
        void setVerifyImg(Bitmap bitmap);
    }

    interface Presenter {
        void onClickRegister();
        void onClickSendCaptcha();
        void requestVerifyImg();
    }
}
