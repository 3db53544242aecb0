/*
 * Attaches and detaches the views of AllTopActivity. The constructors look up each view by id and
 * store it in the matching activity field, and unbind sets those fields back to null.
 */
package cn.aldevia.workgo.modules.home.activity.allTop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.aldevia.workgo.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AllTopActivity_ViewBinding implements Unbinder {
  private AllTopActivity target;

  @UiThread
  public AllTopActivity_ViewBinding(AllTopActivity target) {
    // When no root view is given, views are searched under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllTopActivity_ViewBinding(AllTopActivity target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent or the view has the wrong type, and the failure
    // message names the field.
    target.mTvTitleBig = Utils.findRequiredViewAsType(source, R.id.tv_title_big, "field 'mTvTitleBig'", TextView.class);
    target.mRvAllTop = Utils.findRequiredViewAsType(source, R.id.rv_all_top, "field 'mRvAllTop'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mTvTitleSmall = Utils.findRequiredViewAsType(source, R.id.tv_title_small, "field 'mTvTitleSmall'", TextView.class);
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.top_toolbar, "field 'mToolBar'", Toolbar.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'mAppBar'", AppBarLayout.class);
    // The field is a plain View and needs no cast, so the untyped lookup is used.
    target.mStartBarHeight = Utils.findRequiredView(source, R.id.start_bar_height, "field 'mStartBarHeight'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AllTopActivity target = this.target;
    // Setting target to null first makes a second unbind call throw instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitleBig = null;
    target.mRvAllTop = null;
    target.mRefreshLayout = null;
    target.mTvTitleSmall = null;
    target.mToolBar = null;
    target.mAppBar = null;
    target.mStartBarHeight = null;
  }
}
