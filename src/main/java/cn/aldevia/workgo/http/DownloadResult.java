/*
 * Turns a finished download Response into either a decoded Bitmap or a file on external storage,
 * and reports the outcome to an AbsDownloadRequestCallback. parseDownloadResult sets the callback
 * first, since both branches call it, then picks the branch from saveDir. The bitmap path calls
 * back on the current thread, while the file path posts progress, success and failure to the main
 * thread.
 */
package cn.aldevia.workgo.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.aldevia.workgo.common.utils.ContextUtil;
import cn.aldevia.workgo.http.callback.AbsDownloadRequestCallback;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DownloadResult{

    private boolean isSuccess;
    private AbsDownloadRequestCallback callback;
    private Response response;
    private Bitmap bitmap;

    /**
     * An empty saveDir selects bitmap decoding; otherwise the body is written to a directory
     * named by saveDir under external storage.
     */
    public static DownloadResult parseDownloadResult(Response response,String saveDir, String url,AbsDownloadRequestCallback callbacks) {
        DownloadResult downloadResult = new DownloadResult();
        downloadResult.setCallback(callbacks);
        if (TextUtils.isEmpty(saveDir)) {
            downloadResult.decodeBitmap(response);
        } else {
            downloadResult.saveFile(response,saveDir,url);
        }
        return downloadResult;

    }
    private Bitmap decodeBitmap(Response response){
        this.response = response;
        try {
            // Any failure here, including a non-image body for which BitmapFactory returns null or
            // an exception thrown from the success callback, ends with isSuccess false and no
            // failure callback.
            bitmap = BitmapFactory.decodeByteArray(response.bytes,0,response.bytes.length);
            if (bitmap == null) {
                throw new IOException("not an image");
            }
            callback.onDownloadSuccess(bitmap);
            isSuccess = true;
        }catch (Exception e){
            isSuccess = false;
        }
        return bitmap;
    }
    public boolean isSuccess() {
        return isSuccess;
    }
    public void setCallback(AbsDownloadRequestCallback callback) {
        this.callback = callback;
    }
    public Response getResponse() {
        return response;
    }
    public Bitmap getBitmap() {
        return bitmap;
    }
    public void saveFile(Response response,String saveDir,String url) {
        this.response = response;
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len ;
        FileOutputStream fos = null;
        String savePath = makeSaveDir(saveDir);
        try {
            is = new ByteArrayInputStream(response.bytes);
            // Progress is the bytes written so far divided by contentLength, as a percentage,
            // updated after each 2048-byte chunk.
            final long total = response.contentLength;
            final long[] sum = {0};
            final File file = new File(savePath,getNameFromUrl(url));
            fos = new FileOutputStream(file);
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                sum[0] += len;
                // For example, after two chunks of an 8192-byte body, sum is 4096 and progress is
                // (int)(0.5 * 100) = 50.
                final int progress = (int) (sum[0] * 1.0f / total * 100);
                // The value is captured in a final local, so each posted Runnable reports its own
                // chunk's progress.
                ContextUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDownloading(progress);
                    }
                });
            }
            fos.flush();
            ContextUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onDownloadSuccess(file);
                }
            });
        } catch (Exception e) {
            // Errors while opening or writing the file are reported only as onDownloadFailed,
            // without the exception.
            ContextUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onDownloadFailed();
                }
            });
        } finally {
            // Close errors are swallowed, so the callback already posted stands.
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
            }
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
            }
        }
    }

    private String makeSaveDir(String saveDir) {
        // The directory is resolved relative to the external storage root, so saveDir is a
        // relative path such as a folder name.
        File downloadFile = new File(Environment.getExternalStorageDirectory(), saveDir);
        if (!downloadFile.mkdirs()) {
            try {
                downloadFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return downloadFile.getAbsolutePath();
    }

    @NonNull
    private String getNameFromUrl(String url) {
        // Keeps the text after the last slash, so a URL ending in files/app.apk saves as app.apk.
        // A string with no slash is used whole, since lastIndexOf gives -1 and the substring
        // starts at 0.
        return url.substring(url.lastIndexOf("/") + 1);
    }
}
