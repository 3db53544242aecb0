/*
 * Wraps android.util.Log at the verbose, debug and error levels behind the isDebug switch, with
 * the default tag used when a call passes no tag or a null one.
 */
package cn.aldevia.workgo.common.utils;

import android.util.Log;

/**
 * 日志工具：统一的开关与默认TAG。null 消息按 "null" 打印。
 */
public class LogUtil {
    private static final String DEFAULT_TAG = "WorkGo";
    /** Logging switch; false silences every level. */
    public static boolean isDebug = true;

    private LogUtil() {
    }

    public static void v(String msg) {
        if (isDebug) Log.v(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    /**
     * The switch is tested before the tag fallback, so with isDebug false nothing is logged at
     * all.
     */
    public static void d(String tag, String msg) {
        if (isDebug) Log.d(tag == null ? DEFAULT_TAG : tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (isDebug) Log.e(tag == null ? DEFAULT_TAG : tag, String.valueOf(msg));
    }
}
