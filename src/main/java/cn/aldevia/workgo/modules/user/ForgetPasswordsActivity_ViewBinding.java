/*
 * Binds ForgetPasswordsActivity's views in ButterKnife style. The constructor finds each required
 * view by id under a source view, casts it, stores it in the activity's package-private fields,
 * and attaches debounced click listeners to the three clickable views, each routing to the
 * activity's click method. unbind reverses this by clearing the fields and detaching the
 * listeners; it may run only once, because a second call finds the target already null and throws
 * IllegalStateException.
 */
package cn.aldevia.workgo.modules.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.common.widget.BackTitleBar;
import cn.aldevia.workgo.common.widget.OnekeyEditTextView;

public class ForgetPasswordsActivity_ViewBinding implements Unbinder {
    private ForgetPasswordsActivity target;

    /**
     * The clickable views are kept here as well, so that unbind can still detach their listeners
     * after it has nulled the activity's fields.
     */
    private View tvSendCaptchaView;
    private View ivVerifyImgView;
    private View btnEnterView;

    @UiThread
    public ForgetPasswordsActivity_ViewBinding(ForgetPasswordsActivity target) {
        // Uses the window's decor view as the search root, so any view in the activity's layout
        // can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ForgetPasswordsActivity_ViewBinding(final ForgetPasswordsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted description is used in that error message.
        target.backTitleBar = Utils.findRequiredViewAsType(source, R.id.top_toolbar, "field 'backTitleBar'", BackTitleBar.class);
        target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", OnekeyEditTextView.class);
        target.captcha = Utils.findRequiredViewAsType(source, R.id.captcha, "field 'captcha'", OnekeyEditTextView.class);
        target.captchaImg = Utils.findRequiredViewAsType(source, R.id.captcha_img, "field 'captchaImg'", OnekeyEditTextView.class);
        target.passwords = Utils.findRequiredViewAsType(source, R.id.passwords, "field 'passwords'", OnekeyEditTextView.class);
        target.mConfirmPwd = Utils.findRequiredViewAsType(source, R.id.confirm_pwd, "field 'mConfirmPwd'", OnekeyEditTextView.class);
        // Finding and casting happen as separate steps because the same view object is needed both
        // for the field and for attaching the click listener.
        view = Utils.findRequiredView(source, R.id.tv_send_captcha, "field 'tvSendCaptcha' and method 'click'");
        target.tvSendCaptcha = Utils.castView(view, R.id.tv_send_captcha, "field 'tvSendCaptcha'", TextView.class);
        tvSendCaptchaView = view;
        // The DebouncingOnClickListener drops a click that comes too soon after a previous one, so
        // a quick double tap produces only one call to target.click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_verify_img, "field 'ivVerifyImg' and method 'click'");
        target.ivVerifyImg = Utils.castView(view, R.id.iv_verify_img, "field 'ivVerifyImg'", ImageView.class);
        ivVerifyImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_enter, "field 'btnEnter' and method 'click'");
        target.btnEnter = Utils.castView(view, R.id.btn_enter, "field 'btnEnter'", TextView.class);
        btnEnterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        target.tvVerify = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'tvVerify'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ForgetPasswordsActivity target = this.target;
        // A null target means unbind has already run, so a repeated call fails fast.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backTitleBar = null;
        target.phone = null;
        target.captcha = null;
        target.captchaImg = null;
        target.passwords = null;
        target.mConfirmPwd = null;
        target.tvSendCaptcha = null;
        target.ivVerifyImg = null;
        target.btnEnter = null;
        target.tvVerify = null;

        // Removing the listeners drops the anonymous classes that capture target, so the views no
        // longer refer to the activity.
        tvSendCaptchaView.setOnClickListener(null);
        tvSendCaptchaView = null;
        ivVerifyImgView.setOnClickListener(null);
        ivVerifyImgView = null;
        btnEnterView.setOnClickListener(null);
        btnEnterView = null;
    }
}
