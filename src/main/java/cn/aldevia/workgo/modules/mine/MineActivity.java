/*
 * Shows the user's profile screen: a name and round avatar above a list of entries, each routed on
 * click to the presenter or opened directly. The presenter comes from createPresenter and fills
 * the header through setUserInfo, and onResume refreshes it again through updataUi. The test entry
 * reads the URL that the presenter's edit dialog saves under the TEST_URL key. The permission
 * callback finishes the phone call that the presenter starts, once request code 1 is granted.
 */
package cn.aldevia.workgo.modules.mine;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.base.activity.AbsBaseActivity;
import cn.aldevia.workgo.common.utils.IntentUtil;
import cn.aldevia.workgo.common.utils.SharedPreferencesUtil;
import cn.aldevia.workgo.common.utils.Validations;
import cn.aldevia.workgo.common.widget.CircleTransform;
import cn.aldevia.workgo.domain.user.UserInfo;
import cn.aldevia.workgo.modules.h5.H5Activity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class MineActivity extends AbsBaseActivity<MineActivityPresenter> implements MineActivityContract.View {

    /**
     * Starts this screen with no extras, so the caller supplies nothing and all state is loaded
     * here.
     */
    public static void open(Context context){
        IntentUtil.startActivity(context, MineActivity.class);
    }
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_user)
    TextView tvUser;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine;
    }

    @Override
    protected boolean isDarkMode(){
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the header on every resume, so a login or profile edit made on another screen
        // shows on return; this reads only cached user data and sends no request.
        presenter.updataUi();
    }

    @Nullable
    @Override
    protected MineActivityPresenter createPresenter() {
        return new MineActivityPresenter(this);
    }

    /**
     * 页面点击事件统一处理
     */
    @OnClick({R.id.iv_icon,R.id.tv_user,R.id.iv_back,R.id.tv_my_order,R.id.tv_my_message
            ,R.id.tv_account,R.id.tv_feed_back,R.id.tv_complain,R.id.tv_about_us,R.id.tv_test
            ,R.id.custom_webview_url})
    public void clickTab(View view) {
        // Icon and name share one branch; apart from back and the test entry, every case goes
        // through the presenter, which decides whether login is needed first.
        switch (view.getId()) {
            case R.id.iv_icon:
            case R.id.tv_user:
                presenter.goPersonalInfo();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_my_order:
                presenter.goMyOrder();
                break;
            case R.id.tv_my_message:
                presenter.goMyMessage();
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
                String url = SharedPreferencesUtil.queryValue("TEST_URL", "");
                // Text that passes isUrl opens directly; anything else opens the bundled asset
                // page instead.
                if(Validations.isUrl(url)){
                    H5Activity.open(MineActivity.this, url);
                }else{
                    H5Activity.open(MineActivity.this, "file:///android_asset/index.html", 10, 7);
                }
                break;
            case R.id.custom_webview_url:
                presenter.goEditTestUrl();
                break;
            default:
                break;
        }
    }

    @Override
    public void setUserInfo(UserInfo data) {
        // Also receives the logged-out placeholder user, which carries only a nickname, so the
        // avatar URL can be absent.
        tvUser.setText(data.getNickName());
        // Placeholder and error both use the default profile drawable, so the avatar slot is never
        // blank while loading or after a failed load; caching ALL keeps both the source and the
        // circle-cropped result on disk.
        Glide.with(this)
                .load(data.getAvatarUrl())
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CircleTransform(this))
                .placeholder(R.drawable.my_profile_user)
                .error(R.drawable.my_profile_user)
                .crossFade()
                .into(ivIcon);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        boolean isRight;
        // Request code 1 matches the code the presenter uses when it asks for CALL_PHONE in
        // goComplaint; only a grant for the first entry places the call, and a denial or an empty
        // result array from a cancelled request does nothing.
        if(requestCode == 1){
            isRight = grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED;
        }else{
            isRight = false;
        }
        if(isRight){
            presenter.callPhone();
        }
    }
}
