/*
 * Fills PerfectUserInfoActivity's annotated view fields from a root view and routes clicks on four
 * of those views to its click method; unbind undoes both. The constructor looks up each required
 * view by id, casts it to the field's type and assigns it. The nickname, sex row, location row and
 * enter button are also kept in the view2131755322-style fields so that their listeners can be
 * removed later. unbind may be called only once: it clears target, and a second call throws.
 */
package cn.aldevia.workgo.modules.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.common.widget.BackTitleBar;

public class PerfectUserInfoActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled; it is set to null by unbind, which is how a repeated unbind is
   * detected.
   */
  private PerfectUserInfoActivity target;

  private View view2131755322;

  private View view2131755323;

  private View view2131755326;

  private View view2131755266;

  @UiThread
  public PerfectUserInfoActivity_ViewBinding(PerfectUserInfoActivity target) {
    // Uses the activity window's decor view as the root, so each id is searched across the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PerfectUserInfoActivity_ViewBinding(final PerfectUserInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView raises an error instead of returning null when the id is missing, and the
    // description string names the field and the method in that error.
    view = Utils.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname' and method 'click'");
    target.tvNickname = Utils.castView(view, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    view2131755322 = view;
    // Each click is passed to target.click with the clicked view, and click then switches on the
    // view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Views that have no click handler are only looked up and cast to the field's type.
    target.tvSexInfo = Utils.findRequiredViewAsType(source, R.id.tv_sex_info, "field 'tvSexInfo'", TextView.class);
    target.tvLocationInfo = Utils.findRequiredViewAsType(source, R.id.tv_location_info, "field 'tvLocationInfo'", TextView.class);
    target.mTvTitleSmall = Utils.findRequiredViewAsType(source, R.id.tv_title_small, "field 'mTvTitleSmall'", TextView.class);
    target.mTopToolbar = Utils.findRequiredViewAsType(source, R.id.top_toolbar, "field 'mTopToolbar'", BackTitleBar.class);
    target.mTvTitleBig = Utils.findRequiredViewAsType(source, R.id.tv_title_big, "field 'mTvTitleBig'", TextView.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'mAppBar'", AppBarLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_sex, "field 'mRlSex' and method 'click'");
    target.mRlSex = Utils.castView(view, R.id.rl_sex, "field 'mRlSex'", LinearLayout.class);
    view2131755323 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mTvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'mTvLocation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_location, "field 'mRlLocation' and method 'click'");
    target.mRlLocation = Utils.castView(view, R.id.rl_location, "field 'mRlLocation'", LinearLayout.class);
    view2131755326 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_enter, "field 'mBtnEnter' and method 'click'");
    target.mBtnEnter = Utils.castView(view, R.id.btn_enter, "field 'mBtnEnter'", Button.class);
    view2131755266 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PerfectUserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so any later call fails at the check above instead
    // of nulling fields twice.
    this.target = null;

    target.tvNickname = null;
    target.tvSexInfo = null;
    target.tvLocationInfo = null;
    target.mTvTitleSmall = null;
    target.mTopToolbar = null;
    target.mTvTitleBig = null;
    target.mAppBar = null;
    target.mRlSex = null;
    target.mTvLocation = null;
    target.mRlLocation = null;
    target.mBtnEnter = null;
    target.mRefreshLayout = null;

    // Detaching the listeners means the kept views no longer hold anonymous listeners that point
    // back at the activity.
    view2131755322.setOnClickListener(null);
    view2131755322 = null;
    view2131755323.setOnClickListener(null);
    view2131755323 = null;
    view2131755326.setOnClickListener(null);
    view2131755326 = null;
    view2131755266.setOnClickListener(null);
    view2131755266 = null;
  }
}
