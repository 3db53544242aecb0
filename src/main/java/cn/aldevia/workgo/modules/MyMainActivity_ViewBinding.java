/*
 * Looks up the main shell's three views once, when constructed, and writes them into
 * MyMainActivity's fields; unbind nulls those fields and drops the activity reference, so each
 * binding can be unbound only once.
 */
package cn.aldevia.workgo.modules;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.common.widget.TabBar;

/**
 * Binds the main shell's tab bar, pager and door button, and clears them on unbind.
 */
public class MyMainActivity_ViewBinding implements Unbinder {
  private MyMainActivity target;

  @UiThread
  public MyMainActivity_ViewBinding(MyMainActivity target) {
    // Searches the whole window, so the activity's content view must already be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyMainActivity_ViewBinding(MyMainActivity target, View source) {
    this.target = target;

    // A missing id, or a view of another class, throws here with the field name in the message.
    target.mTabBar = Utils.findRequiredViewAsType(source, R.id.tabBar, "field 'mTabBar'", TabBar.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mIvDoor = Utils.findRequiredViewAsType(source, R.id.iv_door, "field 'mIvDoor'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyMainActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabBar = null;
    target.mViewPager = null;
    target.mIvDoor = null;
  }
}
