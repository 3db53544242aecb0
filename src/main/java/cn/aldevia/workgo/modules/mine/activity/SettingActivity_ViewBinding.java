/*
 * Attaches SettingActivity to its toolbar, title and park text, plus five tappable views: the
 * personal, account, password and park rows and the quit text. All five share one handler,
 * onViewClicked(View), which receives the tapped view, so any branching must use that view. Each
 * clickable view is also saved in its own field here, so unbind can remove its listener after the
 * target fields are cleared. Bind after setContentView and unbind exactly once.
 */
package cn.aldevia.workgo.modules.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.aldevia.workgo.R;

/**
 * Butter Knife binding for SettingActivity; the four rows and tv_quit go to onViewClicked(View).
 */
public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * These five fields exist only for unbind, and each holds one view that was given a listener.
   */
  private View mRlPersonalView;

  private View mRlAccountView;

  private View mRlPwdView;

  private View mRlParkView;

  private View mTvQuitView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    // Reused for each clickable lookup, so its value is saved to the matching field before the
    // next lookup overwrites it.
    View view;
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.top_toolbar, "field 'mToolBar'", Toolbar.class);
    target.mStartBarHeight = Utils.findRequiredView(source, R.id.start_bar_height, "field 'mStartBarHeight'");
    // Required lookup: a layout without rl_personal throws IllegalStateException naming both the
    // field and the method.
    view = Utils.findRequiredView(source, R.id.rl_personal, "field 'mRlPersonal' and method 'onViewClicked'");
    target.mRlPersonal = Utils.castView(view, R.id.rl_personal, "field 'mRlPersonal'", RelativeLayout.class);
    mRlPersonalView = view;
    // Each row gets its own debouncing listener but calls the same method, and a tap that follows
    // another too quickly is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_account, "field 'mRlAccount' and method 'onViewClicked'");
    target.mRlAccount = Utils.castView(view, R.id.rl_account, "field 'mRlAccount'", RelativeLayout.class);
    mRlAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A plain text field with no listener attached.
    target.mTvTitleSmall = Utils.findRequiredViewAsType(source, R.id.tv_title_small, "field 'mTvTitleSmall'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_pwd, "field 'mRlPwd' and method 'onViewClicked'");
    target.mRlPwd = Utils.castView(view, R.id.rl_pwd, "field 'mRlPwd'", RelativeLayout.class);
    mRlPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_park, "field 'mRlPark' and method 'onViewClicked'");
    target.mRlPark = Utils.castView(view, R.id.rl_park, "field 'mRlPark'", RelativeLayout.class);
    mRlParkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_quit is a TextView, but it takes taps the same way as the four rows.
    view = Utils.findRequiredView(source, R.id.tv_quit, "field 'mTvQuit' and method 'onViewClicked'");
    target.mTvQuit = Utils.castView(view, R.id.tv_quit, "field 'mTvQuit'", TextView.class);
    mTvQuitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Any TextView subclass passes the type check here.
    target.mEtPark = Utils.findRequiredViewAsType(source, R.id.et_park, "field 'mEtPark'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind fail at the check above, before the listener
    // fields, which are null by then, are touched.
    this.target = null;

    target.mToolBar = null;
    target.mStartBarHeight = null;
    target.mRlPersonal = null;
    target.mRlAccount = null;
    target.mTvTitleSmall = null;
    target.mRlPwd = null;
    target.mRlPark = null;
    target.mTvQuit = null;
    target.mEtPark = null;

    // Each of the five listeners captured target, so all five must be removed before the views
    // stop referencing the activity.
    mRlPersonalView.setOnClickListener(null);
    mRlPersonalView = null;
    mRlAccountView.setOnClickListener(null);
    mRlAccountView = null;
    mRlPwdView.setOnClickListener(null);
    mRlPwdView = null;
    mRlParkView.setOnClickListener(null);
    mRlParkView = null;
    mTvQuitView.setOnClickListener(null);
    mTvQuitView = null;
  }
}
