/*
 * Builds and starts a download: build(url), optionally setSaveDir, then download with a callback.
 * download validates the URL and either reports a failure straight to the callback or hands itself
 * to NetClient. It keeps the returned ICancel so that cancel can stop the transfer and notify the
 * callback.
 */
package cn.aldevia.workgo.http;

import android.text.TextUtils;

import cn.aldevia.workgo.common.utils.LogUtil;
import cn.aldevia.workgo.http.callback.AbsDownloadRequestCallback;
import cn.aldevia.workgo.http.interfaces.ICancel;
import cn.aldevia.workgo.http.interfaces.NetClient;

public class DownloadRequest{
    private final String TAG = "DownloadRequest";
    private ICancel cancel;

    private String url;
    private String saveDir;
    private AbsDownloadRequestCallback callback;


    private DownloadRequest(String url) {
        this.url = url;
    }
    public static DownloadRequest build(String url) {
        return new DownloadRequest(url);
    }

    public String getUrl() {
        return url;
    }
    public String getSaveDir() {
        return saveDir;
    }
    public DownloadRequest setSaveDir(String saveDir) {
        this.saveDir = saveDir;
        return this;
    }
    public DownloadRequest download(AbsDownloadRequestCallback callback) {
        this.callback = callback;
        return download();
    }
    public void setCallback(AbsDownloadRequestCallback callback) {
        this.callback = callback;
    }
    public DownloadRequest download() {
        LogUtil.d(TAG, "download: call api:" + getUrl());
        // An empty or null URL fails synchronously through tryFail and never reaches NetClient.
        Exception ex = preDownload();
        if (ex != null) {
            if (callback != null) {
                callback.tryFail(ex, ex.getMessage());
            }
        } else {
            LogUtil.e(TAG, "call api:" + getUrl());
            // The handle is stored only on this path, so a cancel before download, or after a
            // failed validation, skips the network cancel.
            cancel = NetClient.getInstance().download(this);
        }
        return this;
    }

    private Exception preDownload() {
        Exception ex=null;
        if (TextUtils.isEmpty(url)) {
            ex = new Exception("url cannot be null");
        }
        return ex;
    }


    public AbsDownloadRequestCallback getRequestCallback() {
        return callback;
    }
    public DownloadRequest cancel() {
        if (cancel != null) {
            cancel.cancel();
        }
        // Clearing the callback after tryCancel means getRequestCallback returns null from then
        // on, and a second cancel does not notify it again.
        if (callback != null) {
            callback.tryCancel();
            callback = null;
        }
        return this;
    }
}
