/*
 * Login screen with phone and password fields; taps on register, login, forgot-password and WeChat
 * go to LoginActivityPresenter. The login button is usable only while both fields are non-empty,
 * which is tracked through two flags that are seeded from the current text in onCreate and then
 * updated by each field's listener. Static helpers open the screen, can also finish the calling
 * activity, and can log out first. onResume shows any pending third-party auth error, and
 * onActivityResult passes results to UMShareAPI so the Umeng social SDK can complete its
 * third-party login flow.
 */
package cn.aldevia.workgo.modules.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.base.activity.AbsBaseActivity;
import cn.aldevia.workgo.common.interfaces.OnResultCallback;
import cn.aldevia.workgo.common.manager.UserManager;
import cn.aldevia.workgo.common.utils.IntentUtil;
import cn.aldevia.workgo.common.utils.StatusBarCompat;
import cn.aldevia.workgo.common.widget.OnekeyEditTextView;
import cn.aldevia.workgo.common.widget.TextAlertDialog;
import cn.aldevia.workgo.modules.user.contract.LoginActivityContract;
import cn.aldevia.workgo.modules.user.presenter.LoginActivityPresenter;

import com.umeng.socialize.UMShareAPI;

public  class LoginActivity extends AbsBaseActivity<LoginActivityPresenter> implements LoginActivityContract.View{

    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.tv_forget_passwords)
    TextView tvForgetPasswords;
    @BindView(R.id.btn_login)
    TextView btnLogin;
    @BindView(R.id.btn_wechat)
    TextView btnWechat;
    @BindView(R.id.phone)
    OnekeyEditTextView eTextVPhone;
    @BindView(R.id.passwords)
    OnekeyEditTextView eTextVPasswords;
    /**
     * Neither flag has an initial value; onCreate sets both from the fields' actual text before
     * any listener can fire.
     */
    private boolean isPhoneEmpty;
    private boolean isPasswordEmpty;
    /**
     * The context must be a FragmentActivity, because it is cast to one; any other context type
     * throws ClassCastException after the start request.
     */
    public static void openFinishSource(Context context){
        IntentUtil.startActivity(context,LoginActivity.class);
        ((FragmentActivity)context).supportFinishAfterTransition();
    }

    /**
     * Logs out through UserManager first, so the login screen opens with the session already
     * cleared, and the calling activity is then finished.
     */
    public static void openFromLoginOut(Context context){
        UserManager.getInstance().LoginOut();
        openFinishSource(context);
    }

    public static void open(Context context){
        IntentUtil.startActivity(context,LoginActivity.class);
    }

    /**
     * Returns false only when the callback is null, and then nothing is called. A callback with a
     * non-null intent receives onResult(true) and the method returns true. A callback with a null
     * intent returns true without being called.
     */
    public static boolean handleChooseOnResult(Intent intent,OnResultCallback<Boolean> onResultCallback){
        boolean flag = true;
        if(onResultCallback==null){
            flag = false;
        }else if(intent!=null){
          onResultCallback.onResult(true);
        }
        return flag;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected boolean isDarkMode() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.appOverlayStatusBar(this, true, true);

        // Seeding from the real text means the first change in either field is combined with the
        // other field's true state; for example, a phone already in the field counts as non-empty.
        isPhoneEmpty = TextUtils.isEmpty(eTextVPhone.getEtContent().getText().toString());
        isPasswordEmpty= TextUtils.isEmpty(eTextVPasswords.getEtContent().getText().toString());

        eTextVPhone.setListener(new OnekeyEditTextView.OnOnekeyClearListener() {
            @Override
            public void onClearKeywords() {

            }

            @Override
            public void onTextChanged(boolean isEmpty) {
                isPhoneEmpty = isEmpty;
                // Both flags must be false for the button to be enabled; clearing either field
                // disables it again.
                if(!isPhoneEmpty&&!isPasswordEmpty){
                    setLoginBtnEnabled(true);
                }else{
                    setLoginBtnEnabled(false);
                }
            }
        });
        eTextVPasswords.setListener(new OnekeyEditTextView.OnOnekeyClearListener() {
            @Override
            public void onClearKeywords() {

            }

            @Override
            public void onTextChanged(boolean isEmpty) {
                isPasswordEmpty = isEmpty;
                if(!isPhoneEmpty&&!isPasswordEmpty){
                    setLoginBtnEnabled(true);
                }else{
                    setLoginBtnEnabled(false);
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume; the presenter's error is cleared once its dialog is shown.
        if(presenter!=null && !TextUtils.isEmpty(presenter.getThirdPartyAuthErrorString())){
            showPromptDialog(getString(R.string.alert),presenter.getThirdPartyAuthErrorString()).show();
            presenter.notifyAuthErrorShowed();
        }
    }

    @Nullable
    @Override
    protected LoginActivityPresenter createPresenter() {
        return new LoginActivityPresenter(this);
    }

    /**
     * Each of the four ids forwards to a single presenter action; any other id is ignored.
     */
    @OnClick({R.id.tv_register,R.id.btn_login,R.id.tv_forget_passwords,R.id.btn_wechat})
    public void click(View view){
        switch (view.getId()){
            case R.id.tv_register:
                presenter.onClickRegister();
                break;
            case R.id.btn_login:
                presenter.onClickLogin();
                break;
            case R.id.tv_forget_passwords:
                presenter.onForgetPasswords();
                break;
            case R.id.btn_wechat:
                presenter.onClickThirdParty();
                break;
            default:
                break;
        }
    }

    @Override
    public String getPhone() {
        return eTextVPhone.getEtContent().getText().toString();
    }

    @Override
    public String getPasswords() {
        return eTextVPasswords.getEtContent().getText().toString();
    }

    /**
     * Lets the presenter fill the fields in, for example with stored credentials.
     */
    @Override
    public void setPhone(String phone) {
        eTextVPhone.setText(phone);
    }

    @Override
    public void setPasswords(String password) {
        eTextVPasswords.setText(password);
    }

    /**
     * Same styling rule as the reset screen: green, opaque and clickable when enabled, or gray,
     * 0.5 alpha and unclickable when disabled.
     */
    @Override
    public void setLoginBtnEnabled(boolean isEnable) {
        if (isEnable) {
            btnLogin.setBackgroundResource(R.drawable.shape_bg_green_corner_10dp);
        } else {
            btnLogin.setBackgroundResource(R.drawable.shape_bg_gray_corner_10dp);
        }
        btnLogin.setClickable(isEnable);
        btnLogin.setAlpha(isEnable? 1.0F : 0.5F);
    }

    @Override
    public void showAlertDialog(String str) {
        TextAlertDialog.show(this, str).delayed2000Dismiss();
    }

    /**
     * Closes the loading indicator first so the failure prompt is not left behind it.
     */
    public void showThirdPartyLoginError(){
        dismissLoading();
        showPromptDialog(getString(R.string.alert),getString(R.string.third_party_login_fail)).show();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG,"回调");
        // Umeng's social SDK receives the third-party login result only through this forwarding;
        // without it, the WeChat flow started by the presenter would never finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


}
