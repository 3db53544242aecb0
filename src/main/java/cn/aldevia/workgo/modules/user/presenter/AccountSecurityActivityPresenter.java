/*
 * Shows the account-security screen through the register-result view: an icon, the bound mobile
 * number formatted by FormatUtil, and a button to change it. The constructor registers the
 * presenter on the default EventBus so that a posted String can refresh the number on the main
 * thread, and detachView unregisters it. The button first calls /fr/user/isBlack and opens the
 * change-phone screen only when that call succeeds.
 */
package cn.aldevia.workgo.modules.user.presenter;

import android.text.TextUtils;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.common.manager.UserManager;
import cn.aldevia.workgo.common.utils.FormatUtil;
import cn.aldevia.workgo.common.utils.LogUtil;
import cn.aldevia.workgo.domain.user.UserInfo;
import cn.aldevia.workgo.http.ApiResult;
import cn.aldevia.workgo.http.Request;
import cn.aldevia.workgo.http.callback.AbsAutoRequestCallback;
import cn.aldevia.workgo.modules.user.ChangePhoneActivity;
import cn.aldevia.workgo.modules.user.RegisterResultActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountSecurityActivityPresenter extends RegisterSucceedActivityPresenter {

    public AccountSecurityActivityPresenter(RegisterResultActivity view) {
        super(view);
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        getView().showTitleBar("账号安全");

    }

    @Override
    public void init(){
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        getView().setInfo(R.mipmap.icon_safty_of_account,
                "已绑定手机号    "+ FormatUtil.formatPhone(userInfo.getMobile()),
                "更换手机号"
        );
    }

    /**
     * EventBus dispatches by event type, so any String posted on the default bus reaches this
     * method; null or empty strings are ignored and the old number stays.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangePhoneEvent(String phone){
        if(!TextUtils.isEmpty(phone)){
            getView().setInfo(R.mipmap.icon_safty_of_account,
                    "已绑定手机号    "+FormatUtil.formatPhone(phone),
                    "更换手机号"
            );
        }
    }


    @Override
    public void detachView() {
        super.detachView();
        // Unregistering here stops events from reaching a presenter whose view is gone.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onClickBtn(){
        // On failure the error is only logged, so the change-phone screen does not open and the
        // user sees no message.
        Request.build("/fr/user/isBlack").sendRequest(new AbsAutoRequestCallback() {
            @Override
            protected void onSuccess(ApiResult apiResult) {
                    ChangePhoneActivity.open(getView());
            }

            @Override
            protected void onFail(Exception e, String errorMessage) {
                LogUtil.d(errorMessage);
            }
        });
    }

}
