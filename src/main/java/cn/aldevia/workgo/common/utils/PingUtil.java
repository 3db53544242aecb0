package cn.aldevia.workgo.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import cn.aldevia.workgo.common.interfaces.OnResultCallback;
import cn.aldevia.workgo.domain.pay.PayResult;

import com.pingplusplus.android.Pingpp;

/**
 * Ping++ 支付：把服务端生成的 charge 交给 SDK，并把 SDK 的返回转成 PayResult。
 */
public class PingUtil {

    private static volatile PingUtil instance;

    private PingUtil() {
    }

    public static PingUtil getInstance() {
        if (instance == null) {
            synchronized (PingUtil.class) {
                if (instance == null) {
                    instance = new PingUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Label shown for a channel: "wx", "alipay" or "upacp"; other values give "".
     */
    public String getChannelName(String channel) {
        if (channel == null) {
            return "";
        }
        switch (channel) {
            case "wx":
                return "微信支付";
            case "alipay":
                return "支付宝支付";
            case "upacp":
                return "银联支付";
            default:
                return "";
        }
    }

    /**
     * Starts the SDK's payment; the result comes back to the activity's onActivityResult.
     *
     * @param charge the charge object as JSON text
     */
    public void paymentRequest(Activity activity, String charge) {
        Pingpp.createPayment(activity, charge);
    }

    public void paymentRequest(Fragment fragment, String charge) {
        Pingpp.createPayment(fragment, charge);
    }

    /**
     * Calls back only for the SDK's own result (request code REQUEST_CODE_PAYMENT, RESULT_OK, a
     * pay_result extra); every other activity result is ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, OnResultCallback<PayResult> callback) {
        if (requestCode != Pingpp.REQUEST_CODE_PAYMENT || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        String result = data.getStringExtra("pay_result");
        if (result != null && callback != null) {
            callback.onResult(new PayResult(result, data.getStringExtra("error_msg"), data.getStringExtra("extra_msg")));
        }
    }
}
