package cn.aldevia.workgo.modules.user.contract;

import android.graphics.Bitmap;

/**
 * Contract for changing the account's phone: new number, SMS code and, when the server asks, an
 * image captcha.
 */
public interface ChangePhoneActivityContract {

    interface View {
        void setCaptchaBtn(String text);
        String getCaptchaBtnText();
        String getPhone();
        String getCheckCode();
        String getCheckCodeImg();
        void setNextBtnEnabled(boolean enable);
        void showVerifyImg();
        void setVerifyImg(Bitmap bitmap);
        void setPhone(String phone);
    }

    interface Presenter {
        void onClickRegister();
        void onClickSendCaptcha();
        void requestVerifyImg();
    }
}
