/*
 * Connects AllServiceActivity's view fields to their views by id and clears them again. The
 * one-argument constructor searches the activity's decor view. Each required lookup throws an
 * exception that names the field if the id is missing or the view has the wrong type.
 */
package cn.aldevia.workgo.modules.home.activity.allService;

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

public class AllServiceActivity_ViewBinding implements Unbinder {
  private AllServiceActivity target;

  @UiThread
  public AllServiceActivity_ViewBinding(AllServiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllServiceActivity_ViewBinding(AllServiceActivity target, View source) {
    this.target = target;

    target.mRvAllService = Utils.findRequiredViewAsType(source, R.id.rv_all_service, "field 'mRvAllService'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mTvTitleSmall = Utils.findRequiredViewAsType(source, R.id.tv_title_small, "field 'mTvTitleSmall'", TextView.class);
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.top_toolbar, "field 'mToolBar'", Toolbar.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'mAppBar'", AppBarLayout.class);
    target.mTvTitleBig = Utils.findRequiredViewAsType(source, R.id.tv_title_big, "field 'mTvTitleBig'", TextView.class);
    // Only a plain View is needed here because the activity uses just its layout params.
    target.mStartBarHeight = Utils.findRequiredView(source, R.id.start_bar_height, "field 'mStartBarHeight'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AllServiceActivity target = this.target;
    // A second unbind throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.mRvAllService = null;
    target.mRefreshLayout = null;
    target.mTvTitleSmall = null;
    target.mToolBar = null;
    target.mAppBar = null;
    target.mTvTitleBig = null;
    target.mStartBarHeight = null;
  }
}
