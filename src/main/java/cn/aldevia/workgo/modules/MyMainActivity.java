/*
 * Hosts the app's five-tab main screen: a TabBar above a ViewPager of fragments, a door image that
 * stands in for the middle tab, and an update dialog. onCreate wires the tabs, the pager, the door
 * click and the dialog in that order, then asks MyMainPresenter to check the version. The
 * presenter fills the dialog through setVersionContent and shows it through getDialog. Tab
 * position is the shared key: the same index picks the pager page, the door icon state and the
 * status bar style. Permission results are passed on to the current page when it is a JS fragment.
 */
package cn.aldevia.workgo.modules;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.base.activity.AbsBaseActivity;
import cn.aldevia.workgo.base.fragment.AbsJsFragment;
import cn.aldevia.workgo.common.utils.Global;
import cn.aldevia.workgo.common.utils.IntentUtil;
import cn.aldevia.workgo.common.utils.MyApp;
import cn.aldevia.workgo.common.utils.StatusBarUtil;
import cn.aldevia.workgo.common.widget.TabBar;
import cn.aldevia.workgo.modules.Residence.ResidenceFragment;
import cn.aldevia.workgo.modules.community.CommunityFragment;
import cn.aldevia.workgo.modules.home.HomeFragment;
import cn.aldevia.workgo.modules.mine.MineFragment;
import cn.aldevia.workgo.modules.useless.UselessFragment;

import java.util.ArrayList;
import java.util.List;

public class MyMainActivity extends AbsBaseActivity<MyMainPresenter> {
    @BindView(R.id.tabBar)
    TabBar mTabBar;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    /**
     * Titles and both icon arrays are parallel, indexed by tab position 0 to 4, and must stay in
     * step with the five fragments added in initViewPager; index 2 has an empty title, and the
     * door image stands for that tab.
     */
    private String[] mTitles = {"首页", "智居", "", "生活", "我的"};
    private int[] mIconsNormal = {
            R.mipmap.icon_home_off_tab,
            R.mipmap.icon_smart_home_off_tab,
            R.mipmap.icon_door_off,
            R.mipmap.icon_community_off_tab,
            R.mipmap.icon_account_off_tab
    };
    private int[] mIconsSelect = {
            R.mipmap.icon_home_on_tab,
            R.mipmap.icon_smart_home_on_tab,
            R.mipmap.icon_door_on,
            R.mipmap.icon_community_on_tab,
            R.mipmap.icon_account_on_tab
    };

    private List<Fragment> mFragments;
    private FragmentPagerAdapter mAdapter;
    @BindView(R.id.iv_door)
    ImageView mIvDoor;

    private Dialog dialog;
    private TextView mUpdate;
    private TextView mNewVersion;
    private TextView mInfo;

    /**
     * Starts this activity, then finishes the caller after its transition; the context must be a
     * FragmentActivity, or the cast throws ClassCastException.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, MyMainActivity.class);
        IntentUtil.startActivity(context, intent);
        ((FragmentActivity) context).supportFinishAfterTransition();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_main;
    }

    @Override
    protected boolean isDarkMode() {
        return true;
    }

    @Override
    @Nullable
    protected MyMainPresenter createPresenter() {
        return new MyMainPresenter(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initViewPager();
        initClick();
        initDialog();
        // Runs last because the presenter's callback writes into the dialog views that initDialog
        // creates.
        presenter.checkVersion();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化Tab相关
     */
    private void initView() {
        mTabBar.setTabNormalColor(getResources().getColor(R.color.colcor_666666));
        mTabBar.setTabSelectedColor(getResources().getColor(R.color.colcor_82B935));
        mTabBar.setPaddingBetweenTextAndIcon(Global.dp2px(2));
        mTabBar.setIconSize(Global.dp2px(20), Global.dp2px(20));
        mTabBar.setTabDatas(mTitles, mIconsNormal, mIconsSelect);

        mTabBar.clean(2);

        // 注册tab点击切换事件
        mTabBar.setOnTabSelectedListener(new TabBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                // Passing false switches pages without the swipe animation.
                mViewPager.setCurrentItem(position, false);
                // Position 2 belongs to the door image, so its icon follows the selection: it is
                // on only while tab 2 is current.
                if (position != 2) {
                    mIvDoor.setImageDrawable(getResources().getDrawable(R.mipmap.icon_door_off));
                } else {
                    mIvDoor.setImageDrawable(getResources().getDrawable(R.mipmap.icon_door_on));
                }
                // 状态栏样式切换
                if (position == 0 || position == 4) {
                    StatusBarUtil.transparencyBar(MyMainActivity.this);
                } else {
                    StatusBarUtil.StatusBarLightMode(MyMainActivity.this);
                }
            }
        });
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        mFragments = new ArrayList<>();
        mFragments.add(new HomeFragment());
        mFragments.add(new ResidenceFragment());
        mFragments.add(new UselessFragment());
        mFragments.add(new CommunityFragment());
        mFragments.add(new MineFragment());
        // Fragments are created once and kept in mFragments, so getItem returns the same instance
        // for a given position; onRequestPermissionsResult relies on this list to find the page
        // that is shown.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        };

        // A limit of 5 exceeds the four other pages, so every page's fragment is kept alive rather
        // than destroyed when it is away from the current one.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.setAdapter(mAdapter);
    }

    private void initClick() {
        // A door click mirrors a tap on tab 2: it sets the page, the door icon, the tab highlight
        // and the light status bar, matching onTabSelected.
        mIvDoor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(2, false);
                mIvDoor.setImageDrawable(getResources().getDrawable(R.mipmap.icon_door_on));
                mTabBar.setTabSelected(2);
                StatusBarUtil.StatusBarLightMode(MyMainActivity.this);
            }
        });
    }

    private void initDialog() {
        // The dialog starts non-cancelable; the presenter keeps or loosens that for each response
        // before showing it.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_update, null);
        dialog.setContentView(dialogView);
        mUpdate = dialogView.findViewById(R.id.tv_update);
        mNewVersion = dialogView.findViewById(R.id.tv_new_version);
        mInfo = dialogView.findViewById(R.id.tv_info);
        // A ColorDrawable created without a color is transparent, so only the inflated layout's
        // own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());

        mUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download uses the path that the presenter stored when it found a different
                // remote version.
                presenter.update();
            }
        });
    }

    /**
     * The presenter calls this before comparing versions, so the texts are set whether or not the
     * dialog is shown afterwards.
     */
    public void setVersionContent(String version, String versionDesc) {
        mNewVersion.setText(version);
        mInfo.setText(versionDesc);
    }

    public Dialog getDialog() {
        return dialog;
    }

    @Override
    public void onBackPressed() {
        // Back reaches the default handling only when MyApp.isExit() returns true; otherwise the
        // press is consumed and the activity stays.
        if (MyApp.getInstance().isExit()){
            super.onBackPressed();
        }
    }

    /** JS pages ask through the activity, so their results are handed to the page shown. */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The pager index maps straight into mFragments because the adapter serves that same list;
        // pages that are not JS fragments receive nothing here.
        Fragment current = mFragments.get(mViewPager.getCurrentItem());
        if (current instanceof AbsJsFragment) current.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent whose source extra is "JPush" returns to tab 0 and sets the tab bar, the page
        // and the transparent status bar used by that tab; any other source leaves the current tab
        // unchanged.
        String source = intent.getStringExtra("source");
        if ("JPush".equals(source)) {
            mTabBar.setTabSelected(0);
            mViewPager.setCurrentItem(0, false);
            StatusBarUtil.transparencyBar(this);
        }
    }
}
