/*
 * Binds the park screen's title bar, search view, cancel text and container into a
 * SelectParkActivity. No click listeners are set here; the activity wires its own.
 */
package cn.aldevia.workgo.modules.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.common.widget.BackTitleBar;
import cn.aldevia.workgo.common.widget.SearchView;

/**
 * {@link SelectParkActivity} 的 ViewBinding 类
 */
public class SelectParkActivity_ViewBinding implements Unbinder {

    private SelectParkActivity target;

    @UiThread
    public SelectParkActivity_ViewBinding(SelectParkActivity target) {
        // Uses the window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectParkActivity_ViewBinding(SelectParkActivity target, View source) {
        this.target = target;

        // Each lookup throws and names the field if the id is missing or the view has another
        // class.
        target.backTitleBar = Utils.findRequiredViewAsType(source, R.id.top_toolbar, "field 'backTitleBar'", BackTitleBar.class);
        target.searchView = Utils.findRequiredViewAsType(source, R.id.view_search, "field 'searchView'", SearchView.class);
        target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_select_park_cancel, "field 'tvCancel'", TextView.class);
        target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectParkActivity target = this.target;
        // unbind may run only once; a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backTitleBar = null;
        target.searchView = null;
        target.tvCancel = null;
        target.flContainer = null;
    }
}
