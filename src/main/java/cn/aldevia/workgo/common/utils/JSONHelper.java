/*
 * A thin wrapper around a single Gson instance: fromJson turns blank or unparsable input into
 * null.
 */
package cn.aldevia.workgo.common.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Gson 封装。
 */
public class JSONHelper {
    private static final Gson gson = new Gson();

    private JSONHelper() {
    }

    /** The parsed object, or null for null, empty or malformed JSON. */
    public static <T> T fromJson(String json, Class<T> clazz) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            return gson.fromJson(json, clazz);
        } catch (JsonParseException | IllegalStateException e) {
            LogUtil.e("JSONHelper", "fromJson " + clazz.getSimpleName() + ": " + e.getMessage());
            return null;
        }
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
