/*
 * Keeps one toast on screen at a time: shortToast moves the work into a runnable for
 * ContextUtil.runOnMainThread, which cancels the toast held in the shared field and shows a new
 * one made with ContextUtil's context.
 */
package cn.aldevia.workgo.common.utils;

import android.text.TextUtils;
import android.widget.Toast;

/**
 * 短提示，可在任意线程调用；新提示会替换仍在显示的上一条。
 */
public class ToastUtil {
    private static final ToastUtil instance = new ToastUtil();
    /**
     * Read and written only inside that runnable; it holds the last toast so the next call can
     * cancel it.
     */
    private Toast toast;

    private ToastUtil() {
    }

    public static ToastUtil getInstance() {
        return instance;
    }

    /** Shows msg briefly; an empty message shows nothing. */
    public void shortToast(final String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        ContextUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel();
                }
                toast = Toast.makeText(ContextUtil.getContext(), msg, Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }
}
