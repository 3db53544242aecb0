/*
 * Binds PayResultActivity's title bar, status and amount texts and enter button by id from a
 * source view, and sends enter taps to the activity's no-argument click(); unbind() clears the
 * fields and the listener and may be called only once.
 */
package cn.aldevia.workgo.modules.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.common.widget.BackTitleBar;

public class PayResultActivity_ViewBinding implements Unbinder {
  private PayResultActivity target;

  private View btnEnterView;

  @UiThread
  public PayResultActivity_ViewBinding(PayResultActivity target) {
    // The decor view is the search root, so the layout must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayResultActivity_ViewBinding(final PayResultActivity target, View source) {
    this.target = target;

    View view;
    target.backTitleBar = Utils.findRequiredViewAsType(source, R.id.top_toolbar, "field 'backTitleBar'", BackTitleBar.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_enter, "field 'btnEnter' and method 'click'");
    target.btnEnter = Utils.castView(view, R.id.btn_enter, "field 'btnEnter'", Button.class);
    btnEnterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is dropped because enter is the only clickable view bound here.
        target.click();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PayResultActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling target before the clean-up makes a repeated unbind() fail fast at the check above.
    this.target = null;

    target.backTitleBar = null;
    target.tvStatus = null;
    target.tvAmount = null;
    target.btnEnter = null;

    // Removes the listener, which holds a reference to target.
    btnEnterView.setOnClickListener(null);
    btnEnterView = null;
  }
}
