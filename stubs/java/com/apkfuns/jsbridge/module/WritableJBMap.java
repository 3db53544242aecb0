// Stand-in for JsBridge (com.apkfuns.jsbridge), written for this project: only what the app calls.
package com.apkfuns.jsbridge.module;

import org.json.JSONException;
import org.json.JSONObject;

public interface WritableJBMap extends JBMap {
    void putString(String key, String value);

    void putBoolean(String key, boolean value);

    void putInt(String key, int value);

    void putLong(String key, long value);

    void putDouble(String key, double value);

    void putMap(String key, WritableJBMap value);

    void putArray(String key, WritableJBArray value);

    /** A map kept as a JSONObject; a null value (or NaN) is kept as JSON null. */
    class Create implements WritableJBMap {
        private final JSONObject json;

        public Create() {
            this(new JSONObject());
        }

        public Create(JSONObject json) {
            this.json = json;
        }

        public JSONObject toJSONObject() {
            return json;
        }

        private void put(String key, Object value) {
            try {
                json.put(key, value == null ? JSONObject.NULL : value);
            } catch (JSONException e) {
                try {
                    json.put(key, JSONObject.NULL);
                } catch (JSONException ignored) {
                }
            }
        }

        @Override
        public void putString(String key, String value) {
            put(key, value);
        }

        @Override
        public void putBoolean(String key, boolean value) {
            put(key, value);
        }

        @Override
        public void putInt(String key, int value) {
            put(key, value);
        }

        @Override
        public void putLong(String key, long value) {
            put(key, value);
        }

        @Override
        public void putDouble(String key, double value) {
            put(key, value);
        }

        @Override
        public void putMap(String key, WritableJBMap value) {
            put(key, value == null ? null : ((Create) value).json);
        }

        @Override
        public void putArray(String key, WritableJBArray value) {
            put(key, value == null ? null : ((WritableJBArray.Create) value).toJSONArray());
        }

        @Override
        public String toString() {
            return json.toString();
        }
    }
}
