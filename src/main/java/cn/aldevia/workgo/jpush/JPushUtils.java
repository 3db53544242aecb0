package cn.aldevia.workgo.jpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.aldevia.workgo.common.utils.ContextUtil;
import cn.jpush.android.api.JPushInterface;

/**
 * JPush helpers. After login or register the server's id for this device's push registration comes
 * back; message MSG_SET_ALIAS with that id (a String) makes it the JPush alias, so pushes addressed
 * to the user reach this device.
 */
public class JPushUtils {

    public static final int MSG_SET_ALIAS = 1001;

    /** JPush matches each alias result to its request by this number. */
    private static int sequence;

    public static final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_SET_ALIAS && msg.obj instanceof String) {
                setAlias(ContextUtil.getContext(), (String) msg.obj);
            }
        }
    };

    private JPushUtils() {
    }

    /** Empty ids and "null" (a missing id passed through String.valueOf) set nothing. */
    public static void setAlias(Context context, String alias) {
        if (!TextUtils.isEmpty(alias) && !"null".equals(alias)) {
            JPushInterface.setAlias(context, ++sequence, alias);
        }
    }
}
