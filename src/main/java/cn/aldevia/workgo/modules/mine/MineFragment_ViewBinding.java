/*
 * Binds views from a fragment's layout to the fragment's fields and sends every tap on them to the
 * fragment's single clickTab handler. The constructor finds each view by id under the given root
 * and casts it into the target's field where the fragment declares one. It also keeps its own
 * reference to each clickable view so that the listener can be removed later. unbind undoes all of
 * this: it clears the target's fields, detaches every listener and drops the stored references,
 * and it may succeed only once per instance.
 */
package cn.aldevia.workgo.modules.mine;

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

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, and unbind treats null here as the sign that bindings were already
   * cleared.
   */
  private MineFragment target;

  /**
   * This field and the View fields below hold the clickable views only so unbind can detach their
   * listeners; nothing else reads them.
   */
  private View ivBackView;

  private View ivIconView;

  private View tvUserView;

  private View tvMyOrderView;

  private View tvAccountView;

  private View tvFeedBackView;

  private View tvComplainView;

  private View tvAboutUsView;

  private View tvTestView;

  private View tvSettingView;

  private View tvMyRentView;

  private View tvContactHousekeeperView;

  private View tvVersionView;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // One local is reused for every lookup; each block assigns it before storing it and attaching
    // a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'clickTab'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier click is still
    // pending, so a fast double tap reaches clickTab once. Passing p0 through lets clickTab tell
    // the views apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTab(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_icon, "field 'mIvIcon' and method 'clickTab'");
    target.mIvIcon = Utils.castView(view, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
    ivIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTab(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user, "field 'mTvUser' and method 'clickTab'");
    target.mTvUser = Utils.castView(view, R.id.tv_user, "field 'mTvUser'", TextView.class);
    tvUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTab(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_order, "field 'mTvMyOrder' and method 'clickTab'");
    target.mTvMyOrder = Utils.castView(view, R.id.tv_my_order, "field 'mTvMyOrder'", TextView.class);
    tvMyOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTab(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_account, "field 'mTvAccount' and method 'clickTab'");
    target.mTvAccount = Utils.castView(view, R.id.tv_account, "field 'mTvAccount'", TextView.class);
    tvAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTab(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_feed_back, "field 'mTvFeedBack' and method 'clickTab'");
    target.mTvFeedBack = Utils.castView(view, R.id.tv_feed_back, "field 'mTvFeedBack'", TextView.class);
    tvFeedBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTab(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_complain, "field 'mTvComplain' and method 'clickTab'");
    target.mTvComplain = Utils.castView(view, R.id.tv_complain, "field 'mTvComplain'", TextView.class);
    tvComplainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTab(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_about_us, "field 'mTvAboutUs' and method 'clickTab'");
    target.mTvAboutUs = Utils.castView(view, R.id.tv_about_us, "field 'mTvAboutUs'", TextView.class);
    tvAboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTab(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_test, "field 'mTvTest' and method 'clickTab'");
    target.mTvTest = Utils.castView(view, R.id.tv_test, "field 'mTvTest'", TextView.class);
    tvTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTab(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting, "field 'mTvSetting' and method 'clickTab'");
    target.mTvSetting = Utils.castView(view, R.id.tv_setting, "field 'mTvSetting'", TextView.class);
    tvSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTab(p0);
      }
    });
    // main_content is bound only as a field and gets no listener, so no View reference is kept for
    // it and unbind only nulls the target's field.
    target.mMainContent = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'mMainContent'", LinearLayout.class);
    // These three views have no field in the fragment; they are looked up only to attach the click
    // handler, which is why the error description names only the method.
    view = Utils.findRequiredView(source, R.id.tv_my_rent, "method 'clickTab'");
    tvMyRentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTab(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_contact_housekeeper, "method 'clickTab'");
    tvContactHousekeeperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTab(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_version, "method 'clickTab'");
    tvVersionView = view;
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
    // Copied to a local before the field is cleared so the steps below can still reach the
    // fragment.
    MineFragment target = this.target;
    // A second call throws here instead of failing later on the already-nulled view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment keeps no references to the bound views, and any later use of these
    // fields sees null.
    target.mIvBack = null;
    target.mIvIcon = null;
    target.mTvUser = null;
    target.mTvMyOrder = null;
    target.mTvAccount = null;
    target.mTvFeedBack = null;
    target.mTvComplain = null;
    target.mTvAboutUs = null;
    target.mTvTest = null;
    target.mTvSetting = null;
    target.mMainContent = null;

    // Each anonymous listener captures target, so clearing it stops the view from referencing the
    // fragment; the reference is then dropped as well.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivIconView.setOnClickListener(null);
    ivIconView = null;
    tvUserView.setOnClickListener(null);
    tvUserView = null;
    tvMyOrderView.setOnClickListener(null);
    tvMyOrderView = null;
    tvAccountView.setOnClickListener(null);
    tvAccountView = null;
    tvFeedBackView.setOnClickListener(null);
    tvFeedBackView = null;
    tvComplainView.setOnClickListener(null);
    tvComplainView = null;
    tvAboutUsView.setOnClickListener(null);
    tvAboutUsView = null;
    tvTestView.setOnClickListener(null);
    tvTestView = null;
    tvSettingView.setOnClickListener(null);
    tvSettingView = null;
    tvMyRentView.setOnClickListener(null);
    tvMyRentView = null;
    tvContactHousekeeperView.setOnClickListener(null);
    tvContactHousekeeperView = null;
    tvVersionView.setOnClickListener(null);
    tvVersionView = null;
  }
}
