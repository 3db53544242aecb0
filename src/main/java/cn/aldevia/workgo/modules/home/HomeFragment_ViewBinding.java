/*
 * Connects HomeFragment's view fields to the inflated layout. The constructor looks up each id in
 * source and casts the view to the field's type, failing when a view is missing or has another
 * type. unbind sets those same fields back to null. One instance serves one binding: unbind clears
 * its target, so a second call throws.
 */
package cn.aldevia.workgo.modules.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.common.widget.ObservableScrollView;
import cn.aldevia.workgo.common.widget.TabBar;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.stx.xhb.xbanner.XBanner;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings are already released.
   */
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // Each id must exist in source with the listed type. The quoted field name goes into the error
    // message when a lookup fails.
    target.mStartBarHeight = Utils.findRequiredViewAsType(source, R.id.start_bar_height, "field 'mStartBarHeight'", LinearLayout.class);
    target.mTvParkName = Utils.findRequiredViewAsType(source, R.id.tv_park_name, "field 'mTvParkName'", TextView.class);
    target.mRightScan = Utils.findRequiredViewAsType(source, R.id.iv_right_scan, "field 'mRightScan'", ImageView.class);
    target.mTabBar = Utils.findRequiredViewAsType(source, R.id.tabBar, "field 'mTabBar'", TabBar.class);
    target.mAppbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppbar'", AppBarLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRvDiscover = Utils.findRequiredViewAsType(source, R.id.rv_discover, "field 'mRvDiscover'", RecyclerView.class);
    target.mRvParkService = Utils.findRequiredViewAsType(source, R.id.rv_park_service, "field 'mRvParkService'", RecyclerView.class);
    target.mRvTop = Utils.findRequiredViewAsType(source, R.id.rv_top, "field 'mRvTop'", RecyclerView.class);
    target.mRvActivity = Utils.findRequiredViewAsType(source, R.id.rv_activity, "field 'mRvActivity'", RecyclerView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ObservableScrollView.class);
    target.mTvClose = Utils.findRequiredViewAsType(source, R.id.tv_close, "field 'mTvClose'", TextView.class);
    target.mTvAllService = Utils.findRequiredViewAsType(source, R.id.tv_all_service, "field 'mTvAllService'", TextView.class);
    target.mTvAllTop = Utils.findRequiredViewAsType(source, R.id.tv_all_top, "field 'mTvAllTop'", TextView.class);
    target.mLlDiscover = Utils.findRequiredViewAsType(source, R.id.ll_discover, "field 'mLlDiscover'", LinearLayout.class);
    target.mLlPark = Utils.findRequiredViewAsType(source, R.id.ll_park, "field 'mLlPark'", LinearLayout.class);
    target.mLlTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'mLlTop'", LinearLayout.class);
    target.mLlActivity = Utils.findRequiredViewAsType(source, R.id.ll_activity, "field 'mLlActivity'", LinearLayout.class);
    target.mTvTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'mTvTopTitle'", TextView.class);
    target.mXBanner = Utils.findRequiredViewAsType(source, R.id.xbanner, "field 'mXBanner'", XBanner.class);
  }

  /**
   * Marked CallSuper, so an override must call this method for the fields to be cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind finds target null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding cannot be used again.
    this.target = null;

    // After this, the fragment holds no references to its views, and any use of these fields in
    // HomeFragment meets null.
    target.mStartBarHeight = null;
    target.mTvParkName = null;
    target.mRightScan = null;
    target.mTabBar = null;
    target.mAppbar = null;
    target.mRefreshLayout = null;
    target.mRvDiscover = null;
    target.mRvParkService = null;
    target.mRvTop = null;
    target.mRvActivity = null;
    target.mScrollView = null;
    target.mTvClose = null;
    target.mTvAllService = null;
    target.mTvAllTop = null;
    target.mLlDiscover = null;
    target.mLlPark = null;
    target.mLlTop = null;
    target.mLlActivity = null;
    target.mTvTopTitle = null;
    target.mXBanner = null;
  }
}
