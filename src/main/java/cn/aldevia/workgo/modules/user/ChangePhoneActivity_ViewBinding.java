/*
 * Connects ChangePhoneActivity to its layout: the constructor looks up eight views by id, stores
 * them in the activity's fields, and attaches debouncing listeners on send-captcha, enter and the
 * verify image that all forward the tapped view to click(View). unbind() drops the fields and
 * listeners and may run only once. Unlike the bind-phone screen, enter is bound as a TextView and
 * there is no password field.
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

/**
 * {@link ChangePhoneActivity} 的 ViewBinding 类: binds the fields by id and routes send, image and enter to click(View).
 */
public class ChangePhoneActivity_ViewBinding implements Unbinder {
    private ChangePhoneActivity target;

    /**
     * Private copies of the three clickable views, still reachable in unbind() after target's
     * fields are cleared.
     */
    private View view2131755259;

    private View view2131755266;

    private View view2131755263;

    @UiThread
    public ChangePhoneActivity_ViewBinding(ChangePhoneActivity target) {
        // Relies on the content view already being in the window, since lookups start at the decor
        // view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChangePhoneActivity_ViewBinding(final ChangePhoneActivity target, View source) {
        this.target = target;

        View view;
        target.backTitleBar = Utils.findRequiredViewAsType(source, R.id.top_toolbar, "field 'backTitleBar'", BackTitleBar.class);
        target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", OnekeyEditTextView.class);
        // Any missing id or wrong view type throws IllegalStateException naming the field, so
        // layout and fields must stay in step.
        view = Utils.findRequiredView(source, R.id.tv_send_captcha, "field 'tvSendCaptcha' and method 'click'");
        target.tvSendCaptcha = Utils.castView(view, R.id.tv_send_captcha, "field 'tvSendCaptcha'", TextView.class);
        view2131755259 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        target.captcha = Utils.findRequiredViewAsType(source, R.id.captcha, "field 'captcha'", OnekeyEditTextView.class);
        view = Utils.findRequiredView(source, R.id.btn_enter, "field 'btnEnter' and method 'click'");
        // Casting to TextView means a Button in the layout also fits, since Button extends
        // TextView.
        target.btnEnter = Utils.castView(view, R.id.btn_enter, "field 'btnEnter'", TextView.class);
        view2131755266 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        target.captchaImg = Utils.findRequiredViewAsType(source, R.id.captcha_img, "field 'captchaImg'", OnekeyEditTextView.class);
        target.mVerify = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'mVerify'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_verify_img, "field 'ivVerifyImg' and method 'click'");
        target.ivVerifyImg = Utils.castView(view, R.id.iv_verify_img, "field 'ivVerifyImg'", ImageView.class);
        view2131755263 = view;
        // A second tap that arrives before the main thread re-enables clicks is ignored.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChangePhoneActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first; a later unbind() finds null and throws.
        this.target = null;

        target.backTitleBar = null;
        target.phone = null;
        target.tvSendCaptcha = null;
        target.captcha = null;
        target.btnEnter = null;
        target.captchaImg = null;
        target.mVerify = null;
        target.ivVerifyImg = null;

        // Removing the listeners, which capture target, keeps the views from holding on to the
        // activity.
        view2131755259.setOnClickListener(null);
        view2131755259 = null;
        view2131755266.setOnClickListener(null);
        view2131755266 = null;
        view2131755263.setOnClickListener(null);
        view2131755263 = null;
    }
}
