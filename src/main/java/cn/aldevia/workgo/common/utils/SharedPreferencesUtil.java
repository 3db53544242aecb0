package cn.aldevia.workgo.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地键值存储，读写应用的同一个 SharedPreferences 文件。缺失的键读出默认值（字符串为 ""）。
 */
public class SharedPreferencesUtil {
    private static final String FILE_NAME = "workgo_prefs";

    private SharedPreferencesUtil() {
    }

    private static SharedPreferences getPreferences() {
        return ContextUtil.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** A null value removes the key, so it reads back as "". */
    public static void keepShared(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public static void keepShared(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static void keepShared(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }

    /** The stored string, or "" when the key is missing (request headers rely on a non-null value). */
    public static String queryValue(String key) {
        return queryValue(key, "");
    }

    public static String queryValue(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static boolean queryBooleanValue(String key) {
        return getPreferences().getBoolean(key, false);
    }

    public static long queryLongValue(String key) {
        return getPreferences().getLong(key, 0L);
    }
}
