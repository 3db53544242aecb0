/*
 * Fills ResidenceFragment's toolbar title, WebView and status-bar spacer fields from the
 * fragment's inflated view, and clears them again on unbind. Unlike the activity bindings, it has
 * only the two-argument constructor, so the caller must pass the root view.
 */
package cn.aldevia.workgo.modules.Residence;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.aldevia.workgo.R;

public class ResidenceFragment_ViewBinding implements Unbinder {
    private ResidenceFragment target;

    @UiThread
    public ResidenceFragment_ViewBinding(ResidenceFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type.
        target.mTopToolbar = Utils.findRequiredViewAsType(source, R.id.top_toolbar, "field 'mTopToolbar'", TextView.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        target.mStartBarHeight = Utils.findRequiredViewAsType(source, R.id.start_bar_height, "field 'mStartBarHeight'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ResidenceFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes a repeated unbind fail at the check above.
        this.target = null;

        target.mTopToolbar = null;
        target.webView = null;
        target.mStartBarHeight = null;
    }
}
