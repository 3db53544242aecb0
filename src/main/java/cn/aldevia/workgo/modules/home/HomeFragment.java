/*
 * Runs the home screen: a collapsing app bar with a four-entry tab bar, a pull-to-refresh scroll
 * area, and five content sections (discover list, park-service grid, top list, banner and activity
 * list). onActivityCreated starts BleScanService, builds every view, asks the presenter for
 * initial data and registers with EventBus; onDestroy stops the service and unregisters. Loaded
 * results come in through the public refresh methods, and each section's method hides that section
 * on null or empty input. The app-bar offset fades the tab bar against the scan icon, and that
 * shared alpha decides which of the two reacts to taps. iBeacon events are stored in
 * IBeaconDeviceManager and trigger a new discover load.
 */
package cn.aldevia.workgo.modules.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.base.fragment.AbsBaseFragment;
import cn.aldevia.workgo.common.GridSpacingItemDecoration;
import cn.aldevia.workgo.common.eventbus.MainFragmentEvent;
import cn.aldevia.workgo.common.eventbus.RefreshFindApplyEvent;
import cn.aldevia.workgo.common.manager.IBeaconDeviceManager;
import cn.aldevia.workgo.common.service.BleScanService;
import cn.aldevia.workgo.common.utils.Global;
import cn.aldevia.workgo.common.utils.IntentUtil;
import cn.aldevia.workgo.common.widget.ObservableScrollView;
import cn.aldevia.workgo.common.widget.TabBar;
import cn.aldevia.workgo.domain.apply.Service;
import cn.aldevia.workgo.domain.h5.iBeaconClass;
import cn.aldevia.workgo.modules.h5.H5Activity;
import cn.aldevia.workgo.modules.home.activity.allService.AllServiceActivity;
import cn.aldevia.workgo.modules.home.activity.allTop.AllTopActivity;
import cn.aldevia.workgo.modules.home.activity.news.NewsActivity;
import cn.aldevia.workgo.modules.home.adapter.ActivityAdapter;
import cn.aldevia.workgo.modules.home.adapter.DiscoverAdapter;
import cn.aldevia.workgo.modules.home.adapter.ParkServiceAdapter;
import cn.aldevia.workgo.modules.home.adapter.TopListAdapter;
import cn.aldevia.workgo.modules.home.bean.ActivityBean;
import cn.aldevia.workgo.modules.home.bean.BannerBean;
import cn.aldevia.workgo.modules.home.bean.TopListBean;
import cn.aldevia.workgo.modules.home.bean.TopParkBean;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.stx.xhb.xbanner.XBanner;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends AbsBaseFragment<HomePresenter> implements View.OnClickListener {

    /**
     * Icons for the four tabs. Index i here pairs with mTitles[i], and that index is the position
     * handled in mListener's switch.
     */
    private int[] mIcons = {
            R.mipmap.icon_scan_home,
            R.mipmap.icon_pay_home,
            R.mipmap.icon_repair,
            R.mipmap.icon_message
    };
    private String[] mTitles = {
            "扫一扫",
            "缴费",
            "报修",
            "消息"
    };
    @BindView(R.id.start_bar_height)
    LinearLayout mStartBarHeight; //状态栏高度
    @BindView(R.id.tv_park_name)
    TextView mTvParkName;     //园区名称
    @BindView(R.id.iv_right_scan)
    ImageView mRightScan;     //右上角扫描
    @BindView(R.id.tabBar)
    TabBar mTabBar;           //顶部悬浮TabBar
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;     //AppBarLayout
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout; //刷新控件
    @BindView(R.id.rv_discover)
    RecyclerView mRvDiscover; //发现新业务
    @BindView(R.id.rv_park_service)
    RecyclerView mRvParkService; //园区业务
    @BindView(R.id.rv_top)
    RecyclerView mRvTop;
    @BindView(R.id.rv_activity)
    RecyclerView mRvActivity;     //活动专区
    @BindView(R.id.scrollView)
    ObservableScrollView mScrollView; //监听滚动
    @BindView(R.id.tv_close)
    TextView mTvClose;               //发现新业务关闭
    @BindView(R.id.tv_all_service)
    TextView mTvAllService;           //查看更多
    @BindView(R.id.tv_all_top)
    TextView mTvAllTop;
    @BindView(R.id.ll_discover)
    LinearLayout mLlDiscover;
    @BindView(R.id.ll_park)
    LinearLayout mLlPark;                 //园区服务
    @BindView(R.id.ll_top)
    LinearLayout mLlTop;
    @BindView(R.id.ll_activity)
    LinearLayout mLlActivity;
    @BindView(R.id.tv_top_title)
    TextView mTvTopTitle;
    @BindView(R.id.xbanner)
    XBanner mXBanner;
    private TopListAdapter mTopListAdapter;

    /**
     * Collapse fraction set in getOffset: 0 when the bar is fully expanded, 1 when it is fully
     * collapsed.
     */
    private float mAlphaPersent;   //透明度
    /**
     * Latest vertical scroll offset of mScrollView, written on every onScroll.
     */
    private int mScrollRange;

    /**
     * The app bar's total scroll range. It is read only while this is still 0, so the first
     * nonzero reading is cached.
     */
    private int mTotal;
    /**
     * True once the scroll view is more than 3 below the top; while it is true, pull-to-refresh
     * stays off even with the bar expanded.
     */
    private boolean mIsScrolling;  //是否滚动

    private ActivityAdapter mActivityAdapter;
    private ParkServiceAdapter mParkServiceAdapter;
    private DiscoverAdapter mDiscoverAdapter;
    /**
     * A new empty list is made in every onCreateView, so a recreated view hands a fresh list to
     * getMajorList callers.
     */
    private List<Integer> majorList;
    /**
     * Section title from the last refreshTop, or null. It is passed to AllTopActivity as the
     * "mSectionName" extra.
     */
    private String mSectionName;

    /**
     * TabBar监听
     */
    private TabBar.OnTabSelectedListener mListener = new TabBar.OnTabSelectedListener() {
        @Override
        public void onTabSelected(int position) {
            // Taps count only when the tab bar is fully opaque. getOffset produces that only at
            // offset 0, a fully expanded bar, so during any collapse the taps are ignored.
            if (mTabBar.getAlpha() == 1) {
                switch (position) {
                    case 0:
                        presenter.scan();//扫描
                        break;
                    case 1:
                        // Payment and repair open fixed pages in H5Activity; messages open
                        // NewsActivity.
                        H5Activity.open(getActivity(), "https://pay.example/southeast-join-pay/order.html");//缴费
                        break;
                    case 2:
                        H5Activity.open(getActivity(), "https://room.example/norrolia/jump/repairMy"); //报修
                        break;
                    case 3:
                        NewsActivity.open(getContext());  //消息
                        break;
                }
            }
        }
    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        majorList = new ArrayList<>();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int initLayoutID() {
        return R.layout.fragment_home;
    }

    @Override
    protected HomePresenter createPresenter() {
        return new HomePresenter(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // BLE scanning runs for the fragment's lifetime and is stopped again in onDestroy.
        getActivity().startService(new Intent(getContext(), BleScanService.class));
        // Sets the placeholder view's height to getStatusBarHeight() so the header content starts
        // below the status bar.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mStartBarHeight.getLayoutParams();
        params.height = getStatusBarHeight();
        mStartBarHeight.setLayoutParams(params);
        // initView must run before initData, because the refresh methods write into adapters that
        // initView creates.
        initView();
        initData();
        initClickEvent();
        // The isRegistered check keeps a repeated onActivityCreated from registering twice, which
        // EventBus would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().stopService(new Intent(getContext(), BleScanService.class));
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every time the fragment becomes visible, all sections reload. The null check skips hints
        // that arrive before the presenter exists.
        if (isVisibleToUser && presenter != null) presenter.refreshAll();
    }

    private void initView() {
        initAppBarLayout();
        initTabBar();
        initScrollView();
        initRefreshLayout();
        initDiscoverRv();
        initParkRv();
        initTop();
        initBanner();
        initActivity();
    }

    /**
     * 初始化AppBarLayout
     */
    private void initAppBarLayout() {
        mAppbar.addOnOffsetChangedListener(new AppBarStateChangeListener() {

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int offset) {
                // Pull-to-refresh is on only when the bar is fully expanded and the scroll view is
                // within 3 of the top; every other state turns it off.
                if (state == AppBarStateChangeListener.State.EXPANDED) {
                    //展开状态
                    if (!mIsScrolling) {
                        mRefreshLayout.setEnableRefresh(true);//启动下拉刷新功能
                        // Also closes any refresh indicator still showing when the bar settles
                        // expanded.
                        mRefreshLayout.finishRefresh();
                    } else {
                        mRefreshLayout.setEnableRefresh(false);//禁用
                    }
                } else {
                    mRefreshLayout.setEnableRefresh(false);//禁用
                }
            }

            @Override
            public void getOffset(AppBarLayout appBarLayout, int offset) {
                if (mTotal == 0) {
                    mTotal = appBarLayout.getTotalScrollRange();
                }
                // Example: with mTotal 300, offset -150 gives 0.5, so the scan icon and the tab
                // bar are both half opaque. Offset -300 gives 1, which leaves the scan icon opaque
                // and the tab bar invisible.
                mAlphaPersent = (float) (offset * (-1.0) / mTotal);
                mRightScan.setAlpha(mAlphaPersent);
                mTabBar.setAlpha(1 - mAlphaPersent);
            }
        });
    }

    /**
     * 初始化TabBar
     */
    private void initTabBar() {
        mTabBar.setTabNormalColor(Color.WHITE);
        mTabBar.setTabSelectedColor(Color.WHITE);
        mTabBar.setPaddingBetweenTextAndIcon(Global.dp2px(5));
        mTabBar.setIconSize(Global.dp2px(30), Global.dp2px(30));
        // mIcons is passed as both the normal and the selected icon set, and both colors are
        // white, so selecting a tab does not change how it looks.
        mTabBar.setTabDatas(mTitles, mIcons, mIcons);
        mTabBar.setOnTabSelectedListener(mListener);
    }

    /**
     * 监听ScrollView
     */
    private void initScrollView() {
        mScrollView.setOnScrollListener(new ObservableScrollView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(ObservableScrollView view, int scrollState) {
            }

            @Override
            public void onScroll(ObservableScrollView view, boolean isTouchScroll, int l, int t, int oldl, int oldt) {
                mScrollRange = t;
                // Example: t = 3 still counts as not scrolling, while t = 4 sets mIsScrolling,
                // which the app-bar listener reads to keep refresh off.
                if (t <= 3) {
                    mIsScrolling = false;
                } else {
                    mIsScrolling = true;
                }
                // A scroll during a pulled refresh or load-more, however small, ends both
                // indicators and cancels pending requests. Loads started otherwise go on.
                if (mRefreshLayout.isRefreshing() || mRefreshLayout.isLoading()) {
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    presenter.cancelAllRequest(); //取消请求
                    presenter.cancelLoadMore();
                }
            }
        });
    }

    /**
     * 初始化刷新控件
     */
    private void initRefreshLayout() {
        // With this off, load-more runs only when the user pulls up, not automatically at the end
        // of the content.
        mRefreshLayout.setEnableAutoLoadMore(false);//关闭自动加载更多功能
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull reloads every section through the presenter; finishRefresh ends the
                // indicator afterwards.
                presenter.refreshAll(); //刷新数据
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //加载更多
                presenter.loadMore();
            }
        });
    }

    /**
     * 更多发现
     */
    private void initDiscoverRv() {
        // Every list starts with an empty list, and the refresh methods later replace it through
        // setData.
        mDiscoverAdapter = new DiscoverAdapter(this, getContext(), new ArrayList<>());
        mRvDiscover.setLayoutManager(new LinearLayoutManager(getContext()));
        // Nested scrolling is off on each list, so the outer scroll view handles all scrolling.
        mRvDiscover.setNestedScrollingEnabled(false);
        mRvDiscover.setAdapter(mDiscoverAdapter);
    }

    /**
     * 园区业务
     */
    private void initParkRv() {
        mParkServiceAdapter = new ParkServiceAdapter(getContext(), new ArrayList<>());
        // Three columns, and the spacing decoration gets the same span count of 3.
        mRvParkService.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mRvParkService.addItemDecoration(new GridSpacingItemDecoration(3, 30, false));
        mRvParkService.setNestedScrollingEnabled(false);
        mRvParkService.setHasFixedSize(true);
        mRvParkService.setAdapter(mParkServiceAdapter);
    }

    /**
     * 初始化置顶列表
     */
    private void initTop() {
        mTopListAdapter = new TopListAdapter(getContext(), new ArrayList<>());
        mRvTop.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvTop.setNestedScrollingEnabled(false);
        mRvTop.setAdapter(mTopListAdapter);
    }

    /**
     * 初始化Banner
     */
    private void initBanner() {
        mXBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, int position) {
                // The cast depends on refreshBanner having passed BannerBean.RowsBean rows to
                // setData. The row's href opens in H5Activity.
                BannerBean.RowsBean bean = (BannerBean.RowsBean) model;
                H5Activity.open(getContext(), bean.getHref());
            }
        });
    }

    /**
     * 初始化活动区域
     */
    private void initActivity() {
        mActivityAdapter = new ActivityAdapter(getContext(), new ArrayList<>());
        mRvActivity.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvActivity.setNestedScrollingEnabled(false);
        mRvActivity.setAdapter(mActivityAdapter);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        presenter.initData();
    }

    /**
     * 初始化点击事件
     */
    private void initClickEvent() {
        mRightScan.setOnClickListener(this);
        mTvClose.setOnClickListener(this);
        mTvAllService.setOnClickListener(this);
        mTvAllTop.setOnClickListener(this);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_close:
                mLlDiscover.setVisibility(View.GONE);
                break;
            case R.id.tv_all_service:
                AllServiceActivity.open(getContext());
                break;
            case R.id.tv_all_top:
                Intent intent = new Intent(getContext(), AllTopActivity.class);
                // mSectionName is still null here if refreshTop has not run or found no section.
                intent.putExtra("mSectionName", mSectionName);
                IntentUtil.startActivity(getContext(), intent);
                break;
            case R.id.iv_right_scan:
                // The cast truncates, so 0.99 becomes 0 and only an alpha of exactly 1, meaning a
                // fully collapsed bar, starts the scan.
                if ((int) mRightScan.getAlpha() == 1) {
                    presenter.scan(); //跳到扫描页面
                }
                break;
            case R.id.iv_close:  //关闭按钮点击
                mLlDiscover.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 刷新园区名称
     */
    public void refreshParkName(String parkName) {
        mTvParkName.setText(parkName);
    }

    /**
     * 刷新发现新业务
     */
    public void refreshDiscover(List<Service> list) {
        // Null or empty input hides the whole section and leaves the adapter's old rows in place.
        // Otherwise the data is set first and the section is then shown.
        if (list == null || list.size() == 0) {
            mLlDiscover.setVisibility(View.GONE);
        } else {
            mDiscoverAdapter.setData(list);
            mLlDiscover.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新园区业务
     */
    public void refreshParkService(List<Service> list) {
        // Same rule as refreshDiscover.
        if (list == null || list.size() == 0) {
            mLlPark.setVisibility(View.GONE);
        } else {
            mParkServiceAdapter.setData(list);
            mLlPark.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新置顶列表，最多显示3条
     */
    public void refreshTop(TopParkBean bean, TopListBean topListBean) {
        // The name is stored before any check, so a null bean clears it and the "all top" button
        // then sends null.
        mSectionName = bean != null ? bean.getSectionName() : null;
        // Without a section name the block is hidden even when rows exist.
        if (bean == null || TextUtils.isEmpty(mSectionName)) {
            mLlTop.setVisibility(View.GONE);
            return;
        }
        if (topListBean == null || topListBean.getRows().size() == 0) {
            mLlTop.setVisibility(View.GONE);
        } else {
            // Shows at most three rows: with 5 rows, subList(0, 3) shows rows 0 to 2. subList
            // returns a view backed by the bean's list, not a copy.
            if (topListBean.getRows().size() > 3) {
                List<TopListBean.RowsBean> rowsBeans = topListBean.getRows().subList(0, 3);
                mTopListAdapter.setData(rowsBeans);
            } else {
                mTopListAdapter.setData(topListBean.getRows());
            }
            mTvTopTitle.setText(mSectionName);
            mLlTop.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新Banner
     */
    public void refreshBanner(final BannerBean bannerBean) {
        if (bannerBean == null || bannerBean.getRows().size() == 0) {
            mXBanner.setVisibility(View.GONE);
        } else {
            mXBanner.setVisibility(View.VISIBLE);
            // The rows become the banner's models, which are later handed to the click listener
            // set in initBanner.
            mXBanner.setData(R.layout.banner_layout, bannerBean.getRows(), null);
            mXBanner.loadImage(new XBanner.XBannerAdapter() {
                @Override
                public void loadBanner(XBanner banner, Object model, View view, int position) {
                    // Each row is read from the captured bannerBean by position rather than from
                    // model.
                    BannerBean.RowsBean rowsBean = bannerBean.getRows().get(position);
                    ImageView bannerPic = view.findViewById(R.id.banner_pic);
                    ImageView bannerHot = view.findViewById(R.id.banner_hot);
                    TextView tvHot = view.findViewById(R.id.tv_hot);
                    //加载图片
                    Glide.with(getContext()).load(rowsBean.getPicUrl()).into(bannerPic);
                    // The label text and its icon appear only when the label name is non-empty;
                    // otherwise both are hidden.
                    if (!TextUtils.isEmpty(rowsBean.getLabelName())) {
                        tvHot.setText(rowsBean.getLabelName());
                        bannerHot.setVisibility(View.VISIBLE);
                        tvHot.setVisibility(View.VISIBLE);
                    } else {
                        bannerHot.setVisibility(View.GONE);
                        tvHot.setVisibility(View.GONE);
                    }
                }
            });
            // Auto play is started again on every non-empty refresh.
            mXBanner.startAutoPlay();
        }
    }

    /**
     * 刷新活动区域
     */
    public void refreshActivity(List<ActivityBean.RowsBean> beans) {
        if (beans == null || beans.size() == 0) {
            mLlActivity.setVisibility(View.GONE);
        } else {
            mActivityAdapter.setData(beans);
            mLlActivity.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Public so the loading side can end the pull indicator when a request finishes.
     */
    public void finishRefresh() {
        mRefreshLayout.finishRefresh();
    }

    public void finishLoadMore() {
        mRefreshLayout.finishLoadMore();
    }

    public List<Integer> getMajorList() {
        return majorList;
    }

    /**
     * Sticky, so on registration the last posted MainFragmentEvent is delivered at once, and a
     * beacon found before registration is still handled. Runs on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void bleScan(MainFragmentEvent event) {
        switch (event.getType()) {
            // Only type 1 with an iBeacon payload has an effect: it records the device and reloads
            // the discover list. Other payloads, type 4 and any other type do nothing.
            case 1: //发现iBeacon
                if (event.getData() != null) {
                    if (event.getData() instanceof iBeaconClass.iBeacon) {
                        iBeaconClass.iBeacon iBeacon = (iBeaconClass.iBeacon) event.getData();
                        IBeaconDeviceManager.getInstance().put(iBeacon);
                        presenter.initDiscover(true);
                    }
                }
                break;
            case 4:
                break;
        }

    }

    /** A device found by IBeaconDeviceManager arrived after bleScan's initDiscover ran. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshFindApply(RefreshFindApplyEvent event) {
        // Reloads the discover list whatever the event carries.
        presenter.initDiscover(true);
    }
}
