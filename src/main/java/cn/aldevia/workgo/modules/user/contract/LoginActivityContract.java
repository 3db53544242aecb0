/*
 * Declares the login screen's two-sided contract. The view reads and writes the phone and password
 * fields, shows alert dialogs and toggles the login button. The presenter reacts to login,
 * register, forgotten-password and third-party clicks.
 */
package cn.aldevia.workgo.modules.user.contract;

public interface LoginActivityContract {

    interface View {
        void showAlertDialog(String msg);
        String getPhone();
        void setPhone(String phone);
        String getPasswords();
        void setPasswords(String passwords);
        void setLoginBtnEnabled(boolean enable);
    }

    interface Presenter {
        /**
         * 忘记密码功能
         */
        void onForgetPasswords();

        /**
         * 注册功能
         */
        void onClickRegister();

        /**
         * 登录功能
         */
        void onClickLogin();

        /**
         * 处理点击第三方登录
         */
        void onClickThirdParty();

        void notifyAuthErrorShowed();
        String getThirdPartyAuthErrorString();
    }
}
