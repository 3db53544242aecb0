/*
 * Connects MainFragment's annotated fields to views in its layout and routes taps on the empty
 * layout to click(). The constructor assigns each field from the source view, and unbind clears
 * the fields and the listener, throwing if called again.
 */
package cn.aldevia.workgo.modules.apply.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.common.widget.BackTitleBar;

import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.canyinghao.canrefresh.CanRefreshLayout;

public class MainFragment_ViewBinding implements Unbinder {
    private MainFragment target;

    /**
     * Keeps the layout_empty view so unbind can remove the click listener set on it.
     */
    private View view2131755415;

    @UiThread
    public MainFragment_ViewBinding(final MainFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup fails when the id is missing or the view has the wrong type; the quoted text
        // names the field in that failure.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.can_content_view, "field 'recyclerView'", RecyclerViewEmpty.class);
        target.backTitleBar = Utils.findRequiredViewAsType(source, R.id.top_toolbar, "field 'backTitleBar'", BackTitleBar.class);
        target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", CanRefreshLayout.class);
        target.tvEmptyMainView = Utils.findRequiredViewAsType(source, R.id.tv_main_empty, "field 'tvEmptyMainView'", TextView.class);
        target.ivEmptyView = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmptyView'", ImageView.class);
        // layout_empty serves as both the emptyGroup field and the click() target, so it is looked
        // up once and then cast.
        view = Utils.findRequiredView(source, R.id.layout_empty, "field 'emptyGroup' and method 'click'");
        target.emptyGroup = Utils.castView(view, R.id.layout_empty, "field 'emptyGroup'", ViewGroup.class);
        view2131755415 = view;
        // DebouncingOnClickListener drops rapid repeat taps before forwarding to click().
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
        MainFragment target = this.target;
        // A second unbind throws, because target is already null after the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.backTitleBar = null;
        target.refresh = null;
        target.tvEmptyMainView = null;
        target.ivEmptyView = null;
        target.emptyGroup = null;

        view2131755415.setOnClickListener(null);
        view2131755415 = null;
    }
}
