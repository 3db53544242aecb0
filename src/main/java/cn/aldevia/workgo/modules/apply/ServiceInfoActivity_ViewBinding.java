/*
 * Fills ServiceInfoActivity's image, text and layout fields from its window, and hooks tv_location
 * and iv_back1 to the activity's click method through debouncing listeners. The two clickable
 * views are also kept in this binding's own fields, because unbind needs them to remove those
 * listeners after it has nulled the activity's fields.
 */
package cn.aldevia.workgo.modules.apply;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.aldevia.workgo.R;

/**
 * Binds ServiceInfoActivity's views and sends taps on tv_location and iv_back1 to click().
 */
public class ServiceInfoActivity_ViewBinding implements Unbinder {
  private ServiceInfoActivity target;

  /**
   * Kept apart from the activity's field so the listener can still be detached in unbind.
   */
  private View tvLocationView;

  private View ivBack1View;

  @UiThread
  public ServiceInfoActivity_ViewBinding(ServiceInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServiceInfoActivity_ViewBinding(final ServiceInfoActivity target, View source) {
    this.target = target;

    View view;
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    // The raw view is fetched first and cast afterwards, because the same View object both fills
    // the field and receives the listener.
    view = Utils.findRequiredView(source, R.id.tv_location, "field 'tvLocation' and method 'click'");
    target.tvLocation = Utils.castView(view, R.id.tv_location, "field 'tvLocation'", TextView.class);
    tvLocationView = view;
    // Butter Knife's debouncing listener ignores taps until a runnable posted by the previous tap
    // has run, so two quick taps reach click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The anonymous listener holds the activity through the captured target; click receives
        // the tapped view, which is how the two sources are told apart.
        target.click(p0);
      }
    });
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvScan = Utils.findRequiredViewAsType(source, R.id.tv_scan, "field 'tvScan'", TextView.class);
    target.tvLocationTitle = Utils.findRequiredViewAsType(source, R.id.tv_location_title, "field 'tvLocationTitle'", TextView.class);
    target.mStartBarHeight = Utils.findRequiredViewAsType(source, R.id.start_bar_height, "field 'mStartBarHeight'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back1, "field 'mIvBack' and method 'click'");
    target.mIvBack = Utils.castView(view, R.id.iv_back1, "field 'mIvBack'", ImageView.class);
    ivBack1View = view;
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
    ServiceInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImg = null;
    target.tvName = null;
    target.tvLocation = null;
    target.tvContent = null;
    target.tvScan = null;
    target.tvLocationTitle = null;
    target.mStartBarHeight = null;
    target.mIvBack = null;

    // Detached explicitly because each listener still references the activity after its fields are
    // nulled.
    tvLocationView.setOnClickListener(null);
    tvLocationView = null;
    ivBack1View.setOnClickListener(null);
    ivBack1View = null;
  }
}
