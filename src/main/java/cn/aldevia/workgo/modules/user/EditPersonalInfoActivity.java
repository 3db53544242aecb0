/*
 * Presents one editable field for a personal detail; open passes a type, EDIT_USERNAME or
 * EDIT_SEX, which is stored in type. The presenter fills the field through setContent and setHint
 * and reaches it through getEditView. It is told to save when the right-hand label or the save
 * button is tapped, while the back label just finishes the activity.
 */
package cn.aldevia.workgo.modules.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.base.activity.AbsBaseActivity;
import cn.aldevia.workgo.common.utils.StatusBarUtil;
import cn.aldevia.workgo.common.widget.OnekeyEditTextView;
import cn.aldevia.workgo.modules.user.contract.EditPersonalInfoActivityContract;
import cn.aldevia.workgo.modules.user.presenter.EditPersonalInfoActvityPresenter;

public class EditPersonalInfoActivity extends AbsBaseActivity<EditPersonalInfoActvityPresenter> implements EditPersonalInfoActivityContract.View {
    public static final int EDIT_USERNAME = 1;
    public static final int EDIT_SEX = 2;
    @BindView(R.id.tv_back)
    TextView mTvBack;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.start_bar_height)
    LinearLayout mStartBarHeight;
    @BindView(R.id.edittext)
    OnekeyEditTextView editTextView;
    /**
     * Read from the intent in onCreate, and EDIT_USERNAME when the extra is missing.
     */
    int type;

    public static void open(Context context, int type) {
        Intent intent = new Intent(context, EditPersonalInfoActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("type", EDIT_USERNAME);
        // The spacer matches the status bar height so the content below it clears the bar.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mStartBarHeight.getLayoutParams();
        layoutParams.height = getStatusBarHeight();
        mStartBarHeight.setLayoutParams(layoutParams);
        StatusBarUtil.StatusBarLightMode(this);
        mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_personal_info;
    }

    @Override
    protected boolean isDarkMode() {
        return false;
    }

    @Override
    protected @Nullable EditPersonalInfoActvityPresenter createPresenter() {
        return new EditPersonalInfoActvityPresenter(this);
    }

    @OnClick({R.id.tv_back,R.id.btn_save,R.id.tv_right})
    public void click(View view){
        switch (view.getId()){
            // tv_right and btn_save share one path, so both save the same way.
            case R.id.tv_right:
            case R.id.btn_save:
                presenter.onClickSave();
                break;
            case R.id.tv_back:
                finish();
                break;
            default:break;
        }
    }

    @Override
    public void setTitle(String text) {
    }

    /**
     * Empty or null text leaves the field unchanged. Otherwise the caret goes to the end, so "abc"
     * sets selection 3; if that throws, the catch tries one less, 2.
     */
    @Override
    public void setContent(String text) {
        if (!TextUtils.isEmpty(text)) {
            editTextView.setText(text);
            try {
                editTextView.getEtContent().setSelection(text.length());
            } catch (Exception e) {
                editTextView.getEtContent().setSelection(text.length()-1);
            }
        }
    }

    /**
     * Empty or null hints are ignored, so the layout's own hint stays.
     */
    @Override
    public void setHint(String text) {
        if (!TextUtils.isEmpty(text)) {
            editTextView.setHint(text);
        }
    }

    /**
     * Hands out the live widget, not a copy of its text, so callers act on the field itself.
     */
    @Override
    public OnekeyEditTextView getEditView() {
        return editTextView;
    }

    /**
     * Returns the typed text, an empty string when nothing is entered.
     */
    public String getContent() {
        return editTextView.getEtContent().getText().toString();
    }
}
