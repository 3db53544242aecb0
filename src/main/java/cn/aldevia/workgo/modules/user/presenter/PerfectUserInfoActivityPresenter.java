/*
 * Drives the profile-completion screen. Name and sex come from the saved UserInfo when there is
 * one; otherwise the name is the login username and sex is 0. The user picks sex from an action
 * sheet and a park in SelectParkActivity, whose choice returns as an EventBus Park event. The
 * enter button is enabled only while a park with a non-empty id is held. onClickBtn checks the
 * name and location text, then posts name, sex and park id, saves the returned UserInfo and opens
 * the main screen.
 */
package cn.aldevia.workgo.modules.user.presenter;

import android.text.TextUtils;

import cn.aldevia.workgo.base.presenter.BaseActivityPresenter;
import cn.aldevia.workgo.common.manager.UserManager;
import cn.aldevia.workgo.common.utils.LogUtil;
import cn.aldevia.workgo.common.widget.ActionSheetDialog;
import cn.aldevia.workgo.domain.user.Park;
import cn.aldevia.workgo.domain.user.UserInfo;
import cn.aldevia.workgo.http.Request;
import cn.aldevia.workgo.http.callback.AbsSingleTypeCallback;
import cn.aldevia.workgo.modules.MyMainActivity;
import cn.aldevia.workgo.modules.user.EditPersonalInfoActivity;
import cn.aldevia.workgo.modules.user.PerfectUserInfoActivity;
import cn.aldevia.workgo.modules.user.SelectParkActivity;
import cn.aldevia.workgo.modules.user.contract.PerfectUserInfoActivityContract;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Holds the chosen sex and park between view events; park stays null until a Park event arrives.
 */
public class PerfectUserInfoActivityPresenter extends BaseActivityPresenter<PerfectUserInfoActivity>
        implements PerfectUserInfoActivityContract.Presenter {
    //0：未选择，1：男，2：女
    private int sex = 0;
    //选择后的园区
    private Park park;

    public PerfectUserInfoActivityPresenter(PerfectUserInfoActivity view) {
        super(view);
        // Registered before any picker opens, so the chosen park can reach onLocationEvent.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);//register EventBus
        }
        //修改名字和性别
        if (UserManager.getInstance().getUserInfo() != null) {
            getView().setUserName(UserManager.getInstance().getUserInfo().getNickName());
            getView().setSex(UserManager.getInstance().getUserInfo().getSex());
            // The field mirrors the stored value, so onClickBtn sends it unchanged if the sheet is
            // never used.
            sex = UserManager.getInstance().getUserInfo().getSex();
        } else {
            getView().setUserName(UserManager.getInstance().getLoginUsername());
            getView().setSex(sex);
        }

        // Location starts empty, so onClickBtn asks for a park until an event fills it.
        getView().setLocation("");

        // No park is held yet at this point, so this disables the enter button.
        checkIfAllowEnter();
    }

    @Override
    public void onClickName() {
        EditPersonalInfoActivity.open(getView(), EditPersonalInfoActivity.EDIT_USERNAME);
    }

    @Override
    public void onClickSex() {
        getView().showSexPopWindow(new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                // Only items 1 and 2 change sex; any other index leaves both the view and the
                // field unchanged.
                switch (which) {
                    case 1:
                        getView().setSex(1);
                        sex = 1;
                        break;
                    case 2:
                        getView().setSex(2);
                        sex = 2;
                        break;
                }
            }
        });
    }

    @Override
    public void onClickLocation() {
        // Opens the picker with argument 0; the chosen park returns through onLocationEvent.
        SelectParkActivity.open(getContext(), 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationEvent(Park selectedPark) {
        // A null event keeps the current park, but the button state is still rechecked.
        if (selectedPark != null) {
            park = selectedPark;
            getView().setLocation(selectedPark.getParkName());
        }
        checkIfAllowEnter();
    }


    @Override
    public void detachView() {
        super.detachView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onClickBtn() {
        //判断 用户名 或者园区 是否有数据
        if (TextUtils.isEmpty(getView().getUserName())) {
            getView().showTextAlertDialog("名字不能为空，请输入");
        } else if (TextUtils.isEmpty(getView().getLocation())) {
            getView().showTextAlertDialog("请选择园区");
        } else {
            LogUtil.e(TAG, "执行前");
            UserManager.getInstance().setLoginUsername(getView().getUserName());
            //修改个人信息
            Request.build("/fr/user/update")
                    .addBodyParams("nickName", getView().getUserName())
                    .addBodyParams("sex", sex + "")
                    .addBodyParams("lastParkId", park.getParkId())
                    .setMethod(Request.HTTP_METHOD_POST)
                    .sendRequest(new AbsSingleTypeCallback<UserInfo>() {
                        // Saves the returned profile, then opens the main screen and finishes this
                        // one.
                        @Override
                        public void onSuccess(UserInfo data) {
                            //保存获取到的个人信息
                            UserManager.getInstance().save(data);
                            //已选择过园区，直接跳转主界面
                            MyMainActivity.open(getView());

                            LogUtil.e(TAG, data.getSex() + " --- 我选的是：" + sex);
                            getView().finish();
                        }

                        @Override
                        public void onFail(String errorMsg) {
                            //失败不用处理
                            LogUtil.e(TAG, "失败");
                        }
                    });

        }

    }

    /**
     * 判断是否已选择园区，决定能否进入园区，并设置按钮状态
     */
    private void checkIfAllowEnter() {
        // The button is enabled only for a held park with a non-empty id. For example, a park
        // whose id is "" disables it.
        boolean isAllowEnter = true;
        if (park == null || TextUtils.isEmpty(park.getParkId())) {
            isAllowEnter = false;
        }
        getView().setBtnEnterEnabled(isAllowEnter);
    }
}
