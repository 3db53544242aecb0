/*
 * Shows the outcome of a payment. Static openers start the screen with a result type and an amount
 * in the Intent, and createPresenter picks a success or failure presenter from that type. The
 * presenter then fills the screen through setInfo and setBarTitle and receives clicks on the
 * single button.
 */
package cn.aldevia.workgo.modules.pay;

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
import cn.aldevia.workgo.common.utils.IntentUtil;
import cn.aldevia.workgo.common.widget.BackTitleBar;
import cn.aldevia.workgo.modules.pay.contract.PayResultActivityContract;
import cn.aldevia.workgo.modules.pay.presenter.AbsPayResultActivityPresenter;
import cn.aldevia.workgo.modules.pay.presenter.PayFailResultActivityPresenter;
import cn.aldevia.workgo.modules.pay.presenter.PaySucceedResultActivityPresenter;

public class PayResultActivity extends AbsBaseActivity<AbsPayResultActivityPresenter> implements PayResultActivityContract.View {
    /**
     * Public so code outside this class can read the amount extra, which holds the value in yuan
     * as the caller passed it.
     */
    public static final String KEY_AMOUNT = "key_amount";

    private static final String KEY_RESULT = "key_result";
    private static final int TYPE_PAY_SUCCEED = 0;
    private static final int TYPE_PAY_FAIL = 1;


    @BindView(R.id.top_toolbar)
    BackTitleBar backTitleBar;

    @BindView(R.id.tv_status)
    TextView tvStatus;

    @BindView(R.id.tv_amount)
    TextView tvAmount;

    @BindView(R.id.btn_enter)
    Button btnEnter;

    public static void openPaySucceed(Context context, float amount) {
        open(context, TYPE_PAY_SUCCEED, amount);
    }

    public static void openPayFail(Context context) {
        // Failure stores an amount of 0 in the Intent.
        open(context, TYPE_PAY_FAIL, 0);
    }

    private static void open(Context context, int type, float amount) {
        Intent intent = new Intent(context, PayResultActivity.class);
        intent.putExtra(KEY_RESULT, type);
        intent.putExtra(KEY_AMOUNT, amount);
        IntentUtil.startActivity(context, intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_result;
    }

    @Override
    protected boolean isDarkMode() {
        return false;
    }

    @Nullable
    @Override
    protected AbsPayResultActivityPresenter createPresenter() {
        // A missing or unknown type falls back to the success presenter.
        int resultType = getIntent().getIntExtra(KEY_RESULT, TYPE_PAY_SUCCEED);
        AbsPayResultActivityPresenter presenter;
        switch (resultType) {
            case TYPE_PAY_SUCCEED:
                presenter = new PaySucceedResultActivityPresenter(this);
                break;
            case TYPE_PAY_FAIL:
                presenter = new PayFailResultActivityPresenter(this);
                break;
            default:
                presenter = new PaySucceedResultActivityPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter field must already be set by the time super.onCreate returns, since it is
        // used here without a null check.
        presenter.init();
    }

    @OnClick(R.id.btn_enter)
    public void click() {
        presenter.onClickBtn();
    }

    @Override
    public void setInfo(int drawableRes, String status, float amount, String statusHint, String btnText) {
        tvStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(0, drawableRes, 0, 0);
        tvStatus.setText(status);
        // Only exactly zero hides the amount. Any other value is shown through String.valueOf, so
        // 12.34f appears as "12.34" and 5f as "5.0".
        if (amount == 0) {
            tvAmount.setVisibility(View.GONE);
        } else {
            tvAmount.setText(String.valueOf(amount));
            tvAmount.setVisibility(View.VISIBLE);
        }

        // A null or empty label hides the button, so a presenter can show a screen with no action.
        if (!TextUtils.isEmpty(btnText)) {
            btnEnter.setText(btnText);
            btnEnter.setVisibility(View.VISIBLE);
        } else {
            btnEnter.setVisibility(View.GONE);
        }
    }

    @Override
    public void setBarTitle(String title) {
        backTitleBar.setTitle(title);
    }

}
