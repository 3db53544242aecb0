/*
 * Decides what each profile entry does: account entries open the login screen when no user is
 * logged in, and the others show dialogs or fetch data. The header comes from UserManager's cached
 * user. The constructor also requests fresh details, saves them back to UserManager and then shows
 * them again. The complaint dialog and the view's permission callback both lead to callPhone,
 * linked by request code 1. The test URL edited here is stored under TEST_URL for the view to
 * read.
 */
package cn.aldevia.workgo.modules.mine;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import cn.aldevia.workgo.base.presenter.BaseActivityPresenter;
import cn.aldevia.workgo.common.manager.ParkManager;
import cn.aldevia.workgo.common.manager.UserManager;
import cn.aldevia.workgo.common.utils.LogUtil;
import cn.aldevia.workgo.common.utils.SharedPreferencesUtil;
import cn.aldevia.workgo.common.utils.ToastUtil;
import cn.aldevia.workgo.common.widget.AlertDialog;
import cn.aldevia.workgo.common.widget.EditDialog;
import cn.aldevia.workgo.domain.AboutUs;
import cn.aldevia.workgo.domain.user.UserInfo;
import cn.aldevia.workgo.http.Request;
import cn.aldevia.workgo.http.callback.AbsSingleTypeCallback;
import cn.aldevia.workgo.modules.apply.MessageActivity;
import cn.aldevia.workgo.modules.feedback.FeedbackActivity;
import cn.aldevia.workgo.modules.h5.H5Activity;
import cn.aldevia.workgo.modules.user.LoginActivity;
import cn.aldevia.workgo.modules.user.MyIndentActivity;
import cn.aldevia.workgo.modules.user.PersonalInfoActivity;
import cn.aldevia.workgo.modules.user.RegisterResultActivity;

public class MineActivityPresenter extends BaseActivityPresenter<MineActivity> implements MineActivityContract.Presenter {

    public MineActivityPresenter(MineActivity mView) {
        super(mView);
        // A logged-out user gets a throwaway UserInfo whose only field is a not-logged-in label.
        if(!UserManager.getInstance().isLogin()){
            UserInfo userInfo = new UserInfo();
            userInfo.setNickName("未登录");
            getView().setUserInfo(userInfo);
        }else{
            // Shows the cached user at once, then replaces it when the detail request returns; a
            // failed request leaves the cached user showing.
            if(UserManager.getInstance().getUserInfo()!=null)getView().setUserInfo(UserManager.getInstance().getUserInfo());
            Request.build("/fr/user/detail")
                    .sendRequest(new AbsSingleTypeCallback<UserInfo>() {
                        @Override
                        public void onSuccess(UserInfo data) {
                            // Saved before it is shown, so later updataUi calls on resume show
                            // this fresh copy instead of the older cache.
                            UserManager.getInstance().save(data);
                            getView().setUserInfo(data);
                        }
                        @Override
                        public void onFail(String msg) {
                        }
                    });
        }
    }

    @Override
    public void goMyOrder() {
        // Same gate as the other account entries: with no login the user is sent to the login
        // screen instead of the order list.
        if(!UserManager.getInstance().isLogin()){
            LoginActivity.open(getView());
        }else{
            MyIndentActivity.open(getView());
        }
    }

    @Override
    public void goMyMessage() {
        if(!UserManager.getInstance().isLogin()){
            LoginActivity.open(getView());
        }else{
            MessageActivity.open(getView());
        }
    }

    @Override
    public void goAccountManger() {
        if(!UserManager.getInstance().isLogin()){
            LoginActivity.open(getView());
        }else{
            RegisterResultActivity.openAccountSecurity(getView());
        }
    }

    @Override
    public void goFeedback() {
        if(!UserManager.getInstance().isLogin()){
            LoginActivity.open(getView());
        }else{
            FeedbackActivity.open(getView());
        }
    }

    @Override
    public void goComplaint() {
        // Shows the fixed number with two buttons; the cancel-labelled one has an empty listener,
        // and the call-labelled one starts the call.
        new AlertDialog(getView()).builder()
                .setMsg("000-00000000")
                .setPositiveButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setNegativeButton("呼叫", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Before Android 6.0 CALL_PHONE is granted at install, so the call goes
                        // straight out. From 6.0 on, a missing grant triggers a request with code
                        // 1, and the view's onRequestPermissionsResult makes the call later.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (ActivityCompat.checkSelfPermission(getView(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(getView(), new String[]{Manifest.permission.CALL_PHONE}, 1);
                            } else {
                                callPhone();
                            }
                        } else {
                            callPhone();
                        }

                    }
                }).show();
    }

    @Override
    public void goContactHousekeeper() {

    }
    @SuppressLint("MissingPermission")
    @Override
    public void callPhone() {
        // ACTION_CALL dials without a confirm step and needs CALL_PHONE; the lint warning is
        // suppressed because the callers shown here check the grant before reaching this point.
        String number = "000-00000000";
        //用intent启动拨打电话
        Uri uri = Uri.parse("tel:" + number);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(uri);
        getContext().startActivity(intent);
    }

    @Override
    public void goEditTestUrl() {
        // The currently saved value prefills the dialog, so editing starts from it.
        String url = SharedPreferencesUtil.queryValue("TEST_URL","");
        new EditDialog(getView()).builder()
                .setTitle("测试网址")
                .setMsg(url)
                .setPositiveButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setNegativeButton("保存", new EditDialog.onClickListener() {
                    @Override
                    public void onClick(String msg) {
                        // The typed text is saved as is, with no URL check; the activity's test
                        // entry runs isUrl only when it opens the page.
                        SharedPreferencesUtil.keepShared("TEST_URL",msg);
                    }
                }).show();
    }

    @Override
    public void goAboutUs() {
        // The loading indicator is dismissed on both success and failure, so each path that shows
        // it also hides it.
        showLoading();
        // Needs a current park, because the park id from ParkManager is sent as a body parameter.
        Request.build("/fr/aboutUs/detail")
                .addBodyParams("parkId",ParkManager.getInstance().getPark().getParkId())
                .sendRequest(new AbsSingleTypeCallback<AboutUs>() {
                    @Override
                    public void onSuccess(AboutUs result) {
                        dismissLoading();
                        LogUtil.d(result.getAboutUs());
                        // The aboutUs field of the response is opened as the web page address.
                        H5Activity.open(getContext(),result.getAboutUs());
                    }

                    @Override
                    public void onFail(String msg) {
                        dismissLoading();
                        ToastUtil.getInstance().shortToast("获取关于我们详情失败.");
                    }
                });
    }

    @Override
    public void goPersonalInfo() {
        if(!UserManager.getInstance().isLogin()){
            LoginActivity.open(getView());
        }else{
            PersonalInfoActivity.open(getView());
        }

    }

    /**
     * Same display logic as the constructor but without the network refresh, so resuming uses only
     * cached data; when logged in with no cached user, the header keeps what it showed before.
     */
    public void updataUi() {
        if (!UserManager.getInstance().isLogin()) {
            UserInfo userInfo = new UserInfo();
            userInfo.setNickName("未登录");
            getView().setUserInfo(userInfo);
        }else{
            if (UserManager.getInstance().getUserInfo() != null)
                getView().setUserInfo(UserManager.getInstance().getUserInfo());
        }
    }
}
