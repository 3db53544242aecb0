/*
 * Binds the reset-password screen's views into a ResetPwdActivity and sends the enter button's
 * clicks to its click(View) method. The constructor fills the seven fields from a source view.
 * unbind may run only once; it nulls those fields and detaches the button's listener.
 */
package cn.aldevia.workgo.modules.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.common.widget.BackTitleBar;
import cn.aldevia.workgo.common.widget.OnekeyEditTextView;

/**
 * {@link ResetPwdActivity} 的 ViewBinding 类
 */
public class ResetPwdActivity_ViewBinding implements Unbinder {

    private ResetPwdActivity target;
    /**
     * The enter button, held only so unbind can remove its listener.
     */
    private View view2131755266;

    @UiThread
    public ResetPwdActivity_ViewBinding(ResetPwdActivity target) {
        // Looks views up from the window's decor view, so the content must be set before this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ResetPwdActivity_ViewBinding(final ResetPwdActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws and names the field when the id is missing or the view has
        // another class.
        target.mTopToolbar = Utils.findRequiredViewAsType(source, R.id.top_toolbar, "field 'mTopToolbar'", BackTitleBar.class);
        target.mTvContentTitle = Utils.findRequiredViewAsType(source, R.id.tv_content_title, "field 'mTvContentTitle'", TextView.class);
        target.mInputPwd = Utils.findRequiredViewAsType(source, R.id.input_pwd, "field 'mInputPwd'", OnekeyEditTextView.class);
        target.mConfirmPwd = Utils.findRequiredViewAsType(source, R.id.confirm_pwd, "field 'mConfirmPwd'", OnekeyEditTextView.class);
        view = Utils.findRequiredView(source, R.id.btn_enter, "field 'mBtnEnter' and method 'click'");
        target.mBtnEnter = Utils.castView(view, R.id.btn_enter, "field 'mBtnEnter'", TextView.class);
        view2131755266 = view;
        // The debouncing listener drops a click that arrives while an earlier one is still
        // pending, so a quick double tap reaches click only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        target.mClContainer = Utils.findRequiredViewAsType(source, R.id.cl_container, "field 'mClContainer'", ConstraintLayout.class);
        target.mLinearLayout2 = Utils.findRequiredViewAsType(source, R.id.linearLayout2, "field 'mLinearLayout2'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ResetPwdActivity target = this.target;
        // A second unbind fails here instead of touching the button, which is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopToolbar = null;
        target.mTvContentTitle = null;
        target.mInputPwd = null;
        target.mConfirmPwd = null;
        target.mBtnEnter = null;
        target.mClContainer = null;
        target.mLinearLayout2 = null;

        // Clearing the listener drops its reference to the captured target.
        view2131755266.setOnClickListener(null);
        view2131755266 = null;
    }
}
