package cn.aldevia.workgo.common.utils;

import android.content.res.Resources;

/**
 * Context-free conversions: the app's display metrics once ContextUtil is initialised, the
 * system's before.
 */
public class Global {

    private Global() {
    }

    public static int dp2px(int dp) {
        Resources resources;
        try {
            resources = ContextUtil.getContext().getResources();
        } catch (IllegalStateException e) {
            resources = Resources.getSystem();
        }
        return (int) (dp * resources.getDisplayMetrics().density + 0.5f);
    }
}
