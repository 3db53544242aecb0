/*
 * Picks one of four presenters from an int type carried in the launching intent, and lets it fill
 * a shared image, text and button layout. A static opener stores the type as an extra, and
 * createPresenter reads it back. The presenter then fills the views through setInfo and
 * showTitleBar and handles the button. The layout never changes; only the presenter does.
 */
package cn.aldevia.workgo.modules.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.base.activity.AbsBaseActivity;
import cn.aldevia.workgo.common.utils.IntentUtil;
import cn.aldevia.workgo.common.utils.StatusBarCompat;
import cn.aldevia.workgo.common.widget.BackTitleBar;
import cn.aldevia.workgo.modules.user.contract.RegisterResultActivityContract;
import cn.aldevia.workgo.modules.user.presenter.AccountSecurityActivityPresenter;
import cn.aldevia.workgo.modules.user.presenter.RegisterFailActivityPresenter;
import cn.aldevia.workgo.modules.user.presenter.RegisterSucceedActivityPresenter;
import cn.aldevia.workgo.modules.user.presenter.ResetPasswordSucceedActivityPresenter;

public class RegisterResultActivity extends AbsBaseActivity<RegisterSucceedActivityPresenter> implements RegisterResultActivityContract.View {

    /**
     * Intent extra key that holds one of the TYPE_ values below.
     */
    private static final String KEY_RESULT = "key_result";

    @BindView(R.id.top_toolbar)
    BackTitleBar backTitleBar;
    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.btn_enter)
    TextView btnEnter;


    /**
     * Values stored under KEY_RESULT; each one selects a presenter in createPresenter.
     */
    private static final int TYPE_REGISTER_SUCCEED = 0;
    private static final int TYPE_REGISTER_FAIL = 1;
    private static final int TYPE_RESET_PASSWORD_SUCCEED = 2;
    private static final int TYPE_ACCOUNT_SECURITY = 3;


    public static void openRegisterSucceed(Context context) {
        open(context, TYPE_REGISTER_SUCCEED);
    }


    public static void openRegisterFail(Context context) {
        open(context, TYPE_REGISTER_FAIL);
    }

    public static void openResetPasswordSucced(Context context) {
        open(context, TYPE_RESET_PASSWORD_SUCCEED);
    }

    public static void openAccountSecurity(Context context) {
        open(context, TYPE_ACCOUNT_SECURITY);
    }


    /**
     * Example: openRegisterFail puts 1 under KEY_RESULT, and createPresenter then builds a
     * RegisterFailActivityPresenter.
     */
    private static void open(Context context, int type) {
        Intent intent = new Intent(context, RegisterResultActivity.class);
        intent.putExtra(KEY_RESULT, type);
        IntentUtil.startActivity(context, intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_result;
    }

    @Override
    protected boolean isDarkMode() {
        return false;
    }

    @Nullable
    @Override
    protected RegisterSucceedActivityPresenter createPresenter() {

        // A missing extra and any value outside 0 to 3 both end with
        // RegisterSucceedActivityPresenter, through the default argument or the default branch.
        // Every presenter is stored in a RegisterSucceedActivityPresenter variable, so the other
        // three types must extend it.
        int type = getIntent().getIntExtra(KEY_RESULT, TYPE_REGISTER_SUCCEED);
        RegisterSucceedActivityPresenter presenter = null;
        switch (type) {
            case TYPE_REGISTER_SUCCEED:
                presenter = new RegisterSucceedActivityPresenter(this);
                break;
            case TYPE_REGISTER_FAIL:
                presenter = new RegisterFailActivityPresenter(this);
                break;
            case TYPE_RESET_PASSWORD_SUCCEED:
                presenter = new ResetPasswordSucceedActivityPresenter(this);
                break;
            case TYPE_ACCOUNT_SECURITY:
                presenter = new AccountSecurityActivityPresenter(this);
                break;
            default:
                presenter = new RegisterSucceedActivityPresenter(this);
                break;
        }
        return presenter;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.appOverlayStatusBar(this, true, true);
        presenter.init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // init also runs on the first resume, right after onCreate, so it runs at least twice when
        // the screen opens and must tolerate repeats.
        if (presenter != null) {
            presenter.init();
        }
    }

    @OnClick(R.id.btn_enter)
    public void click() {
        // The chosen presenter decides what the button does.
        presenter.onClickBtn();
    }


    @Override
    public void setInfo(int drawableId, String content, String btnText) {
        ivImg.setImageResource(drawableId);
        tvContent.setText(content);
        btnEnter.setText(btnText);
    }

    @Override
    public void showTitleBar(String title) {
        // Makes the bar visible whatever the layout set, then titles it.
        backTitleBar.setVisibility(View.VISIBLE);
        backTitleBar.setTitle(title);
    }
}
