/*
 * Butter Knife binding that, on construction, looks up the fragment's refresh layout, list,
 * empty-state views and header container by id in the given view and stores them in its fields.
 * unbind nulls them all and may run only once.
 */
package cn.aldevia.workgo.common.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.aldevia.workgo.R;

import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.canyinghao.canrefresh.CanRefreshLayout;

/**
 * Binds RefreshAndLoadMoreFragment's refresh layout, list, empty view and header container.
 */
public class RefreshAndLoadMoreFragment_ViewBinding implements Unbinder {
  private RefreshAndLoadMoreFragment target;

  /**
   * Only a source-view constructor exists, so the caller passes the fragment's own inflated view
   * as the root for the lookups.
   */
  @UiThread
  public RefreshAndLoadMoreFragment_ViewBinding(RefreshAndLoadMoreFragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or has the wrong type, and the message names the
    // field it was bound for.
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", CanRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.can_content_view, "field 'recyclerView'", RecyclerViewEmpty.class);
    // The empty group, its image and its text are bound separately, so the fragment can change the
    // icon and message apart from the group.
    target.emptyGroup = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'emptyGroup'", ViewGroup.class);
    target.ivEmptyView = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmptyView'", ImageView.class);
    target.tvEmptyView = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmptyView'", TextView.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RefreshAndLoadMoreFragment target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refresh = null;
    target.recyclerView = null;
    target.emptyGroup = null;
    target.ivEmptyView = null;
    target.tvEmptyView = null;
    target.llContainer = null;
  }
}
