/*
 * Shows the same profile header and entry list inside a fragment, driven by MinePresenter and
 * displayed through the shared view contract. Each resume calls the presenter's updataUi and then
 * hides the test entry. The header name falls back from nickname to mobile number to the stored
 * login username. All clicks go through one handler, and a granted request with code 1 finishes a
 * phone call through the presenter.
 */
package cn.aldevia.workgo.modules.mine;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.base.fragment.AbsBaseFragment;
import cn.aldevia.workgo.common.manager.UserManager;
import cn.aldevia.workgo.common.utils.IntentUtil;
import cn.aldevia.workgo.common.widget.CircleTransform;
import cn.aldevia.workgo.domain.user.UserInfo;
import cn.aldevia.workgo.modules.h5.H5Activity;
import cn.aldevia.workgo.modules.mine.activity.VersionInfoActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class MineFragment extends AbsBaseFragment<MinePresenter> implements MineActivityContract.View {

    @BindView(R.id.iv_icon)
    ImageView mIvIcon;
    @BindView(R.id.tv_user)
    TextView mTvUser;
    @BindView(R.id.tv_about_us)
    TextView mTvAboutUs;
    @BindView(R.id.tv_complain)
    TextView mTvComplain;
    @BindView(R.id.tv_account)
    TextView mTvAccount;
    @BindView(R.id.tv_feed_back)
    TextView mTvFeedBack;
    @BindView(R.id.tv_setting)
    TextView mTvSetting;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_my_order)
    TextView mTvMyOrder;
    @BindView(R.id.main_content)
    LinearLayout mMainContent;
    @BindView(R.id.tv_test)
    TextView mTvTest;

    @Override
    protected int initLayoutID() {
        return R.layout.fragment_mine;
    }

    @Override
    protected MinePresenter createPresenter() {
        return new MinePresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.updataUi();
        // Runs after the refresh on every resume, so the test entry stays hidden here whatever
        // visibility the layout gives it.
        mTvTest.setVisibility(View.GONE);
    }

    @Override
    public void setUserInfo(UserInfo data) {
        // TextUtils.isEmpty treats null and empty alike. For example, a user with no nickname but
        // a mobile number shows the number, and a user with neither shows the login username from
        // UserManager.
        if (!TextUtils.isEmpty(data.getNickName())) {
            mTvUser.setText(data.getNickName());
        } else if (!TextUtils.isEmpty(data.getMobile())) {
            mTvUser.setText(data.getMobile());
        } else {
            mTvUser.setText(UserManager.getInstance().getLoginUsername());
        }
        // Glide.with(this) ties the load to the fragment's lifecycle, so a pending load stops when
        // the fragment stops; the circle transform takes the fragment's context.
        Glide.with(this)
                .load(data.getAvatarUrl())
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CircleTransform(getContext()))
                .placeholder(R.drawable.my_profile_user)
                .error(R.drawable.my_profile_user)
                .crossFade()
                .into(mIvIcon);
    }

    /**
     * 页面点击事件统一处理
     */
    @OnClick({R.id.iv_back, R.id.iv_icon, R.id.tv_user, R.id.tv_my_order,
            R.id.tv_feed_back, R.id.tv_account,
            R.id.tv_about_us, R.id.tv_complain, R.id.tv_setting,
            R.id.tv_test, R.id.tv_version,R.id.tv_my_rent,
            R.id.tv_contact_housekeeper})
    public void clickTab(View view) {
        // Back, icon and name are listed in the annotation but have no case, so their clicks reach
        // default and do nothing; in this screen the settings entry opens the personal info page
        // instead.
        switch (view.getId()) {
            case R.id.tv_my_order:
                presenter.goMyOrder();
                break;
            case R.id.tv_account:
                presenter.goAccountManger();
                break;
            case R.id.tv_feed_back:
                presenter.goFeedback();
                break;
            case R.id.tv_complain:
                presenter.goComplaint();
                break;
            case R.id.tv_about_us:
                presenter.goAboutUs();
                break;
            case R.id.tv_test:
                // Unlike the activity, where the test entry opens the page, here it opens the URL
                // edit dialog.
                presenter.goEditTestUrl();
                break;
            case R.id.tv_version:
                // Version info and the rental page open directly, with no login check.
                IntentUtil.startActivity(getContext(), VersionInfoActivity.class);
                break;
            case R.id.tv_setting:
                presenter.goPersonalInfo();
                break;
            case R.id.tv_my_rent:
                H5Activity.open(getContext(),"http://rent.example/jump/contractMy");
                break;
            case R.id.tv_contact_housekeeper:
                presenter.goContactHousekeeper();
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        boolean isRight;
        // Code 1 is the CALL_PHONE request code; a denial or an empty result array from a
        // cancelled request places no call.
        if (requestCode == 1) {
            isRight = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        } else {
            isRight = false;
        }
        if (isRight) {
            presenter.callPhone();
        }
    }
}
