/*
 * Payment screen where the user enters or sees an amount, picks a channel and confirms. Static
 * openers put a mode and payment details into Intent extras and start the activity.
 * createPresenter reads the mode to choose one of four presenter subclasses. That presenter then
 * drives the screen through the contract's view methods, while clicks and activity results flow
 * back through the presenter and the PayHelper singleton.
 */
package cn.aldevia.workgo.modules.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.base.activity.AbsBaseActivity;
import cn.aldevia.workgo.common.utils.IntentUtil;
import cn.aldevia.workgo.common.utils.TypeParseUtil;
import cn.aldevia.workgo.modules.pay.contract.ChannelPayActivityContract;
import cn.aldevia.workgo.modules.pay.presenter.AbsChannelPayActivityPresenter;
import cn.aldevia.workgo.modules.pay.presenter.DefaultChannelPayActivityPresenter;
import cn.aldevia.workgo.modules.pay.presenter.ScanDynamicQRCodeChannelPayActivityPresenter;
import cn.aldevia.workgo.modules.pay.presenter.ScanMerchantCodeChannelPayActivityPresenter;
import cn.aldevia.workgo.modules.pay.presenter.ScanServiceChannelPayActivityPresenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ChannelPayActivity extends AbsBaseActivity<AbsChannelPayActivityPresenter> implements ChannelPayActivityContract.View {

    /**
     * Modes stored under KEY_MODE; createPresenter maps each one to a presenter, and any other
     * value falls back to the default presenter.
     */
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_SCAN_MERCHANT_CODE = 1;
    public static final int MODE_SCAN_SERVICE = 2;
    public static final int MODE_SCAN_DYNAMIC_QR_CODE = 3;

    /**
     * Intent extra keys written by the openers; onCreate itself reads only KEY_ICON_URL and
     * KEY_GOODS_NAME.
     */
    public static final String KEY_MODE = "keyMode";
    public static final String KEY_MERCHANT_CODE = "keyMerchantCode";
    public static final String KEY_APP_KEY = "appKey";
    public static final String KEY_APP_SECRET = "appSecret";
    public static final String KEY_ICON_URL = "keyIconUrl";
    public static final String KEY_GOODS_NAME = "keyGoodsName";
    public static final String KEY_GOODS_DESC = "keyGoodsDesc";
    public static final String KEY_NOTIFY_URL = "keyNotifyUrl";
    public static final String KEY_DEVICE_SN = "keyDeviceSn";

    /**
     * KEY_AMOUNT holds a float when written by opeScanServicePay but a String when written by
     * openScanDynamicQRCodePay, so a reader must use the getter that matches the mode.
     */
    public static final String KEY_AMOUNT = "keyAmount";
    public static final String KEY_PAY_ID ="keyPayId";
    public static final String KEY_TRADE_NO ="keytradeNo";
    public static final String KEY_MERCHANT_NAME = "keyMerchantName";
    public static final String KEY_SERVICE_NAME = "keyServiceName";


    /**
     * Fields filled by ButterKnife binding; onCreate touches them only after super.onCreate has
     * run.
     */
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.et_money)
    EditText etMoney;
    @BindView(R.id.tv_channel_alipay)
    TextView tvChannelAlipay;
    @BindView(R.id.tv_channel_wechat)
    TextView tvChannelWechat;
    @BindView(R.id.btn_enter)
    Button btnEnter;
    @BindView(R.id.tv_channel_upacp)
    TextView tvChannelUpacp;

    /**
     * Default mode sends no amount, so the amount field stays editable for the user to type into.
     */
    public static void openDefaultPay(Context context, String appKey, String appSecret
            , String iconUrl, String goodsName, String goodsDesc, String notifyUrl ,String devIceSn,String tradeNo_dev) {
        Intent intent = new Intent(context, ChannelPayActivity.class);
        intent.putExtra(KEY_MODE, MODE_DEFAULT);
        intent.putExtra(KEY_APP_KEY, appKey);
        intent.putExtra(KEY_APP_SECRET, appSecret);
        intent.putExtra(KEY_ICON_URL, iconUrl);
        intent.putExtra(KEY_GOODS_NAME, goodsName);
        intent.putExtra(KEY_GOODS_DESC, goodsDesc);
        intent.putExtra(KEY_NOTIFY_URL, notifyUrl);
        //deviceSn
        intent.putExtra(KEY_DEVICE_SN,devIceSn);
        intent.putExtra(KEY_TRADE_NO,tradeNo_dev);

        IntentUtil.startActivity(context, intent);
    }

    /**
     * Only the merchant code travels with this mode; no goods name is set, so onCreate skips the
     * header.
     */
    public static void openScanMerchantCodePay(Context context, String merchantCode) {
        Intent intent = new Intent(context, ChannelPayActivity.class);
        intent.putExtra(KEY_MODE, MODE_SCAN_MERCHANT_CODE);
        intent.putExtra(KEY_MERCHANT_CODE, merchantCode);
        IntentUtil.startActivity(context, intent);
    }
    /**
     * Same extras as openDefaultPay plus a float amount under KEY_AMOUNT.
     */
    public static void opeScanServicePay(Context context, String appKey, String appSecret
            , String iconUrl, String goodsName, String goodsDesc, String notifyUrl,float amount,String devIceSn,String tradeNo_dev) {
        Intent intent = new Intent(context, ChannelPayActivity.class);
        intent.putExtra(KEY_MODE, MODE_SCAN_SERVICE);
        intent.putExtra(KEY_APP_KEY, appKey);
        intent.putExtra(KEY_APP_SECRET, appSecret);
        intent.putExtra(KEY_ICON_URL, iconUrl);
        intent.putExtra(KEY_GOODS_NAME, goodsName);
        intent.putExtra(KEY_GOODS_DESC, goodsDesc);
        intent.putExtra(KEY_NOTIFY_URL, notifyUrl);
        intent.putExtra(KEY_AMOUNT,amount);
        //deviceSn
        intent.putExtra(KEY_DEVICE_SN,devIceSn);
        intent.putExtra(KEY_TRADE_NO,tradeNo_dev);
        IntentUtil.startActivity(context, intent);
    }
    /**
     * The fee is passed as a String, unlike the float in opeScanServicePay, and no goods name or
     * icon is sent.
     */
    public static void openScanDynamicQRCodePay(Context context, String payId, String merchantName, String serviceName, String payFee) {
        Intent intent = new Intent(context, ChannelPayActivity.class);
        intent.putExtra(KEY_MODE, MODE_SCAN_DYNAMIC_QR_CODE);
        intent.putExtra(KEY_PAY_ID, payId);
        intent.putExtra(KEY_MERCHANT_NAME, merchantName);
        intent.putExtra(KEY_SERVICE_NAME, serviceName);
        intent.putExtra(KEY_AMOUNT, payFee);
        IntentUtil.startActivity(context, intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_channel_pay;
    }

    @Override
    protected boolean isDarkMode() {
        return false;
    }

    @Nullable
    @Override
    protected AbsChannelPayActivityPresenter createPresenter() {
        // A missing mode extra reads as MODE_DEFAULT.
        int mode = getIntent().getIntExtra(KEY_MODE, MODE_DEFAULT);
        AbsChannelPayActivityPresenter mPresenter;
        switch (mode) {
            case MODE_DEFAULT:
                mPresenter = new DefaultChannelPayActivityPresenter(this);
                break;
            case MODE_SCAN_MERCHANT_CODE:
                mPresenter = new ScanMerchantCodeChannelPayActivityPresenter(this);
                break;
            case MODE_SCAN_SERVICE:
                mPresenter = new ScanServiceChannelPayActivityPresenter(this);
                break;
            case MODE_SCAN_DYNAMIC_QR_CODE:
                mPresenter = new ScanDynamicQRCodeChannelPayActivityPresenter(this);
                break;
            default:
                mPresenter = new DefaultChannelPayActivityPresenter(this);
                break;
        }
        return mPresenter;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Views are used below, so the base setup must run first.
        super.onCreate(savedInstanceState);

        String iconUrl = getIntent().getStringExtra(KEY_ICON_URL);
        String goodsName = getIntent().getStringExtra(KEY_GOODS_NAME);
        // The header is filled only when a goods name was passed, which happens in the default and
        // scan-service modes. Otherwise it waits for the presenter to call setGoodInfo.
        if (goodsName != null) setGoodInfo(iconUrl, goodsName);

        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Brings up a numeric keyboard that also allows a decimal point.
        etMoney.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Limits the amount to two decimal places and turns a leading "." into "0."
        InputFilter[] inputFilters = new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // When the field is empty, a typed "." is replaced by "0.", so the text never
                // starts with a bare point.
                if (source.equals(".") && dest.length() ==0){
                    return "0.";
                }
                String s = dest.toString();
                // Counts the characters from the point onward in the current text, not in the text
                // being inserted. For example, "12.3" gives ".3" (length 2), so typing is allowed,
                // while "12.34" gives ".34" (length 3), so every insertion is rejected.
                if (s.contains(".")){
                    int i = s.indexOf(".");
                    if (s.substring(i).length() >=3){
                        return "";
                    }
                }
                // Returning null accepts the typed characters unchanged.
                return null;
            }
        } };
        etMoney.setFilters(inputFilters);
        // The UnionPay row is hidden on every open, whatever the mode.
        tvChannelUpacp.setVisibility(View.GONE);

    }

    @Override
    public void setGoodInfo(String iconUrl, String goodsName) {
        // The service_icon drawable shows while loading and also when the image fails to load.
        Glide.with(ivIcon.getContext()).load(iconUrl)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.service_icon)
                .error(R.drawable.service_icon)
                .crossFade()
                .into(ivIcon);
        tvName.setText(goodsName);
    }

    @Override
    public void selectChannelPay(String channel) {
        // All three rows are first reset to the unselected mark, then the switch turns on only the
        // matching one. An unknown channel leaves all three unselected, and a null channel throws
        // from the String switch.
        tvChannelWechat.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.channel_wechat_icon, 0, R.mipmap.btn_choose_off_pay, 0);
        tvChannelAlipay.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.channel_alipay_icon, 0, R.mipmap.btn_choose_off_pay, 0);
        tvChannelUpacp.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.channel_upacp_icon, 0, R.mipmap.btn_choose_off_pay, 0);
        switch (channel) {
            case "wx":
                tvChannelWechat.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.channel_wechat_icon, 0, R.mipmap.btn_choose_on_pay, 0);
                break;
            case "alipay":
                tvChannelAlipay.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.channel_alipay_icon, 0, R.mipmap.btn_choose_on_pay, 0);
                break;
            case "upacp":
                tvChannelUpacp.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.channel_upacp_icon, 0, R.mipmap.btn_choose_on_pay, 0);
                break;
        }
    }

    @Override
    public void setBtnEnabled(boolean enabled) {
        // Clickability follows the background, so the gray button ignores taps and does not reach
        // onClickEnterPay.
        btnEnter.setBackgroundResource(enabled ? R.drawable.shape_bg_green_corner_10dp : R.drawable.shape_bg_gray_corner_10dp);
        btnEnter.setClickable(enabled);
    }
    @Override
    public void setEditText(String amount) {
        // Prefixes the yuan sign, so the field then holds more than a bare number.
        etMoney.setText("¥"+amount);
    }

    @Override
    public float getAmount() {
        // Parses whatever text is in the field, including text written by setEditText or
        // setAmount.
        return TypeParseUtil.parseFloat(etMoney.getText().toString());
    }

    @Override
    public void setAmount(float amount) {
        // Shows the amount after PayHelper's getRealAmount conversion and locks the field, so the
        // user cannot change a preset amount.
        etMoney.setText(String.valueOf(PayHelper.getInstance().getRealAmount(amount)));
        etMoney.setEnabled(false);
    }

    /**
     * The channel codes sent here match the cases in selectChannelPay, so a row the presenter
     * selects lights up only if these strings stay in sync.
     */
    @OnClick({R.id.btn_enter, R.id.tv_channel_wechat, R.id.tv_channel_alipay, R.id.tv_channel_upacp})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.btn_enter:
                presenter.onClickEnterPay();
                break;
            case R.id.tv_channel_wechat:
                presenter.onClickChanelPay("wx");
                break;
            case R.id.tv_channel_alipay:
                presenter.onClickChanelPay("alipay");
                break;
            case R.id.tv_channel_upacp:
                presenter.onClickChanelPay("upacp");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands every activity result to PayHelper so it can process results from the payment flow
        // it started.
        PayHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
