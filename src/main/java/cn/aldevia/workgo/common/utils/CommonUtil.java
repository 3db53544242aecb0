package cn.aldevia.workgo.common.utils;

import android.content.Context;

/**
 * 尺寸换算与屏幕信息。
 */
public class CommonUtil {

    private CommonUtil() {
    }

    /** dp to px, rounded to the nearest pixel. */
    public static int convertDIP2PX(Context context, int dip) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }

    /** Screen width in px. */
    public static int getWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
