/*
 * ButterKnife binding for MainActivity. It looks up the annotated views in the given root, assigns
 * them to the activity's fields, and wires the iv_pulldown, iv_apply and iv_me views to clickTab
 * through debouncing listeners. unbind reverses this and may be called only once.
 */
package cn.aldevia.workgo.modules;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.aldevia.workgo.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View pulldownView;
  private View applyView;
  private View meView;
  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // With no root given, binding searches the whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, so the layout must contain
    // every bound id.
    view = Utils.findRequiredView(source, R.id.iv_pulldown, "field 'ivPulldown' and method 'clickTab'");
    target.ivPulldown = Utils.castView(view, R.id.iv_pulldown, "field 'ivPulldown'", ImageView.class);
    pulldownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTab(p0);
      }
    });
    target.bottomBgView = Utils.findRequiredView(source, R.id.iv_bg, "field 'bottomBgView'");
    target.scanSmallView = Utils.findRequiredView(source, R.id.rl_scan_small, "field 'scanSmallView'");
    target.scanBigView = Utils.findRequiredView(source, R.id.rl_scan_big, "field 'scanBigView'");
    view = Utils.findRequiredView(source, R.id.iv_apply, "method 'clickTab'");
    applyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTab(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_me, "method 'clickTab'");
    meView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTab(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPulldown = null;
    target.bottomBgView = null;
    target.scanSmallView = null;
    target.scanBigView = null;

    // Listeners are removed so the views no longer call into the activity after unbinding.
    pulldownView.setOnClickListener(null);
    pulldownView = null;
    applyView.setOnClickListener(null);
    applyView = null;
    meView.setOnClickListener(null);
    meView = null;
  }
}
