/*
 * Handles the login screen: phone-and-password login, and third-party login through the Umeng
 * share SDK. Both paths end in goMainPre, which stores the token, user id and password in
 * UserManager. It then reports the JPush registration id and loads the user detail to choose
 * between the park picker and the main screen. Third-party login authorizes, fetches the profile,
 * then asks the server to log in by open id; any failure there opens the phone-binding screen.
 * Authorization errors wait in thirdPartyAuthError until the view calls notifyAuthErrorShowed.
 * EventBus registration in the constructor lets a chosen Park reach onLocationEvent, and
 * detachView removes it.
 */
package cn.aldevia.workgo.modules.user.presenter;

import android.app.Activity;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.aldevia.workgo.R;
import cn.aldevia.workgo.base.presenter.BaseActivityPresenter;
import cn.aldevia.workgo.common.manager.UserManager;
import cn.aldevia.workgo.common.utils.LogUtil;
import cn.aldevia.workgo.common.utils.Validations;
import cn.aldevia.workgo.domain.user.Park;
import cn.aldevia.workgo.domain.user.Register;
import cn.aldevia.workgo.domain.user.UserInfo;
import cn.aldevia.workgo.http.ApiResult;
import cn.aldevia.workgo.http.Request;
import cn.aldevia.workgo.http.callback.AbsAutoRequestCallback;
import cn.aldevia.workgo.http.callback.AbsSingleTypeCallback;
import cn.aldevia.workgo.jpush.JPushUtils;
import cn.aldevia.workgo.modules.MyMainActivity;
import cn.aldevia.workgo.modules.user.BindPhoneActivity;
import cn.aldevia.workgo.modules.user.ForgetPasswordsActivity;
import cn.aldevia.workgo.modules.user.LoginActivity;
import cn.aldevia.workgo.modules.user.RegisterActivity;
import cn.aldevia.workgo.modules.user.SelectParkActivity;
import cn.aldevia.workgo.modules.user.contract.LoginActivityContract;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *  MVP的Presenter类
 */

public class LoginActivityPresenter extends BaseActivityPresenter<LoginActivity> implements LoginActivityContract.Presenter {
    public static final String KEY_ACCESS_TOKEN = "KEY_ACCESS_TOKEN";
    /**
     * Used as keys into the profile map from getPlatformInfo to read the avatar and nickname.
     */
    public static final String KEY_AVATAR = "iconurl";
    public static final String KEY_NICKNAME = "screen_name";
    public static final String KEY_OPEN_ID = "KEY_OPEN_ID";
    public static final String KEY_PLATFORM = "KEY_PLATFORM";
    public static final String KEY_REFRESH_TOKEN = "KEY_REFRESH_TOKEN";
    /**
     * Set to "wechat" for WEIXIN or "qq" for QQ after the profile fetch; other platforms keep the
     * previous value.
     */
    String socialType = "";
    /**
     * Both flags start true, so the constructor's check below always starts the login button
     * disabled.
     */
    private boolean isPhoneEmpty = true;
    private boolean isPasswordEmpty = true;

    /**
     * Message from a failed or cancelled authorization. It is cleared on a successful
     * authorization or when the view reports it has shown it.
     */
    private String thirdPartyAuthError;

    public LoginActivityPresenter(LoginActivity view) {
        super(view);
        // With both flags true, the else branch runs and the button is disabled.
        if(!isPhoneEmpty && !isPasswordEmpty){
            getView().setLoginBtnEnabled(true);
        }else{
            getView().setLoginBtnEnabled(false);
        }
        // Guarded because EventBus throws if the same subscriber registers twice.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);//register EventBus
        }
    }

    @Override
    public String getThirdPartyAuthErrorString() {
        return thirdPartyAuthError;
    }
    @Override
    public void notifyAuthErrorShowed() {
        thirdPartyAuthError = null;
    }

    @Override
    public void onClickLogin() {
        // An empty phone or password gives one combined alert. Otherwise the format checks run in
        // order and only the first failure is shown.
        if (!TextUtils.isEmpty(getView().getPhone()) && !TextUtils.isEmpty(getView().getPasswords())){
            if(!Validations.matchesPhoneNumber(getView().getPhone())){
                getView().showAlertDialog(getView().getString(R.string.phone_is_not_valid));
            } else if(getView().getPasswords().length() < 6){
                getView().showAlertDialog("请输入6-16位字符密码");
            }else if(!Validations.matchesPassword(getView().getPasswords())){
                getView().showAlertDialog("密码不可包含特殊符号");
            }else{
                showLoading();
                Request.build("/fr/login/mobile")
                        .addBodyParams("mobile", getView().getPhone())
                        .addBodyParams("password", getView().getPasswords())
                        .sendRequest(new AbsSingleTypeCallback<Register>() {
                            @Override
                            public void onSuccess(Register data) {
                                //登录成功后 把手机号保存
                                UserManager.getInstance().setLoginUsername(getView().getPhone());
                                UserManager.getInstance().setUserPhone(getView().getPhone());
                                // goMainPre dismisses the loading indicator on this path; only
                                // onFail hides it here.
                                goMainPre(data);
                            }

                            @Override
                            public void onFail(String errorMsg) {
                                dismissLoading();
                            }
                        });
            }

        }else{
            getView().showAlertDialog("账户或密码不能为空");
        }

    }

    /**
     * Shared by phone login and open-id login. After saving the credentials it sends the push-id
     * report and the user-detail request one after the other without waiting for either. The
     * outcome of one does not affect the other.
     */
    private void goMainPre(Register data){
        dismissLoading();
        UserManager.getInstance().setUserToken(data.getToken());
        UserManager.getInstance().setUserId(data.getUserId());//保存userId Token
        UserManager.getInstance().setLoginPassWord(getView().getPasswords());//保存密码摘要

        //获取 Jpush registerId 并发送给服务器
        Request.build("/fr/push/registrationId")
                .addBodyParams("registrationId", JPushInterface.getRegistrationID(getView()))
                .sendRequest(new AbsSingleTypeCallback<Long>() {
                    @Override
                    public void onSuccess(Long data) {
                        // The server's Long reply is passed as a string in a MSG_SET_ALIAS message
                        // to the JPush helper's handler. A failed report is ignored.
                        JPushUtils.mHandler.sendMessage(JPushUtils.mHandler.obtainMessage(JPushUtils.MSG_SET_ALIAS, String.valueOf(data)));
                    }

                    @Override
                    public void onFail(String errorMsg) {
                    }
                });

        //获取个人信息
        Request.build("/fr/user/detail")
                .sendRequest(new AbsSingleTypeCallback<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo data) {
                        //登陆保存用户信息和园区信息存UserManager
                        UserManager.getInstance().save(data);
                        // A last park id that is empty or "0" means no park is chosen yet, so the
                        // park picker opens with argument 1. Any other id opens the main screen.
                        if(TextUtils.isEmpty(data.getLastParkId()) || "0".equals(data.getLastParkId())){
                            //第一次登陆,去选择园区
                            SelectParkActivity.open(getView(), 1);
                        }else {
                            //已有园区id，直接跳转主界面
                            MyMainActivity.open(getView());
                        }


                    }

                    @Override
                    public void onFail(String errorMsg) {
                         // A failed detail request only alerts the server's message, and the
                         // screen stays on login.
                         getView().showTextAlertDialog(errorMsg);
                    }
                });
    }


//    注册
    @Override
    public void onClickRegister() {
        RegisterActivity.open(getView());
    }

//    忘记密码
    @Override
    public void onForgetPasswords() {
        ForgetPasswordsActivity.open(getView());
    }

    @Override
    public void onClickThirdParty() {
        // The third-party button always goes through the WEIXIN platform.
        getPlatformIfo(getView(), SHARE_MEDIA.WEIXIN);

    }

    /**
     * Shows loading, then authorizes with doOauthVerify on WEIXIN. When that completes, it fetches
     * the profile for the given platform with getPlatformInfo.
     */
    private void getPlatformIfo(Activity activity, SHARE_MEDIA platform) {
        showLoading();
        UMShareConfig config = new UMShareConfig();
        // Asks the SDK to run authorization when fetching user info; errors from that step arrive
        // in the inner onError.
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(getContext()).setShareConfig(config);


        UMShareAPI.get(getContext()).doOauthVerify(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> data) {
                // A successful authorization clears any earlier error before the profile fetch.
                thirdPartyAuthError = null;
                //授权成功后获取用户信息
                UMShareAPI.get(getContext()).getPlatformInfo(activity, platform, new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int action, final Map<String, String> data) {
                        //获取相关授权信息
                        getView().showLoading();
                        LogUtil.d("getPlatformIfo->" + share_media);


                        String nickname = "";
                        int sex = 1;
                        //微信对应openid，第三方用户唯一标识
                        String accessToken = data.get("accessToken");
                        // The open id is read from "openid" for WEIXIN and from "uid" for every
                        // other platform.
                        final String open_id = data.get(share_media == SHARE_MEDIA.WEIXIN ? "openid" : "uid");
                        String avatar;
                        String refreshToken;
                        // Only the nickname and sex are used later. Sex defaults to 1; on WEIXIN
                        // it becomes 2 for any gender value other than the literal male value, so
                        // a missing gender gives 2.
                        switch (share_media) {

                            case WEIXIN:
                            case WEIXIN_CIRCLE:
                                refreshToken = data.get("refreshToken");
                                avatar = data.get(KEY_AVATAR);
                                nickname = data.get("name");
                                sex = "男".equals(data.get("gender")) ? 1 : 2;
                                break;
                            case SINA:
                                avatar = data.get(KEY_AVATAR);
                                nickname = data.get(KEY_NICKNAME);
                                refreshToken = data.get("refreshToken");
                                break;
                            case QZONE:
                            case QQ:
                                avatar = data.get(KEY_AVATAR);
                                nickname = data.get(KEY_NICKNAME);
                                break;
                            default:
                                break;
                        }
                        if(share_media == SHARE_MEDIA.WEIXIN){
                            socialType = "wechat";
                        }else if(share_media == SHARE_MEDIA.QQ){
                            socialType = "qq";
                        }
                        showLoading();
                        final String finalNickname = nickname;


                        // The third-party nickname is stored as the login username before the
                        // server knows whether the open id is bound.
                        UserManager.getInstance().setLoginUsername(finalNickname);

                        final int finalSex = sex;
                        //openId已绑定则直接登录，否则跳转绑定手机页面
                        Request.build("/fr/login/openId")
                                .addBodyParams("openId", open_id)
                                .sendRequest(new AbsSingleTypeCallback<Register>() {
                                    @Override
                                    public void onSuccess(Register data) {
                                        goMainPre(data);
                                    }

                                    // Returning false turns off the base callback's error-code
                                    // handling for this request, leaving the failure to onFail
                                    // below.
                                    @Override
                                    protected boolean isHandleErrorCode() {
                                        return false;
                                    }

                                    @Override
                                    public void onFail(String message) {
                                        LogUtil.d(message);
                                        dismissLoading();
                                        // Any failure of the open-id login is treated as an
                                        // unbound account: the binding screen gets the open id,
                                        // nickname and sex.
                                        BindPhoneActivity.open(getView(), open_id, finalNickname, finalSex);
                                    }


                                });
                    }



                    // Profile-fetch errors and cancels call the view directly rather than setting
                    // thirdPartyAuthError.
                    @Override
                    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                        //isNeedAuthOnGetUserInfo(true)授权失败回调
                         getView().showThirdPartyLoginError();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform, int action) {
                        getView().showThirdPartyLoginError();
                    }
                });

            }

            // Hides loading and stores a message, which the view reads through
            // getThirdPartyAuthErrorString.
            @Override
            public void onError(SHARE_MEDIA platform, int act, Throwable t) {
                //授权失败回调
                dismissLoading();
                thirdPartyAuthError = "账号授权失败，请重试";

            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int act) {
                dismissLoading();
                thirdPartyAuthError = "账号授权已取消";

            }
        });
    }

    /**
     * Delivered on the main thread when a Park is posted, for example from the park picker. It
     * stores the park id in UserManager and reports it to the server, alerting the error message
     * on failure. A null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationEvent(Park selectedPark) {
        if (selectedPark != null) {
            UserManager.getInstance().setPark(selectedPark.getParkId());
            //更新用户的最后位置
            Request.build("/fr/user/updateLastPark")
                    .addBodyParams("parkId", selectedPark.getParkId())
                    .sendRequest(new AbsAutoRequestCallback() {
                        @Override
                        protected void onSuccess(ApiResult result) {

                        }

                        @Override
                        protected void onFail(Exception exception, String errorMsg) {
                            getView().showTextAlertDialog(errorMsg);
                        }
                    });

        }
    }


    @Override
    public void detachView() {
        super.detachView();
        // Unregisters so the presenter gets no further Park events after the view is gone.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }


}
