/*
 * Assigns CommunityFragment's toolbar title, WebView and spacer layout from a view the fragment
 * supplies, then clears the same three fields on unbind. There is no activity-style constructor,
 * so the inflated root must be passed in.
 */
package cn.aldevia.workgo.modules.community;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.aldevia.workgo.R;

public class CommunityFragment_ViewBinding implements Unbinder {
    private CommunityFragment target;

    @UiThread
    public CommunityFragment_ViewBinding(CommunityFragment target, View source) {
        this.target = target;

        // Fails fast with an IllegalStateException naming the field when top_toolbar is missing or
        // is not a TextView.
        target.mTopToolbar = Utils.findRequiredViewAsType(source, R.id.top_toolbar, "field 'mTopToolbar'", TextView.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        target.mStartBarHeight = Utils.findRequiredViewAsType(source, R.id.start_bar_height, "field 'mStartBarHeight'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommunityFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target guards against a double unbind.
        this.target = null;

        target.mTopToolbar = null;
        target.webView = null;
        target.mStartBarHeight = null;
    }
}
