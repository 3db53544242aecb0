/*
 * Binds a VersionInfoActivity's views and click handlers from a source view tree, and clears them
 * again on unbind. The constructor finds each required view by id, casts it where a type is
 * needed, and stores it in the activity's fields. The two clickable rows both call the activity's
 * onViewClicked, each through a debouncing listener. Those two row views are also kept here so
 * unbind can detach their listeners, so unbind belongs after the constructor and runs only once.
 */
package cn.aldevia.workgo.modules.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.aldevia.workgo.R;

public class VersionInfoActivity_ViewBinding implements Unbinder {
  private VersionInfoActivity target;

  private View mLlCheckView;

  private View mLlExplainView;

  @UiThread
  public VersionInfoActivity_ViewBinding(VersionInfoActivity target) {
    // Using the window's decor view as the source lets any id in the activity's content be found,
    // so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VersionInfoActivity_ViewBinding(final VersionInfoActivity target, View source) {
    this.target = target;

    View view;
    target.mStartBarHeight = Utils.findRequiredView(source, R.id.start_bar_height, "field 'mStartBarHeight'");
    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersion'", TextView.class);
    // This view fills a field and also gets the click handler, so the description names both uses
    // for the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.ll_check, "field 'mLlCheck' and method 'onViewClicked'");
    target.mLlCheck = Utils.castView(view, R.id.ll_check, "field 'mLlCheck'", LinearLayout.class);
    mLlCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound the same way as the check row and routed to the same onViewClicked, which must tell
    // the two apart by the clicked view.
    view = Utils.findRequiredView(source, R.id.ll_explain, "field 'mLlExplain' and method 'onViewClicked'");
    target.mLlExplain = Utils.castView(view, R.id.ll_explain, "field 'mLlExplain'", LinearLayout.class);
    mLlExplainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvVersionInfo = Utils.findRequiredViewAsType(source, R.id.tv_version_info, "field 'mTvVersionInfo'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.top_toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VersionInfoActivity target = this.target;
    // Clearing target before the fields makes any later call fail here instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStartBarHeight = null;
    target.mTvVersion = null;
    target.mLlCheck = null;
    target.mLlExplain = null;
    target.mTvVersionInfo = null;
    target.mToolbar = null;

    mLlCheckView.setOnClickListener(null);
    mLlCheckView = null;
    mLlExplainView.setOnClickListener(null);
    mLlExplainView = null;
  }
}
