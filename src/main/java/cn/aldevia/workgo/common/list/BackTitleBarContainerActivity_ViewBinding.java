/*
 * Butter Knife binding that looks up the title bar, title text and fragment container by id in the
 * source view and stores them in the activity's fields; unbind nulls those fields.
 */
package cn.aldevia.workgo.common.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.common.widget.BackTitleBar;

/**
 * Binds BackTitleBarContainerActivity's title bar, title text and fragment container.
 */
public class BackTitleBarContainerActivity_ViewBinding implements Unbinder {
  private BackTitleBarContainerActivity target;

  @UiThread
  public BackTitleBarContainerActivity_ViewBinding(BackTitleBarContainerActivity target) {
    // The decor view is used as the root, so ids anywhere in the activity's window are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BackTitleBarContainerActivity_ViewBinding(BackTitleBarContainerActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or has the wrong type, naming the field
    // in the message.
    target.backTitleBar = Utils.findRequiredViewAsType(source, R.id.top_toolbar, "field 'backTitleBar'", BackTitleBar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BackTitleBarContainerActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backTitleBar = null;
    target.title = null;
    target.flContainer = null;
  }
}
