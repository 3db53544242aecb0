/*
 * Shows a web page from a fixed address inside a WebView, loading it whenever the fragment becomes
 * visible to the user. onActivityCreated sets the title, sizes a spacer to the status bar, and
 * replays the visibility hint, since setUserVisibleHint only loads once the view is bound.
 */
package cn.aldevia.workgo.modules.useless;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.base.fragment.AbsJsFragment;

public class UselessFragment extends AbsJsFragment<UselessPresenter> {

    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.start_bar_height)
    LinearLayout mStartBarHeight;
    @BindView(R.id.top_toolbar)
    TextView mTopToolbar;

    @Override
    protected WebView getWebviewForConfig() {
        return webView;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mTopToolbar.setText("门锁");
        // The spacer takes the status bar's height so the toolbar below it is not drawn under the
        // bar.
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
    protected UselessPresenter createPresenter() {
        return new UselessPresenter(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints can arrive before views are bound, while webView is still null; each later true
        // hint reloads the page.
        if (isVisibleToUser && webView != null){
            webView.loadUrl("https://app.example/doorGuard/index.html");
        }
    }
}
