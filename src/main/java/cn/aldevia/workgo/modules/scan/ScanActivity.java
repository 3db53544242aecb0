/*
 * Runs a camera QR-code scanning screen that can switch to showing a generated payment code. It is
 * built on CaptureBaseActivity, which uses the surface and area getters here and hands decoded
 * text to handleResult. onCreate reads whether an H5 page opened it, binds the views and sets up
 * the scan tab, scan-line animation, camera permission and tab bar. clickTab swaps between the
 * camera container and the pay-code layout, tracking the mode in selectType and the channel in
 * channelType; PayHelper produces pay-code image files that are decoded onto ivPayCode. EventBus
 * registration lasts only from onStart to onStop.
 */
package cn.aldevia.workgo.modules.scan;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.common.eventbus.PayEvent;
import cn.aldevia.workgo.common.eventbus.ScanQrcodeResultEvent;
import cn.aldevia.workgo.common.interfaces.OnResultCallback;
import cn.aldevia.workgo.common.utils.IntentUtil;
import cn.aldevia.workgo.common.utils.JSONHelper;
import cn.aldevia.workgo.common.utils.LogUtil;
import cn.aldevia.workgo.common.utils.PingUtil;
import cn.aldevia.workgo.common.utils.StatusBarCompat;
import cn.aldevia.workgo.common.utils.ToastUtil;
import cn.aldevia.workgo.common.utils.Validations;
import cn.aldevia.workgo.common.widget.BackTitleBar;
import cn.aldevia.workgo.domain.apply.Device;
import cn.aldevia.workgo.domain.h5.QrcodeResult;
import cn.aldevia.workgo.http.Request;
import cn.aldevia.workgo.http.callback.AbsSingleTypeCallback;
import cn.aldevia.workgo.modules.h5.H5Activity;
import cn.aldevia.workgo.modules.pay.ChannelPayActivity;
import cn.aldevia.workgo.modules.pay.PayHelper;
import cn.aldevia.workgo.modules.pay.SelectChannelPayActivity;

import com.xlink.ext.CaptureBaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScanActivity extends CaptureBaseActivity {

    /**
     * Intent extra key; when true, the tab bar is hidden and each decoded result is posted back as
     * a sticky ScanQrcodeResultEvent instead of being routed here.
     */
    public static final String IS_FROM_H5 = "IS_FROM_H5";
    @BindView(R.id.iv_scan)
    TextView ivScan;
    @BindView(R.id.iv_pay)
    TextView ivPay;

    @BindView(R.id.tab_scan)
    View tabScan;

    @BindView(R.id.capture_preview)
    SurfaceView mSurfaceview;

    @BindView(R.id.capture_scan_line)
    ImageView mCaptureScanLine;

    @BindView(R.id.capture_crop_layout)
    RelativeLayout mCaptureCropLayout;
    @BindView(R.id.capture_containter)
    RelativeLayout mCaptureContainter;
    @BindView(R.id.tv_pay_channel)
    TextView tvPayChannel;
    @BindView(R.id.top_toolbar)
    BackTitleBar top_toolbar;
    @BindView(R.id.ly_paycode)
    RelativeLayout lyPayCode;
    @BindView(R.id.iv_paycode)
    ImageView ivPayCode;

    @BindView(R.id.tv_light)
    TextView tvLight;
    @BindView(R.id.ll_pay_channel)
    LinearLayout llPayChannel;
    /**
     * Scan-line animation; restarted when the scan tab is chosen again and cancelled once a new
     * pay code is shown after a channel change.
     */
    private TranslateAnimation mAnimation;
    CountDownTimer timer;
    /**
     * Set by the first pay-tab click so repeated taps don't generate the code again; cleared only
     * by choosing the scan tab.
     */
    private boolean isClick;

    /**
     * Drives only the torch icon; starts false and is flipped after each toggleLight() call.
     */
    private boolean isTurnOnLight;

    /**
     * Read by setSelectTypeUi to decide which tab gets the highlighted icon and green text.
     */
    private int selectType = 0;//0 扫码 1 付款码

    /**
     * Channel key passed to PayHelper.payCode; null until setPayChannel or a channel choice sets
     * it, so a sticky PayEvent handled before either passes null.
     */
    private String channelType;

    private boolean isFromH5 = false;


    /**
     * Opens in normal mode, since getBooleanExtra then falls back to false.
     */
    public static void open(Context context) {
        IntentUtil.startActivity(context, ScanActivity.class);
    }

    public static void open(Context context, boolean isFromH5) {
        Intent intent = new Intent(context, ScanActivity.class);
        intent.putExtra(IS_FROM_H5, isFromH5);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before initView, which hides the tab bar when it is true, and before any
        // result reaches handleResult.
        isFromH5 = getIntent().getBooleanExtra(IS_FROM_H5, false);
        StatusBarCompat.appOverlayStatusBar(this, true, false);
        setContentView(R.layout.activity_scan);
        // Binding has to follow setContentView because the views are looked up in the window's
        // decor view; initView then uses the bound fields.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Being sticky, a PayEvent posted before onStart registered this activity is still delivered;
     * only type 0 regenerates the code for the current channel, and the event is then removed so
     * the next onStart does not deliver it again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPayEvent(PayEvent event) {
        if (event.type == 0) {
            PayHelper.getInstance().payCode(this, channelType, new PayHelper.IPayHelper() {
                @Override
                public void onCreatePayCodeSuccess(final String filePath) {
                    // runOnUiThread puts the bitmap assignment on the main thread whichever thread
                    // PayHelper calls back on.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ivPayCode.setImageBitmap(BitmapFactory.decodeFile(filePath));
                        }
                    });

                }
            });
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    private void initView() {
        selectType = 0;
        setSelectTypeUi();

        // The line moves from the top of its parent to 90% of the parent's height in 1500 ms, then
        // back, repeating forever, so one down-and-up cycle takes 3000 ms.
        mAnimation = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.90f);
        mAnimation.setDuration(1500);
        mAnimation.setRepeatCount(Animation.INFINITE);
        mAnimation.setRepeatMode(Animation.REVERSE);
        mAnimation.setInterpolator(new LinearInterpolator());
        mCaptureScanLine.setAnimation(mAnimation);

        // Runtime permissions exist only from API 23; camera and storage are asked for together,
        // and only when camera is not yet granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        }

        if (isFromH5) {
            tabScan.setVisibility(View.GONE);
        } else {
            tabScan.setVisibility(View.VISIBLE);
        }

    }

    /**
     * One handler for four views, picked by view id.
     */
    @OnClick({R.id.tv_light, R.id.ll_pay_channel, R.id.iv_scan, R.id.iv_pay})
    public void clickTab(View view) {
        switch (view.getId()) {
            case R.id.tv_light:
                toggleLight();
                // Flipped after the toggle so the icon shows the new state: the first tap shows
                // icon_light_on.
                isTurnOnLight = isTurnOnLight ? false : true;
                if (isTurnOnLight) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.icon_light_on);
                    // setCompoundDrawables draws with the bounds already set on the drawable, so
                    // without setBounds the icon would have no size.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvLight.setCompoundDrawables(null, drawable, null, null);
                } else {
                    Drawable drawable = getResources().getDrawable(R.mipmap.icon_light_off);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvLight.setCompoundDrawables(null, drawable, null, null);
                }
                break;
            case R.id.ll_pay_channel:
                // Stops PayHelper's timer before leaving for the channel picker; the chosen
                // channel comes back through onActivityResult.
                PayHelper.getInstance().cancelTimer();
                SelectChannelPayActivity.openForResult(ScanActivity.this, channelType);
                break;
            case R.id.iv_scan:
                // Clearing isClick lets the next pay-tab click generate a code again; the channel
                // also resets to "wx" and the camera container replaces the pay-code layout.
                isClick = false;
                top_toolbar.setTitle("扫码使用");
                setPayChannel(false, "wx");
                PayHelper.getInstance().cancelTimer();
                mAnimation.start();
                lyPayCode.setVisibility(View.GONE);
                mCaptureContainter.setVisibility(View.VISIBLE);
                selectType = 0;
                setSelectTypeUi();

                break;
            case R.id.iv_pay:
                // Only the first click after leaving scan mode does anything; later taps are
                // ignored until the scan tab clears isClick.
                if (!isClick) {
                    top_toolbar.setTitle("付款码");
                    isClick = true;
                    setPayChannel(true, "wx");
                    // The image appears only when PayHelper reports the file path; until then
                    // ivPayCode keeps what it showed before.
                    PayHelper.getInstance().payCode(ScanActivity.this, channelType, new PayHelper.IPayHelper() {
                        @Override
                        public void onCreatePayCodeSuccess(final String filePath) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ivPayCode.setImageBitmap(BitmapFactory.decodeFile(filePath));
                                }
                            });
                        }
                    });

                    lyPayCode.setVisibility(View.VISIBLE);
                    mCaptureContainter.setVisibility(View.GONE);
                    selectType = 1;
                    setSelectTypeUi();
                }
                break;
        }
    }

    /**
     * Any selectType other than 0 is drawn as pay-code mode.
     */
    private void setSelectTypeUi() {
        if (selectType == 0) {//set 扫码
            Drawable scanIcon = getResources().getDrawable(R.mipmap.icon_scan_on_scan);
            scanIcon.setBounds(0, 0, scanIcon.getMinimumWidth(), scanIcon.getMinimumHeight());
            ivScan.setCompoundDrawables(null, scanIcon, null, null);

            Drawable payIcon = getResources().getDrawable(R.mipmap.icon_pay_off);
            payIcon.setBounds(0, 0, payIcon.getMinimumWidth(), payIcon.getMinimumHeight());
            ivPay.setCompoundDrawables(null, payIcon, null, null);

            ivScan.setTextColor(getResources().getColor(R.color.colcor_82B935));
            ivPay.setTextColor(getResources().getColor(R.color.color_999999));

        } else {//set 个人付款码
            Drawable scanIcon = getResources().getDrawable(R.mipmap.icon_scan_off_scan);
            scanIcon.setBounds(0, 0, scanIcon.getMinimumWidth(), scanIcon.getMinimumHeight());
            ivScan.setCompoundDrawables(null, scanIcon, null, null);

            Drawable payIcon = getResources().getDrawable(R.mipmap.icon_pay_on);
            payIcon.setBounds(0, 0, payIcon.getMinimumWidth(), payIcon.getMinimumHeight());
            ivPay.setCompoundDrawables(null, payIcon, null, null);

            ivScan.setTextColor(getResources().getColor(R.color.color_999999));
            ivPay.setTextColor(getResources().getColor(R.color.colcor_82B935));
        }
    }

    /**
     * 设置支付渠道
     */
    public void setPayChannel(boolean isShow, String channelType) {
        // Stored so later payCode calls use this channel; the label shows the channel's display
        // name followed by "  >".
        this.channelType = channelType;
        String channelName = PingUtil.getInstance().getChannelName(channelType);
        tvPayChannel.setText(channelName + "  >");
    }

    /**
     * In H5 mode the raw text is returned and the screen closes; otherwise the text is tested in
     * order: merchant pay URL, dynamic pay page, all digits, service QR, http text, else a dialog.
     * A text matching an earlier test never reaches a later one.
     */
    @Override
    protected void handleResult(int type, String result) {
        LogUtil.d(result);
        if (isFromH5) {
            EventBus.getDefault().postSticky(new ScanQrcodeResultEvent(result));
            finish();
        } else {
            if (result.contains("/pay/qrPay?merchantCode=")) {
                // The merchant code is everything after the last '=', so
                // ".../pay/qrPay?merchantCode=M123" yields "M123", while "...merchantCode=A&x=B"
                // yields "B".
                String merchantCode = result.substring(result.lastIndexOf("=") + 1);
                ChannelPayActivity.openScanMerchantCodePay(ScanActivity.this, merchantCode);
            } else if (result.contains("page/pay.html?payId=")) {
                String payId = "";
                String merchantName = "";
                String serviceName = "";
                String payFee = "";
                try {
                    // Expects payId, merchantName, serviceName and payFee as the first four '&'
                    // parts in that order: "...payId=7&merchantName=A&serviceName=B&payFee=1"
                    // gives "7", "A", "B", "1". Fewer than four parts throws and is caught below.
                    String[] split = result.split("&");
                    payId = split[0].substring(split[0].indexOf("payId=") + "payId=".length());
                    merchantName = split[1].substring(split[1].indexOf("merchantName=") + "merchantName=".length());
                    serviceName = split[2].substring(split[2].indexOf("serviceName=") + "serviceName=".length());
                    payFee = split[3].substring(split[3].indexOf("payFee=") + "payFee=".length());
                } catch (Exception throwable) {
                    // Returning after the dialog keeps the payment screen from opening with partly
                    // filled values.
                    showNormalDialog(result);
                    return;
                }


                ChannelPayActivity.openScanDynamicQRCodePay(this, payId, merchantName, serviceName, payFee);
            } else {
                // Text made only of digits goes to PayHelper.scanPrepayment instead of being
                // opened or shown.
                if (Validations.isNumeric(result)) {
                    String appKey = "YOUR_APP_KEY";
                    String appSecret = "YOUR_APP_SECRET";
                    PayHelper.getInstance().scanPrepayment(appKey, result, "模拟扫码枪下单", "http:www.baidu.ocm", appSecret, 1);
                } else if (Validations.isServiceQrcode(result)) {
                    // The service QR text is parsed as JSON; when that yields null, nothing
                    // happens and no screen opens.
                    QrcodeResult qrcodeResult = JSONHelper.fromJson(result, QrcodeResult.class);
                    if (qrcodeResult != null) {
                        // Looks up the device by its QR code id, then opens the device's URL in
                        // H5Activity together with the device; a failure shows the returned
                        // message as a toast.
                        Request.build("/fr/device/detailByQrCodeId")
                                .setMethod(Request.HTTP_METHOD_POST)
                                .addBodyParams("qrCodeId", "" + qrcodeResult.getQrCodeId())
                                .sendRequest(new AbsSingleTypeCallback<Device>() {
                                    @Override
                                    public void onSuccess(Device data) {
                                        H5Activity.open(ScanActivity.this, data.getDeviceUrl(), data);
                                    }

                                    @Override
                                    public void onFail(String msg) {
                                        ToastUtil.getInstance().shortToast(msg);
                                    }
                                });
                    }
                } else {
                    // Text starting with "http" opens in H5Activity; anything else is shown in the
                    // result dialog.
                    if (!result.startsWith("http") && !result.startsWith("https")) {
                        showNormalDialog(result);
                    } else {
                        H5Activity.open(this, result);
                    }
                }
            }
        }


    }

    /**
     * Each result goes first to SelectChannelPayActivity.handleChooseOnResult, whose callback
     * applies a chosen channel, then to PayHelper.onActivityResult.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SelectChannelPayActivity.handleChooseOnResult(requestCode, resultCode, data, new OnResultCallback<String>() {
            @Override
            public void onResult(String result) {
                // The chosen channel replaces channelType and a new code is generated; when it
                // arrives, the scan-line animation is cancelled before the new image is set.
                channelType = result;
                setPayChannel(true, channelType);
                PayHelper.getInstance().payCode(ScanActivity.this, channelType, new PayHelper.IPayHelper() {
                    @Override
                    public void onCreatePayCodeSuccess(final String filePath) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mAnimation.cancel();
                                ivPayCode.setImageBitmap(BitmapFactory.decodeFile(filePath));
                            }
                        });
                    }
                });
            }
        });
        PayHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 显示识别结果
     */
    private void showNormalDialog(String text) {
        // The dialog can't be cancelled, so the user must press the button, which calls
        // restartScan; scanning resumes only after that.
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
        normalDialog.setIcon(R.drawable.default_logo);
        normalDialog.setTitle("识别结果");
        normalDialog.setMessage(text);
        normalDialog.setCancelable(false);
        normalDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                restartScan();
                dialog.dismiss();
            }
        });
        // 显示
        normalDialog.show();
    }

    /**
     * Gives the base class the preview surface to draw the camera image on.
     */
    @Override
    protected SurfaceView getSurfaceView() {
        return mSurfaceview;
    }

    /**
     * These getters give the crop area's size and its left/top inside its parent, plus the
     * container size, in pixels; all of them are 0 until layout has run.
     */
    @Override
    public int getScanAreaWidth() {
        return mCaptureCropLayout.getWidth();
    }

    @Override
    public int getScanAreaHeight() {
        return mCaptureCropLayout.getHeight();
    }

    @Override
    public int getScanAreaPointX() {
        return mCaptureCropLayout.getLeft();
    }

    @Override
    public int getScanAreaPointY() {
        return mCaptureCropLayout.getTop();
    }

    @Override
    public int getContainerWidth() {
        return mCaptureContainter.getWidth();
    }

    @Override
    public int getContainerHeight() {
        return mCaptureContainter.getHeight();
    }

    /**
     * Stops any pay-code timer when the screen goes away, since leaving in pay mode does not pass
     * through the scan tab's cancel.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //关闭
        PayHelper.getInstance().cancelTimer();
    }
}
