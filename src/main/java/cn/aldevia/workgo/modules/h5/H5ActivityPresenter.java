/*
 * Connects an H5 page shown in H5Activity to native features, exposing the methods marked
 * @JSBridgeMethod to page script: authorization, user info, location, confirmed phone calls,
 * vibration, BLE scanning, connection, discovery, reads, writes and notifications, file upload, QR
 * scanning and payment. Most bridge calls store their script callback in a static field and answer
 * it later, when BDEBLEHelper events reach the static eventListener or when sticky PayResultEvent
 * and ScanQrcodeResultEvent arrive over EventBus. The H5Activity constructor reads intent extras,
 * loads device, favorite and push status, and registers both listeners. onDestory must be called
 * to remove the listeners and stop BLE. getUserInfo answers only after getAuth has succeeded.
 */
package cn.aldevia.workgo.modules.h5;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.common.ConstantCode;
import cn.aldevia.workgo.common.eventbus.BLEDeviceEvent;
import cn.aldevia.workgo.common.eventbus.BLEDeviceServiceEvent;
import cn.aldevia.workgo.common.eventbus.Event;
import cn.aldevia.workgo.common.eventbus.EventBusUtils;
import cn.aldevia.workgo.common.eventbus.EventListener;
import cn.aldevia.workgo.common.eventbus.PayResultEvent;
import cn.aldevia.workgo.common.eventbus.ScanQrcodeResultEvent;
import cn.aldevia.workgo.common.eventbus.StringEvent;
import cn.aldevia.workgo.common.helper.bluetooth.BDEBLEHelper;
import cn.aldevia.workgo.common.helper.bluetooth.BleDevice;
import cn.aldevia.workgo.common.interfaces.OnResultCallback;
import cn.aldevia.workgo.common.manager.DeviceInfoManager;
import cn.aldevia.workgo.common.manager.JsDeviceManager;
import cn.aldevia.workgo.common.manager.ParkManager;
import cn.aldevia.workgo.common.manager.UserManager;
import cn.aldevia.workgo.common.utils.Base64Utils;
import cn.aldevia.workgo.common.utils.JSONHelper;
import cn.aldevia.workgo.common.utils.LocationUtil;
import cn.aldevia.workgo.common.utils.LogUtil;
import cn.aldevia.workgo.common.utils.SystemUtil;
import cn.aldevia.workgo.common.utils.ToastUtil;
import cn.aldevia.workgo.common.utils.Utils;
import cn.aldevia.workgo.common.widget.AlertDialog;
import cn.aldevia.workgo.common.widget.AppDialog;
import cn.aldevia.workgo.common.widget.SwitchView;
import cn.aldevia.workgo.domain.apply.Device;
import cn.aldevia.workgo.domain.apply.ServiceFavoriteStatus;
import cn.aldevia.workgo.domain.h5.BleDeviceService;
import cn.aldevia.workgo.domain.h5.CharacteristicInfo;
import cn.aldevia.workgo.domain.h5.JsBleDevice;
import cn.aldevia.workgo.domain.pay.PayAuth;
import cn.aldevia.workgo.domain.user.Park;
import cn.aldevia.workgo.domain.user.Upload;
import cn.aldevia.workgo.http.ApiResult;
import cn.aldevia.workgo.http.Request;
import cn.aldevia.workgo.http.callback.AbsRequestCallback;
import cn.aldevia.workgo.http.callback.AbsSingleTypeCallback;
import cn.aldevia.workgo.modules.pay.ChannelPayActivity;
import cn.aldevia.workgo.modules.scan.ScanActivity;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.BinaryUtil;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.apkfuns.jsbridge.module.JBArray;
import com.apkfuns.jsbridge.module.JBCallback;
import com.apkfuns.jsbridge.module.JBMap;
import com.apkfuns.jsbridge.module.JSBridgeMethod;
import com.apkfuns.jsbridge.module.JsStaticModule;
import com.apkfuns.jsbridge.module.WritableJBArray;
import com.apkfuns.jsbridge.module.WritableJBMap;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The presenter keeps its context, callbacks and BLE state in static fields, so the most recently
 * built presenter and the most recently registered callbacks are the ones every static event
 * handler uses.
 */
public class H5ActivityPresenter extends JsStaticModule implements H5ActivityContract.Presenter {
    /**
     * Set only by the H5Activity constructor; the loading indicator, title, back and close calls
     * dereference it, so that constructor must have run first.
     */
    public static H5Activity h5Activity;
    /**
     * Context used for dialogs, permission requests, starting activities and building the upload
     * client; the no-argument constructor leaves it unchanged.
     */
    private static Activity activityContext;
    /**
     * Filled lazily from BluetoothAdapter.getDefaultAdapter() the first time rangingNearBeacons or
     * bleScanDevices runs, and kept for later calls.
     */
    private static BluetoothAdapter mBluetoothAdapter;
    /**
     * Script callbacks that wait for asynchronous native events; each later registration replaces
     * the previous one, and the stop and unsubscribe methods set some of them back to null, after
     * which their events are dropped.
     */
    public static JBCallback bleStateCallback;
    public static JBCallback bleConnectCallback;
    /**
     * Receives every ON_RECV_DATA packet while set, unlike characteristicsReadCallback, which is
     * cleared after a single delivery.
     */
    public static JBCallback bleDataRevCallback;
    public static JBCallback bleScanCallback;
    public static JBCallback characteristicsReadCallback;
    public static JBCallback characteristicsCallback;
    public static JBCallback serviceCallback;
    public static JBCallback scanQrcodeCallback;
    /**
     * Last device passed to bleConnectDevice or a discovery call; onServiceFound uses its MAC to
     * find the registered JsBleDevice.
     */
    private static JsBleDevice curBleDevice;
    /**
     * Together with mJBCallback, saves the last getGeoLocation arguments so
     * handleRequestPermissionsResult can repeat the request once location permission is granted.
     */
    public static boolean mIsAlway;
    public static JBCallback mJBCallback;
    /**
     * Answered once by onPayResultEvent and then cleared, so each payment result reaches only the
     * order that started it.
     */
    public static JBCallback payCallback;
    /**
     * Request code for the location permissions asked for by checkBLEPermission; the phone
     * permission request uses code 100 instead.
     */
    private static final int CODE_ASK_PERMISSION_REQUEST = 1;
    /**
     * Message.what value that mHandler recognizes as a connection state result for
     * bleConnectCallback.
     */
    private static final int CONNECT_FLAG = 1;
    /**
     * getAuth stores the key and secret here, and createPayOrder reuses them, so authorization has
     * to come before payment.
     */
    private static String sAppKey = "";
    private static String sAppSecret = "";
    /**
     * Devices found in the current scan, keyed by MAC address; bleScanDevices clears it, so each
     * scan starts from an empty list.
     */
    private static Map<String, JsBleDevice> scanResult = new HashMap<String, JsBleDevice>();
    /**
     * Reset to false by the activity constructors and set to true only when getAuth succeeds;
     * getUserInfo refuses to answer while it is false.
     */
    private static boolean isGetAuth = false;
    /**
     * Device shown in the more menu: taken from the intent, from the DeviceInfoManager cache or
     * from the detail request; it stays null when none of these supplied one.
     */
    private static Device device;
    /**
     * Intent values that form the DeviceInfoManager key "major|minor"; both being 0 means the page
     * was opened from a QR code.
     */
    private int major, minor;
    private long serviceId, deviceId;
    /**
     * Together with isPushState, filled by the status requests and toggled only after a successful
     * update request, so the menu shows the last state the server confirmed.
     */
    boolean isFavorite;
    boolean isPushState;
    /**
     * When true, the detail response is used as it is; when false, it is merged into the cached
     * entry for "major|minor".
     */
    boolean isFromScan = false;//区分是通过重连获取信息还是通过扫二维码获取信息
    /**
     * callPhone dials only when its number equals this value and then clears it, so each
     * confirmation permits exactly one call.
     */
    private String confirmedPhoneNum;//用户在确认框中点了呼叫的号码
    /**
     * Entry mode from the "key_type" extra: 1 opens for a device (by QR code or by reconnecting),
     * 2 opens from the favorites list with a Device extra, 3 opens with a bare service id; any
     * other value loads nothing.
     */
    int type = 0;
    //通过handle发消息给h5
    private static Handler mHandler = new Handler() {
        // Created without a Looper, this Handler uses the thread that initializes the class;
        // connection results and upload results are posted to it so that script callbacks run on
        // that thread rather than on the BLE or upload thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == CONNECT_FLAG) {
                try {
                    // Exceptions thrown by the script callback are printed and dropped, so one
                    // failing callback does not stop later messages.
                    bleConnectCallback.apply(msg.obj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Tells onServiceFound which callback gets the discovery result; it is set just before each
     * discovery request, so a newer discovery call redirects a result that is still pending.
     */
    private static int discovcerType = 0;  //0,service 1 char

    /**
     * Leaves all static state unchanged, so bridge calls made through this instance depend on an
     * earlier constructor having set activityContext and h5Activity.
     */
    public H5ActivityPresenter() {

    }

    /**
     * Sets only the context and clears authorization; it reads no extras and registers no
     * listeners, so BLE and EventBus results are not forwarded through this instance.
     */
    public H5ActivityPresenter(Activity context) {
        activityContext = context;
        isGetAuth = false;
    }

    public H5ActivityPresenter(H5Activity activity) {
        activityContext = activity;
        h5Activity = activity;
        isGetAuth = false;
        device = null;
        // Missing extras default to 0; for example, major 0 and minor 0 with type 1 select the QR
        // code branch below.
        major = activityContext.getIntent().getIntExtra("key_major", 0);
        minor = activityContext.getIntent().getIntExtra("key_minor", 0);
        serviceId = activityContext.getIntent().getLongExtra("key_serviceid", 0);
        deviceId = activityContext.getIntent().getLongExtra("key_deviceid", 0);
        type = activityContext.getIntent().getIntExtra("key_type", 0);
        if (type == 1) {
            if (major == 0 && minor == 0) {//扫二维码进入
                isFromScan = true;
                getDeviceInfo(deviceId);
            } else {//通过重连进入
                isFromScan = false;
                // Cache key example: major 10 and minor 3 give "10|3", the same format that
                // getDeviceInfo writes and rangingNearBeacons splits.
                device = DeviceInfoManager.getInstance().get(major + "|" + minor);
                // When the cache has no entry, no request is sent, so device stays null and the
                // favorite and push flags keep their false defaults.
                if (device != null) {
                    getDeviceInfo(device.getDeviceId());
                }
            }
        } else if (type == 2) {//从收藏列表进入
            // Type 2 expects a Serializable Device extra and reads its service id straight away.
            device = (Device) activityContext.getIntent().getSerializableExtra("key_device");
            getServiceFavoriteStatus(device.getServiceId());//判断是否收藏
        } else if (type == 3) {
            getServiceFavoriteStatus(serviceId);//判断是否收藏
        }
        // These five event types are exactly the cases handled in eventListener.performed;
        // onDestory removes the listener again.
        EventBusUtils.getInstance().addEventListener("com.iworkgo.workgo.ON_BLE_SCAN", eventListener);
        EventBusUtils.getInstance().addEventListener("cn.aldevia.xwebkit.ON_BLE_STATUS_CHANGED", eventListener);
        EventBusUtils.getInstance().addEventListener("com.iworkgo.workgo.ON_RECV_DATA", eventListener);
        EventBusUtils.getInstance().addEventListener("com.iworkgo.workgo.STATUS_BLE_CHANGED", eventListener);
        EventBusUtils.getInstance().addEventListener("com.iworkgo.workgo.GET_SERVICE_LIST", eventListener);
        // EventBus throws when the same subscriber registers twice, so the check makes the
        // constructor safe to repeat; registering also delivers any pending sticky pay or scan
        // results.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Every request here pairs showLoading with dismissLoading on both success and failure. On
     * success, the chosen branch stores the device and then starts the favorite and push status
     * requests, so those requests run only after the detail has loaded.
     */
    @Override
    public void getDeviceInfo(long devceId) {
        h5Activity.showLoading();
        Request.build("/fr/device/detail")
                .setMethod(Request.HTTP_METHOD_GET)
                .addUrlParams("deviceId", String.valueOf(devceId))
                .sendRequest(new AbsSingleTypeCallback<Device>() {
                    @Override
                    public void onSuccess(Device data) {
                        h5Activity.dismissLoading();
                        // In the QR code branch, the favorite status is looked up with the
                        // serviceId extra rather than with the service id in the response.
                        if (isFromScan) {
                            device = data;
                            getServiceFavoriteStatus(serviceId);//判断是否收藏
                            getServicePushStatus(data.getDeviceId());
                        } else {
                            // Reads the cached entry again, copies its icon into the fresh data
                            // when the server sent an empty icon, and then replaces the cache
                            // entry with the fresh data.
                            device = DeviceInfoManager.getInstance().get(major + "|" + minor);
                            if (TextUtils.isEmpty(data.getServiceIcon())) {
                                data.setServiceIcon(device.getServiceIcon());
                            }
                            DeviceInfoManager.getInstance().add(major + "|" + minor, data);
                            device = data;
                            getServiceFavoriteStatus(device.getServiceId());//判断是否收藏
                            getServicePushStatus(device.getDeviceId());//判断服务的push状态
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        h5Activity.dismissLoading();
                        ToastUtil.getInstance().shortToast("获取设备详情信息失败.");
                    }
                });
    }

    /**
     * Status 0 from the server means push is off; any other value means on. The result is kept in
     * isPushState for showMoreMenu and for the next toggle.
     */
    public void getServicePushStatus(long deviceId) {
        h5Activity.showLoading();
        LogUtil.d("deviceid" + deviceId);
        Request.build("/fr/provider/push-status")
                .addBodyParams("deviceId", String.valueOf(deviceId))
                .sendRequest(new AbsSingleTypeCallback<ServiceFavoriteStatus>() {
                    @Override
                    public void onSuccess(ServiceFavoriteStatus data) {
                        h5Activity.dismissLoading();
                        if (data.getStatus() == 0) {
                            isPushState = false;
                        } else {
                            isPushState = true;
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        h5Activity.dismissLoading();
                        ToastUtil.getInstance().shortToast("获取供应商推送状态失败.");
                    }
                });
    }

    /**
     * Same pattern as the push status: status 0 clears isFavorite and any other value sets it; on
     * failure the previous value is kept.
     */
    @Override
    public void getServiceFavoriteStatus(long serviceId) {
        h5Activity.showLoading();
        LogUtil.d("service id" + serviceId);
        Request.build("/fr/user/favorite/status")
                .addBodyParams("serviceId", String.valueOf(serviceId))
                .sendRequest(new AbsSingleTypeCallback<ServiceFavoriteStatus>() {
                    @Override
                    public void onSuccess(ServiceFavoriteStatus data) {
                        h5Activity.dismissLoading();
                        if (data.getStatus() == 0) {
                            isFavorite = false;
                        } else {
                            isFavorite = true;
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        h5Activity.dismissLoading();
                        ToastUtil.getInstance().shortToast("获取服务收藏状态失败.");
                    }
                });
    }

    /**
     * Sends the inverse of the current flag (push on sends 0, push off sends 1) and flips the flag
     * and the switch only after the server accepts, so a failed request leaves both unchanged.
     */
    public void updateServicePushState(long deviceId, SwitchView switchView) {
        h5Activity.showLoading();
        Request.build("/fr/provider/update-push")
                .addBodyParams("deviceId", String.valueOf(deviceId))
                .addBodyParams("status", String.valueOf(isPushState ? 0 : 1))
                .sendRequest(new AbsRequestCallback() {
                    @Override
                    protected void onSuccess(ApiResult result) {
                        h5Activity.dismissLoading();
                        isPushState = !isPushState;
                        if (isPushState) {
                            switchView.open();
                        } else {
                            switchView.close();
                        }
                    }

                    @Override
                    protected void onFail(Exception e, String msg) {
                        h5Activity.dismissLoading();
                        ToastUtil.getInstance().shortToast("设置供应商推送状态失败.");
                    }
                });
    }

    /**
     * On success, sets isFavorite and shows the selected star drawable; on failure only a toast
     * appears.
     */
    @Override
    public void addFavoriteService(long serviceId, ImageView imageView) {
        h5Activity.showLoading();
        Request.build("/fr/user/favorite/add")
                .addBodyParams("serviceId", String.valueOf(serviceId))
                .sendRequest(new AbsRequestCallback() {
                    @Override
                    protected void onSuccess(ApiResult result) {
                        h5Activity.dismissLoading();
                        isFavorite = true;
                        imageView.setImageResource(R.drawable.home_scan_more_favorite_s);
                    }

                    @Override
                    protected void onFail(Exception e, String msg) {
                        h5Activity.dismissLoading();
                        ToastUtil.getInstance().shortToast("添加服务收藏失败.");
                    }
                });
    }

    /**
     * Mirror of addFavoriteService: on success, clears isFavorite and restores the unselected
     * drawable.
     */
    @Override
    public void deleteFavoriteService(long serviceId, ImageView imageView) {
        h5Activity.showLoading();
        Request.build("/fr/user/favorite/delete")
                .addBodyParams("serviceId", String.valueOf(serviceId))
                .sendRequest(new AbsRequestCallback() {
                    @Override
                    protected void onSuccess(ApiResult result) {
                        h5Activity.dismissLoading();
                        isFavorite = false;
                        imageView.setImageResource(R.drawable.home_scan_more_favorite_n);
                    }

                    @Override
                    protected void onFail(Exception e, String msg) {
                        h5Activity.dismissLoading();
                        ToastUtil.getInstance().shortToast("取消服务收藏失败.");
                    }
                });
    }

    /**
     * The dialog receives the current flag values when it opens; the favorite action uses the
     * device's service id when a device is known and otherwise the serviceId extra, while the push
     * switch does nothing without a device.
     */
    @Override
    public void showMoreMenu() {
        AppDialog.showServiceMore(activityContext, device, isFavorite, isPushState, new AppDialog.ServiceFavoriteListener() {
            @Override
            public void onFavorite(ImageView imageView) {
                //如果收藏了设备，则去除收藏
                if (isFavorite) {
                    if (device != null) {
                        deleteFavoriteService(device.getServiceId(), imageView);
                    } else {
                        deleteFavoriteService(serviceId, imageView);
                    }
                } else {
                    if (device != null) {
                        addFavoriteService(device.getServiceId(), imageView);
                    } else {
                        addFavoriteService(serviceId, imageView);
                    }
                }
            }
        }, new AppDialog.ServicePushStatusListener() {
            @Override
            public void onChange(SwitchView switchView) {
                if (device != null) {
                    updateServicePushState(device.getDeviceId(), switchView);
                }
            }
        }).show();
    }

    public static void start(WebView webView, JBCallback cb) {
    }

    /**
     * 授权登录
     */
    @JSBridgeMethod
    public void getAuth(final String appKey, final String secretKey, final JBCallback jsCallback) {
        // Both values are stored before the request so createPayOrder can use them later. When the
        // server reports that consent is needed, a dialog asks the user: cancel answers with
        // failure, and confirm sets isGetAuth, answers success at once and then sends doAuth,
        // whose result is only logged. Without a consent requirement, success is returned
        // directly.
        sAppKey = appKey;
        sAppSecret = secretKey;
        Request.build("/fr/auth/getAuth")
                .addBodyParams("appKey", appKey)
               .addBodyParams("appSecret", secretKey)
                .sendRequest(new AbsSingleTypeCallback<PayAuth>() {
                    @Override
                    public void onSuccess(PayAuth data) {
                        if (data.isNeedAuth()){
                            AppDialog.textDoubleButton(activityContext, activityContext.getString(R.string.allow_auth_tips), activityContext.getString(R.string.cancel),
                                    activityContext.getString(R.string.ensure), new AppDialog.DoubleButtonOnClickListener() {
                                        @Override
                                        public void onLeftClick() {//取消
                                            WritableJBMap resultMap = new WritableJBMap.Create();
                                            resultMap.putBoolean("success", false);
                                            resultMap.putString("errMsg", "用户拒绝");
                                            try {
                                                jsCallback.apply(resultMap);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onRightClick() {
                                            isGetAuth = true;
                                            WritableJBMap resultMap = new WritableJBMap.Create();
                                            resultMap.putBoolean("success", true);
                                            resultMap.putString("errMsg", "授权成功");
                                            try {
                                                jsCallback.apply(resultMap);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            Request.build("/fr/auth/doAuth")
                                                    .addBodyParams("appKey", appKey)
                                                    .sendRequest(new AbsRequestCallback() {
                                                        @Override
                                                        protected void onSuccess(ApiResult result) {
                                                            LogUtil.d("确认授权成功");

                                                        }

                                                        @Override
                                                        protected void onFail(Exception e, String msg) {
                                                            LogUtil.d("确认授权失败");
                                                        }
                                                    });
                                        }
                                    }).show();
                        }else{
                            isGetAuth = true;
                            WritableJBMap resultMap = new WritableJBMap.Create();
                            resultMap.putBoolean("success", true);
                            resultMap.putString("errMsg", "授权成功");
                            try {
                                jsCallback.apply(resultMap);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        WritableJBMap resultMap = new WritableJBMap.Create();
                        resultMap.putBoolean("success", false);
                        // The failure text from the request layer is passed through unchanged as
                        // errMsg.
                        resultMap.putString("errMsg", msg);
                        jsCallback.apply(resultMap);
                    }
                });
    }


    /**
     * 获取系统信息
     */
    @JSBridgeMethod
    public void getSystemInfo(JBCallback jsCallback) {

        // Answers at once with the OS name, the system version and the app version from
        // SystemUtil.
        WritableJBMap resultMap = new WritableJBMap.Create();
        resultMap.putString("os", "Android");
        resultMap.putString("systemVersion", SystemUtil.getSystemVersion());
        resultMap.putString("appVersion", SystemUtil.getVersion());
        try {
            jsCallback.apply(resultMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置标题
     */
    @JSBridgeMethod
    public void navSetTitle(String title) {
        // Writes straight to the activity's title bar, so it needs the H5Activity constructor to
        // have run.
        h5Activity.backTitleBar.setTitle(title);
    }

    /**
     * 返回上一页
     */
    @JSBridgeMethod
    public void navGoBack() {
        // Navigates back inside the WebView history; closing the page is navClose.
        h5Activity.webView.goBack();
    }

    /**
     * 退出
     */
    @JSBridgeMethod
    public void navClose() {
        h5Activity.finish();
    }

    /**
     * 获取用户信息
     */
    @JSBridgeMethod
    public void getUserInfo(JBCallback jsCallback) {


        // Until getAuth has succeeded, the page gets success false and no user data.
        WritableJBMap resultMap = new WritableJBMap.Create();
        if (!isGetAuth) {//页面未获得用户授权
            resultMap.putBoolean("success", false);
            resultMap.putString("errMsg", "未授权");
            jsCallback.apply(resultMap);
            return;
        }
        resultMap.putString("userId", "" + UserManager.getInstance().getUserInfo().getUserId());
        resultMap.putString("nickName", UserManager.getInstance().getUserInfo().getNickName());
        resultMap.putString("avatar", UserManager.getInstance().getUserInfo().getAvatarUrl());
        // Sex code 1 maps to "male", 2 to "female", and any other value to "unknown".
        resultMap.putString("sex", UserManager.getInstance().getUserInfo().getSex()==1? "male":UserManager.getInstance().getUserInfo().getSex()==2? "female":"unknown");
        resultMap.putString("mobile", UserManager.getInstance().getUserInfo().getMobile());
        // Includes the current park as a nested map from ParkManager.
        resultMap.putMap("park", ParkManager.getInstance().getPark().toWritableJBMap());
        try {
            jsCallback.apply(resultMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取经纬度
     */
    @JSBridgeMethod
    public void getGeoLocation(boolean isAlway, final JBCallback jsCallback) {
        // Arguments are saved first so a permission grant can repeat the call. Each location
        // update asks the server for nearby parks (page 1, up to 500 entries) and answers with the
        // coordinates and the first park, or with a null park when the list is empty or the
        // request fails. When isAlway is false, updates stop after the first answer; otherwise
        // every update produces another answer.
        mIsAlway = isAlway;
        mJBCallback = jsCallback;
        LocationUtil.getInstance().initPermission(activityContext, new LocationUtil.ILocationUtil() {
            @Override
            public void onLocationChanged(final double latitude, final double longitude) {
                Request.build("/fr/park/listNear")
                        .addBodyParams("lng", String.valueOf(longitude))
                        .addBodyParams("lat", String.valueOf(latitude))
                        .addBodyParams("pageFrom", String.valueOf(1))
                        .addBodyParams("pageSize", String.valueOf(500))
                        .sendRequest(new AbsSingleTypeCallback<List<Park>>() {
                            @Override
                            public void onSuccess(List<Park> parkList) {
                                // Six decimals, for example 31.2304167 becomes "31.230417";
                                // String.format uses the default locale, so the decimal separator
                                // follows it.
                                String strLatitude = String.format("%.6f", latitude);
                                String strLongitude = String.format("%.6f", longitude);
                                if (parkList.size() > 0) {
                                    ToastUtil.getInstance().shortToast("latitude==" + strLatitude + "longitude==" + strLongitude);
                                    WritableJBMap resultMap = new WritableJBMap.Create();
                                    resultMap.putString("latitude", strLatitude);
                                    resultMap.putString("longitude", strLongitude);
                                    resultMap.putString("description", " ");
                                    resultMap.putMap("park", parkList.get(0).toWritableJBMap());
                                    try {
                                        jsCallback.apply(resultMap);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (!isAlway) {
                                        LocationUtil.getInstance().detachView();
                                    }
                                } else {
                                    ToastUtil.getInstance().shortToast("latitude==" + strLatitude + "longitude==" + strLongitude);
                                    WritableJBMap resultMap = new WritableJBMap.Create();
                                    resultMap.putString("latitude", strLatitude);
                                    resultMap.putString("longitude", strLongitude);
                                    resultMap.putString("description", " ");
                                    resultMap.putMap("park", null);
                                    try {
                                        jsCallback.apply(resultMap);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (!isAlway) {
                                        LocationUtil.getInstance().detachView();
                                    }
                                }
                            }

                            @Override
                            public void onFail(String msg) {
                                String strLatitude = String.format("%.6f", latitude);
                                String strLongitude = String.format("%.6f", longitude);
                                ToastUtil.getInstance().shortToast("latitude==" + strLatitude + "longitude==" + strLongitude);
                                WritableJBMap resultMap = new WritableJBMap.Create();
                                resultMap.putString("latitude", strLatitude);
                                resultMap.putString("longitude", strLongitude);
                                resultMap.putString("description", " ");
                                resultMap.putMap("park", null);
                                try {
                                    jsCallback.apply(resultMap);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (!isAlway) {
                                    LocationUtil.getInstance().detachView();
                                }
                            }
                        });

            }
        });
    }

    /**
     * 停止获取经纬度
     */
    @JSBridgeMethod
    public void stopLocation() {
        // Ends location updates whether or not getGeoLocation was called with isAlway set.
        LocationUtil.getInstance().detachView();
    }

    /**
     * 拨打电话，需要先确认
     */
    @JSBridgeMethod
    public void phonecall(final String phoneNum) {

        // Shows the number with "取消" on the positive button and "呼叫" on the negative one; only the
        // call button acts, by recording the number as confirmed and then checking the CALL_PHONE
        // permission on API 23 and above.
        new AlertDialog(activityContext).builder().setMsg(phoneNum).setPositiveButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).setNegativeButton("呼叫", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmedPhoneNum = phoneNum;
                if (Build.VERSION.SDK_INT >= 23) {
                    if (ActivityCompat.checkSelfPermission(activityContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        // The number is the second element of the requested array, so
                        // handleRequestPermissionsResult reads it back from permissions[1] under
                        // request code 100.
                        ActivityCompat.requestPermissions(activityContext, new String[]{Manifest.permission.CALL_PHONE, phoneNum}, 100);
                    } else {
                        callPhone(phoneNum);
                    }
                } else {
                    callPhone(phoneNum);
                }
            }
        }).show();
    }

    /**
     * 拨打电话，用户未在确认框中确认的号码先弹出确认框
     */
    @JSBridgeMethod
    public void callPhone(String phoneNum) {
        // A number that was not confirmed in the dialog reopens the dialog instead of dialing;
        // after one call the confirmation is cleared, so calling the same number again needs
        // another confirmation.
        if (!phoneNum.equals(confirmedPhoneNum)) {
            phonecall(phoneNum);
            return;
        }
        confirmedPhoneNum = null;
        Uri uri = Uri.parse("tel:" + phoneNum);
        Intent intent = new Intent();
        // ACTION_CALL starts the call without the dialer's own confirmation, which is why the
        // dialog above comes first.
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(uri);
        activityContext.startActivity(intent);

    }

    /**
     * 手机震动
     */
    @JSBridgeMethod
    public void vibrate() {
        Vibrator vibrator = (Vibrator) activityContext.getSystemService(Service.VIBRATOR_SERVICE);
        long[] pattern = {100, 400, 100, 400}; // 等待100毫秒，震动400毫秒，停止100毫秒，再震动400毫秒
        vibrator.vibrate(pattern, -1);//数值  0 - 循环 ；-1 一次

    }

    /**
     * 监听蓝牙状态改变
     */
    @JSBridgeMethod
    public void listenBluetoothState(JBCallback jsCallback) {
        // Stores the callback and reports the current adapter state at once: "unsupported" when
        // there is no adapter, otherwise "poweredOn" or "poweredOff"; later changes arrive through
        // onXBluetoothStateChange.
        bleStateCallback = jsCallback;
        BDEBLEHelper.getInstance(); // the helper reports later adapter states (ON_BLE_STATUS_CHANGED)
        BluetoothAdapter blueadapter = BluetoothAdapter.getDefaultAdapter();
        WritableJBMap resultMap = new WritableJBMap.Create();
        if (blueadapter == null) {//设备不支持蓝牙
            resultMap.putString("state", "unsupported");
        } else {
            if (blueadapter.isEnabled()) {
                resultMap.putString("state", "poweredOn");
            } else {
                resultMap.putString("state", "poweredOff");
            }
        }
        try {
            bleStateCallback.apply(resultMap);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 停止监听蓝牙状态改变
     */
    @JSBridgeMethod
    public void stopListenBluetoothState() {
        // After this, onXBluetoothStateChange finds no callback and sends nothing.
        bleStateCallback = null;
    }


    /**
     * Runs no radio scan. After the enabled and permission checks, resultCallback gets "start",
     * then rangingCallback is answered once with every cached, non-error device in
     * DeviceInfoManager. When permission is missing, the call fails at once while the permission
     * request is still showing, so the page must call again.
     */
    @JSBridgeMethod
    public void rangingNearBeacons(JBCallback resultCallback, JBCallback rangingCallback) {
        if (mBluetoothAdapter == null) {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        if (!mBluetoothAdapter.isEnabled()) {
            WritableJBMap resultMap = new WritableJBMap.Create();
            resultMap.putBoolean("success", false);
            resultMap.putString("errMsg", "蓝牙没有启动");
            try {
                resultCallback.apply(resultMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (checkBLEPermission()) {//判断是否有蓝牙权限
                WritableJBMap resultMap = new WritableJBMap.Create();
                resultMap.putBoolean("success", true);
                resultMap.putString("errMsg", "开始扫描");
                try {
                    resultCallback.apply(resultMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                WritableJBMap ibeaconDeviceMap = new WritableJBMap.Create();

                List<Device> deviceList = new ArrayList<Device>();
                Iterator<Map.Entry<String, Device>> iter = DeviceInfoManager.getInstance().getDeviceMap().entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, Device> entry = iter.next();
                    String key = entry.getKey();
                    // This local variable hides the static device field; the cached Device objects
                    // themselves receive the major and minor values.
                    Device device = entry.getValue();
                    if (device != null && !device.isErrorDevice()) {
                        // The key "10|3" splits into major 10 and minor 3.
                        device.setMajor(Integer.valueOf(key.split("\\|")[0]));
                        device.setMinor(Integer.valueOf(key.split("\\|")[1]));
                        deviceList.add(device);
                    }
                }

                WritableJBArray writableJBArray = new WritableJBArray.Create();
                for (int i = 0; i < deviceList.size(); i++) {
                    if (deviceList.get(i) != null) {
                        writableJBArray.pushMap(deviceList.get(i).toWriableJBMap());
                    }
                }
                ibeaconDeviceMap.putArray("devices", writableJBArray);
                try {
                    rangingCallback.apply(ibeaconDeviceMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                WritableJBMap resultMap = new WritableJBMap.Create();
                resultMap.putBoolean("success", false);
                resultMap.putString("errMsg", "没有权限");
                try {
                    resultCallback.apply(resultMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @JSBridgeMethod
    public void stopRangingNearBeacon() {
    }

    /**
     * Clears previous results, then reports whether the scan started; found devices are reported
     * later through scanCallback by onScanXDeviceResult. scanCallback is stored only when
     * permission is present, so a refused scan leaves any older callback in place.
     */
    @JSBridgeMethod
    public void bleScanDevices(final JBCallback callback, JBCallback scanCallback) {
        scanResult.clear();
        if (mBluetoothAdapter == null) {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        if (!mBluetoothAdapter.isEnabled()) {
            WritableJBMap resultMap = new WritableJBMap.Create();
            resultMap.putBoolean("success", false);
            resultMap.putString("errMsg", "蓝牙没有启动");
            try {
                callback.apply(resultMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (checkBLEPermission()) {//判断是否有蓝牙权限
                bleScanCallback = scanCallback;
                WritableJBMap resultMap = new WritableJBMap.Create();

                int ret = BDEBLEHelper.getInstance().startScan();
                // The scan counts as started only when startScan returns
                // ConstantCode.CODE_SUCCESS; any other code is reported as a start failure.
                if (ret == ConstantCode.CODE_SUCCESS) {
                    resultMap.putBoolean("success", true);
                    resultMap.putString("errMsg", "开始扫描");

                } else {
                    resultMap.putBoolean("success", false);
                    resultMap.putString("errMsg", "扫描启动失败");
                }

                try {
                    callback.apply(resultMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                WritableJBMap resultMap = new WritableJBMap.Create();
                resultMap.putBoolean("success", false);
                resultMap.putString("errMsg", "没有权限");
                try {
                    callback.apply(resultMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Removes the event listener first so that no BLE event arrives during teardown, then stops
     * scanning and the helper, and finally leaves EventBus so sticky results stop reaching this
     * instance.
     */
    public void onDestory() {
        EventBusUtils.getInstance().removeEventListener(eventListener);
        bleStopScanDevices();
        BDEBLEHelper.getInstance().stop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @JSBridgeMethod
    public void bleStopScanDevices() {
        // Clearing the scan callback means any scan event still in flight is only logged by
        // onScanXDeviceResult.
        BDEBLEHelper.getInstance().stopScan();
        bleScanCallback = null;

    }

    /**
     * The JS map is converted through JSON into a JsBleDevice and registered with JsDeviceManager,
     * so the state, data and service handlers can find it later. The connection result arrives as
     * STATUS_BLE_CHANGED, then goes through onXDeviceStateChange and mHandler to the stored
     * callback.
     */
    @JSBridgeMethod
    public void bleConnectDevice(JBMap device, JBCallback callback) {//连接设备
        JsBleDevice jsBleDevice = JSONHelper.fromJson(device.toString(), JsBleDevice.class);
        curBleDevice = jsBleDevice;
        JsDeviceManager.getInstance().addDevice(jsBleDevice);
        bleConnectCallback = callback;
        BDEBLEHelper.getInstance().connectXDevice(jsBleDevice.getMac(), true);

    }

    /**
     * Only the MAC address from the map is used; the result arrives as a state change like the
     * result of a connection.
     */
    @JSBridgeMethod
    public void bleDisconnect(JBMap device) {
        JsBleDevice jsBleDevice = JSONHelper.fromJson(device.toString(), JsBleDevice.class);
        BDEBLEHelper.getInstance().disconnectXDevice(jsBleDevice.getMac());

    }

    /**
     * Reports success as soon as the request is made; the service list arrives later as
     * GET_SERVICE_LIST and goes through onServiceFound to discoverServiceCallback, because
     * discovcerType is set to 0 here.
     */
    @JSBridgeMethod
    public void bleDiscoverServices(JBMap device, JBCallback resultCallback, JBCallback discoverServiceCallback) {
        curBleDevice = JSONHelper.fromJson(device.toString(), JsBleDevice.class);
        serviceCallback = discoverServiceCallback;
        WritableJBMap resultMap = new WritableJBMap.Create();
        resultMap.putBoolean("success", true);
        try {
            resultCallback.apply(resultMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        discovcerType = 0;
        BDEBLEHelper.getInstance().getSupportedGattServices();
    }

    /**
     * Clears the callback, so a discovery result that arrives later is dropped; the discovery
     * itself is not cancelled.
     */
    @JSBridgeMethod
    public void bleStopDiscoverServices(JBMap device) {
        serviceCallback = null;
    }


    /**
     * Follows the same path as bleDiscoverServices but sets discovcerType to 1. The service
     * argument does not narrow the request, so the callback receives the whole service list with
     * every characteristic.
     */
    @JSBridgeMethod
    public void bleDiscoverCharacteristics(JBMap device, JBMap bleDeviceService, JBCallback resultCallback, JBCallback discoverCharacteristicsCallback) {
        curBleDevice = JSONHelper.fromJson(device.toString(), JsBleDevice.class);
        characteristicsCallback = discoverCharacteristicsCallback;
        WritableJBMap resultMap = new WritableJBMap.Create();
        resultMap.putBoolean("success", true);
        try {
            resultCallback.apply(resultMap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        discovcerType = 1;
        BDEBLEHelper.getInstance().getSupportedGattServices();
    }

    /**
     * Clears the callback only, so a discovery result that arrives later is dropped.
     */
    @JSBridgeMethod
    public void bleStopDiscoverCharacteristics(JBMap device, JBMap service) {
        characteristicsCallback = null;
    }

    /**
     * The bytes become a comma-separated string with a trailing comma, for example [1, 255, 16]
     * gives "1,255,16,"; elements for which getInt throws are left out. The string is sent with
     * the service and characteristic UUIDs as a JSON StringEvent, and success is reported right
     * after dispatch, without waiting for the device.
     */
    @JSBridgeMethod
    public void bleWriteData(JBMap device, JBMap deviceService, JBMap characteristicInfoObj, JBArray dataJsonArray, JBCallback callback) {
        JsBleDevice jsBleDevice = JSONHelper.fromJson(device.toString(), JsBleDevice.class);
        BleDeviceService bleDeviceService = JSONHelper.fromJson(deviceService.toString(), BleDeviceService.class);
        CharacteristicInfo characteristicInfo = JSONHelper.fromJson(characteristicInfoObj.toString(), CharacteristicInfo.class);

        String data = "";
        for (int i = 0; i < dataJsonArray.size(); i++) {
            try {
                data = data + dataJsonArray.getInt(i) + ",";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LogUtil.e(data.toString());
        String serviceUUID = bleDeviceService.getUuid();
        String charUUID = characteristicInfo.getUuid();

        Map<String, Object> parm = new HashMap<>();
        parm.put("serviceUUID", serviceUUID);
        parm.put("charUUID", charUUID);
        parm.put("data", data);

        EventBusUtils.getInstance().dispatchEvent(StringEvent.newInstance(activityContext, "cn.aldevia.xwebkit.ON_SENDXDEVICEDATA", JSONHelper.toJson(parm)));

        WritableJBMap resultMap = new WritableJBMap.Create();
        resultMap.putBoolean("success", true);
        resultMap.putString("errMsg", "写入成功");
        try {
            callback.apply(resultMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The callback is stored after the read request and answered by the next ON_RECV_DATA event,
     * whichever characteristic that packet came from.
     */
    @JSBridgeMethod
    public void bleReadData(JBMap device, JBMap deviceService, JBMap characteristicInfoObj, JBCallback callback) {
        JsBleDevice jsBleDevice = JSONHelper.fromJson(device.toString(), JsBleDevice.class);
        BleDeviceService bleDeviceService = JSONHelper.fromJson(deviceService.toString(), BleDeviceService.class);
        CharacteristicInfo characteristicInfo = JSONHelper.fromJson(characteristicInfoObj.toString(), CharacteristicInfo.class);

        BDEBLEHelper.getInstance().readCharacteristic(bleDeviceService.getUuid(), characteristicInfo.getUuid());

        characteristicsReadCallback = callback;

    }

    /**
     * Turns on notifications for the characteristic through the helper; every packet then reaches
     * dataCallback through onRecvXDeviceData. Subscription success is reported immediately.
     */
    @JSBridgeMethod
    public void bleSubscribe(JBMap device, JBMap deviceService, JBMap characteristicInfoObj, JBCallback subsCallback, JBCallback dataCallback) {
        JsBleDevice jsBleDevice = JSONHelper.fromJson(device.toString(), JsBleDevice.class);
        BleDeviceService bleDeviceService = JSONHelper.fromJson(deviceService.toString(), BleDeviceService.class);
        CharacteristicInfo characteristicInfo = JSONHelper.fromJson(characteristicInfoObj.toString(), CharacteristicInfo.class);

        bleDataRevCallback = dataCallback;
        BDEBLEHelper.getInstance().setACSNotification(bleDeviceService.getUuid(), characteristicInfo.getUuid());

        WritableJBMap resultMap = new WritableJBMap.Create();
        resultMap.putBoolean("success", true);
        resultMap.putString("errMsg", "订阅成功");
        try {
            subsCallback.apply(resultMap);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * First fetches temporary upload credentials and settings from the server and then hands them,
     * with the Base64 content, to initOssClient; if the credentials request fails, the page gets a
     * failure with an empty url.
     */
    @JSBridgeMethod
    public void uploadFile(final String fileName, final String contentType, final String content, final JBCallback callback) {
        final Map<String, Object> parms = new HashMap<>();
        Request.build("/aliyun/fr/sts")
                .sendRequest(new AbsSingleTypeCallback<Upload>() {
                    @Override
                    public void onSuccess(Upload data) {
                        initOssClient(contentType, content, callback, data.getEndpoint(), data.getAccessKeyId(), data.getAccessKeySecret(), data.getToken(),
                                data.getBucketName(), data.getObjectKey(), data.getUploadFilePath(), data.getCallBackUrl(), data.getCallbackBodyType(),
                                data.getCallbackBody(), new Gson().toJson(data.getCallbackVars()));
                    }

                    @Override
                    public void onFail(String msg) {
                        WritableJBMap resultMap = new WritableJBMap.Create();
                        resultMap.putBoolean("success", false);
                        resultMap.putString("errMsg", "文件上传失败");
                        resultMap.putString("url", "");
                        try {
                            callback.apply(resultMap);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Builds an OSS client from the temporary credentials, decodes the Base64 content and uploads
     * it asynchronously to uploadFilePath + objectKey (for example "img/" + "a.png" gives
     * "img/a.png"). The OSS server is asked to call callbackUrl afterwards, and the reply to that
     * callback supplies the url that is returned. The same resultMap is filled on every path, and
     * each path answers the callback once.
     */
    private static void initOssClient(final String contentType, String uploadData, final JBCallback callback, final String endpoint, String accessKeyid, String secretKeyid, String securityToken,
                                      String bucketName, String objectKey, String uploadFilePath, String callbackUrl, String callbackBodyType, String callbackBody, final String callbackvar) {
        final WritableJBMap resultMap = new WritableJBMap.Create();
        //1.设置STS临时访问凭证
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyid, secretKeyid, securityToken);
        //2.配置网络请求的超时时间、最大并发数以及失败后最大的重试次数
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        //3.开启OSSLog
        OSSLog.enableLog();
        //4. 创建OSSClient实例
        OSS oss = new OSSClient(activityContext, endpoint, credentialProvider);
        //5.异步上传
        PutObjectRequest put = null;
        // A content string that cannot be decoded ends the call here with a failure and sends no
        // request.
        try {
            put = new PutObjectRequest(bucketName, uploadFilePath + objectKey, Base64Utils.decode(uploadData));
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
            resultMap.putBoolean("success", false);
            resultMap.putString("errMsg", "文件上传失败");
            resultMap.putString("url", "");
            callback.apply(resultMap);
            return;
        }

        //生成一个metadata
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentType(contentType);
        try {
            // The content is decoded again to compute the Content-MD5 header; if this fails, the
            // upload goes ahead without that header.
            metadata.setContentMD5(BinaryUtil.calculateBase64Md5(Base64Utils.decode(uploadData)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        put.setMetadata(metadata);
        // The anonymous HashMap subclass fills the four callback fields in its initializer;
        // callbackVars carries the server-provided variables serialized with Gson.
        put.setCallbackParam(new HashMap<String, String>() {
            {
                put("callbackUrl", callbackUrl);
                put("callbackBodyType", callbackBodyType);
                put("callbackBody", callbackBody);
                put("callbackVars", callbackvar);
            }
        });
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("PutObject", "UploadSuccess");
                String serverCallbackReturnJson = result.getServerCallbackReturnBody();
                String uploadedUrl = null;
                try {
                    // The callback reply must parse as an ApiResult with code "200" and data
                    // holding a "url" field; any other outcome leaves url null, which is reported
                    // as failure.
                    final ApiResult apiResult = ApiResult.parseApiResult(serverCallbackReturnJson);
                    if (apiResult.getCode().equals("200")) {
                        JSONObject jsonObject = new JSONObject(apiResult.getData().toString());
                        uploadedUrl = jsonObject.getString("url");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String url = uploadedUrl;
                // OSS completion callbacks run on an SDK thread, so the result is posted to
                // mHandler before the script callback is called.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        resultMap.putBoolean("success", url != null);
                        resultMap.putString("errMsg", url != null ? "文件上传成功" : "文件上传失败");
                        resultMap.putString("url", url != null ? url : "");
                        try {
                            callback.apply(resultMap);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
                Log.d("servercallback", serverCallbackReturnJson);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        resultMap.putBoolean("success", false);
                        resultMap.putString("errMsg", "文件上传失败");
                        resultMap.putString("url", "");
                        try {
                            callback.apply(resultMap);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        });
    }

    /**
     * Clears the data callback only; no helper call turns the notification off, so later packets
     * are still received and just not forwarded.
     */
    @JSBridgeMethod
    public void bleUnsubscribe(JBMap device, JBMap deviceService, JBMap characteristicInfoObj) {
        bleDataRevCallback = null;
    }

    /**
     * Opens the scanner; the result arrives as a sticky ScanQrcodeResultEvent that
     * onScanResultEvent forwards to this callback.
     */
    @JSBridgeMethod
    public void scanQRCode(JBCallback callback) {
        scanQrcodeCallback = callback;
        ScanActivity.open(activityContext,true);

    }

    @JSBridgeMethod
    public void createQRCode(String codeStr) {

    }


    public void openScanMerchantCodePay() {
        String merchantToken = "MERCHANT_TOKEN_PLACEHOLDER";
        ChannelPayActivity.openScanMerchantCodePay(activityContext,merchantToken);
    }




    /**
     * Parses the amount with Float.valueOf, so a non-numeric string throws before the payment page
     * opens. Uses the key and secret saved by getAuth, and the result comes back through
     * onPayResultEvent.
     */
    @JSBridgeMethod
    public void createPayOrder(String tradeNo, String deviceSn, String subject, String body, String amount, String notifyUrl, JBCallback resultCallback) {
        payCallback = resultCallback;

        ChannelPayActivity.opeScanServicePay(activityContext,sAppKey,sAppSecret,"",subject,body,notifyUrl,Float.valueOf(amount),deviceSn,tradeNo);

    }

    /**
     * Same as the String overload, with the int amount widened to float, for example 100 becomes
     * 100.0.
     */
    @JSBridgeMethod
    public void createPayOrder(String tradeNo, String deviceSn, String subject, String body, int amount, String notifyUrl, JBCallback resultCallback) {
        payCallback = resultCallback;
        ChannelPayActivity.opeScanServicePay(activityContext,sAppKey,sAppSecret,"",subject,body,notifyUrl,Float.valueOf(amount),deviceSn,tradeNo);

    }




    /**
     * Serializes the map with Gson and parses the output into a JSONObject; returns null when that
     * parse throws JSONException.
     */
    public static JSONObject toJson(Map<String, Object> parms) {
        JSONObject object = null;
        try {
            object = new JSONObject(new Gson().toJson(parms));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    @JSBridgeMethod
    public void sendLog(String log) {

    }

    /*******************蓝牙回调处理*******************/
    //蓝牙扫描结果
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    private static void onScanXDeviceResult(BleDevice bleDevice) {
        // Only a MAC not yet in scanResult is processed, so repeated advertisements of a known
        // device trigger nothing. The name falls back to the MAC, and the uuid is the first UUID
        // the device reports, if any. Each new device sends the whole list again, in HashMap
        // iteration order.
        if (bleDevice != null && scanResult.get(bleDevice.getDevice().getAddress()) == null) {
            JsBleDevice jsBleDevice = new JsBleDevice();
            if (bleDevice.getDevice().getName() == null) {
                jsBleDevice.setName(bleDevice.getDevice().getAddress());
            } else {
                jsBleDevice.setName(bleDevice.getDevice().getName());
            }
            jsBleDevice.setMac(bleDevice.getDevice().getAddress());
            jsBleDevice.setConnected(bleDevice.getState() == BleDevice.STATE_CONNECTED);
            if (bleDevice.getDevice().getUuids() != null && bleDevice.getDevice().getUuids().length > 0) {
                jsBleDevice.setUuid(bleDevice.getDevice().getUuids()[0].toString());
            }
            jsBleDevice.setRssi(bleDevice.getRssi());

            scanResult.put(jsBleDevice.getMac(), jsBleDevice);

            WritableJBArray writableJBArray = new WritableJBArray.Create();
            int index = 0;
            for (String key : scanResult.keySet()) {
                writableJBArray.pushMap(scanResult.get(key).toWritableJBMap());
                index++;
            }

            if (bleScanCallback == null) {
                LogUtil.e("bleScanCallback == null.");
            } else {
                WritableJBMap resultMap = new WritableJBMap.Create();
                resultMap.putArray("devices", writableJBArray);
                try {
                    bleScanCallback.apply(resultMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Devices not registered by bleConnectDevice are ignored. success is true only for
     * STATE_CONNECTED, the stored JsBleDevice is updated to match, and the result is sent through
     * mHandler to bleConnectCallback.
     */
    private static void onXDeviceStateChange(final BleDevice device) {
        final WritableJBMap resultMap = new WritableJBMap.Create();
        JsBleDevice jsBleDevice = JsDeviceManager.getInstance().getDevice(device.getDeviceId());
        if (jsBleDevice != null) {
            if (device.getState() == BleDevice.STATE_CONNECTED) {
                jsBleDevice.setConnected(true);
                resultMap.putBoolean("success", true);
            } else {
                jsBleDevice.setConnected(false);
                resultMap.putBoolean("success", false);
            }
            resultMap.putMap("device", jsBleDevice.toWritableJBMap());
            Message msg = new Message();
            msg.what = CONNECT_FLAG;
            msg.obj = resultMap;
            mHandler.sendMessage(msg);
        }

    }

    /**
     * The state string from the ON_BLE_STATUS_CHANGED event is passed through unchanged and is
     * dropped when no listener is registered.
     */
    private static void onXBluetoothStateChange(String state) {
        if (bleStateCallback != null) {
            WritableJBMap resultMap = new WritableJBMap.Create();
            resultMap.putString("state", state);
            try {
                bleStateCallback.apply(resultMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Builds a single result with the device, its service and characteristic (resolved from the
     * services found by onServiceFound, or stand-alone objects that carry only the UUID), and the
     * data. The same map goes to the subscription callback and to a pending read callback; the
     * read callback gets success true and is then cleared.
     */
    private static void onRecvXDeviceData(BleDevice bleDevice) {
        JsBleDevice jsBleDevice = JsDeviceManager.getInstance().getDevice(bleDevice.getDeviceId());
        if (jsBleDevice == null) {
            LogUtil.e("jsBleDevice==null");
        } else {
            WritableJBMap resultMap = new WritableJBMap.Create();
            resultMap.putMap("device", jsBleDevice.toWritableJBMap());

            String serviceUUid = bleDevice.getDataFromServiceUUid();
            String charUUid = bleDevice.getDataFromCharUUid();

            BleDeviceService bleDeviceService = jsBleDevice.getServices() == null ? null : jsBleDevice.getBleDeviceServiceFromUUid(serviceUUid);
            CharacteristicInfo charInfo = bleDeviceService == null || bleDeviceService.getCharacteristics() == null ? null : bleDeviceService.getCharacteristicInfoFromUUid(charUUid);
            if (bleDeviceService == null) { bleDeviceService = new BleDeviceService(); bleDeviceService.setUuid(serviceUUid); }
            if (charInfo == null) { charInfo = new CharacteristicInfo(); charInfo.setUuid(charUUid); }
            resultMap.putMap("service", bleDeviceService.toWritableJBMap());
            resultMap.putMap("char", charInfo.toWritableJBMap());
            if (bleDevice.getData() != null) {
                WritableJBArray writableJBArray = new WritableJBArray.Create();
                for (int i = 0; i < bleDevice.getData().length; i++) {
                    // Masking with 0xFF turns signed bytes into 0 to 255, for example byte -1
                    // becomes 255.
                    writableJBArray.pushInt(bleDevice.getData()[i] & 0xFF);
                }
                resultMap.putArray("data", writableJBArray);
            }

            if (bleDataRevCallback != null) {
                try {
                    bleDataRevCallback.apply(resultMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (characteristicsReadCallback != null) {
                try {
                    resultMap.putBoolean("success", true);
                    characteristicsReadCallback.apply(resultMap);
                    characteristicsReadCallback = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Needs curBleDevice to have been registered through bleConnectDevice, because the lookup uses
     * its MAC. Converts each GATT service into a BleDeviceService with a primary flag and its
     * characteristics with property names, and stores them on the device, which lets
     * onRecvXDeviceData resolve UUIDs later. The whole device is then sent to the discovery
     * callback chosen by discovcerType.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static void onServiceFound(List<BluetoothGattService> bluetoothGattServiceList) {
        LogUtil.v("onServiceFound");
        JsBleDevice jsBleDevice = JsDeviceManager.getInstance().getDevice(curBleDevice.getMac());
        if (jsBleDevice == null) {
            LogUtil.e("jsBleDevice==null");
        } else {
            if (bluetoothGattServiceList == null) {
                LogUtil.e("bluetoothGattServiceList==null");
            } else {
                BleDeviceService[] bleDeviceServiceArray = new BleDeviceService[bluetoothGattServiceList.size()];
                for (int i = 0; i < bluetoothGattServiceList.size(); i++) {
                    BleDeviceService bleDeviceService = new BleDeviceService();
                    bleDeviceService.setUuid(bluetoothGattServiceList.get(i).getUuid().toString());
                    bleDeviceService.setPrimary(bluetoothGattServiceList.get(i).getType() == BluetoothGattService.SERVICE_TYPE_PRIMARY);
                    List<BluetoothGattCharacteristic> bluetoothGattCharacteristicList = bluetoothGattServiceList.get(i).getCharacteristics();
                    if (bluetoothGattCharacteristicList != null) {
                        CharacteristicInfo[] characteristicInfoArray = new CharacteristicInfo[bluetoothGattCharacteristicList.size()];
                        for (int y = 0; y < bluetoothGattCharacteristicList.size(); y++) {
                            CharacteristicInfo characteristicInfo = new CharacteristicInfo();
                            characteristicInfo.setUuid(bluetoothGattCharacteristicList.get(y).getUuid().toString());
                            characteristicInfo.setProperties(getProperties(bluetoothGattCharacteristicList.get(y)));
                            characteristicInfoArray[y] = characteristicInfo;
                        }
                        bleDeviceService.setCharacteristics(characteristicInfoArray);
                    }

                    bleDeviceServiceArray[i] = bleDeviceService;
                }
                jsBleDevice.setServices(bleDeviceServiceArray);

                WritableJBMap discoverResult = new WritableJBMap.Create();
                discoverResult.putMap("device", jsBleDevice.toWritableJBMap());

                try {
                    if (discovcerType == 0) {
                        if (serviceCallback != null) {
                            serviceCallback.apply(discoverResult);
                        }
                    } else {
                        if (characteristicsCallback != null) {
                            characteristicsCallback.apply(discoverResult);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Sends each helper event to its handler by type string and casts the event to the class that
     * type carries: BLEDeviceEvent for scan, data and connection events, StringEvent for adapter
     * state, and BLEDeviceServiceEvent for the service list. Unknown types are ignored.
     */
    private static EventListener eventListener = new EventListener() {
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
        @Override
        public void performed(Event event) {
            switch (event.getType()) {
                case "com.iworkgo.workgo.ON_BLE_SCAN": {
                    BleDevice bleDevice = ((BLEDeviceEvent) event).getArgs();

                    onScanXDeviceResult(bleDevice);
                }
                break;
                case "cn.aldevia.xwebkit.ON_BLE_STATUS_CHANGED": {
                    String status = ((StringEvent) event).getArgs();
                    onXBluetoothStateChange(status);
                }
                break;
                case "com.iworkgo.workgo.ON_RECV_DATA": {
                    BleDevice bleDevice = ((BLEDeviceEvent) event).getArgs();
                    onRecvXDeviceData(bleDevice);
                }
                break;
                case "com.iworkgo.workgo.STATUS_BLE_CHANGED": {
                    BleDevice bleDevice = ((BLEDeviceEvent) event).getArgs();
                    onXDeviceStateChange(bleDevice);
                }
                break;
                case "com.iworkgo.workgo.GET_SERVICE_LIST": {
                    List<BluetoothGattService> bluetoothGattServiceList = ((BLEDeviceServiceEvent) event).getArgs();
                    onServiceFound(bluetoothGattServiceList);
                }
                break;
            }
        }
    };

    /**
     * Below API 23 this always returns true. From API 23, both location permissions must be
     * granted; when either is missing, it requests both and returns false at once, so the current
     * BLE call fails and the page has to call again after the user decides.
     */
    private static boolean checkBLEPermission() {
        boolean result = true;
        if (Build.VERSION.SDK_INT >= 23) {
            int hasCoarseLocationPermission = ContextCompat.checkSelfPermission(activityContext, Manifest.permission.ACCESS_COARSE_LOCATION);
            int hasFineLocationPermission = ContextCompat.checkSelfPermission(activityContext, Manifest.permission.ACCESS_FINE_LOCATION);

            if (hasCoarseLocationPermission != PackageManager.PERMISSION_GRANTED || hasFineLocationPermission != PackageManager.PERMISSION_GRANTED) {
                String[] perms = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
                ActivityCompat.requestPermissions(activityContext, perms, CODE_ASK_PERMISSION_REQUEST);
                result = false;
            }
        }
        return result;
    }

    /**
     * Utils.getCharPropertie returns the property names joined by "|", and this splits them into
     * an array.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static String[] getProperties(BluetoothGattCharacteristic bluetoothGattCharacteristic) {
        int charaProp = bluetoothGattCharacteristic.getProperties();
        String properties = Utils.getCharPropertie(charaProp);
        return properties.split("\\|");
    }

    /**
     * Sticky and on the main thread, so a result posted while the payment screen was in front is
     * delivered once this presenter is registered. "success", "fail" and "invalid" have their own
     * messages, and any other value counts as cancelled. Removing the sticky event keeps it from
     * reaching a later registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPayResultEvent(PayResultEvent result) {
        WritableJBMap payResult = new WritableJBMap.Create();
        if (result.result.equals("success")) {
            payResult.putBoolean("success", true);
            payResult.putString("result", "支付成功");
        } else if (result.result.equals("fail")) {
            payResult.putBoolean("success", false);
            payResult.putString("errMsg", "支付失败");
            payResult.putString("result", "支付失败");
        } else if(result.result.equals("invalid")){
            payResult.putBoolean("success", false);
            payResult.putString("errMsg", "支付app没有安装");
            payResult.putString("result", "支付app没有安装");

        }else {
            payResult.putBoolean("success", false);
            payResult.putString("errMsg", "支付取消");
            payResult.putString("result", "支付取消");
        }


        if (payCallback != null) {
            try {
                payCallback.apply(payResult);
                payCallback = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        EventBus.getDefault().removeStickyEvent(result);
    }

    /**
     * Forwards the scanned text when a callback is waiting. The callback is not cleared, so later
     * scan results also reach it; the sticky event is removed either way.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onScanResultEvent(ScanQrcodeResultEvent result) {
        if (scanQrcodeCallback != null) {
            WritableJBMap writableJBMap = new WritableJBMap.Create();
            writableJBMap.putString("result", result.result);

            try {
                scanQrcodeCallback.apply(writableJBMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        EventBus.getDefault().removeStickyEvent(result);
    }

    /**
     * Code 100 is the phone permission: when granted, the number is read from permissions[1] and
     * callPhone dials it, because confirmedPhoneNum still holds it. Every result is then passed to
     * LocationUtil, which reports whether location was granted; a grant repeats getGeoLocation
     * with the saved arguments.
     */
    public void handleRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 100) {
            boolean flag = false;
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                flag = true;
            } else {
                flag = false;
            }
            if (flag) {
                // 号码随权限一起传入请求
                callPhone(permissions[1]);
            }
        }
        LocationUtil.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults, new OnResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                if (result) {
                    getGeoLocation(mIsAlway, mJBCallback);
                }
            }
        });
    }

}
