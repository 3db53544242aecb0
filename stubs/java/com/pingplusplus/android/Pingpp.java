// Stand-in for the Ping++ payment SDK (com.pingplusplus), written for this project: only what the app calls.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import java.lang.reflect.Method;

/**
 * No payment channel is reached: createPayment answers, on the main thread after it returns, through the caller's
 * onActivityResult: request code REQUEST_CODE_PAYMENT, RESULT_OK, extras pay_result "fail",
 * error_msg and extra_msg, as the SDK's payment screen would.
 */
public class Pingpp {
    public static final int REQUEST_CODE_PAYMENT = 0xf;

    public static void createPayment(final Activity activity, String charge) {
        deliver(new Runnable() {
            @Override
            public void run() {
                try {
                    Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    m.setAccessible(true);
                    m.invoke(activity, REQUEST_CODE_PAYMENT, Activity.RESULT_OK, unpaid());
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    public static void createPayment(final Fragment fragment, String charge) {
        deliver(new Runnable() {
            @Override
            public void run() {
                fragment.onActivityResult(REQUEST_CODE_PAYMENT, Activity.RESULT_OK, unpaid());
            }
        });
    }

    private static Intent unpaid() {
        return new Intent().putExtra("pay_result", "fail")
                .putExtra("error_msg", "no payment channel in this build").putExtra("extra_msg", "");
    }

    private static void deliver(Runnable result) {
        new Handler(Looper.getMainLooper()).post(result);
    }
}
