/*
 * Shows one web page in a WebView inside a JS-capable fragment, beneath a toolbar titled for this
 * tab and a spacer sized to the status bar. The page loads whenever the fragment becomes visible
 * to the user, and onActivityCreated repeats that trigger for a fragment that was already visible
 * before its views existed.
 */
package cn.aldevia.workgo.modules.Residence;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.base.fragment.AbsJsFragment;

public class ResidenceFragment extends AbsJsFragment<ResidencePresenter> {

    @BindView(R.id.webView)
    WebView webView;

    @BindView(R.id.top_toolbar)
    TextView mTopToolbar;
    @BindView(R.id.start_bar_height)
    LinearLayout mStartBarHeight;

    @Override
    protected WebView getWebviewForConfig() {
        return webView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mTopToolbar.setText("智居");
        // The spacer takes the status bar height so the toolbar sits below it; its parent must be
        // a LinearLayout, or the cast fails.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mStartBarHeight.getLayoutParams();
        layoutParams.height = getStatusBarHeight();
        mStartBarHeight.setLayoutParams(layoutParams);
        // Marked visible before its view existed, as the pager's current page is: load it now.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    @Override
    protected int initLayoutID() {
        return R.layout.fragment_h5;
    }

    @Override
    protected ResidencePresenter createPresenter() {
        return new ResidencePresenter(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before view binding, while webView is still null, so loading is
        // skipped then and done in onActivityCreated; each later time the page becomes visible, it
        // is reloaded from the start.
        if (isVisibleToUser && webView != null) {
            webView.loadUrl("http://h5.example/html/house");
        }
    }

}
