package cn.aldevia.workgo.common.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Holds the application context and the open activities (tracked through
 * ActivityLifecycleCallbacks once {@link #init(Application)} ran), and runs code on the main thread.
 */
public class ContextUtil {
    private static final ContextUtil instance = new ContextUtil();
    private static Context appContext;
    private static Handler mainHandler;

    /** Open activities, oldest first; the last resumed one is moved to the end. */
    private final List<Activity> activities = new ArrayList<>();

    private final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            moveToTop(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            moveToTop(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            synchronized (activities) {
                activities.remove(activity);
            }
        }
    };

    private ContextUtil() {
    }

    public static ContextUtil getInstance() {
        return instance;
    }

    /** Called once by the Application: keeps its context and starts tracking activities. */
    public static void init(Application application) {
        appContext = application.getApplicationContext();
        application.unregisterActivityLifecycleCallbacks(instance.callbacks);
        application.registerActivityLifecycleCallbacks(instance.callbacks);
    }

    /** The application context; throws until init() ran. */
    public static Context getContext() {
        if (appContext == null) {
            throw new IllegalStateException("ContextUtil.init(Application) has not been called.");
        }
        return appContext;
    }

    private void moveToTop(Activity activity) {
        synchronized (activities) {
            activities.remove(activity);
            activities.add(activity);
        }
    }

    /** The front activity: the last created or resumed one that is not finishing, else the last one; null when none is open. */
    public Activity getCurrentActivity() {
        synchronized (activities) {
            for (int i = activities.size() - 1; i >= 0; i--) {
                if (!activities.get(i).isFinishing()) {
                    return activities.get(i);
                }
            }
            return activities.isEmpty() ? null : activities.get(activities.size() - 1);
        }
    }

    /** A copy of the open activities, oldest first. */
    public List<Activity> getAllActivity() {
        synchronized (activities) {
            return new ArrayList<>(activities);
        }
    }

    public static Handler getMainHandler() {
        if (mainHandler == null || mainHandler.getLooper() != Looper.getMainLooper()) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /** Runs at once when called on the main thread, otherwise posts to it. */
    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            getMainHandler().post(runnable);
        }
    }

    /** The app's versionName, "" when the package declares none. */
    public static String getVersionName() {
        try {
            Context context = getContext();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * True when both versions name the same release: a leading "v" and surrounding blanks are
     * ignored, numeric parts compare as numbers and missing trailing parts count as 0
     * ("1.2" equals "v1.2.0"). Null or empty never equals anything.
     */
    public static boolean checkIfVersionEqual(String remote, String local) {
        String[] r = splitVersion(remote);
        String[] l = splitVersion(local);
        if (r == null || l == null) {
            return false;
        }
        for (int i = 0; i < Math.max(r.length, l.length); i++) {
            String a = i < r.length ? r[i] : "0";
            String b = i < l.length ? l[i] : "0";
            if (a.matches("\\d+") && b.matches("\\d+")) {
                if (new java.math.BigInteger(a).compareTo(new java.math.BigInteger(b)) != 0) {
                    return false;
                }
            } else if (!a.equalsIgnoreCase(b)) {
                return false;
            }
        }
        return true;
    }

    private static String[] splitVersion(String version) {
        if (version == null) {
            return null;
        }
        String v = version.trim();
        if (v.startsWith("v") || v.startsWith("V")) {
            v = v.substring(1);
        }
        return v.isEmpty() ? null : v.split("\\.");
    }

    /**
     * Downloads the apk at url into cache/apk/ (served by the FileProvider
     * "<package>.fileprovider", see xml/base_file_paths) and then opens the system installer on
     * it. Failures are shown as a toast. Returns the call, or null when url is empty.
     */
    public static okhttp3.Call upgradeDownloadNewapk(Context context, final String url) {
        if (TextUtils.isEmpty(url)) {
            ToastUtil.getInstance().shortToast("下载地址无效");
            return null;
        }
        final Context app = context.getApplicationContext();
        final File dir = new File(app.getCacheDir(), "apk");
        String name = Uri.parse(url).getLastPathSegment();
        final File apk = new File(dir, TextUtils.isEmpty(name) ? "update.apk" : name);
        ToastUtil.getInstance().shortToast("正在下载新版本");
        okhttp3.Call call = new OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                ToastUtil.getInstance().shortToast("下载失败");
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                try {
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
                    File part = new File(dir, apk.getName() + ".part");
                    InputStream in = response.body().byteStream();
                    OutputStream out = new FileOutputStream(part);
                    try {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
                    } finally {
                        out.close();
                        in.close();
                    }
                    if (apk.exists()) apk.delete();
                    if (!part.renameTo(apk)) throw new IOException("cannot rename " + part);
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            installApk(app, apk);
                        }
                    });
                } catch (IOException e) {
                    LogUtil.e("ContextUtil", "apk download failed: " + e);
                    ToastUtil.getInstance().shortToast("下载失败");
                } finally {
                    response.close();
                }
            }
        });
        return call;
    }

    /** Opens the system installer on apk through a FileProvider content uri. */
    public static void installApk(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
