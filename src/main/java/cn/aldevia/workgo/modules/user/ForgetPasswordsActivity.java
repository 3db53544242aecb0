/*
 * Password-reset screen that collects a phone number, an SMS code, an optional image code, a new
 * password and its confirmation, and passes every button tap to ForgetPasswordsActivityPresenter.
 * The presenter reads the entered values back through this class's getters. Four emptiness flags,
 * updated by each field's text listener, decide through setRegisterBtnEnabled whether the submit
 * button is styled and clickable. The presenter also drives the send-code button's label through
 * setCaptchaBtn, and can reveal the image-verification row with showVerifyImg before loading its
 * picture with setVerifyImg.
 */
package cn.aldevia.workgo.modules.user;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.base.activity.AbsBaseActivity;
import cn.aldevia.workgo.common.AndroidBug5497Workaround;
import cn.aldevia.workgo.common.utils.IntentUtil;
import cn.aldevia.workgo.common.utils.StatusBarCompat;
import cn.aldevia.workgo.common.widget.BackTitleBar;
import cn.aldevia.workgo.common.widget.OnekeyEditTextView;
import cn.aldevia.workgo.common.widget.TextAlertDialog;
import cn.aldevia.workgo.modules.user.contract.ForgetPasswordsActivityContract;
import cn.aldevia.workgo.modules.user.presenter.ForgetPasswordsActivityPresenter;

public  class ForgetPasswordsActivity extends AbsBaseActivity<ForgetPasswordsActivityPresenter> implements ForgetPasswordsActivityContract.View{

    @BindView(R.id.top_toolbar)
    BackTitleBar backTitleBar;
    @BindView(R.id.phone)
    OnekeyEditTextView phone;
    @BindView(R.id.captcha)
    OnekeyEditTextView captcha;
    @BindView(R.id.captcha_img)
    OnekeyEditTextView captchaImg;
    @BindView(R.id.passwords)
    OnekeyEditTextView passwords;
    @BindView(R.id.tv_send_captcha)
    TextView tvSendCaptcha;
    @BindView(R.id.iv_verify_img)
    ImageView ivVerifyImg;
    @BindView(R.id.textView2)
    TextView tvVerify;
    @BindView(R.id.confirm_pwd)
    OnekeyEditTextView mConfirmPwd;
    @BindView(R.id.btn_enter)
    TextView btnEnter;
    private BitmapFactory.Options mOptions;
    /**
     * All four flags start true, so the submit button stays disabled until every field has
     * reported non-empty text through its listener.
     */
    private boolean isPhoneEmpty = true;
    private boolean isCaptchaEmpty = true;
    private boolean isPasswordEmpty = true;
    private boolean isPasswordComfirmEmpty = true;

    private int mWidth;
    public static void open(Context context){
        IntentUtil.startActivity(context,ForgetPasswordsActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forgetpasswords;
    }

    @Override
    protected boolean isDarkMode() {
        return false;
    }

    @Nullable
    @Override
    protected ForgetPasswordsActivityPresenter createPresenter() {
        return new ForgetPasswordsActivityPresenter(this);
    }

    /**
     * Each of the three bound ids maps to exactly one presenter call, and any other id is ignored;
     * the click arrives through the debounced listeners attached in
     * ForgetPasswordsActivity_ViewBinding.
     */
    @OnClick({R.id.btn_enter,R.id.tv_send_captcha,R.id.iv_verify_img})
    public void click(View view){

        switch (view.getId()){

            case R.id.tv_send_captcha:
                presenter.onClickSendCaptcha();
                break;

            case R.id.iv_verify_img:
                presenter.requestVerifyImg();
                break;

            case R.id.btn_enter:
                presenter.onClickSubmit();
                break;

            default:
                break;
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOptions = new BitmapFactory.Options();
        mOptions.inJustDecodeBounds = true;
        Bitmap bm= BitmapFactory.decodeResource(getResources(),R.drawable.login_close);
        mWidth = bm.getWidth();
        StatusBarCompat.appOverlayStatusBar(this, true, true);
        AndroidBug5497Workaround.assistActivity(this, true);
        // Called before any listener is attached, while all four flags are still true, so the
        // button starts gray, half transparent and not clickable.
        setRegisterBtnEnabled();
        // Only onTextChanged does any work in these four listeners: each one stores its own
        // field's flag and then recomputes the button from all four flags, so the button always
        // reflects the latest report from every field.
        phone.setListener(new OnekeyEditTextView.OnOnekeyClearListener() {
            @Override
            public void onClearKeywords() {

            }

            @Override
            public void onTextChanged(boolean isEmpty) {
                isPhoneEmpty = isEmpty;
                setRegisterBtnEnabled();
            }
        });
        captcha.setListener(new OnekeyEditTextView.OnOnekeyClearListener() {
            @Override
            public void onClearKeywords() {

            }

            @Override
            public void onTextChanged(boolean isEmpty) {
                isCaptchaEmpty = isEmpty;
                setRegisterBtnEnabled();
            }
        });
        passwords.setListener(new OnekeyEditTextView.OnOnekeyClearListener() {
            @Override
            public void onClearKeywords() {

            }

            @Override
            public void onTextChanged(boolean isEmpty) {
                isPasswordEmpty = isEmpty;
                setRegisterBtnEnabled();
            }
        });
        mConfirmPwd.setListener(new OnekeyEditTextView.OnOnekeyClearListener() {
            @Override
            public void onClearKeywords() {

            }

            @Override
            public void onTextChanged(boolean isEmpty) {
                isPasswordComfirmEmpty = isEmpty;
                setRegisterBtnEnabled();
            }
        });

    }

    @Override
    public boolean isAutoHideKeyboard() {
        return false;
    }

    /**
     * Hides the keyboard explicitly, using the title bar's window token, before the activity
     * closes; isAutoHideKeyboard returns false for this screen.
     */
    @Override
    public void finish() {
        hideKeyboard(backTitleBar.getWindowToken());
        super.finish();
    }

    /**
     * The button is clickable only when its new label equals the get_checkcode string. Any other
     * label, such as a countdown text set by the presenter, makes it unclickable until that exact
     * string is set again.
     */
    @Override
    public void setCaptchaBtn(String s) {
        tvSendCaptcha.setText(s);
        if (getString(R.string.get_checkcode).equals(s)) {
            tvSendCaptcha.setClickable(true);
        } else {
            tvSendCaptcha.setClickable(false);
        }
    }
    /**
     * Enables the button only when no field is empty. For example, with phone, code and password
     * filled but the confirmation empty, isPasswordComfirmEmpty is true, so the call passes false
     * and the button turns gray.
     */
    private void setRegisterBtnEnabled() {
        if(!isPhoneEmpty&&!isCaptchaEmpty&&!isPasswordEmpty&&!isPasswordComfirmEmpty){
            setRegisterBtnEnabled(true);
        }else{
            setRegisterBtnEnabled(false);
        }

    }

    /**
     * Enabled means a green background, full opacity and clickable; disabled means a gray
     * background, 0.5 alpha and not clickable.
     */
    public void setRegisterBtnEnabled(boolean enabled) {
        if (enabled) {
            btnEnter.setBackgroundResource(R.drawable.shape_bg_green_corner_10dp);
        } else {
            btnEnter.setBackgroundResource(R.drawable.shape_bg_gray_corner_10dp);
        }
        btnEnter.setClickable(enabled);
        btnEnter.setAlpha(enabled ? 1.0F : 0.5F);
    }

    /**
     * While presenter.getIsSendCaptcha() returns true the call changes nothing, so the
     * clickability last set by setCaptchaBtn stays in place.
     */
    public void setSendCaptchaBtnEnabled(boolean enabled) {
        if (!presenter.getIsSendCaptcha()) {
            if (enabled) {
                tvSendCaptcha.setClickable(true);
            } else {
                tvSendCaptcha.setClickable(false);
            }
        }
        
    }

    /**
     * Lets the presenter compare the current label, for example against get_checkcode, when
     * deciding what to do next.
     */
    @Override
    public String getCaptchaBtnText() {
        return tvSendCaptcha.getText().toString();
    }

    /**
     * These getters return the raw field text, which may be empty; no trimming is done here.
     */
    @Override
    public String getPhone() {
        return phone.getEtContent().getText().toString();
    }

    @Override
    public String getCheckCode() {
        return captcha.getEtContent().getText().toString();
    }

    @Override
    public String getPasswords() {
        return passwords.getEtContent().getText().toString();
    }

    @Override
    public String getConfirmPasswords() {
        return mConfirmPwd.getEtContent().getText().toString();
    }
    /**
     * Reads the image-code field even while it is hidden, so the result is empty unless the user
     * typed into it after showVerifyImg.
     */
    @Override
    public String getCheckCodeImg() {
        return captchaImg.getEtContent().getText().toString();
    }

    @Override
    public void showAlertDialog(String str) {
        // The dialog dismisses itself through delayed2000Dismiss, so nothing needs to close it
        // afterward.
        TextAlertDialog.show(this, str).delayed2000Dismiss();
    }

    /**
     * Unlike setRegisterBtnEnabled, this switches between the btn_590 and btn_120_n backgrounds
     * and leaves the alpha unchanged.
     */
    @Override
    public void setNextBtnEnabled(boolean enabled) {

        btnEnter.setBackgroundResource(enabled ? R.drawable.btn_590 : R.drawable.btn_120_n);
        btnEnter.setClickable(enabled);
    }



    /**
     * Only ever makes the image-code input, the picture and its label visible; nothing in this
     * class hides them again.
     */
    @Override
    public void showVerifyImg() {
        captchaImg.setVisibility(View.VISIBLE);
        ivVerifyImg.setVisibility(View.VISIBLE);
        tvVerify.setVisibility(View.VISIBLE);

    }

    @Override
    public void setVerifyImg(Bitmap bitmap) {
        ivVerifyImg.setImageBitmap(bitmap);
    }
}
