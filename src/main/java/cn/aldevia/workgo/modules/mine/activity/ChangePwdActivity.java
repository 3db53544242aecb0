/*
 * Collects the old password and a new password typed twice, and enables the confirm button only
 * while all three fields are non-empty. Each field's listener updates its own empty flag and then
 * re-evaluates the button. The click reads the trimmed text and the current user's mobile number
 * and hands everything to the presenter, which does the checking and the request. onCreate also
 * sizes a spacer to the status bar and makes the toolbar's navigation icon close the screen.
 */
package cn.aldevia.workgo.modules.mine.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.base.activity.AbsBaseActivity;
import cn.aldevia.workgo.common.manager.UserManager;
import cn.aldevia.workgo.common.widget.OnekeyEditTextView;
import cn.aldevia.workgo.modules.mine.presenter.ChangePwdPresenter;

public class ChangePwdActivity extends AbsBaseActivity<ChangePwdPresenter> {


    @BindView(R.id.top_toolbar)
    Toolbar mToolBar;
    @BindView(R.id.start_bar_height)
    View mStartBarHeight;
    @BindView(R.id.oldPwd)
    OnekeyEditTextView mOldPwd;
    @BindView(R.id.newPwd1)
    OnekeyEditTextView mNewPwd1;
    @BindView(R.id.newPwd2)
    OnekeyEditTextView mNewPwd2;
    @BindView(R.id.btn_enter)
    Button mBtnEnter;
    @BindView(R.id.textView4)
    TextView mTextView4;
    @BindView(R.id.tv_right)
    TextView mTvRight;

    /**
     * Emptiness flags, one per field, start true because the fields start empty, so the button
     * starts disabled; they change only in the field listeners below.
     */
    private boolean mIsOldPwdEmpty = true;
    private boolean mIsNewPwdEmpty = true;
    private boolean mIsNewPwdConfirmEmpty = true;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_pwd;
    }

    @Override
    protected boolean isDarkMode() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The spacer's height is set to the status bar height so the toolbar sits below it; the
        // cast requires the spacer's parent to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mStartBarHeight.getLayoutParams();
        params.height = getStatusBarHeight();
        mStartBarHeight.setLayoutParams(params);
        mToolBar.setTitle("");
        setSupportActionBar(mToolBar);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Applies the disabled look before any text has been typed.
        setConfirmBtnEnabled();

        mOldPwd.setListener(new OnekeyEditTextView.OnOnekeyClearListener() {
            @Override
            public void onClearKeywords() {

            }

            @Override
            public void onTextChanged(boolean isEmpty) {
                mIsOldPwdEmpty = isEmpty;
                setConfirmBtnEnabled();
            }
        });

        mNewPwd1.setListener(new OnekeyEditTextView.OnOnekeyClearListener() {
            @Override
            public void onClearKeywords() {

            }

            @Override
            public void onTextChanged(boolean isEmpty) {
                mIsNewPwdEmpty = isEmpty;
                setConfirmBtnEnabled();
            }
        });
        mNewPwd2.setListener(new OnekeyEditTextView.OnOnekeyClearListener() {
            @Override
            public void onClearKeywords() {

            }

            @Override
            public void onTextChanged(boolean isEmpty) {
                mIsNewPwdConfirmEmpty = isEmpty;
                setConfirmBtnEnabled();
            }
        });
    }

    @Override
    @Nullable
    protected ChangePwdPresenter createPresenter() {
        return new ChangePwdPresenter(this);
    }

    @OnClick({  R.id.btn_enter})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_enter:
                // The mobile number comes from the cached user info. Passwords are trimmed, so
                // leading and trailing spaces never reach the presenter.
                String mobile=UserManager.getInstance().getUserInfo().getMobile();
                String oldPwd=mOldPwd.getEtContent().getText().toString().trim();
                String newPwd1=mNewPwd1.getEtContent().getText().toString().trim();
                String newPwd2=mNewPwd2.getEtContent().getText().toString().trim();
                presenter.changePwd(mobile,oldPwd,newPwd1,newPwd2);
                break;
        }
    }

    private void setConfirmBtnEnabled() {
        // One empty field is enough to disable the button; for example, old and first new password
        // filled but the confirmation empty gives false.
        if (mIsOldPwdEmpty || mIsNewPwdEmpty || mIsNewPwdConfirmEmpty) {
            setConfirmBtnEnabled(false);
        } else {
            setConfirmBtnEnabled(true);
        }
    }



    /**
     * Enabled means a green background, clickable and full opacity; disabled means gray, not
     * clickable and 50% alpha. setClickable(false) blocks the click handler while the button stays
     * visible and enabled.
     */
    public void setConfirmBtnEnabled(boolean isEnabled) {
        if (isEnabled) {
            mBtnEnter.setBackgroundResource(R.drawable.shape_bg_green_corner_10dp);
            } else {
            mBtnEnter.setBackgroundResource(R.drawable.shape_bg_gray_corner_10dp);
            }
        mBtnEnter.setClickable(isEnabled);
        mBtnEnter.setAlpha(isEnabled ? 1.0f : 0.5f);//设置alpha渐变效果
    }
}
