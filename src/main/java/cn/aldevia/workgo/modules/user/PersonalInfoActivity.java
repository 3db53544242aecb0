/*
 * Displays the logged-in user's nickname, phone, sex and park location, and asks the presenter to
 * refresh them each time the screen resumes. setUserInfo, part of the view contract, fills all
 * four rows from one UserInfo through the single-field setters. onCreate sizes a spacer view to
 * the status bar height and installs a toolbar whose back arrow finishes the activity. Taps on the
 * sex row, the username row and the logout button are forwarded to the presenter.
 */
package cn.aldevia.workgo.modules.user;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.base.activity.AbsBaseActivity;
import cn.aldevia.workgo.common.manager.ParkManager;
import cn.aldevia.workgo.common.manager.UserManager;
import cn.aldevia.workgo.common.utils.IntentUtil;
import cn.aldevia.workgo.domain.user.UserInfo;
import cn.aldevia.workgo.modules.user.contract.PersonalInfoActivityContract;
import cn.aldevia.workgo.modules.user.presenter.PersonalInfoActivityPresenter;

public class PersonalInfoActivity extends AbsBaseActivity<PersonalInfoActivityPresenter>
implements PersonalInfoActivityContract.View{


    @BindView(R.id.et_username)
    TextView etUserName;
    @BindView(R.id.tv_phone_info)
    TextView tvPhoneInfo;
    @BindView(R.id.tv_sex_info)
    TextView tvSexInfo;
    @BindView(R.id.tv_location_info)
    TextView tvLocationInfo;
    @BindView(R.id.start_bar_height)
    View mStartBarHeight;
    @BindView(R.id.top_toolbar)
    Toolbar mToolBar;


    public static void open(Context context){
        IntentUtil.startActivity(context, PersonalInfoActivity.class);
    }

    @Nullable
    @Override
    protected PersonalInfoActivityPresenter createPresenter() {
        return new PersonalInfoActivityPresenter(this);
    }
    @Override
    public void setUserInfo(UserInfo userInfo) {
        // The displayed name is chosen in order: nickname, then mobile, then the login username.
        // For example, an empty nickname with a non-empty mobile shows the mobile.
        if (!TextUtils.isEmpty(userInfo.getNickName())){
            setUserName(userInfo.getNickName());
        } else if (!TextUtils.isEmpty(userInfo.getMobile())){
            setUserName(userInfo.getMobile());
        }else {
            setUserName(UserManager.getInstance().getLoginUsername());
        }
        setPhone(userInfo.getMobile());
        setSex(userInfo.getSex());
        // The location always comes from ParkManager's current park name, not from userInfo.
        setLocation(ParkManager.getInstance().getPark().getParkName());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_info;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast needs the spacer's layout params to be LinearLayout params. Setting its height
        // to the status bar height keeps the toolbar below the status bar.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mStartBarHeight.getLayoutParams();
        params.height = getStatusBarHeight();
        mStartBarHeight.setLayoutParams(params);
        // The title is cleared before the toolbar becomes the action bar, so no title text shows.
        mToolBar.setTitle("");
        setSupportActionBar(mToolBar);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on every resume, so changes made in other screens appear on return.
        presenter.updataUi();
    }

    @Override
    protected boolean isDarkMode() {
        return false;
    }

    @Override
    public void showSexPopWindow() {

    }

    @Override
    public void setUserName(String userName) {
        // An empty name is ignored, so the previous text stays.
        if (!TextUtils.isEmpty(userName)){
            etUserName.setText(userName);
        }
    }

    @Override
    public void setPhone(String phone) {
        tvPhoneInfo.setText(phone);
    }

    @Override
    public void setSex(int sex) {
        //性别代码(1男，2女，其他未知)
        String sexText = getString(R.string.sex_unknown);
        switch (sex){
            case PersonalInfoActivityContract.SEX_MALE:
                sexText = getString(R.string.sex_male);
                break;
            case PersonalInfoActivityContract.SEX_FEMALE:
                sexText = getString(R.string.sex_female);
                break;
        }
        tvSexInfo.setText(sexText);
    }

    @Override
    public void setLocation(String location) {
        tvLocationInfo.setText(location);
    }

    /**
     * Each bound id maps to one presenter call; the logout button goes to onClickLoginOut.
     */
    @OnClick({R.id.rl_sex, R.id.rl_username, R.id.btn_logout})
    public void click(View view){
        switch (view.getId()){

            case R.id.rl_sex:
                presenter.onClickSex();
                break;
            case R.id.rl_username:
                presenter.onClickName();
                break;
            case R.id.btn_logout:
                presenter.onClickLoginOut();
                break;
                default:
                    break;
        }
    }
}
