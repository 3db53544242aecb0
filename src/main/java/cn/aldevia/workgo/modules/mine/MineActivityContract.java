/*
 * Pairs the mine screen's view, which only has to show a user, with the presenter actions its
 * entries trigger; both MineActivity and MineFragment implement the view.
 */
package cn.aldevia.workgo.modules.mine;

import cn.aldevia.workgo.domain.user.UserInfo;

public interface MineActivityContract {

    interface View{
        void setUserInfo(UserInfo data);
    }
    interface Presenter{
        void goMyOrder();

        void goMyMessage();

        void goAccountManger();

        void goFeedback();

        void goComplaint();

        void goContactHousekeeper();

        void callPhone();

        void goEditTestUrl();

        void goAboutUs();

        void goPersonalInfo();
    }
}
