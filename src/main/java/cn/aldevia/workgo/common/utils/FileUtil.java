package cn.aldevia.workgo.common.utils;

import android.content.Context;

import java.io.File;

/**
 * 文件路径工具
 */
public class FileUtil {

    private static final String QR_CODE_FILE = "pay_qrcode.png";

    private FileUtil() {
    }

    /**
     * Path of the pay-code image in the app's own cache folder, which needs no permission; a new
     * code overwrites the last one.
     */
    public static String getQRCodePath(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null || !(dir.isDirectory() || dir.mkdirs())) {
            dir = context.getCacheDir();
        }
        return new File(dir, QR_CODE_FILE).getAbsolutePath();
    }
}
