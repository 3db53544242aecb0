/*
 * Attaches ChangePwdActivity to its toolbar, the old-password and two new-password fields, two
 * text views and the enter button. Only btn_enter gets a listener, and it passes the tapped view
 * itself to onViewClicked(View). Build after setContentView, then unbind once when the screen is
 * done to drop both the field references and the listener.
 */
package cn.aldevia.workgo.modules.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.common.widget.OnekeyEditTextView;

/**
 * Butter Knife binding for ChangePwdActivity; btn_enter goes to onViewClicked(View).
 */
public class ChangePwdActivity_ViewBinding implements Unbinder {
  private ChangePwdActivity target;

  /**
   * Held only so unbind can reach btn_enter after the target's fields are nulled.
   */
  private View mBtnEnterView;

  @UiThread
  public ChangePwdActivity_ViewBinding(ChangePwdActivity target) {
    // Roots the lookups at the decor view, which holds the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePwdActivity_ViewBinding(final ChangePwdActivity target, View source) {
    this.target = target;

    View view;
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.top_toolbar, "field 'mToolBar'", Toolbar.class);
    target.mStartBarHeight = Utils.findRequiredView(source, R.id.start_bar_height, "field 'mStartBarHeight'");
    // Each of the three fields must be an OnekeyEditTextView, so a different class at oldPwd makes
    // the lookup throw.
    target.mOldPwd = Utils.findRequiredViewAsType(source, R.id.oldPwd, "field 'mOldPwd'", OnekeyEditTextView.class);
    target.mNewPwd1 = Utils.findRequiredViewAsType(source, R.id.newPwd1, "field 'mNewPwd1'", OnekeyEditTextView.class);
    target.mNewPwd2 = Utils.findRequiredViewAsType(source, R.id.newPwd2, "field 'mNewPwd2'", OnekeyEditTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_enter, "field 'mBtnEnter' and method 'onViewClicked'");
    target.mBtnEnter = Utils.castView(view, R.id.btn_enter, "field 'mBtnEnter'", Button.class);
    mBtnEnterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the button itself, because this listener is set on no other view.
        target.onViewClicked(p0);
      }
    });
    target.mTextView4 = Utils.findRequiredViewAsType(source, R.id.textView4, "field 'mTextView4'", TextView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePwdActivity target = this.target;
    // A second call throws a clear IllegalStateException here, before the now-null mBtnEnterView
    // below would cause a NullPointerException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.mStartBarHeight = null;
    target.mOldPwd = null;
    target.mNewPwd1 = null;
    target.mNewPwd2 = null;
    target.mBtnEnter = null;
    target.mTextView4 = null;
    target.mTvRight = null;

    // The listener captured target, so removing it stops the button from keeping the activity
    // reachable.
    mBtnEnterView.setOnClickListener(null);
    mBtnEnterView = null;
  }
}
