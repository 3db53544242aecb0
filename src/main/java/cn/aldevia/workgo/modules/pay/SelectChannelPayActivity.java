/*
 * Lets the user pick a payment channel ("wx", "alipay" or "upacp") and hands that choice back to
 * the caller as an activity result. A caller opens it with openForResult, passing the current
 * channel, and routes its own onActivityResult through handleChooseOnResult, which passes a
 * non-empty channel to a callback. Taps on the channel rows and the enter button go to the
 * presenter. The view exposes selectChannelPay so the check marks can be redrawn. The channel
 * field holds the selection that is returned when the user presses back.
 */
package cn.aldevia.workgo.modules.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.base.activity.AbsBaseActivity;
import cn.aldevia.workgo.common.interfaces.OnResultCallback;
import cn.aldevia.workgo.common.utils.IntentUtil;
import cn.aldevia.workgo.modules.pay.contract.SelectChannelPayActivityContract;
import cn.aldevia.workgo.modules.pay.presenter.SelectChargeChannelPayActivityPresenter;

public class SelectChannelPayActivity extends AbsBaseActivity<SelectChargeChannelPayActivityPresenter>
        implements SelectChannelPayActivityContract.View {
    /**
     * Links openForResult to handleChooseOnResult: a result is recognised only when its request
     * code equals this value.
     */
    private static int REQUEST_CODE = 1001;
    /**
     * Extra key used both for the channel passed in at launch and for the channel returned in the
     * result.
     */
    public static final String CHANNEL_TYPE = "channelType";
    @BindView(R.id.tv_channel_alipay)
    TextView tvChannelAlipay;
    @BindView(R.id.tv_channel_wechat)
    TextView tvChannelWechat;
    @BindView(R.id.tv_channel_upacp)
    TextView tvChannelUpacp;
    @BindView(R.id.btn_enter)
    Button btnEnter;

    /**
     * Current selection: seeded from the launch extra, replaced by each selectChannelPay call, and
     * returned by onBackPressed.
     */
    private String channel;

    public static void openForResult(Context context, String channel) {
        Bundle b = new Bundle();
        b.putString(CHANNEL_TYPE, channel);
        // The bundle carries the caller's current channel, so the screen opens with that row
        // already checked.
        IntentUtil.startActivityForResult(context, SelectChannelPayActivity.class, REQUEST_CODE, b);
    }

    /**
     * Returns true whenever the callback is non-null and the request code matches, even if the
     * result was cancelled or the channel is empty, so the caller can stop looking at the result.
     * The callback runs only for RESULT_OK with a non-empty channel extra. A null callback makes
     * this return false, even for a matching code.
     */
    public static boolean handleChooseOnResult(int requestCode, int resultCode, Intent data, OnResultCallback<String> callback) {
        boolean handled = false;
        if (callback != null) {
            if (requestCode == REQUEST_CODE) {
                handled = true;
                if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        String channel = data.getStringExtra(CHANNEL_TYPE);
                        if (!TextUtils.isEmpty(channel)) {
                            callback.onResult(channel);
                        }
                    }
                }
            }
        }

        return handled;
    }

    @Override
    public void onBackPressed() {
        // Always reports RESULT_OK, so backing out still returns a selection, possibly the
        // unchanged launch channel. The launch intent is reused as the result data, with the
        // channel extra overwritten.
        this.setResult(Activity.RESULT_OK, getIntent().putExtra(SelectChannelPayActivity.CHANNEL_TYPE, channel));
        super.onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_channel_pay;
    }

    @Override
    protected boolean isDarkMode() {
        return false;
    }

    @Nullable
    @Override
    protected SelectChargeChannelPayActivityPresenter createPresenter() {
        return new SelectChargeChannelPayActivityPresenter(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller must pass a non-null channel, because selectChannelPay switches on it and a
        // switch on a null String throws NullPointerException.
        channel = getIntent().getStringExtra(CHANNEL_TYPE);
        selectChannelPay(channel);
        // Hides the upacp row, so only the wx and alipay rows can be tapped, although
        // selectChannelPay still sets the upacp row's icons.
        tvChannelUpacp.setVisibility(View.GONE);
    }

    @Override
    public void selectChannelPay(String channelPay) {
        // Resets all three rows to the off icon first, then turns on the one matching row. An
        // unrecognised code leaves every row unchecked but is still stored.
        channel = channelPay;
        tvChannelWechat.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.channel_wechat_icon, 0, R.mipmap.btn_choose_off_pay, 0);
        tvChannelAlipay.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.channel_alipay_icon, 0, R.mipmap.btn_choose_off_pay, 0);
        tvChannelUpacp.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.channel_upacp_icon, 0, R.mipmap.btn_choose_off_pay, 0);

        switch (channelPay) {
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
        // With clickable set to false the button ignores taps, and the background switches between
        // green (enabled) and gray.
        btnEnter.setBackgroundResource(enabled ? R.drawable.shape_bg_green_corner_10dp : R.drawable.shape_bg_gray_corner_10dp);
        btnEnter.setClickable(enabled);
    }

    /**
     * ButterKnife binds all four ids to this method. Each row tap sends its fixed channel code to
     * the presenter instead of changing the selection directly.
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
}
