/*
 * Binds RegisterResultActivity's views by id into its fields and sends taps on the enter button to
 * the activity's click(). unbind() undoes both. The one-argument constructor searches the
 * activity's decor view, and the two-argument one searches any root it is given. unbind() works
 * only once: target is cleared first, so a second call throws.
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

/**
 * {@link RegisterResultActivity} 的 ViewBinding 类: binds the fields by id and routes the button to click().
 */
public class RegisterResultActivity_ViewBinding implements Unbinder {
    private RegisterResultActivity target;

    /**
     * The button view is kept here so unbind() can detach its listener after the target's fields
     * have been nulled.
     */
    private View view2131755266;

    @UiThread
    public RegisterResultActivity_ViewBinding(RegisterResultActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegisterResultActivity_ViewBinding(final RegisterResultActivity target, View source) {
        this.target = target;

        View view;
        target.backTitleBar = Utils.findRequiredViewAsType(source, R.id.top_toolbar, "field 'backTitleBar'", BackTitleBar.class);
        target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        // The button is fetched as a plain View because the same view both fills btnEnter and
        // receives the listener; the description names both uses for the error raised when the id
        // is missing.
        view = Utils.findRequiredView(source, R.id.btn_enter, "field 'btnEnter' and method 'click'");
        target.btnEnter = Utils.castView(view, R.id.btn_enter, "field 'btnEnter'", TextView.class);
        view2131755266 = view;
        // DebouncingOnClickListener drops a click that arrives before the previous one's
        // main-thread pass has run, so a fast double tap calls click() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RegisterResultActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields means a repeated unbind() fails at the check above
        // instead of nulling the fields again.
        this.target = null;

        target.backTitleBar = null;
        target.ivImg = null;
        target.tvContent = null;
        target.btnEnter = null;

        view2131755266.setOnClickListener(null);
        view2131755266 = null;
    }
}
