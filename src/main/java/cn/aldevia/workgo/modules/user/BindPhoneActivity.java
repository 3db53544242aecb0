/*
 * Collects a phone number, a captcha code, a password and, once revealed, an image-code answer,
 * and hands taps to its presenter. The presenter reads those inputs through the getters, together
 * with the openId, nickname and sex passed in by open. It drives the screen back through
 * setCaptchaBtn, showAlertDialog, showVerifyImg and setVerifyImg. The submit button is usable only
 * while the phone, code and password fields are all non-empty. Three flags track that state, and
 * each field's listener updates its own flag before re-checking all three.
 */
package cn.aldevia.workgo.modules.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.base.activity.AbsBaseActivity;
import cn.aldevia.workgo.common.utils.StatusBarCompat;
import cn.aldevia.workgo.common.widget.BackTitleBar;
import cn.aldevia.workgo.common.widget.OnekeyEditTextView;
import cn.aldevia.workgo.common.widget.TextAlertDialog;
import cn.aldevia.workgo.modules.user.contract.BindPhoneActivityContract;
import cn.aldevia.workgo.modules.user.presenter.BindPhoneActivityPresenter;

public class BindPhoneActivity extends AbsBaseActivity<BindPhoneActivityPresenter> implements BindPhoneActivityContract.View {

    @BindView(R.id.top_toolbar)
    BackTitleBar backTitleBar;
    @BindView(R.id.phone)
    OnekeyEditTextView phone;
    @BindView(R.id.tv_send_captcha)
    TextView tvSendCaptcha;
    @BindView(R.id.captcha)
    OnekeyEditTextView captcha;
    @BindView(R.id.passwords)
    OnekeyEditTextView passwords;
    @BindView(R.id.btn_enter)
    Button btnEnter;
    @BindView(R.id.captcha_img)
    OnekeyEditTextView verifyImg;
    @BindView(R.id.textView2)
    TextView tvVerify;
    @BindView(R.id.iv_verify_img)
    ImageView ivVerifyImg;

    private int mWidth;
    private BitmapFactory.Options mOptions;

    /**
     * All three start true because the fields start empty, so the submit button begins disabled.
     */
    private boolean isPhoneEmpty = true;
    private boolean isCaptchaEmpty = true;
    private boolean isPasswordEmpty = true;
    private String nickName;
    private String openId;
    private int sex;

    /**
     * The keys must match those onCreate reads back; a missing openId or nickName reads back as
     * null.
     */
    public static void open(Context context, String openId, String nickName, int sex) {
        Intent intent = new Intent(context, BindPhoneActivity.class);
        intent.putExtra("openId", openId);
        intent.putExtra("nickName", nickName);
        intent.putExtra("sex", sex);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mOptions = new BitmapFactory.Options();
        mOptions.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.login_close);
        mWidth = bitmap.getWidth();

        StatusBarCompat.appOverlayStatusBar(this, true, true);
        openId = getIntent().getStringExtra("openId");
        nickName = getIntent().getStringExtra("nickName");
        sex = getIntent().getIntExtra("sex", 1);

        // No listener is attached yet and every flag is still true, so this branch disables the
        // button.
        if (isPhoneEmpty || isCaptchaEmpty || isPasswordEmpty) {
            setRegisterBtnEnabled(false);
        } else {
            setRegisterBtnEnabled(true);
        }
        // Each listener records its own field's state and then re-checks all three. With phone and
        // code filled but password empty the button stays off; typing the first password character
        // turns it on.
        phone.setListener(new OnekeyEditTextView.OnOnekeyClearListener() {
            @Override
            public void onClearKeywords() {

            }

            @Override
            public void onTextChanged(boolean isEmpty) {
                isPhoneEmpty = isEmpty;
                if (isPhoneEmpty || isCaptchaEmpty || isPasswordEmpty) {
                    setRegisterBtnEnabled(false);
                } else {
                    setRegisterBtnEnabled(true);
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
                if (isPhoneEmpty || isCaptchaEmpty || isPasswordEmpty) {
                    setRegisterBtnEnabled(false);
                } else {
                    setRegisterBtnEnabled(true);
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
                if (isPhoneEmpty || isCaptchaEmpty || isPasswordEmpty) {
                    setRegisterBtnEnabled(false);
                } else {
                    setRegisterBtnEnabled(true);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bindphone;
    }

    @Override
    protected boolean isDarkMode() {
        return false;
    }


    @Override
    protected @Nullable BindPhoneActivityPresenter createPresenter() {
        return new BindPhoneActivityPresenter(this);
    }

    /**
     * Submit taps arrive here only while the button is clickable; setRegisterBtnEnabled(false)
     * blocks them.
     */
    @OnClick({R.id.iv_verify_img,R.id.tv_send_captcha,R.id.btn_enter})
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
            default:
                break;
        }
    }

    /**
     * Only the label text changes here; this screen never alters the send label's clickability.
     */
    @Override
    public void setCaptchaBtn(String text) {
        tvSendCaptcha.setText(text);
        if (getString(R.string.get_checkcode).equals(text)) {
        }
    }

    @Override
    public String getCaptchaBtnText() {
        // Returns the label as currently shown, including the layout's initial text before any
        // setCaptchaBtn call.
        return tvSendCaptcha.getText().toString();
    }

    @Override
    public String getPhone() {
        // These getters read the inner edit text of each OnekeyEditTextView, giving an empty
        // string, not null, when nothing is typed.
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

    /**
     * These three return the values that open passed in; nickName and openId are null if those
     * extras were absent.
     */
    @Override
    public String getNickName() {
        return nickName;
    }

    @Override
    public int getSex() {
        return sex;
    }

    @Override
    public String getOpenId() {
        return openId;
    }

    /**
     * Returns the text of the image-code field that showVerifyImg reveals.
     */
    @Override
    public String getVerifyImgText() {
        return verifyImg.getEtContent().getText().toString();
    }

    /**
     * Disabling means setClickable(false), a gray background and half opacity; the view itself
     * stays enabled. View.setOnClickListener makes a view clickable again, so this must run after
     * ButterKnife's click bindings are made.
     */
    @Override
    public void setRegisterBtnEnabled(boolean isClick) {
        if (isClick) {
            btnEnter.setBackgroundResource(R.drawable.shape_bg_green_corner_10dp);
        } else {
            btnEnter.setBackgroundResource(R.drawable.shape_bg_gray_corner_10dp);
        }
        btnEnter.setClickable(isClick);
        btnEnter.setAlpha(isClick ? 1.0f : 0.5f);
    }

    /**
     * The dialog gets this activity as its context and is told to dismiss itself through
     * delayed2000Dismiss.
     */
    @Override
    public void showAlertDialog(String contentText) {
        TextAlertDialog.show(this, contentText)
                .delayed2000Dismiss();
    }

    /**
     * Reveals the label, input and image together, so the image answer can be entered.
     */
    @Override
    public void showVerifyImg() {
        tvVerify.setVisibility(View.VISIBLE);
        verifyImg.setVisibility(View.VISIBLE);
        ivVerifyImg.setVisibility(View.VISIBLE);
    }

    @Override
    public void setVerifyImg(Bitmap bitmap) {
        ivVerifyImg.setImageBitmap(bitmap);
    }
}
