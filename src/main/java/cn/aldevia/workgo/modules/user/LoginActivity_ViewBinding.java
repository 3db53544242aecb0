/*
 * Binds LoginActivity's register and forget-password texts, login and WeChat buttons (both as
 * TextView) and the phone and password edit views by id from a source view. Each clickable view
 * gets a debouncing listener that hands over the tapped view, so the activity must branch on it.
 * unbind() nulls all six fields, removes the four listeners and throws if called again.
 */
package cn.aldevia.workgo.modules.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.common.widget.OnekeyEditTextView;

/**
 * {@link LoginActivity} 的 ViewBinding 类: binds the fields by id and routes the four clickable views to click(View).
 */
public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    /**
     * view2131755280, view2131755281, view2131755279 and view2131755282 keep the clickable views
     * for unbind(), which clears target's fields before detaching listeners.
     */
    private View view2131755280;

    private View view2131755281;

    private View view2131755279;

    private View view2131755282;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        // Uses the decor view as the search root, so it must be called after the content view is
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException, quoting the description, when the id is
        // absent; castView does the same on a wrong type.
        view = Utils.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'click'");
        target.tvRegister = Utils.castView(view, R.id.tv_register, "field 'tvRegister'", TextView.class);
        view2131755280 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_forget_passwords, "field 'tvForgetPasswords' and method 'click'");
        target.tvForgetPasswords = Utils.castView(view, R.id.tv_forget_passwords, "field 'tvForgetPasswords'", TextView.class);
        view2131755281 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'click'");
        target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", TextView.class);
        view2131755279 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        // A second tap arriving before the main thread re-enables clicks is ignored, which keeps a
        // double tap from calling click twice.
        view = Utils.findRequiredView(source, R.id.btn_wechat, "field 'btnWechat' and method 'click'");
        target.btnWechat = Utils.castView(view, R.id.btn_wechat, "field 'btnWechat'", TextView.class);
        view2131755282 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        // No listener here; the activity reads these through its fields.
        target.eTextVPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'eTextVPhone'", OnekeyEditTextView.class);
        target.eTextVPasswords = Utils.findRequiredViewAsType(source, R.id.passwords, "field 'eTextVPasswords'", OnekeyEditTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so a repeated call throws at the check above.
        this.target = null;

        target.tvRegister = null;
        target.tvForgetPasswords = null;
        target.btnLogin = null;
        target.btnWechat = null;
        target.eTextVPhone = null;
        target.eTextVPasswords = null;

        // Listeners capture target, so removing them stops the views referencing the activity.
        view2131755280.setOnClickListener(null);
        view2131755280 = null;
        view2131755281.setOnClickListener(null);
        view2131755281 = null;
        view2131755279.setOnClickListener(null);
        view2131755279 = null;
        view2131755282.setOnClickListener(null);
        view2131755282 = null;
    }
}
