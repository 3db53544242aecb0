/*
 * Sends payment orders to the backend and hands the returned charge data to PingUtil, which
 * launches the payment and later reports the outcome through onActivityResult. Each public entry
 * point stores either an Activity or a Fragment as the current target and clears the other. Every
 * later callback, including the result screens, reads that shared target, so a newer request
 * redirects any response still pending. The order amount is also shared state: it is held in fen
 * and converted back to yuan when the success screen opens. The pay-code flow draws a QR image and
 * then polls for a charge about once a second for a minute, until a charge arrives, the server
 * returns code 2800012, or the timer runs out.
 */
package cn.aldevia.workgo.modules.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import cn.aldevia.workgo.base.activity.AbsBaseActivity;
import cn.aldevia.workgo.common.eventbus.PayEvent;
import cn.aldevia.workgo.common.eventbus.PayResultEvent;
import cn.aldevia.workgo.common.interfaces.OnResultCallback;
import cn.aldevia.workgo.common.utils.CommonUtil;
import cn.aldevia.workgo.common.utils.DigestUtils;
import cn.aldevia.workgo.common.utils.FileUtil;
import cn.aldevia.workgo.common.utils.LogUtil;
import cn.aldevia.workgo.common.utils.MyApp;
import cn.aldevia.workgo.common.utils.PingUtil;
import cn.aldevia.workgo.common.utils.QRCodeUtil;
import cn.aldevia.workgo.common.utils.SystemUtil;
import cn.aldevia.workgo.common.utils.ToastUtil;
import cn.aldevia.workgo.domain.pay.PayAuth;
import cn.aldevia.workgo.domain.pay.PayResult;
import cn.aldevia.workgo.http.ApiException;
import cn.aldevia.workgo.http.ApiResult;
import cn.aldevia.workgo.http.Request;
import cn.aldevia.workgo.http.callback.AbsAutoRequestCallback;
import cn.aldevia.workgo.http.callback.AbsRequestCallback;
import cn.aldevia.workgo.http.callback.AbsSingleTypeCallback;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.security.SecureRandom;

import org.greenrobot.eventbus.EventBus;

/**
 * <h1>扫码下单、支付、扫码枪C扫B、对外收款支付</h1>
 */

public class PayHelper {
    /**
     * Multiplier from yuan to fen: 12.34 becomes about 1234.0 as a float and is sent as the
     * rounded integer 1234, and getRealAmount divides by the same value to go back.
     */
    private final int PARITIES = 100;                        // 金额换算，以最小单位为基准，统一以分传输给合作方

    /**
     * One shared generator supplies the nonceStr value that each signed request carries.
     */
    private static final SecureRandom NONCE_RANDOM = new SecureRandom();

    /**
     * Created lazily by getInstance; volatile so the double-checked locking there publishes a
     * fully constructed object to other threads.
     */
    public static volatile PayHelper instance;

    /**
     * Each public entry point stores its argument in one of these two fields and nulls the other;
     * callbacks try activity first, fall back to fragment, and skip UI work when both are null.
     */
    private Activity activity;
    private Fragment fragment;


    /**
     * Amount of the latest order in fen. Every order method overwrites it, and onActivityResult
     * reads it to show the paid amount.
     */
    private float amount;                                       // 支付金额

    /**
     * Polling timer for the pay-code flow. It is null when none exists, which newTimer checks to
     * decide whether to build one.
     */
    private CountDownTimer timer;                               // 计时器


    private PayHelper() {

    }

    /**
     * The unsynchronized check skips the lock once the instance exists. The second check inside
     * the lock stops two threads that both saw null from creating two instances.
     */
    public static PayHelper getInstance() {
        if (instance == null) {
            synchronized (PayHelper.class) {
                if (instance == null) {
                    instance = new PayHelper();
                }
            }
        }
        return instance;
    }


    /**
     * G扫C，主动扫码下单支付
     *
     * @param activity
     * @param channel
     * @param amount
     */
    public void paymentRequest(Activity activity,
                               String channel,
                               String appKey,
                               String openId,
                               String tradeNo,
                               String goodsDesc,
                               String notifyUrl,
                               String deviceSn,
                               String appSecret,
                               float amount) {
        // Clearing fragment keeps an earlier Fragment call from receiving this order's charge or
        // result screens.
        this.activity = activity;
        fragment = null;
        requestPay(channel, appKey, openId, tradeNo, goodsDesc, notifyUrl, deviceSn, appSecret, amount);
    }

    public void paymentRequest(Fragment fragment,
                               String channel,
                               String appKey,
                               String openId,
                               String tradeNo,
                               String goodsDesc,
                               String notifyUrl,
                               String deviceSn,
                               String appSecret,
                               float amount) {
        // Clearing activity matters because every callback checks activity before fragment.
        this.activity = null;
        this.fragment = fragment;
        requestPay(channel, appKey, openId, tradeNo, goodsDesc, notifyUrl, deviceSn, appSecret, amount);
    }

    /**
     * 主动扫码下单支付
     *
     * @param channel
     * @param appKey
     * @param openId
     * @param tradeNo
     * @param goodsDesc
     * @param notifyUrl
     * @param deviceSn
     * @param appSecret
     * @param amount
     */
    private void requestPay(String channel,
                            String appKey,
                            String openId,
                            String tradeNo,
                            String goodsDesc,
                            String notifyUrl,
                            String deviceSn,
                            String appSecret,
                            float amount) {
        // Stored in fen so the success screen can show the amount later. The body gets the value
        // rounded to the nearest fen.
        this.amount = amount * PARITIES;

        // Parameters are collected first because the signature covers exactly this set. nonceStr
        // is a random number below 10^31 written in plain decimal by BigDecimal rather than in
        // exponent form, so repeated orders carry different nonces.
        Request request = Request.build("/pay/api/dopay")
                .addBodyParams("appKey", appKey)
                .addBodyParams("payType", channel)
                .addBodyParams("outTradeNo", tradeNo)
                .addBodyParams("totalFee", String.valueOf(Math.round(this.amount)))
                .addBodyParams("body", goodsDesc)                                         // 这里还要做字符的高鲁棒性处理（特殊字符过滤、距离过长文本缩略）
                .addBodyParams("requestIp", SystemUtil.getIpAddressString())
                .addBodyParams("openId", openId)
                .addBodyParams("notifyUrl", notifyUrl)
                .addBodyParams("deviceSn", deviceSn)
                .addBodyParams("nonceStr", new BigDecimal(Math.pow(10, 31) * NONCE_RANDOM.nextDouble()).toPlainString());

        // sign must be added after every other body parameter, since getSign sees only the
        // parameters present at this point; a parameter added later would not be covered by the
        // signature.
        request.addBodyParams("sign", DigestUtils.getSign(request.getBodyParams(), appSecret))
                .sendRequest(new AbsAutoRequestCallback() {
                    @Override
                    protected void onStart() {
                        super.onStart();

                        // Loading is shown on whatever activity is in front at that moment, not on
                        // the stored target, and only if it extends AbsBaseActivity; onSuccess and
                        // onFail look it up again to dismiss it.
                        Activity destActivity = MyApp.getInstance().getCurrentActivity();
                        if (destActivity instanceof AbsBaseActivity) {
                            ((AbsBaseActivity)destActivity).showLoading();
                        }
                    }

                    @Override
                    protected void onSuccess(ApiResult apiResult) {
                        Activity destActivity = MyApp.getInstance().getCurrentActivity();
                        if (destActivity instanceof AbsBaseActivity) {
                            ((AbsBaseActivity)destActivity).dismissLoading();
                        }

                        // toString gives the element's JSON text, so an object is passed on as
                        // serialized JSON and a string value keeps its quotes.
                        String chargeEssentials = apiResult.getData().getAsJsonObject().get("chargeEssentials").toString();

                        // The charge goes to the stored target, Activity first; with neither set,
                        // it is dropped.
                        if (activity != null) {
                            PingUtil.getInstance().paymentRequest(activity, chargeEssentials);
                        } else if (fragment != null) {
                            PingUtil.getInstance().paymentRequest(fragment, chargeEssentials);
                        }
                    }

                    @Override
                    protected void onFail(Exception exception, String message) {
                        Activity destActivity = MyApp.getInstance().getCurrentActivity();
                        if (destActivity instanceof AbsBaseActivity) {
                            ((AbsBaseActivity)destActivity).dismissLoading();
                        }
                    }
                });
    }

    /**
     * 授权验证
     *
     * @param appKey
     * @param appSecret
     * @param callback
     */
    public void requestAuth(String appKey, String appSecret, AbsSingleTypeCallback<PayAuth> callback) {
        // Key and secret are sent unsigned, and all handling, including any loading display, is
        // left to the caller's callback.
        Request.build("/fr/auth/getAuth")
                .addBodyParams("appKey", appKey)
                .addBodyParams("appSecret", appSecret)
                .sendRequest(callback);
    }

    /**
     * B扫C，付款码预支付下单
     *
     * @param appKey
     * @param payCode
     * @param goodsDesc
     * @param notifyUrl
     * @param amount
     */
    public void scanPrepayment(String appKey,
                               String payCode,
                               String goodsDesc,
                               String notifyUrl,
                               String appSecret,
                               float amount) {
        // This flow does not read or change activity or fragment; it only updates the shared
        // amount.
        this.amount = amount * PARITIES;

        // The order number is taken from System.currentTimeMillis() instead of being passed in by
        // the caller.
        Request request = Request.build("/pay/codePay/prepay")
                .addBodyParams("appKey", appKey)
                .addBodyParams("payCode", payCode)
                .addBodyParams("outTradeNo", String.valueOf(System.currentTimeMillis()))
                .addBodyParams("totalFee", String.valueOf(Math.round(this.amount)))
                .addBodyParams("body", goodsDesc)
                .addBodyParams("requestIp", SystemUtil.getIpAddressString())
                .addBodyParams("notifyUrl", notifyUrl)
                .addBodyParams("nonceStr", new BigDecimal(Math.pow(10, 31) * NONCE_RANDOM.nextDouble()).toPlainString());

        request.addBodyParams("sign", DigestUtils.getSign(request.getBodyParams(), appSecret))
                .sendRequest(new AbsAutoRequestCallback() {
                    @Override
                    protected void onStart() {
                        super.onStart();

                        Activity destActivity = MyApp.getInstance().getCurrentActivity();
                        if (destActivity instanceof AbsBaseActivity) {
                            ((AbsBaseActivity)destActivity).showLoading();
                        }
                    }

                    @Override
                    protected void onSuccess(ApiResult apiResult) {
                        Activity destActivity = MyApp.getInstance().getCurrentActivity();
                        if (destActivity instanceof AbsBaseActivity) {
                            ((AbsBaseActivity)destActivity).dismissLoading();
                        }

                        // Success only logs the returned data and shows a fixed toast; no payment
                        // is launched from this flow.
                        String data = apiResult.getData().toString();
                        LogUtil.e(data);

                        ToastUtil.getInstance().shortToast("模拟扫码枪预支付下单成功");
                    }

                    @Override
                    protected void onFail(Exception exception, String message) {
                        Activity destActivity = MyApp.getInstance().getCurrentActivity();
                        if (destActivity instanceof AbsBaseActivity) {
                            ((AbsBaseActivity)destActivity).dismissLoading();
                        }
                    }

                });
    }

    public void scanDynamicQRCodePayRequest(Activity activity,
                                     String channel,
                                     String payId,
                                     float amount) {
        this.activity = activity;
        fragment = null;
        requestScanDynamicQRCodePay(channel, payId, amount);
    }

    public void scanDynamicQRCodePayRequest(Fragment fragment,
                                            String channel,
                                            String payId,
                                            float amount) {
        this.activity = null;
        this.fragment = fragment;
        requestScanDynamicQRCodePay(channel, payId, amount);
    }

    /**
     * G扫C主动扫码下单支付（动态二维码）
     *
     * @param channel
     * @param payId
     * @param amount
     */
    private void requestScanDynamicQRCodePay(String channel,
                                     String payId,
                                     float amount) {
        // Unlike the signed order methods, this body carries only the payload fields and sends the
        // rounded fen value as payAmount.
        this.amount = amount * PARITIES;

        Request.build("/pay/qrCodePay/dopay")
                .addBodyParams("payId", payId)
                .addBodyParams("payAmount", String.valueOf(Math.round(this.amount)))
                .addBodyParams("payType", channel)
                .sendRequest(new AbsRequestCallback() {
                    @Override
                    protected void onStart() {
                        super.onStart();

                        Activity destActivity = MyApp.getInstance().getCurrentActivity();
                        if (destActivity instanceof AbsBaseActivity) {
                            ((AbsBaseActivity)destActivity).showLoading();
                        }
                    }

                    @Override
                    protected void onSuccess(ApiResult apiResult) {
                        // handlePayment dismisses the loading and then decides between launching
                        // the charge and showing the server's error text.
                        handlePayment(apiResult);
                    }

                    @Override
                    protected void onFail(Exception exception, String message) {
                        Activity destActivity = MyApp.getInstance().getCurrentActivity();
                        if (destActivity instanceof AbsBaseActivity) {
                            ((AbsBaseActivity)destActivity).dismissLoading();
                        }
                    }

                });
    }

    public void scanMerchantCodePayRequest(Activity activity,
                                            String channel,
                                            String merchantCode,
                                            float amount) {
        this.activity = activity;
        fragment = null;
        requestScanMerchantCodePay(channel, merchantCode, amount);
    }

    public void scanMerchantCodePayRequest(Fragment fragment,
                                            String channel,
                                            String merchantCode,
                                            float amount) {
        this.activity = null;
        this.fragment = fragment;
        requestScanMerchantCodePay(channel, merchantCode, amount);
    }

    /**
     * G扫C主动扫码下单支付（商户固定二维码）
     *
     * @param channel
     * @param merchantCode
     * @param amount
     */
    private void requestScanMerchantCodePay(String channel,
                                     String merchantCode,
                                     float amount) {
        this.amount = amount * PARITIES;

        Request.build("/pay/qrPay/dopay")
                .addBodyParams("merchantCode", merchantCode)
                .addBodyParams("payAmount", String.valueOf(Math.round(this.amount)))
                .addBodyParams("payType", channel)
                .sendRequest(new AbsRequestCallback() {
                    @Override
                    protected void onStart() {
                        super.onStart();

                        Activity destActivity = MyApp.getInstance().getCurrentActivity();
                        if (destActivity instanceof AbsBaseActivity) {
                            ((AbsBaseActivity)destActivity).showLoading();
                        }
                    }

                    @Override
                    protected void onSuccess(ApiResult apiResult) {
                        handlePayment(apiResult);
                    }

                    @Override
                    protected void onFail(Exception exception, String message) {
                        Activity destActivity = MyApp.getInstance().getCurrentActivity();
                        if (destActivity instanceof AbsBaseActivity) {
                            ((AbsBaseActivity)destActivity).dismissLoading();
                        }
                    }

                });
    }

    /**
     * Shared success path for both QR-code order types.
     */
    private void handlePayment(ApiResult apiResult) {
        Activity destActivity = MyApp.getInstance().getCurrentActivity();
        if (destActivity instanceof AbsBaseActivity) {
            ((AbsBaseActivity)destActivity).dismissLoading();
        }

        JsonObject jsonObj = apiResult.getData().getAsJsonObject();
        // A JSON null or missing field turns into the four-character text "null", which the check
        // below treats as no charge.
        String chargeEssentials = String.valueOf(jsonObj.get("chargeEssentials"));

        // The condition reads as (charge present) || (no errCodeDes). The charge is launched when
        // present, and also when absent without errCodeDes, in which case the text "null" is
        // passed on. Only a missing charge together with errCodeDes shows the toast.
        if (chargeEssentials != null && !"null".equals(chargeEssentials)
                || !jsonObj.has("errCodeDes")) {
            if (activity != null) {
                PingUtil.getInstance().paymentRequest(activity, chargeEssentials);
            } else if (fragment != null) {
                PingUtil.getInstance().paymentRequest(fragment, chargeEssentials);
            }
        } else {
            // The server's error description is shown unchanged.
            String errorDesc = jsonObj.get("errCodeDes").getAsString();
            ToastUtil.getInstance().shortToast(errorDesc);
        }
    }


    /**
     * [定时轮询] B扫C，付款码获取Charge
     *
     * @param channel
     * @param payCode
     */
    private void requestPayCharge(String channel, String payCode) {
        // Called on each timer tick, so roughly one request per second while the pay code is
        // waiting to be used.
        Request.build("/fr/pay/codePay/getPayCharge")
                .addBodyParams("payCode", payCode)
                .addBodyParams("payType", channel)      // 这个地方还要在设计下取值，根据权限
                .sendRequest(new AbsRequestCallback() {
                    @Override
                    protected void onSuccess(ApiResult apiResult) {
                        // Stopping the timer first ends polling once a charge has been returned.
                        cancelTimer();

                        String chargeEssentials = apiResult.getData().getAsJsonObject().get("chargeEssentials").toString();
                        if (activity != null) {
                            PingUtil.getInstance().paymentRequest(activity, chargeEssentials);
                        } else if (fragment != null) {
                            PingUtil.getInstance().paymentRequest(fragment, chargeEssentials);
                        }
                    }

                    @Override
                    protected void onFail(Exception exception, String message) {
                        // Only API error code 2800012 stops polling and posts PayEvent(0), the
                        // same event as a timeout. Other failures, including network errors, leave
                        // the timer polling.
                        if (exception instanceof ApiException) {
                            if ("2800012".equals(((ApiException)exception).getApiResult().getCode())) {
                                cancelTimer();
                                // Posted sticky, so a subscriber that registers after the post
                                // still receives it.
                                EventBus.getDefault().postSticky(new PayEvent(0));
                                LogUtil.e("e==" + ((ApiException)exception).getApiResult().toString());
                            }
                        }
                    }
                });
    }

    /**
     * B扫C，碰一碰，获取付款码
     *
     * @param activity
     * @param channel
     */
    public void payCode(Activity activity, String channel, IPayHelper callback) {
        this.activity = activity;
        fragment = null;
        payCode(channel, callback);
    }

    public void payCode(Fragment fragment, String channel, IPayHelper callback) {
        this.activity = null;
        this.fragment = fragment;
        payCode(channel, callback);
    }

    /**
     * B扫C，碰一碰，获取付款码
     *
     * @param channel
     */
    private void payCode(String channel, IPayHelper callback) {
        // The pay code is fetched without parameters; channel is kept only for the polling that
        // follows.
        Request.build("/fr/pay/codePay/getPayCode").sendRequest(new AbsSingleTypeCallback<String>() {

            @Override
            protected void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String data) {
                // create qr code
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on a new thread so image creation stays off the main thread; the
                        // context is the stored Activity or, without one, the Fragment's context.
                        String path = FileUtil.getQRCodePath(activity == null ? fragment.getContext() : activity);
                        // Draws a square image 250dp on each side, converted to pixels for this
                        // device, at the path FileUtil provides. The data is trimmed so
                        // surrounding whitespace is not encoded.
                        boolean result = QRCodeUtil.createQRImage(data.trim(),
                                CommonUtil.convertDIP2PX(activity == null ? fragment.getContext() : activity, 250),
                                CommonUtil.convertDIP2PX(activity == null ? fragment.getContext() : activity, 250),
                                null,
                                path);

                        // The callback runs on this worker thread, so a caller that updates views
                        // must switch to the UI thread. It is skipped when image creation fails,
                        // but polling still starts below.
                        if (result && callback != null) {
                            callback.onCreatePayCodeSuccess(path);
                        }

                        // The timer is built on the UI thread because CountDownTimer delivers its
                        // ticks through a Handler on the creating thread's Looper, which this
                        // worker thread does not have.
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    newTimer(channel, data);
                                }
                            });
                        } else if (fragment != null) {
                            fragment.getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    newTimer(channel, data);
                                }
                            });
                        }
                    }
                }).start();
            }

            @Override
            public void onFail(String message) {

            }
        });
    }

    /**
     * 模板定时器
     *
     * @param channel
     * @param payCode
     */
    public void newTimer (String channel, String payCode) {
        // An existing timer is restarted rather than rebuilt, so it keeps the channel and pay code
        // it captured when first built; cancelTimer nulls the field so the next call captures new
        // values.
        if (timer == null) {
            // Runs for 60 seconds with a tick each second. Each tick polls for the charge, and
            // finishing without a charge posts PayEvent(0) as a timeout.
            timer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    requestPayCharge(channel, payCode);
                }

                @Override
                public void onFinish() {
                    cancelTimer();
                    EventBus.getDefault().postSticky(new PayEvent(0));
                }
            };
        }

        timer.start();
    }

    /**
     * 支付结果回调
     *
     * @param requestCode
     * @param resultCode
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // PingUtil reads the returned Intent and reports a PayResult, which is then routed using
        // the target and amount stored by the last order call.
        PingUtil.getInstance().onActivityResult(requestCode, resultCode, data, new OnResultCallback<PayResult>() {
            @Override
            public void onResult(PayResult result) {
                // Every result string is posted as a sticky event first, including strings not
                // matched below, which otherwise get no UI.
                EventBus.getDefault().postSticky(new PayResultEvent(result.getResult()));
                switch (result.getResult()) {
                    case "success": // 支付成功
                        if (activity != null) {
                            // The stored amount is in fen, so it is converted back before display;
                            // for example, 1234 becomes 12.34.
                            PayResultActivity.openPaySucceed(activity, getRealAmount(amount));
                        } else if (fragment != null) {
                            PayResultActivity.openPaySucceed(fragment.getContext(), getRealAmount(amount));
                        }

                        // Only a stored ChannelPayActivity is closed; a Fragment target keeps its
                        // host open.
                        if (activity != null && activity instanceof ChannelPayActivity) {
                            activity.finish();
                        }

                        break;
                    case "fail": // 失败
                        if (activity != null) {
                            PayResultActivity.openPayFail(activity);
                        } else if (fragment != null) {
                            PayResultActivity.openPayFail(fragment.getContext());
                        }

                        break;
                    case "cancel": // 取消
                        if (activity != null) {
                            Toast.makeText(activity, "支付被取消了", Toast.LENGTH_SHORT).show();
                        } else if (fragment != null) {
                            Toast.makeText(fragment.getContext(), "支付被取消了", Toast.LENGTH_SHORT).show();
                        }

                        break;
                    case "invalid": // 支付app未安装
                        if (activity != null) {
                            Toast.makeText(activity, "支付app没有安装", Toast.LENGTH_SHORT).show();
                        } else if (fragment != null) {
                            Toast.makeText(fragment.getContext(), "支付app没有安装", Toast.LENGTH_SHORT).show();
                        }

                        break;
                }
            }
        });
    }

    /**
     * Converts fen to yuan with float division, so the fraction is kept: 1234 / 100 gives 12.34
     * rather than 12.
     */
    public float getRealAmount(float amount) {
        return amount * 1.0f / (PARITIES * 1.0f);
    }

    /**
     * Cancels and drops the timer so polling stops and newTimer builds a fresh one next time; with
     * no timer it does nothing.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Notified with the file path once the pay-code QR image has been written; called from a
     * worker thread.
     */
    public interface IPayHelper {
        void onCreatePayCodeSuccess(String filePath);
    }

}
