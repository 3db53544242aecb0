/*
 * Binds PersonalInfoActivity's username, phone, sex and location texts, the start bar view and the
 * toolbar by id from a source view, and puts a debouncing listener on the sex row, username row
 * and logout button that passes the tapped view to click(View). Those three clickable views have
 * no activity fields, so the private fields here are the only references kept to them. unbind()
 * clears everything and throws if repeated.
 */
package cn.aldevia.workgo.modules.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.aldevia.workgo.R;

/**
 * {@link PersonalInfoActivity} 的 ViewBinding 类: binds the fields by id and routes sex, username and logout to click(View).
 */
public class PersonalInfoActivity_ViewBinding implements Unbinder {
    private PersonalInfoActivity target;

    private View view2131755323;

    private View view2131755312;

    private View view2131755318;

    @UiThread
    public PersonalInfoActivity_ViewBinding(PersonalInfoActivity target) {
        // Needs the content view set beforehand, since the search starts at the window's decor
        // view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PersonalInfoActivity_ViewBinding(final PersonalInfoActivity target, View source) {
        this.target = target;

        View view;
        target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'etUserName'", TextView.class);
        target.tvPhoneInfo = Utils.findRequiredViewAsType(source, R.id.tv_phone_info, "field 'tvPhoneInfo'", TextView.class);
        target.tvSexInfo = Utils.findRequiredViewAsType(source, R.id.tv_sex_info, "field 'tvSexInfo'", TextView.class);
        target.tvLocationInfo = Utils.findRequiredViewAsType(source, R.id.tv_location_info, "field 'tvLocationInfo'", TextView.class);
        // Found without a type check, so any view type under start_bar_height is accepted.
        target.mStartBarHeight = Utils.findRequiredView(source, R.id.start_bar_height, "field 'mStartBarHeight'");
        // The toolbar must be the support Toolbar class, or binding throws.
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.top_toolbar, "field 'mToolBar'", Toolbar.class);
        // Rows are found only for their listener; a missing id still throws at bind time.
        view = Utils.findRequiredView(source, R.id.rl_sex, "method 'click'");
        view2131755323 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_username, "method 'click'");
        view2131755312 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_logout, "method 'click'");
        view2131755318 = view;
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
        PersonalInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Set to null first so a second unbind() fails at the check above.
        this.target = null;

        target.etUserName = null;
        target.tvPhoneInfo = null;
        target.tvSexInfo = null;
        target.tvLocationInfo = null;
        target.mStartBarHeight = null;
        target.mToolBar = null;

        // Removing the listeners, which capture target, stops the rows referencing the activity.
        view2131755323.setOnClickListener(null);
        view2131755323 = null;
        view2131755312.setOnClickListener(null);
        view2131755312 = null;
        view2131755318.setOnClickListener(null);
        view2131755318 = null;
    }
}
