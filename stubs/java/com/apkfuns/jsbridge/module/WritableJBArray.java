// Stand-in for JsBridge (com.apkfuns.jsbridge), written for this project: only what the app calls.
package com.apkfuns.jsbridge.module;

import org.json.JSONArray;

public interface WritableJBArray extends JBArray {
    void pushMap(WritableJBMap value);

    void pushInt(int value);

    void pushString(String value);

    /** An array kept as a JSONArray. */
    class Create implements WritableJBArray {
        private final JSONArray json;

        public Create() {
            this(new JSONArray());
        }

        public Create(JSONArray json) {
            this.json = json;
        }

        public JSONArray toJSONArray() {
            return json;
        }

        @Override
        public void pushMap(WritableJBMap value) {
            json.put(value == null ? org.json.JSONObject.NULL : ((WritableJBMap.Create) value).toJSONObject());
        }

        @Override
        public void pushInt(int value) {
            json.put(value);
        }

        @Override
        public void pushString(String value) {
            json.put(value == null ? org.json.JSONObject.NULL : value);
        }

        @Override
        public int size() {
            return json.length();
        }

        @Override
        public int getInt(int index) {
            try {
                return json.getInt(index);
            } catch (org.json.JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }

        @Override
        public String toString() {
            return json.toString();
        }
    }
}
