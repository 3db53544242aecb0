/*
 * Base callback for download requests. Its final try methods wrap the overridable hooks so that an
 * exception thrown in a hook is sent to tryFail. trySuccess turns the raw Response into a
 * DownloadResult and hands it to onSuccess on the main thread. Every failure that reaches tryFail
 * shows an alert dialog before onFail runs, and onFinally always runs afterwards.
 */
package cn.aldevia.workgo.http.callback;

import android.graphics.Bitmap;

import cn.aldevia.workgo.common.utils.ContextUtil;
import cn.aldevia.workgo.common.utils.LogUtil;
import cn.aldevia.workgo.common.widget.TextAlertDialog;
import cn.aldevia.workgo.http.DownloadResult;
import cn.aldevia.workgo.http.Response;

import java.io.File;
import java.net.ConnectException;

/**
 * 功能：客户端下載请求回调
 */
public abstract class AbsDownloadRequestCallback {

    /**
     * TAG LOG
     */
    private static final String TAG = "AbsDownloadUtilCallback";

    /**
     * CONSTRUCTOR
     */

    public AbsDownloadRequestCallback() {
    }

    /**********************************************INTERFACE****************************************************************/

    protected void onStart() {

    }

    /**
     * Optional hooks with empty defaults; override only the ones needed. onSuccess and onFail must
     * be implemented.
     */
    protected void onProcess(long current, long total) {

    }

    protected abstract void onSuccess(DownloadResult result);

    protected abstract void onFail(Exception ex, String excMsg);

    protected void onCancel() {

    }

    protected void onFinally() {

    }

    /**********************************************INNER CALLBACK****************************************************************/

    void beforeExceptionProcessor(Exception ex) {

        // A ConnectException shows the network-settings message. Any other exception, including
        // one thrown by a hook, shows the server-error message.
        if (ex instanceof ConnectException) {
            TextAlertDialog.show(ContextUtil.getInstance().getCurrentActivity(), "请检查网络设置").delayed2000Dismiss();
        } else {
            TextAlertDialog.show(ContextUtil.getInstance().getCurrentActivity(), "服务器异常").delayed2000Dismiss();
        }
    }

    /**********************************************EXTRA INTRODUCE INTEFACE****************************************************************/

    public void onDownloadSuccess(File file) {
    }

    public void onDownloadSuccess(Bitmap bitmap) {
    }


    public void onDownloading(int progress) {
    }

    public void onDownloadFailed() {
    }

    /**********************************************INNER CALLBACK****************************************************************/


    public final void tryStart() {

        // An exception from onStart goes to tryFail, so the subclass gets onFail and onFinally
        // instead of an uncaught error.
        try {

            onStart();

        } catch (Exception ex) {

            tryFail(ex, ex.getMessage());

        }
    }

    public final void tryProcess(long current, long total) {

        try {

            onProcess(current, total);

        } catch (Exception ex) {

            tryFail(ex, ex.getMessage());

        }

    }

    public final void trySuccess(final Response result, final String saveDir, final String url) {

        try {


                // Parsing runs on the calling thread, and this callback is passed to the parser
                // along with the save directory and url.
                DownloadResult downloadResult=DownloadResult.parseDownloadResult(result, saveDir, url, this);


                // deliver the result on the main thread
                ContextUtil.runOnMainThread( new Runnable() {
                    @Override
                    public void run() {
                        AbsDownloadRequestCallback.this.onSuccess(downloadResult);
                    }
                });

            // onFinally is called on the calling thread right after the post, not from inside the
            // Runnable.
            onFinally();

        } catch (Exception ex) {

            tryFail(ex, ex.getMessage());
        }
    }


    public final void tryFail(Exception ex, String excMsg) {

        try {

            LogUtil.e(TAG, "Call api but exception==" + ex);

            // The dialog is shown before onFail. An exception from either is only logged, and the
            // finally block still runs onFinally.
            beforeExceptionProcessor(ex);

            onFail(ex, excMsg);

        } catch (Exception exc) {

            LogUtil.e(TAG, "try fail and throw an new exception...==" + exc);

        } finally {

            onFinally();
        }
    }

    public final void tryCancel() {

        try {

            LogUtil.d(TAG, "cancel api request");

            onCancel();

        } catch (Exception ex) {

            // A failing onCancel is turned into a failure, so onFail and onFinally run even for a
            // cancelled request.
            tryFail(ex, ex.getMessage());
        }
    }

}
