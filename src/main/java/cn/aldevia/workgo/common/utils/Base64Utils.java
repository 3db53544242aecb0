package cn.aldevia.workgo.common.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Base64 解码（H5 上传的文件内容）。
 */
public class Base64Utils {

    private Base64Utils() {
    }

    /**
     * Decodes standard or URL-safe Base64; a "data:...;base64," prefix is dropped and line breaks
     * are ignored. Throws IllegalArgumentException on bad input.
     */
    public static byte[] decode(String str) throws UnsupportedEncodingException {
        String data = str == null ? "" : str.trim();
        if (data.startsWith("data:") && data.contains(",")) {
            data = data.substring(data.indexOf(',') + 1);
        }
        data = data.replace('-', '+').replace('_', '/');
        return Base64.decode(data.getBytes("US-ASCII"), Base64.DEFAULT);
    }
}
