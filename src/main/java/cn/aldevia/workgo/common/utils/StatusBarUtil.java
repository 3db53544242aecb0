package cn.aldevia.workgo.common.utils;

import android.app.Activity;
import android.os.Build;

/**
 * 状态栏模式切换：both keep the content under a transparent status bar.
 */
public class StatusBarUtil {

    private StatusBarUtil() {
    }

    /** Dark status-bar icons for light screens; false when the system (below Android 6) cannot show them. */
    public static boolean StatusBarLightMode(Activity activity) {
        StatusBarCompat.appOverlayStatusBar(activity, true, true);
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /** Transparent status bar with light icons, for screens with a dark or picture header. */
    public static void transparencyBar(Activity activity) {
        StatusBarCompat.appOverlayStatusBar(activity, true, false);
    }
}
