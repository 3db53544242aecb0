package cn.aldevia.workgo.common.utils;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;

import java.util.List;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.common.manager.DbManager;
import cn.aldevia.workgo.http.interfaces.NetClient;

/**
 * The Application: sets up the context holder (and with it activity tracking, preferences and
 * toasts), the local database and the network client.
 */
public class MyApp extends Application {
    /** Second back press within this many ms leaves the app. */
    private static final long EXIT_INTERVAL = 2000;

    private static MyApp instance;

    private long lastBackPressed = -1;

    public static MyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ContextUtil.init(this);
        DbManager.init(this);
        NetClient.init();
    }

    /** The open activities, oldest first (a copy; finishing them is safe while iterating). */
    public List<Activity> getAllActivity() {
        return ContextUtil.getInstance().getAllActivity();
    }

    /** The activity in front, null when none is open. */
    public Activity getCurrentActivity() {
        return ContextUtil.getInstance().getCurrentActivity();
    }

    /**
     * "Press again to exit": the first back press shows a hint and returns false; a second one
     * within 2 s returns true (and starts the count afresh).
     */
    public boolean isExit() {
        long now = SystemClock.elapsedRealtime();
        if (lastBackPressed >= 0 && now - lastBackPressed <= EXIT_INTERVAL) {
            lastBackPressed = -1;
            return true;
        }
        lastBackPressed = now;
        ToastUtil.getInstance().shortToast(getString(R.string.utils_press_again_to_exit));
        return false;
    }
}
