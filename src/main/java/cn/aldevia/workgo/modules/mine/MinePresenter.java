/*
 * Supplies the user header and the menu actions for a fragment screen. At construction and in
 * updataUi it shows either a placeholder user or the cached one. When logged in, the constructor
 * also fetches fresh details from the server, saves them through UserManager and shows them. Five
 * menu actions open their screen only for a logged-in user and otherwise open the login screen,
 * while the complaint, contact, about-us and test-page actions need no login. A test address is
 * stored in shared preferences under TEST_URL and read back by goH5Test.
 */
package cn.aldevia.workgo.modules.mine;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;

import cn.aldevia.workgo.base.presenter.BaseFragmentPresenter;
import cn.aldevia.workgo.common.manager.ParkManager;
import cn.aldevia.workgo.common.manager.UserManager;
import cn.aldevia.workgo.common.utils.LogUtil;
import cn.aldevia.workgo.common.utils.SharedPreferencesUtil;
import cn.aldevia.workgo.common.utils.ToastUtil;
import cn.aldevia.workgo.common.utils.Validations;
import cn.aldevia.workgo.common.widget.AlertDialog;
import cn.aldevia.workgo.common.widget.EditDialog;
import cn.aldevia.workgo.domain.AboutUs;
import cn.aldevia.workgo.domain.user.UserInfo;
import cn.aldevia.workgo.http.Request;
import cn.aldevia.workgo.http.callback.AbsSingleTypeCallback;
import cn.aldevia.workgo.modules.apply.MessageActivity;
import cn.aldevia.workgo.modules.feedback.FeedbackActivity;
import cn.aldevia.workgo.modules.h5.H5Activity;
import cn.aldevia.workgo.modules.mine.activity.MyOrderActivity;
import cn.aldevia.workgo.modules.mine.activity.SettingActivity;
import cn.aldevia.workgo.modules.user.LoginActivity;
import cn.aldevia.workgo.modules.user.RegisterResultActivity;

public class MinePresenter extends BaseFragmentPresenter<
        MineFragment>  implements  MineActivityContract.Presenter{


    /**
     * Needs getView to return the fragment at once, because the header is filled in before the
     * constructor returns.
     */
    public MinePresenter(MineFragment fragment) {
        super(fragment);

        // When logged out, a UserInfo with only a placeholder nickname is shown so the header has
        // something to display.
        if (!UserManager.getInstance().isLogin()) {
            UserInfo userInfo = new UserInfo();
            userInfo.setNickName("未登录");
            getView().setUserInfo(userInfo);
        } else {
            // The cached user is shown first so the header is filled while the request is in
            // flight. Because onFail is empty, a failed request leaves that cached user, or the
            // previous header, in place.
            if (UserManager.getInstance().getUserInfo() != null){
                getView().setUserInfo(UserManager.getInstance().getUserInfo());
            }
            Request.build("/fr/user/detail").sendRequest(new AbsSingleTypeCallback<UserInfo>() {
                @Override
                public void onFail(String errorInfo) {

                }

                @Override
                public void onSuccess(UserInfo result) {
                    // The fresh result replaces the stored user, so later updataUi calls show it
                    // without a new request.
                    UserManager.getInstance().save(result);
                    getView().setUserInfo(result);
                }
            });

            }
    }


    @Override
    public void goMyOrder() {
        // This same gate is repeated in the other logged-in actions: a guest is sent to
        // LoginActivity instead of the requested screen.
        if (!UserManager.getInstance().isLogin()){
            LoginActivity.open(getView().getContext());
        }else {
            MyOrderActivity.open(getContext());
        }
    }

    @Override
    public void goMyMessage() {
        if (!UserManager.getInstance().isLogin()){
            LoginActivity.open(getView().getContext());
        }else {
            MessageActivity.open(getView().getContext());
        }

    }

    @Override
    public void goAccountManger() {
        if (!UserManager.getInstance().isLogin()){
            LoginActivity.open(getView().getContext());
        }else {
            RegisterResultActivity.openAccountSecurity(getView().getContext());
        }
    }

    @Override
    public void goFeedback() {
        if (!UserManager.getInstance().isLogin()){
            LoginActivity.open(getView().getContext());
        }else {
            FeedbackActivity.open(getView().getContext());
        }
    }

    @Override
    public void goComplaint() {
        // Only the negative button leads to a call; the positive button's listener is empty.
        new AlertDialog(getView().getContext()).builder().setMsg("000-55550100")
                .setPositiveButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).setNegativeButton("呼叫", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Below Android 6.0 CALL_PHONE is granted at install, so the call goes ahead
                // directly. From 6.0 on it must be granted at runtime, and starting ACTION_CALL
                // without it throws SecurityException.
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                    if (ContextCompat.checkSelfPermission(getView().getContext(), Manifest.permission.CALL_PHONE)
                            != PackageManager.PERMISSION_GRANTED) {

                        // Request code 1 comes back with the permission result; no call is placed
                        // on this path.
                        weakReference.get().requestPermissions(new String[]{Manifest.permission.CALL_PHONE},1);
                    } else {
                        callPhone();
                    }
                }
                else{
                    callPhone();
                }
            }
        }).show();
    }

    @Override
    public void goContactHousekeeper() {
        H5Activity.open(getContext(),"http://housekeeper.example/html/tel","联系管家");
    }

    @Override
    public void goAboutUs() {

        // Every showLoading here is matched by dismissLoading in both callbacks, so the indicator
        // is cleared on success and on failure.
        showLoading();

        // The request is scoped to the current park through its parkId.
        Request.build("/fr/aboutUs/detail").addBodyParams("parkId", ParkManager.getInstance().getPark().getParkId())
                .sendRequest(new AbsSingleTypeCallback<AboutUs>() {
                    @Override
                    public void onSuccess(AboutUs result) {

                        dismissLoading();

                        LogUtil.d(result.getAboutUs());

                        // The returned aboutUs string is passed as the page address, with a fixed
                        // title.
                        H5Activity.open(getContext(),result.getAboutUs(),"关于我们");
                    }

                    @Override
                    public void onFail(String errorInfo) {

                        dismissLoading();

                        ToastUtil.getInstance().shortToast("获取关于我们详情失败.");
                    }
                });

    }

    @Override
    public void goPersonalInfo() {
        if (!UserManager.getInstance().isLogin()){
            LoginActivity.open(getView().getContext());
        }else {
            SettingActivity.open(getView().getContext());
        }
    }

    @Override
    public void callPhone() {
        // ACTION_CALL dials straight away without the dialer's confirmation step, which is why
        // callers check CALL_PHONE first.
        String callNumber = "000-55550100";
        //用intent启动拨打电话
        Uri uri = Uri.parse("tel:" + callNumber);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(uri);
        getContext().startActivity(intent);
    }

    @Override
    public void goEditTestUrl() {
        // An empty string is the default when nothing is saved, so the dialog starts blank on
        // first use.
        String testUrl = SharedPreferencesUtil.queryValue("TEST_URL","");
        new EditDialog(getView().getContext()).builder().setTitle("测试网址").setMsg(testUrl)
                .setPositiveButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).setNegativeButton("保存", new EditDialog.onClickListener() {
            @Override
            public void onClick(String content) {
                // The saved value is what goH5Test reads back on the next line, so saving and
                // opening always use the same address.
                SharedPreferencesUtil.keepShared("TEST_URL",content);

                goH5Test();
            }
        }).show();



    }

    public void goH5Test(){

        String testUrl = SharedPreferencesUtil.queryValue("TEST_URL","");

        // Only a value that Validations.isUrl accepts is opened. Anything else, including the
        // empty default, falls back to the bundled asset page.
        if(Validations.isUrl(testUrl)){
            H5Activity.open(getContext(),testUrl);
        }else {
            H5Activity.open(getContext(), "file:///android_asset/index.html",
                    10,7);
        }
    }

    /**
     * Repeats the constructor's header logic from local state only, with no network request.
     */
    public  void updataUi(){

        if (!UserManager.getInstance().isLogin()) {
            UserInfo userInfo = new UserInfo();
            userInfo.setNickName("未登录");
            getView().setUserInfo(userInfo);
        } else {
            if (UserManager.getInstance().getUserInfo() != null){
                getView().setUserInfo(UserManager.getInstance().getUserInfo());
            }

        }
    }
}
