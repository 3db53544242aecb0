/*
 * Shows a web page in a WebView inside a fragment whose layout has a spacer the height of the
 * status bar and a fixed title. Once the WebView is bound, the page is loaded each time the
 * fragment is reported visible. Permission results are passed on to jsPresenter.
 */
package cn.aldevia.workgo.modules.community;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.base.fragment.AbsJsFragment;

public class CommunityFragment extends AbsJsFragment<CommunityPresenter> {
    @BindView(R.id.top_toolbar)
    TextView mTopToolbar;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.start_bar_height)
    LinearLayout mStartBarHeight;

    @Override
    protected WebView getWebviewForConfig() {
        return webView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Sizes the spacer to the status bar height so the content starts below it; the cast
        // requires the spacer's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mStartBarHeight.getLayoutParams();
        layoutParams.height = getStatusBarHeight();
        mStartBarHeight.setLayoutParams(layoutParams);

        mTopToolbar.setText("生活");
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
    protected CommunityPresenter createPresenter() {
        return new CommunityPresenter(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the view is bound webView is null and nothing loads, and onActivityCreated
        // repeats the call at that point; each later time the fragment becomes visible, the page
        // loads again.
        if (isVisibleToUser && webView != null) {
            webView.loadUrl("https://community-h5.example/rent/index.html");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // When jsPresenter is null the result is not handled here, and super is not called.
        if (jsPresenter != null) {
            jsPresenter.handleRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
