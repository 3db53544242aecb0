package cn.aldevia.workgo.base.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.aldevia.workgo.base.presenter.BaseFragmentPresenter;
import cn.aldevia.workgo.modules.h5.H5Activity;
import cn.aldevia.workgo.modules.h5.H5ActivityPresenter;

import com.apkfuns.jsbridge.JsBridge;

/**
 * A tab that shows a web page which may call the app through the JsBridge (the same module as
 * H5Activity). Subclasses give the WebView and load their page.
 */
public abstract class AbsJsFragment<P extends BaseFragmentPresenter> extends AbsBaseFragment<P> {

    protected H5ActivityPresenter jsPresenter;
    private JsBridge jsBridge;

    /** The bound WebView to set up for the bridge. */
    protected abstract WebView getWebviewForConfig();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        jsPresenter = new H5ActivityPresenter(getActivity());
        jsBridge = JsBridge.loadModule(jsPresenter);
        H5Activity.configWebView(getWebviewForConfig(), jsBridge, new WebChromeClient() {
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return jsBridge.callJsPrompt(message, result) || super.onJsPrompt(view, url, message, defaultValue, result);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (jsPresenter != null) {
            // The bridge's context is static: after an H5Activity closed, point it back at this screen.
            jsPresenter = new H5ActivityPresenter(getActivity());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (jsPresenter != null) {
            jsPresenter.handleRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onDestroyView() {
        if (jsBridge != null) {
            jsBridge.release();
        }
        super.onDestroyView();
    }
}
