/*
 * Collects a phone number, a code from the captcha field and, once showVerifyImg reveals that row,
 * an image-code answer, and forwards taps to its presenter, which reads the fields through the
 * getters. The submit label is usable only while both phone and code are non-empty, tracked by two
 * flags that the fields' listeners update. The send-code label is clickable only while it shows
 * the get_checkcode string. finish hides the keyboard before closing.
 */
package cn.aldevia.workgo.modules.user;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.base.activity.AbsBaseActivity;
import cn.aldevia.workgo.common.AndroidBug5497Workaround;
import cn.aldevia.workgo.common.utils.IntentUtil;
import cn.aldevia.workgo.common.widget.BackTitleBar;
import cn.aldevia.workgo.common.widget.OnekeyEditTextView;
import cn.aldevia.workgo.modules.user.contract.ChangePhoneActivityContract;
import cn.aldevia.workgo.modules.user.presenter.ChangePhoneActivityPresenter;

public class ChangePhoneActivity extends AbsBaseActivity<ChangePhoneActivityPresenter> implements ChangePhoneActivityContract.View {

    @BindView(R.id.top_toolbar)
    BackTitleBar backTitleBar;
    @BindView(R.id.phone)
    OnekeyEditTextView phone;
    @BindView(R.id.tv_send_captcha)
    TextView tvSendCaptcha;
    @BindView(R.id.captcha)
    OnekeyEditTextView captcha;
    @BindView(R.id.btn_enter)
    TextView btnEnter;
    @BindView(R.id.captcha_img)
    OnekeyEditTextView captchaImg;
    @BindView(R.id.textView2)
    TextView mVerify;
    @BindView(R.id.iv_verify_img)
    ImageView ivVerifyImg;

    private int mWidth;
    private BitmapFactory.Options mOptions;

    /**
     * Both start true, matching the empty fields, so the submit label starts disabled.
     */
    private boolean isPhoneEmpty = true;
    private boolean isCaptchaEmpty = true;

    public static void open(Context context) {
        IntentUtil.startActivity(context, ChangePhoneActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_phone;
    }

    @Override
    protected boolean isDarkMode() {
        return false;
    }


    @Override
    protected @Nullable ChangePhoneActivityPresenter createPresenter() {
        return new ChangePhoneActivityPresenter(this);
    }

    @Override
    public void setCaptchaBtn(String text) {
        tvSendCaptcha.setText(text);
        // Clickability follows the label text: the get_checkcode string makes it tappable, and any
        // other text blocks taps until that string is set again.
        if (getString(R.string.get_checkcode).equals(text)) {
            tvSendCaptcha.setClickable(true);
        } else {
            tvSendCaptcha.setClickable(false);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mOptions = new BitmapFactory.Options();
        mOptions.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.login_close);
        mWidth = bitmap.getWidth();
        AndroidBug5497Workaround.assistActivity(this, true);
        if (isPhoneEmpty || isCaptchaEmpty) {
            setRegisterBtnEnabled(false);
        } else {
            setRegisterBtnEnabled(true);
        }
        // Each listener stores its field's state and re-checks both. A filled phone with an empty
        // code keeps the label off; typing the first code character turns it on.
        phone.setListener(new OnekeyEditTextView.OnOnekeyClearListener() {

            @Override
            public void onClearKeywords() {

            }

            @Override
            public void onTextChanged(boolean isEmpty) {
                isPhoneEmpty = isEmpty;
                if (isPhoneEmpty || isCaptchaEmpty) {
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
                if (isPhoneEmpty || isCaptchaEmpty) {
                    setRegisterBtnEnabled(false);
                } else {
                    setRegisterBtnEnabled(true);
                }
            }
        });
    }

    /**
     * Shows state only through the green or gray background and setClickable; unlike the
     * bind-phone screen, opacity does not change. ButterKnife's click binding sets the view
     * clickable again, so this must follow it.
     */
    public void setRegisterBtnEnabled(boolean isClick) {
        if (isClick) {
            btnEnter.setBackgroundResource(R.drawable.shape_bg_green_corner_10dp);
        } else {
            btnEnter.setBackgroundResource(R.drawable.shape_bg_gray_corner_10dp);
        }
        btnEnter.setClickable(isClick);
    }

    public void setSendCaptchaBtnEnabled(boolean isClick) {
        // Does nothing while presenter.getIsSendCaptcha() is true, leaving the send label as
        // setCaptchaBtn set it. Otherwise it toggles only clickability, never the text.
        if (!presenter.getIsSendCaptcha()) {
            if (isClick) {
                tvSendCaptcha.setClickable(true);
            } else {
                tvSendCaptcha.setClickable(false);
            }
        }
    }

    @OnClick({R.id.tv_send_captcha, R.id.iv_verify_img, R.id.btn_enter})
    public void click(View view) {
        switch (view.getId()) {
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

    @Override
    public boolean isAutoHideKeyboard() {
        return false;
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
    public String getCheckCodeImg() {
        return captchaImg.getEtContent().getText().toString();
    }

    /**
     * Uses the same styling as setRegisterBtnEnabled; whichever runs last wins, including the
     * calls from the field listeners.
     */
    @Override
    public void setNextBtnEnabled(boolean isClick) {
        if (isClick) {
            btnEnter.setBackgroundResource(R.drawable.shape_bg_green_corner_10dp);
        } else {
            btnEnter.setBackgroundResource(R.drawable.shape_bg_gray_corner_10dp);
        }
        btnEnter.setClickable(isClick);
    }

    @Override
    public void showVerifyImg() {
        ivVerifyImg.setVisibility(View.VISIBLE);
        mVerify.setVisibility(View.VISIBLE);
        captchaImg.setVisibility(View.VISIBLE);
    }

    @Override
    public void setVerifyImg(Bitmap bitmap) {
        ivVerifyImg.setImageBitmap(bitmap);
    }

    /**
     * A null or empty value leaves the field as it is. Otherwise the caret moves to the end, so an
     * 11-digit number gives selection 11.
     */
    @Override
    public void setPhone(String phones) {
        if (!TextUtils.isEmpty(phones)) {
            phone.getEtContent().setText(phones);
            phone.getEtContent().setSelection(phones.length());
        }
    }

    @Override
    public void finish() {
        // The keyboard is hidden using the title bar's window token before the window goes away.
        hideKeyboard(backTitleBar.getWindowToken());
        super.finish();
    }
}
