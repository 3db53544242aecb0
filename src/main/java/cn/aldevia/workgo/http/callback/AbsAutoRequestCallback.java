/*
 * Adds app-wide failure handling on top of AbsRequestCallback. Server-reported API errors are
 * forwarded to global error handling, and network exceptions show a short-lived alert. Subclasses
 * can switch this behaviour off by overriding the two boolean hooks, which both return true by
 * default.
 */
package cn.aldevia.workgo.http.callback;

import android.app.Activity;

import cn.aldevia.workgo.common.utils.ContextUtil;
import cn.aldevia.workgo.common.widget.TextAlertDialog;
import cn.aldevia.workgo.http.ApiException;
import cn.aldevia.workgo.http.ApiResult;

import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

public abstract class AbsAutoRequestCallback extends AbsRequestCallback {

    private WeakReference<Activity> weakActivity;

    /**
     * The no-argument constructor wraps null here, so getActivity then returns null rather than
     * failing.
     */
    public AbsAutoRequestCallback(Activity act) {
        weakActivity = new WeakReference<>(act);
    }

    public AbsAutoRequestCallback() {
        this(null);
    }

    protected Activity getActivity() {
        return weakActivity != null ? weakActivity.get() : null;
    }

    protected boolean isHandleErrorCode() {

        return true;
    }

    protected boolean isGlobalHandleUnknownErrorCode() {

        return true;
    }

    @Override
    void beforeApiFailProcessor(ApiResult result) {

        // A null result is skipped. The value of isGlobalHandleUnknownErrorCode is passed on along
        // with the server message.
        if (result != null && isHandleErrorCode()) {
            result.getError().handleGlobalError(isGlobalHandleUnknownErrorCode(), result.getMessage());
        }

    }

    @Override
    void beforeExceptionProcessor(Exception ex) {

        // An ApiException, or any exception when global handling is off, shows the dialog only for
        // a socket timeout. Otherwise a ConnectException or a socket timeout shows it.
        if (ex instanceof ApiException || !isGlobalHandleUnknownErrorCode()) {
            if (ex instanceof SocketTimeoutException) {
                // The alert goes to the activity that ContextUtil reports as current, not to the
                // one held in weakActivity, and it dismisses itself after a delay.
                TextAlertDialog.show(ContextUtil.getInstance().getCurrentActivity(), "请检查网络设置").delayed2000Dismiss();
            }
        } else {
            if (ex instanceof ConnectException || ex instanceof SocketTimeoutException) {
                TextAlertDialog.show(ContextUtil.getInstance().getCurrentActivity(), "请检查网络设置").delayed2000Dismiss();
            }
        }
    }
}
