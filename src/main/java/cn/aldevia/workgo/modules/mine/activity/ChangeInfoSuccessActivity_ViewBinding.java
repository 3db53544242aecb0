/*
 * Attaches ChangeInfoSuccessActivity to its image, text and enter button, and sends a tap on the
 * button to the activity. unbind clears the three fields and removes the listener from the button
 * it saved. Construct after setContentView and unbind exactly once, before the activity is
 * discarded.
 */
package cn.aldevia.workgo.modules.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.aldevia.workgo.R;

/**
 * Butter Knife binding for ChangeInfoSuccessActivity; btn_enter goes to onViewClicked().
 */
public class ChangeInfoSuccessActivity_ViewBinding implements Unbinder {
  private ChangeInfoSuccessActivity target;

  /**
   * Saved so unbind can still reach the button after mBtnEnter on the target has been cleared.
   */
  private View mBtnEnterView;

  @UiThread
  public ChangeInfoSuccessActivity_ViewBinding(ChangeInfoSuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeInfoSuccessActivity_ViewBinding(final ChangeInfoSuccessActivity target, View source) {
    this.target = target;

    View view;
    target.mIvImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'mIvImg'", ImageView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    // Found as a plain View first, so one reference both takes the listener and is cast into
    // mBtnEnter.
    view = Utils.findRequiredView(source, R.id.btn_enter, "field 'mBtnEnter' and method 'onViewClicked'");
    target.mBtnEnter = Utils.castView(view, R.id.btn_enter, "field 'mBtnEnter'", Button.class);
    mBtnEnterView = view;
    // A tap that comes too soon after another is ignored, so a quick double tap runs onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeInfoSuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvImg = null;
    target.mTvContent = null;
    target.mBtnEnter = null;

    // Removing the listener releases the captured target, so the button no longer holds the
    // activity.
    mBtnEnterView.setOnClickListener(null);
    mBtnEnterView = null;
  }
}
