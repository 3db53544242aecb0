/*
 * Binds EditPersonalInfoActivity's back and right texts, start bar layout and edit text by id, and
 * gives back, right text and save one debouncing listener each that calls click(View) with the
 * tapped view. The save button has a listener but no activity field, so the activity reaches it
 * only as the argument of click. unbind() clears fields and listeners and throws if repeated.
 */
package cn.aldevia.workgo.modules.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.common.widget.OnekeyEditTextView;

/**
 * {@link EditPersonalInfoActivity} 的 ViewBinding 类: binds the fields by id and routes back, right text and save to click(View).
 */
public class EditPersonalInfoActivity_ViewBinding implements Unbinder {
    private EditPersonalInfoActivity target;

    /**
     * Held so unbind() can detach the listeners; view2131755246 is the only reference this binding
     * keeps to the save button.
     */
    private View view2131755240;

    private View view2131755242;

    private View view2131755246;

    @UiThread
    public EditPersonalInfoActivity_ViewBinding(EditPersonalInfoActivity target) {
        // Searches the window's decor view, so the content view must be set first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EditPersonalInfoActivity_ViewBinding(final EditPersonalInfoActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_back, "field 'mTvBack' and method 'click'");
        target.mTvBack = Utils.castView(view, R.id.tv_back, "field 'mTvBack'", TextView.class);
        view2131755240 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_right, "field 'mTvRight' and method 'click'");
        target.mTvRight = Utils.castView(view, R.id.tv_right, "field 'mTvRight'", TextView.class);
        view2131755242 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        // Bound without a listener; only read through the field.
        target.mStartBarHeight = Utils.findRequiredViewAsType(source, R.id.start_bar_height, "field 'mStartBarHeight'", LinearLayout.class);
        target.editTextView = Utils.findRequiredViewAsType(source, R.id.edittext, "field 'editTextView'", OnekeyEditTextView.class);
        // A missing btn_save throws at bind time even though no field uses it.
        view = Utils.findRequiredView(source, R.id.btn_save, "method 'click'");
        view2131755246 = view;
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
        EditPersonalInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes a second call fail at the check above.
        this.target = null;

        target.mTvBack = null;
        target.mTvRight = null;
        target.mStartBarHeight = null;
        target.editTextView = null;

        // Each listener holds target; removing them keeps the views from referencing the activity
        // after unbinding.
        view2131755240.setOnClickListener(null);
        view2131755240 = null;
        view2131755242.setOnClickListener(null);
        view2131755242 = null;
        view2131755246.setOnClickListener(null);
        view2131755246 = null;
    }
}
