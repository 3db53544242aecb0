/*
 * Does the view binding that ButterKnife.bind(this) performs for ScanActivity. The constructor
 * finds each required view by id under the source view, casts it into the activity's field, and
 * gives the four clickable views a DebouncingOnClickListener that forwards to clickTab. Those four
 * views are kept so that unbind can clear their listeners after nulling the activity's fields;
 * unbind works only once.
 */
package cn.aldevia.workgo.modules.scan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.common.widget.BackTitleBar;

public class ScanActivity_ViewBinding implements Unbinder {
  private ScanActivity target;

  /**
   * Kept only so unbind can remove the click listeners set in the constructor.
   */
  private View ivScanView;
  private View ivPayView;
  private View tvLightView;
  private View llPayChannelView;

  @UiThread
  public ScanActivity_ViewBinding(ScanActivity target) {
    // By default, views are searched under the window's decor view, which holds the content set by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanActivity_ViewBinding(final ScanActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing; the description names the field and method for
    // that error message.
    view = Utils.findRequiredView(source, R.id.iv_scan, "field 'ivScan' and method 'clickTab'");
    target.ivScan = Utils.castView(view, R.id.iv_scan, "field 'ivScan'", TextView.class);
    ivScanView = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap calls clickTab once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTab(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pay, "field 'ivPay' and method 'clickTab'");
    target.ivPay = Utils.castView(view, R.id.iv_pay, "field 'ivPay'", TextView.class);
    ivPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTab(p0);
      }
    });
    // tabScan is declared as a plain View, so no cast is needed.
    target.tabScan = Utils.findRequiredView(source, R.id.tab_scan, "field 'tabScan'");
    target.mSurfaceview = Utils.findRequiredViewAsType(source, R.id.capture_preview, "field 'mSurfaceview'", SurfaceView.class);
    target.mCaptureScanLine = Utils.findRequiredViewAsType(source, R.id.capture_scan_line, "field 'mCaptureScanLine'", ImageView.class);
    target.mCaptureCropLayout = Utils.findRequiredViewAsType(source, R.id.capture_crop_layout, "field 'mCaptureCropLayout'", RelativeLayout.class);
    target.mCaptureContainter = Utils.findRequiredViewAsType(source, R.id.capture_containter, "field 'mCaptureContainter'", RelativeLayout.class);
    target.tvPayChannel = Utils.findRequiredViewAsType(source, R.id.tv_pay_channel, "field 'tvPayChannel'", TextView.class);
    target.top_toolbar = Utils.findRequiredViewAsType(source, R.id.top_toolbar, "field 'top_toolbar'", BackTitleBar.class);
    target.lyPayCode = Utils.findRequiredViewAsType(source, R.id.ly_paycode, "field 'lyPayCode'", RelativeLayout.class);
    target.ivPayCode = Utils.findRequiredViewAsType(source, R.id.iv_paycode, "field 'ivPayCode'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_light, "field 'tvLight' and method 'clickTab'");
    target.tvLight = Utils.castView(view, R.id.tv_light, "field 'tvLight'", TextView.class);
    tvLightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTab(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pay_channel, "field 'llPayChannel' and method 'clickTab'");
    target.llPayChannel = Utils.castView(view, R.id.ll_pay_channel, "field 'llPayChannel'", LinearLayout.class);
    llPayChannelView = view;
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
    // The field is read, then nulled, so a second unbind finds null and throws.
    ScanActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.ivScan = null;
    target.ivPay = null;
    target.tabScan = null;
    target.mSurfaceview = null;
    target.mCaptureScanLine = null;
    target.mCaptureCropLayout = null;
    target.mCaptureContainter = null;
    target.tvPayChannel = null;
    target.top_toolbar = null;
    target.lyPayCode = null;
    target.ivPayCode = null;
    target.tvLight = null;
    target.llPayChannel = null;

    // Clearing the listeners drops the views' references to these anonymous listeners, which hold
    // this binding and the activity.
    ivScanView.setOnClickListener(null);
    ivScanView = null;
    ivPayView.setOnClickListener(null);
    ivPayView = null;
    tvLightView.setOnClickListener(null);
    tvLightView = null;
    llPayChannelView.setOnClickListener(null);
    llPayChannelView = null;
  }
}
