/*
 * Main screen shell that hosts one visible fragment in a container, plus a scan button that
 * switches between a small and an enlarged form. User actions are passed to MainActivityPresenter,
 * which decides on login and navigation. The presenter calls back into the View methods to swap
 * fragments and resize the scan button. The currentFragment field is the shared record of which
 * fragment is showing, and the first fragment is added when the presenter is created. A BLE scan
 * service is started in onCreate and stopped in onDestroy, so it runs for the lifetime of this
 * activity.
 */
package cn.aldevia.workgo.modules;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.base.activity.AbsBaseActivity;
import cn.aldevia.workgo.base.fragment.AbsBaseFragment;
import cn.aldevia.workgo.common.eventbus.MainFragmentEvent;
import cn.aldevia.workgo.common.interfaces.OnMultiClickListener;
import cn.aldevia.workgo.common.interfaces.OnResultCallback;
import cn.aldevia.workgo.common.service.BleScanService;
import cn.aldevia.workgo.common.utils.IntentUtil;
import cn.aldevia.workgo.common.utils.MyApp;
import cn.aldevia.workgo.modules.apply.fragment.MainFragment;
import cn.aldevia.workgo.modules.user.LoginActivity;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends AbsBaseActivity<MainActivityPresenter> implements MainActivityContract.View {

    @BindView(R.id.iv_pulldown)
    ImageView ivPulldown;
    @BindView(R.id.iv_bg)
    View bottomBgView;
    @BindView(R.id.rl_scan_small)
    View scanSmallView;
    @BindView(R.id.rl_scan_big)
    View scanBigView;

    /**
     * Tracks the fragment currently shown. switchFragment compares against it to skip redundant
     * transactions, and onNewIntent checks its type.
     */
    AbsBaseFragment currentFragment;

    /**
     * The cast means context must be a FragmentActivity, or this throws after the new activity has
     * been started. The caller is then finished so it does not remain under the main screen.
     */
    public static void open(Context context) {
        IntentUtil.startActivity(context, MainActivity.class);
        ((FragmentActivity) context).supportFinishAfterTransition();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both scan views share one handler, so the scan tab behaves the same whether the button
        // is small or enlarged.
        scanSmallView.setOnClickListener(new OnMultiClickListener() {
            @Override
            protected void onMultiClick(View v) {
                presenter.onClickScanTab();
            }
        });
        scanBigView.setOnClickListener(new OnMultiClickListener() {
            @Override
            protected void onMultiClick(View v) {
                presenter.onClickScanTab();
            }
        });

        // 开启BLE广播扫描服务
        startService(new Intent(this, BleScanService.class));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 处理登录操作选择园区的返回结果
        LoginActivity.handleChooseOnResult(intent, new OnResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                if (result && currentFragment instanceof MainFragment) {
                    EventBus.getDefault().post(new MainFragmentEvent(3));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 关闭BLE广播扫描服务
        stopService(new Intent(this, BleScanService.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen only when MyApp.isExit() returns true; otherwise the press is
        // swallowed.
        if (MyApp.getInstance().isExit()) {
            super.onBackPressed();
        }
    }

    @Override
    protected boolean isDarkMode() {
        return false;
    }

    @Nullable
    @Override
    protected MainActivityPresenter createPresenter() {
        return new MainActivityPresenter(this);
    }

    // -----------------------------  View implement --------------------------------

    @Override
    public void switchFragment(AbsBaseFragment lastFragment, AbsBaseFragment targetFragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A null lastFragment is the first placement, so the target is simply added. For example,
        // init passes (null, new MainFragment), and that fragment becomes currentFragment.
        if (lastFragment == null) {
            if (currentFragment != targetFragment) {
                transaction.add(R.id.fl_container, targetFragment).commit();
                currentFragment = targetFragment;
            }
        } else {
            // currentFragment is updated before the commit. The target is added on its first use
            // and shown on later uses, and the previous fragment is only hidden, so its state
            // survives the switch.
            if (currentFragment != targetFragment) {
                currentFragment = targetFragment;
                if (!targetFragment.isAdded()) {
                    transaction.hide(lastFragment).add(R.id.fl_container, targetFragment).commit();
                } else {
                    transaction.hide(lastFragment).show(targetFragment).commit();
                }
            }
        }
    }

    @Override
    public void showEnlargeScanView() {
        // The enlarged background being visible means the button is already large, so repeated
        // calls do nothing.
        if (bottomBgView.getVisibility() == View.VISIBLE) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.image_enlarge);
        scanSmallView.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                scanSmallView.setVisibility(View.GONE);
                scanBigView.setVisibility(View.VISIBLE);
                bottomBgView.setVisibility(View.VISIBLE);
                ivPulldown.setVisibility(View.VISIBLE);

                animation.cancel();
                scanSmallView.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @Override
    public void showNarrowScanView() {
        // The small view being visible means the button is already narrow, so repeated calls do
        // nothing.
        if (scanSmallView.getVisibility() == View.VISIBLE) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.image_narrow);
        scanBigView.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                scanSmallView.setVisibility(View.VISIBLE);
                scanBigView.setVisibility(View.GONE);
                bottomBgView.setVisibility(View.GONE);
                ivPulldown.setVisibility(View.GONE);

                animation.cancel();
                scanBigView.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    // -----------------------------  View implement end --------------------------------

    @OnClick({R.id.iv_apply, R.id.iv_me, R.id.iv_pulldown})
    public void clickTab(View view) {
        // The apply and me taps go to the presenter, while the pull-down arrow only shrinks the
        // scan button locally.
        switch (view.getId()) {
            case R.id.iv_apply: {
                presenter.onClickApplyTab();
                break;
            }
            case R.id.iv_me: {
                presenter.onClickMe();
                break;
            }
            case R.id.iv_pulldown: {
                showNarrowScanView();
                break;
            }
            default: {
                break;
            }
        }
    }

    // 旋转动画
    public void openRotateAnimation(View v) {
        // Rotates the view from 0 to -180 degrees about its centre over 300 ms at a constant
        // speed. setFillAfter keeps it at the end angle, and closeRotateAnimation below reverses
        // it.
        RotateAnimation tipsAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        tipsAnimation.setInterpolator(new LinearInterpolator());
        tipsAnimation.setDuration(300);
        tipsAnimation.setFillAfter(true);
        v.startAnimation(tipsAnimation);
    }

    public void closeRotateAnimation(View v) {
        RotateAnimation tipsAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        tipsAnimation.setInterpolator(new LinearInterpolator());
        tipsAnimation.setDuration(300);
        tipsAnimation.setFillAfter(true);
        v.startAnimation(tipsAnimation);
    }
}
