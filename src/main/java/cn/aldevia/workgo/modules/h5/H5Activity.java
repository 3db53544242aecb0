/*
 * Each open variant builds an intent carrying the URL, a type code and per-kind extras, and
 * onCreate reads them back. The type decides whether the more button shows, and a non-empty title
 * fixes the heading; otherwise page titles fill it in. The presenter is built in onCreate and
 * loaded into a JsBridge. That same bridge answers the page's prompt calls and injects its script
 * after each load.
 */
package cn.aldevia.workgo.modules.h5;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.base.activity.AbsBaseActivity;
import cn.aldevia.workgo.base.presenter.BaseActivityPresenter;
import cn.aldevia.workgo.common.widget.BackTitleBar;
import cn.aldevia.workgo.domain.apply.Device;

import com.apkfuns.jsbridge.JsBridge;

/**
 * The web page screen: a title bar (back goes back in the page first; "more" opens the service
 * menu when the page belongs to a device or service), a load progress bar and a WebView whose
 * page reaches H5ActivityPresenter through the JsBridge. The presenter is not the base class's
 * (it is the bridge module); it reaches this screen through its static fields.
 */
public class H5Activity extends AbsBaseActivity<BaseActivityPresenter> {
    /**
     * KEY_TYPE holds 0 for a plain page, 1 for a device (beacon or QR code) and 3 for a service,
     * as set by the open methods.
     */
    public static final String KEY_URL = "key_url";
    public static final String KEY_TITLE = "key_title";
    public static final String KEY_TYPE = "key_type";
    public static final String KEY_MAJOR = "key_major";
    public static final String KEY_MINOR = "key_minor";
    public static final String KEY_SERVICE_ID = "key_serviceid";
    public static final String KEY_DEVICE_ID = "key_deviceid";
    public static final String KEY_DEVICE = "key_device";

    BackTitleBar backTitleBar;
    WebView webView;
    private ProgressBar progressBar;
    private H5ActivityPresenter h5Presenter;
    private JsBridge jsBridge;
    /**
     * True when the intent brought a title; page titles then never overwrite it.
     */
    private boolean fixedTitle;

    /** A plain page. */
    public static void open(Context context, String url) {
        start(context, intent(context, url, 0));
    }

    /** A plain page with a fixed title. */
    public static void open(Context context, String url, String title) {
        start(context, intent(context, url, 0).putExtra(KEY_TITLE, title));
    }

    /** The page of the iBeacon device major/minor (its details come from DeviceInfoManager). */
    public static void open(Context context, String url, int major, int minor) {
        start(context, intent(context, url, 1).putExtra(KEY_MAJOR, major).putExtra(KEY_MINOR, minor));
    }

    /** The page of a service. */
    public static void open(Context context, String url, long serviceId) {
        start(context, intent(context, url, 3).putExtra(KEY_SERVICE_ID, serviceId));
    }

    /** The page of a device found by its QR code. */
    public static void open(Context context, String url, Device device) {
        // Devices found by QR code reuse type 1 with major and minor set to 0, and add the device
        // and service ids instead.
        start(context, intent(context, url, 1).putExtra(KEY_MAJOR, 0).putExtra(KEY_MINOR, 0)
                .putExtra(KEY_DEVICE_ID, device.getDeviceId()).putExtra(KEY_SERVICE_ID, device.getServiceId()));
    }

    private static Intent intent(Context context, String url, int type) {
        return new Intent(context, H5Activity.class).putExtra(KEY_URL, url).putExtra(KEY_TYPE, type);
    }

    private static void start(Context context, Intent intent) {
        // Starting from a non-Activity context, such as the application, requires
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected BaseActivityPresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_h5;
    }

    @Override
    protected boolean isDarkMode() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        backTitleBar = findViewById(R.id.top_toolbar);
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.h5_progress);
        String title = getIntent().getStringExtra(KEY_TITLE);
        fixedTitle = !TextUtils.isEmpty(title);
        backTitleBar.setTitle(fixedTitle ? title : "");
        backTitleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        View more = findViewById(R.id.h5_more);
        // Type 0 hides the more button; 0 is also the default when the extra is missing. Device
        // and service pages show the button.
        more.setVisibility(getIntent().getIntExtra(KEY_TYPE, 0) == 0 ? View.GONE : View.VISIBLE);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                h5Presenter.showMoreMenu();
            }
        });

        // Must exist before the bridge loads it as a module, and before the more button or a
        // permission result can call it.
        h5Presenter = new H5ActivityPresenter(this);
        jsBridge = JsBridge.loadModule(h5Presenter);
        configWebView(webView, jsBridge, new WebChromeClient() {
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                // The bridge consumes prompts that carry its calls; any other prompt falls through
                // to the default handling.
                return jsBridge.callJsPrompt(message, result) || super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar hides once loading reaches 100 and reappears on the next navigation.
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Skips titles equal to the URL, which WebView may report before, or instead of, a
                // real page title.
                if (!fixedTitle && title != null && !title.equals(view.getUrl())) {
                    backTitleBar.setTitle(title);
                }
            }
        });
        String url = getIntent().getStringExtra(KEY_URL);
        // An empty or missing URL leaves the view blank instead of loading anything.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * Sets up a WebView for bridge pages: JavaScript and DOM storage on, http(s) links stay in
     * the view, other schemes (tel:, mailto:...) go to the system, and each finished page gets
     * the bridge's script. The chrome client must answer onJsPrompt through the bridge.
     */
    public static void configWebView(WebView webView, final JsBridge bridge, WebChromeClient chromeClient) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String scheme = Uri.parse(url).getScheme();
                // A null scheme (a relative link), http, https and file all stay inside the
                // WebView; returning false lets it load them itself.
                if (scheme == null || scheme.startsWith("http") || scheme.equals("file")) {
                    return false;
                }
                try {
                    // Any other scheme, e.g. tel:123, becomes an ACTION_VIEW intent; returning
                    // true consumes the link whether or not an app took it.
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    // no app handles it: ignore the link
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Injected after every finished load, so each new page, including one reached by
                // going back, gets the bridge script again.
                bridge.injectJs(view);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The title bar's back arrow also routes here, so both back paths behave the same.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The presenter gets every permission result after the base class, whatever the request
        // code.
        h5Presenter.handleRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        // The presenter and bridge are released first, while the WebView still exists. The WebView
        // is then detached from its parent, so destroy runs on a view outside the hierarchy.
        if (h5Presenter != null) {
            h5Presenter.onDestory();
        }
        if (jsBridge != null) {
            jsBridge.release();
        }
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
        }
        super.onDestroy();
    }
}
