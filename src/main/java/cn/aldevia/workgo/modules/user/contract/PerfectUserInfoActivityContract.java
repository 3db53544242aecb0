/*
 * Splits profile completion into a view that shows name, sex and location and enables its enter
 * button, and a presenter that answers each field's tap and the button.
 */
package cn.aldevia.workgo.modules.user.contract;

import cn.aldevia.workgo.common.widget.ActionSheetDialog;

/**
 * Contract for completing the profile after registering: nickname, sex and park.
 */
public interface PerfectUserInfoActivityContract {

    interface View {
        void showSexPopWindow(ActionSheetDialog.OnSheetItemClickListener listener);
        void setUserName(String userName);
        void setSex(int sex);
        void setLocation(String location);
        void setBtnEnterEnabled(boolean enabled);
        String getUserName();
        String getLocation();
    }

    interface Presenter {
        void onClickName();
        void onClickSex();
        void onClickLocation();
        void onClickBtn();
    }
}
