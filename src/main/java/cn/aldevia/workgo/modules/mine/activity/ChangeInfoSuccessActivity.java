/*
 * Shows a confirmation screen after a phone number or password change. onCreate reads the TYPE
 * extra from the launching intent to pick the success message, and the enter button closes the
 * screen.
 */
package cn.aldevia.workgo.modules.mine.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.base.activity.AbsBaseActivity;
import cn.aldevia.workgo.modules.mine.presenter.ChangeInfoSuccessPresenter;

public class ChangeInfoSuccessActivity extends AbsBaseActivity<ChangeInfoSuccessPresenter> {

    @BindView(R.id.iv_img)
    ImageView mIvImg;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.btn_enter)
    Button mBtnEnter;
    /**
     * Intent extra key; its string value must equal CHANGE_PHONE or CHANGE_PWD to select a
     * message.
     */
    public static final String TYPE="type";
    public static final String CHANGE_PHONE="1";
    public static final String CHANGE_PWD="2";


    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_info_success;
    }

    @Override
    protected boolean isDarkMode() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String type=getIntent().getStringExtra(TYPE);
        // A missing extra or any other value sets no text, so the view keeps what the layout gives
        // it; for example "3" matches neither check.
        if(type!=null){
            if(type.equals(CHANGE_PHONE)){
                mTvContent.setText(getResources().getString(R.string.msg_change_phone_success));
            }
            if(type.equals(CHANGE_PWD)){
                mTvContent.setText(getResources().getString(R.string.msg_change_pwd_success));
            }
        }
    }

    @Override
    @Nullable
    protected ChangeInfoSuccessPresenter createPresenter() {
        return new ChangeInfoSuccessPresenter(this);
    }

    /**
     * Finishing returns the user to whichever screen is below this one in the back stack.
     */
    @OnClick(R.id.btn_enter)
    public void onViewClicked() {
        finish();
    }
}
