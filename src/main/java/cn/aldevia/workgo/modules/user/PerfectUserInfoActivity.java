/*
 * Shows a profile-completion screen whose nickname, sex and location rows are filled and changed
 * through the presenter made in createPresenter. onCreate first shows the login username, and
 * onResume replaces it with the stored nickname when there is one. initAppBar hooks the app bar so
 * the big and small titles cross-fade while it collapses. Taps on the rows and on the enter button
 * go straight to the presenter. The presenter then calls back into setters such as setSex,
 * setLocation and setBtnEnterEnabled. showSexPopWindow reads mSexText, which only setSex writes,
 * to mark the sex option that is currently chosen.
 */
package cn.aldevia.workgo.modules.user;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.base.activity.AbsBaseActivity;
import cn.aldevia.workgo.common.manager.UserManager;
import cn.aldevia.workgo.common.utils.IntentUtil;
import cn.aldevia.workgo.common.utils.LogUtil;
import cn.aldevia.workgo.common.utils.StatusBarCompat;
import cn.aldevia.workgo.common.widget.ActionSheetDialog;
import cn.aldevia.workgo.common.widget.BackTitleBar;
import cn.aldevia.workgo.domain.user.UserInfo;
import cn.aldevia.workgo.modules.home.AppBarStateChangeListener;
import cn.aldevia.workgo.modules.user.contract.PerfectUserInfoActivityContract;
import cn.aldevia.workgo.modules.user.presenter.PerfectUserInfoActivityPresenter;

public class PerfectUserInfoActivity extends AbsBaseActivity<PerfectUserInfoActivityPresenter>
        implements PerfectUserInfoActivityContract.View {

    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_sex_info)
    TextView tvSexInfo;
    @BindView(R.id.tv_location_info)
    TextView tvLocationInfo;
    @BindView(R.id.tv_title_big)
    TextView mTvTitleBig;
    @BindView(R.id.tv_title_small)
    TextView mTvTitleSmall;
    @BindView(R.id.top_toolbar)
    BackTitleBar mTopToolbar;
    @BindView(R.id.appBar)
    AppBarLayout mAppBar;
    @BindView(R.id.rl_sex)
    LinearLayout mRlSex;
    @BindView(R.id.tv_location)
    TextView mTvLocation;
    @BindView(R.id.rl_location)
    LinearLayout mRlLocation;
    @BindView(R.id.btn_enter)
    Button mBtnEnter;
    @BindView(R.id.refreshLayout)
    NestedScrollView mRefreshLayout;
    /**
     * Collapse fraction from the last offset callback: 0 when the app bar is fully expanded, 1
     * when it is fully collapsed.
     */
    private float mAlphaPersent;
    private String mSexText;
    /**
     * Cached total scroll range of the app bar; 0 means it has not been read yet.
     */
    private int mTotal;

    public static void open(Context context){
        IntentUtil.startActivity(context, PerfectUserInfoActivity.class);
    }

    @Nullable
    @Override
    protected PerfectUserInfoActivityPresenter createPresenter() {
        return new PerfectUserInfoActivityPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_perfect_user_info;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.appOverlayStatusBar(this,true,true);
        // With no UserManager instance, it only logs, and the nickname view keeps its layout text.
        UserManager manager = UserManager.getInstance();
        if (manager != null){
            tvNickname.setText(manager.getLoginUsername());
        } else {
            LogUtil.e(TAG,"空了");
        }
        initAppBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so a nickname changed elsewhere shows up; with no
        // stored UserInfo, the text set in onCreate stays.
        if (UserManager.getInstance() != null){
            if (UserManager.getInstance().getUserInfo() == null){
                return;
            }
            UserInfo userInfo = UserManager.getInstance().getUserInfo();
            // An empty nickname falls back to the login username, the same value onCreate used.
            if (!TextUtils.isEmpty(userInfo.getNickName())){
                tvNickname.setText(userInfo.getNickName());
            } else {
                tvNickname.setText(UserManager.getInstance().getLoginUsername());
            }
        }
    }

    private void initAppBar() {
        mAppBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset) {}

            @Override
            public void getOffset(AppBarLayout appBarLayout, int verticalOffset) {
                // The range is read on the first callback and reused afterwards. For example, a
                // range of 200 and a verticalOffset of -50 give 0.25, so the small title is 25%
                // opaque and the big one 75%.
                if (mTotal==0){
                    mTotal = appBarLayout.getTotalScrollRange();
                }
                //标题透明度随 AppBar 折叠比例渐变
                mAlphaPersent = (float) (verticalOffset*-1.0/mTotal);
                mTvTitleSmall.setAlpha(mAlphaPersent);
                mTvTitleBig.setAlpha(1-mAlphaPersent);
            }
        });
    }

    @Override
    protected boolean isDarkMode() {
        return false;
    }

    @Override
    public void showSexPopWindow(ActionSheetDialog.OnSheetItemClickListener sheetListener){
        // When mSexText holds the unknown text, both flags are false and neither sheet item is
        // marked.
        boolean isMale = mSexText.equals(getString(R.string.sex_male));
        boolean isFemale = mSexText.equals(getString(R.string.sex_female));
        // Both items share sheetListener, so that listener has to tell the male and female choices
        // apart itself.
        new ActionSheetDialog(this).builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem(getString(R.string.sex_male), ActionSheetDialog.SheetItemColor.Black,
                        R.drawable.signin_male,isMale, sheetListener)
                .addSheetItem(getString(R.string.sex_female), ActionSheetDialog.SheetItemColor.Black,
                        R.drawable.signin_female,isFemale, sheetListener)
                .show();
    }

    @Override
    public void setUserName(String userName) {
        // An empty name is ignored, so the current nickname text stays.
        if (!TextUtils.isEmpty(userName)){
            tvNickname.setText(userName);
        }
    }

    /**
     * 1 shows the male text and 2 the female text. Any other code clears the text and shows the
     * unknown string only as a hint, so tvSexInfo.getText() is empty while mSexText still holds
     * the unknown string.
     */
    @Override
    public void setSex(int userSexTYpe) {
        //性别代码(1男，2女，其他未知)
        mSexText = getString(R.string.sex_unknown);
        switch (userSexTYpe){
            case 1:
                mSexText = getString(R.string.sex_male);
                tvSexInfo.setText(mSexText);
                break;
            case 2:
                mSexText = getString(R.string.sex_female);
                tvSexInfo.setText(mSexText);
                break;
                default:
                    tvSexInfo.setText("");
                    tvSexInfo.setHint(mSexText);
        }
    }

    @Override
    public void setLocation(String locationText) {
        tvLocationInfo.setText(locationText);
    }

    @Override
    public void setBtnEnterEnabled(boolean isEnabled) {
        // The background follows the state, green when enabled and gray when disabled, and
        // setEnabled also stops clicks.
        if (isEnabled){
            mBtnEnter.setBackgroundResource(R.drawable.shape_bg_green_corner_10dp);
        }else {
            mBtnEnter.setBackgroundResource(R.drawable.shape_bg_gray_corner_10dp);
        }
        mBtnEnter.setEnabled(isEnabled);
    }

    @Override
    public String getUserName() {
        // Returns whatever is displayed, which may be the login-username fallback rather than a
        // real nickname.
        return tvNickname.getText().toString();
    }

    @Override
    public String getLocation() {
        return tvLocationInfo.getText().toString();
    }

    /**
     * Each of the four bound ids maps to exactly one presenter call, so the default branch is
     * never reached for these views.
     */
    @OnClick({R.id.tv_nickname, R.id.rl_sex, R.id.rl_location, R.id.btn_enter})
    public void click(View view){
        switch (view.getId()){
            case R.id.btn_enter:
                presenter.onClickBtn();
                break;
            case R.id.tv_nickname:
                presenter.onClickName();
                break;
            case R.id.rl_sex:
                presenter.onClickSex();
                break;
            case R.id.rl_location:
                presenter.onClickLocation();
                break;
            default:
                break;
        }
    }
}
