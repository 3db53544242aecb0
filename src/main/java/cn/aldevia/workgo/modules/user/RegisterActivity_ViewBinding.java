/*
 * Binds the register screen's views into a RegisterActivity and sends three of them to its
 * click(View) method. The constructor looks up each view by id in a source view, casts it and
 * stores it on the target. The captcha-sending text, the verify image and the enter button each
 * get a listener, and their views are kept for later. unbind may run once, after binding, and
 * clears the fields and those listeners.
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
 * {@link RegisterActivity} 的 ViewBinding 类
 */
public class RegisterActivity_ViewBinding implements Unbinder {

    /**
     * Set by the constructor and cleared by unbind; null means the bindings are already released.
     */
    private RegisterActivity target;
    /**
     * This view and the next two are held only so unbind can remove their click listeners.
     */
    private View view2131755259;
    private View view2131755263;
    private View view2131755266;

    @UiThread
    public RegisterActivity_ViewBinding(RegisterActivity target) {
        // Uses the window's decor view as the root, so every id below must exist in the activity's
        // current content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing or the view has another class, and
        // names the field in the message.
        target.backTitleBar = Utils.findRequiredViewAsType(source, R.id.top_toolbar, "field 'backTitleBar'", BackTitleBar.class);
        target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", OnekeyEditTextView.class);
        target.captcha = Utils.findRequiredViewAsType(source, R.id.captcha, "field 'captcha'", OnekeyEditTextView.class);
        target.passwords = Utils.findRequiredViewAsType(source, R.id.passwords, "field 'passwords'", OnekeyEditTextView.class);
        view = Utils.findRequiredView(source, R.id.tv_send_captcha, "field 'tvSendCaptcha' and method 'click'");
        target.tvSendCaptcha = Utils.castView(view, R.id.tv_send_captcha, "field 'tvSendCaptcha'", TextView.class);
        view2131755259 = view;
        // The debouncing listener drops a click that arrives while an earlier one is still
        // pending. All three listeners call the same target method, which must tell them apart by
        // view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        target.verifyImg = Utils.findRequiredViewAsType(source, R.id.verify_img, "field 'verifyImg'", OnekeyEditTextView.class);
        view = Utils.findRequiredView(source, R.id.iv_verify_img, "field 'ivVerifyImg' and method 'click'");
        target.ivVerifyImg = Utils.castView(view, R.id.iv_verify_img, "field 'ivVerifyImg'", ImageView.class);
        view2131755263 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_enter, "field 'btnEnter' and method 'click'");
        target.btnEnter = Utils.castView(view, R.id.btn_enter, "field 'btnEnter'", TextView.class);
        view2131755266 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        target.tvVerify = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'tvVerify'", TextView.class);
        target.mTvTitleSmall = Utils.findRequiredViewAsType(source, R.id.tv_title_small, "field 'mTvTitleSmall'", TextView.class);
        target.mTvTitleBig = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mTvTitleBig'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RegisterActivity target = this.target;
        // A second call fails here, because the held views below are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backTitleBar = null;
        target.phone = null;
        target.captcha = null;
        target.passwords = null;
        target.tvSendCaptcha = null;
        target.verifyImg = null;
        target.ivVerifyImg = null;
        target.btnEnter = null;
        target.tvVerify = null;
        target.mTvTitleSmall = null;
        target.mTvTitleBig = null;

        // Each anonymous listener captures the final target, so clearing it stops a view that
        // lives on from keeping the activity reachable.
        view2131755259.setOnClickListener(null);
        view2131755259 = null;
        view2131755263.setOnClickListener(null);
        view2131755263 = null;
        view2131755266.setOnClickListener(null);
        view2131755266 = null;
    }
}
