/*
 * Collects a new password and its confirmation, keeps the code and phone passed in the launching
 * intent, and hands the submit click to a ResetPwdPresenter built with this activity. Public
 * getters expose the typed texts and the two extras.
 */
package cn.aldevia.workgo.modules.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.base.activity.AbsBaseActivity;
import cn.aldevia.workgo.common.utils.IntentUtil;
import cn.aldevia.workgo.common.widget.BackTitleBar;
import cn.aldevia.workgo.common.widget.OnekeyEditTextView;
import cn.aldevia.workgo.modules.user.presenter.ResetPwdPresenter;

/**
 * 重置密码；
 */
public class ResetPwdActivity extends AbsBaseActivity<ResetPwdPresenter> {

    @BindView(R.id.top_toolbar)
    BackTitleBar mTopToolbar;
    @BindView(R.id.tv_content_title)
    TextView mTvContentTitle;
    @BindView(R.id.input_pwd)
    OnekeyEditTextView mInputPwd;
    @BindView(R.id.confirm_pwd)
    OnekeyEditTextView mConfirmPwd;
    @BindView(R.id.btn_enter)
    TextView mBtnEnter;
    @BindView(R.id.cl_container)
    ConstraintLayout mClContainer;
    @BindView(R.id.linearLayout2)
    ConstraintLayout mLinearLayout2;

    /**
     * Both are read from the code and phone string extras in onCreate, and stay null if the intent
     * lacks them.
     */
    private String mCode;
    private String mPhone;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_pwd;
    }

    @Override
    protected boolean isDarkMode() {
        return false;
    }

    @Nullable
    @Override
    protected ResetPwdPresenter createPresenter() {
        return new ResetPwdPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCode = getIntent().getStringExtra("code");
        mPhone = getIntent().getStringExtra("phone");
    }

    @OnClick(R.id.btn_enter)
    public void click(View v) {
        // Only the enter button is bound to this method, so the switch has a single case.
        switch (v.getId()) {
            case R.id.btn_enter:
                presenter.onClickSubmit();
                break;
        }
    }


    /**
     * Starts the given intent unchanged: the caller must aim it at this class and add the code and
     * phone extras.
     */
    public static void open(Context context, Intent intent) {
        IntentUtil.startActivity(context, intent);

    }

    /*
        获取输入的密码；
        */
    public String getPasswords() {
        // Reads the field on every call, so the result is the current text; an empty field gives
        // an empty string.
        return mInputPwd.getEtContent().getText().toString();
    }

    /*
        获取确定密码；
        */
    public String getConfirmPasswords() {
        return mConfirmPwd.getEtContent().getText().toString();
    }

    public String getCode() {
        return mCode;
    }

    public String getPhone() {
        return mPhone;
    }
}
