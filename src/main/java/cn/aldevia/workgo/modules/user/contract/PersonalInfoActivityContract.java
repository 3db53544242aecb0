/*
 * Declares the personal-info screen's contract. The presenter receives clicks on name, sex, phone,
 * location and logout, and the view displays the user data and a sex picker popup.
 */
package cn.aldevia.workgo.modules.user.contract;

import android.support.annotation.IntDef;

import cn.aldevia.workgo.domain.user.UserInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface PersonalInfoActivityContract {

    int SEX_MALE = 1;
    int SEX_FEMALE = 2;
    @IntDef({SEX_MALE, SEX_FEMALE})
    @Retention(RetentionPolicy.SOURCE)
    @interface sex {

    }

    interface View {
        void setUserInfo(UserInfo userInfo);
        void setUserName(String name);
        void setSex(@sex int sex);
        void showSexPopWindow();
        void setPhone(String phone);
        void setLocation(String location);
    }

    interface Presenter {
        void onClickName();
        void onClickSex();
        void onClickPhone();
        void onClickLocation();
        void onClickLoginOut();
    }
}
