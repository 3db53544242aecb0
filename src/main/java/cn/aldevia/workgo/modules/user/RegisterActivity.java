/*
 * Runs a registration form with phone, captcha, password and image-verification fields, and leaves
 * every action to RegisterActivityPresenter. Three empty flags, each updated from its field's
 * text-change callback, decide whether the register button looks and acts enabled. The
 * verification-image field is not part of that check. The presenter drives the rest through the
 * view contract: it reads the entered text through the getters, sets the captcha button label,
 * shows or hides the verification-image row and posts alert messages.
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
import cn.aldevia.workgo.modules.user.contract.RegisterActivityContract;
import cn.aldevia.workgo.modules.user.presenter.RegisterActivityPresenter;

public class RegisterActivity extends AbsBaseActivity<RegisterActivityPresenter>
        implements RegisterActivityContract.View{

    @BindView(R.id.top_toolbar)
    BackTitleBar backTitleBar;
    @BindView(R.id.btn_enter)
    TextView btnEnter;
    @BindView(R.id.iv_verify_img)
    ImageView ivVerifyImg;
    @BindView(R.id.tv_send_captcha)
    TextView tvSendCaptcha;
    @BindView(R.id.textView2)
    TextView tvVerify;
    @BindView(R.id.iv_icon)
    TextView mTvTitleBig;
    @BindView(R.id.tv_title_small)
    TextView mTvTitleSmall;

    @BindView(R.id.phone)
    OnekeyEditTextView phone;
    @BindView(R.id.captcha)
    OnekeyEditTextView captcha;
    @BindView(R.id.passwords)
    OnekeyEditTextView passwords;
    @BindView(R.id.verify_img)
    OnekeyEditTextView verifyImg;

    private BitmapFactory.Options mOptions;
    private int mWidth;
    private int mTotal;
    private float mAlphaPersent;

    /**
     * All three flags start true, matching empty fields, so the register button begins disabled.
     */
    private boolean isPhoneEmpty = true;
    private boolean isCaptchaEmpty = true;
    private boolean isPasswordEmpty = true;

    public static void open(Context context){
        IntentUtil.startActivity(context, RegisterActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected boolean isDarkMode() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOptions = new BitmapFactory.Options();
        mOptions.inJustDecodeBounds = true;
        Bitmap closeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.login_close);
        mWidth = closeBitmap.getWidth();
        backTitleBar.setTitle("");
        StatusBarCompat.appOverlayStatusBar(this,true,true);
        AndroidBug5497Workaround.assistActivity(this,true);

        // No callback has run at this point and every flag is still true, so this always takes the
        // disabled branch.
        if (!isPhoneEmpty && !isCaptchaEmpty && !isPasswordEmpty){
            setRegisterBtnEnabled(true);
        } else {
            setRegisterBtnEnabled(false);
        }

        // Each listener updates only its own flag and then rechecks all three. For example, with
        // phone and password filled but captcha empty, the button stays gray and cannot be
        // clicked.
        phone.setListener(new OnekeyEditTextView.OnOnekeyClearListener() {
            @Override
            public void onClearKeywords() {

            }

            @Override
            public void onTextChanged(boolean isEmpty) {
                isPhoneEmpty = isEmpty;
                if (!isPhoneEmpty && !isCaptchaEmpty && !isPasswordEmpty){
                    setRegisterBtnEnabled(true);
                } else {
                    setRegisterBtnEnabled(false);
                }
            }
        });

        captcha.setListener(new OnekeyEditTextView.OnOnekeyClearListener() {
            @Override
            public void onClearKeywords() {

            }

            @Override
            public void onTextChanged(boolean isEmpty) {
                isCaptchaEmpty = isEmpty;
                if (!isPhoneEmpty && !isCaptchaEmpty && !isPasswordEmpty){
                    setRegisterBtnEnabled(true);
                } else {
                    setRegisterBtnEnabled(false);
                }
            }
        });
        passwords.setListener(new OnekeyEditTextView.OnOnekeyClearListener() {
            @Override
            public void onClearKeywords() {

            }

            @Override
            public void onTextChanged(boolean isEmpty) {
                isPasswordEmpty = isEmpty;
                if (!isPhoneEmpty && !isCaptchaEmpty && !isPasswordEmpty){
                    setRegisterBtnEnabled(true);
                } else {
                    setRegisterBtnEnabled(false);
                }
            }
        });
    }

    @Nullable
    @Override
    protected RegisterActivityPresenter createPresenter() {
        return new RegisterActivityPresenter(this);
    }

    @Override
    public boolean isAutoHideKeyboard() {
        return false;
    }

    /**
     * The three ids map to sending a captcha, requesting a new verification image and registering.
     */
    @OnClick({R.id.btn_enter, R.id.tv_send_captcha, R.id.iv_verify_img})
    public void click(View view){
        switch (view.getId()){

            case R.id.tv_send_captcha:
                presenter.onClickSendCaptcha();
                break;
            case R.id.iv_verify_img:
                presenter.requestVerifyImg();
                break;
            case R.id.btn_enter:
                presenter.onClickRegister();
                break;
        }
    }

    @Override
    public void setCaptchaBtn(String btnText) {
        tvSendCaptcha.setText(btnText);
        // The button can be clicked only when its label equals the get_checkcode string; any other
        // label makes it unclickable.
        if (getString(R.string.get_checkcode).equals(btnText)){
            tvSendCaptcha.setClickable(true);
        }else {
            tvSendCaptcha.setClickable(false);
        }
    }

    @Override
    public void finish() {
        // The keyboard is hidden through the title bar's window token before the activity
        // finishes.
        hideKeyboard(backTitleBar.getWindowToken());
        super.finish();
    }

    @Override
    public String getCaptchaBtnText() {
        return tvSendCaptcha.getText().toString();
    }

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
    public String getVerifyImgText() {
        return verifyImg.getEtContent().getText().toString();
    }

    /**
     * Uses setClickable rather than setEnabled, so only the background and the click handling
     * change; the gray background is what shows the disabled state.
     */
    @Override
    public void setRegisterBtnEnabled(boolean isEnable) {
        if (isEnable){
            btnEnter.setBackgroundResource(R.drawable.shape_bg_green_corner_10dp);
        }else {
            btnEnter.setBackgroundResource(R.drawable.shape_bg_gray_corner_10dp);
        }
        btnEnter.setClickable(isEnable);
    }

    @Override
    public void setSendCaptchaBtnEnabled(boolean isEnabled) {
        // While presenter.getIsSendCaptcha() is true, calls are ignored, so the clickability set
        // by setCaptchaBtn stays.
        if (presenter.getIsSendCaptcha()){
            return;
        }
        if (isEnabled){
            tvSendCaptcha.setClickable(true);
        }else {
            tvSendCaptcha.setClickable(false);
        }
    }

    @Override
    public void showAlertDialog(String message) {
        TextAlertDialog.show(this,message).delayed2000Dismiss();
    }

    @Override
    public void showVerifyImg() {
        // The input field, the image and its label are always shown together, and hideVerifyImg
        // hides the same three.
        verifyImg.setVisibility(View.VISIBLE);
        ivVerifyImg.setVisibility(View.VISIBLE);
        tvVerify.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideVerifyImg() {
        verifyImg.setVisibility(View.GONE);
        ivVerifyImg.setVisibility(View.GONE);
        tvVerify.setVisibility(View.GONE);
    }

    @Override
    public void setVerifyImg(Bitmap verifyImg) {
        // Shows the bitmap the presenter supplies; a tap on this image asks the presenter for a
        // new one through requestVerifyImg.
        ivVerifyImg.setImageBitmap(verifyImg);
    }
}
