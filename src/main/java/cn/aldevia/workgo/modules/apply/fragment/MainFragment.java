/*
 * Shows the apply home screen: a pull-to-refresh list whose MainBeanAdapter holds park services,
 * found services and messages, under a title bar that fades in as the first row scrolls away. The
 * presenter pushes data and states back through the MainFragmentContract.View methods, most of
 * which forward to the adapter or its cached row holders. EventBus events delivered on the main
 * thread also drive it: a sticky MainFragmentEvent picks a reload or stores a beacon by its type,
 * and RefreshFindApplyEvent reloads the found services. The empty layout is the list's empty view,
 * and in the error state a tap on it reloads.
 */
package cn.aldevia.workgo.modules.apply.fragment;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.base.fragment.AbsBaseFragment;
import cn.aldevia.workgo.common.eventbus.MainFragmentEvent;
import cn.aldevia.workgo.common.eventbus.RefreshFindApplyEvent;
import cn.aldevia.workgo.common.manager.IBeaconDeviceManager;
import cn.aldevia.workgo.common.utils.LogUtil;
import cn.aldevia.workgo.common.widget.BackTitleBar;
import cn.aldevia.workgo.domain.apply.Message;
import cn.aldevia.workgo.domain.apply.Service;
import cn.aldevia.workgo.domain.apply.ServiceBean;
import cn.aldevia.workgo.domain.h5.iBeaconClass;
import cn.aldevia.workgo.modules.apply.adapter.MainBeanAdapter;
import cn.aldevia.workgo.modules.apply.contract.MainFragmentContract;
import cn.aldevia.workgo.modules.apply.presenter.MainFragmentPresenter;

import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.canyinghao.canrefresh.CanRefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainFragment extends AbsBaseFragment<MainFragmentPresenter> implements MainFragmentContract.View {
    public static MainFragment newInstance() {
        return new MainFragment();
    }

    /**
     * Filled by ButterKnife from the ids in these annotations through MainFragment_ViewBinding, so
     * they are null before binding and after unbind.
     */
    @BindView(R.id.top_toolbar)
    BackTitleBar backTitleBar;
    @BindView(R.id.can_content_view)
    RecyclerViewEmpty recyclerView;
    @BindView(R.id.refresh)
    CanRefreshLayout refresh;

    @BindView(R.id.layout_empty)
    ViewGroup emptyGroup;
    @BindView(R.id.tv_main_empty)
    TextView tvEmptyMainView;
    @BindView(R.id.iv_empty)
    ImageView ivEmptyView;

    /**
     * Created in onActivityCreated; the View methods that forward to it assume it already exists.
     */
    private MainBeanAdapter adapter;

    @Override
    protected int initLayoutID() {
        return R.layout.fragment_apply;
    }

    @Override
    protected MainFragmentPresenter createPresenter() {
        return new MainFragmentPresenter(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        LogUtil.e("s=="+savedInstanceState);
        // Builds the adapter and listeners once for each new view, also after a state restore.
        if(recyclerView.getAdapter()==null){
            adapter = new MainBeanAdapter(presenter);
            refresh.setOnRefreshListener(new CanRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    presenter.refresh();
                }
            });
            // Hands emptyGroup to RecyclerViewEmpty as its empty view before the adapter is
            // attached.
            recyclerView.setEmptyView(emptyGroup);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(adapter);

            // Starts the layout's refresh once the listener and adapter are in place.
            refresh.autoRefresh();
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Worked case: with 3 rows, (itemCount - 1) / 2 is 1 in integer division,
                        // so the middle is logged once the second row is fully visible. This check
                        // only logs.
                        int lastItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                        int itemCount = linearLayoutManager.getItemCount();
                        LogUtil.d("lastItemPosition:" + lastItemPosition);
                        LogUtil.d("itemCount:" + itemCount);
                        if (lastItemPosition >= (itemCount - 1) / 2) {
                            LogUtil.d("滑动到中间");
                        }
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Every scroll step recomputes the title bar alpha from the first row's
                    // position.
                    updateHeaderBars(recyclerView);

                    if (!recyclerView.canScrollVertically(-1)) {
                        LogUtil.d("滑动到顶部");
                    }
                }
            });
            // Starts with a transparent bar and a hidden title, matching an unscrolled list.
            updateTitleBar(0);
        }

        // The check keeps a repeated onActivityCreated from registering twice, which EventBus
        // rejects. Sticky MainFragmentEvents posted earlier are delivered here on registration.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onActivityCreated; the guard makes this a no-op if
        // registration never happened.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }

    }

    @Override
    public void resetData(SparseArray<ServiceBean> beans) {
        // Swaps in the whole section array and ends the refresh indicator in one step.
        adapter.setBeanData(beans);
        refreshComplete();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Resets the bar to fraction 0 after a restore; the next scroll recomputes it from the
        // first row's actual position.
        updateTitleBar(0);
    }
    /**
     * 发现页面
     * @param find
     */
    @Override
    public void resetFindService(List<Service> find) {
        // Each of the three reset methods hands one section's list to the adapter, which updates
        // the cached holder; the find section may also trigger a full list refresh.
        adapter.notifyServiceFind(find);
    }
    //园区页面
    @Override
    public void resetParkService(List<Service> locationApplyList) {
        adapter.notifyParkService(locationApplyList);
    }
    //消息
    @Override
    public void resetMessage(List<Message> list) {
        adapter.notifyMessage(list);
    }

    /**
     * The loading and load-fail callbacks have empty bodies and change nothing on this screen.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void closeLoading() {
    }

    @Override
    public void showLoadFail() {
    }

    @Override
    public void refreshComplete() {
        refresh.refreshComplete();
    }

    @Override
    public void showMainError() {
        // Uses the default image with the load-error text and makes the empty layout clickable, so
        // a tap reaches click() and calls presenter.refresh().
        emptyData(0, R.string.load_error);
        emptyGroup.setClickable(true);
    }

    @Override
    public void showMainEmpty() {
        // Zero for both arguments picks the default image and the list_no_data text; the layout is
        // left not clickable.
        emptyData(0, 0);
        emptyGroup.setClickable(false);
    }

    @Override
    public void showParkServiceError() {
        // These six state methods reach the row holders through the adapter, so the matching row
        // must already have been created.
        adapter.getParkServiceViewHolder().setErrorView();
    }

    @Override
    public void showParkServiceEmpty() {
        adapter.getParkServiceViewHolder().setEmptyView();
    }

    @Override
    public void showFindServiceError() {
        adapter.getServiceFindViewHolder().setErrorView();
    }

    @Override
    public void showFindServiceEmpty() {
        adapter.getServiceFindViewHolder().setEmptyView();
    }

    @Override
    public void showMessageError() {
        adapter.getServiceMessageViewHolder().setErrorView();
    }

    @Override
    public void showMessageEmpty() {
        adapter.getServiceMessageViewHolder().setEmptyView();
    }

    /**
     * 标题栏的渐变处理
     * @param recyclerView
     */
    private void updateHeaderBars(RecyclerView recyclerView) {
        // Converts to dp with the screen density. Worked case at density 2: a 400 px first row is
        // 200 dp, so the prefix is 20 dp and the suffix 80 dp. With top at -100 px, the offset is
        // 50 - 20 = 30 dp and the range is 200 - 20 = 180 dp. Since 30 + 80 < 180, the fraction is
        // 30 / (180 - 80) = 0.3.
        float density = getResources().getDisplayMetrics().density;
        View firstView = recyclerView.getLayoutManager().findViewByPosition(0);
        // Row 0 has no view once it is scrolled off screen, so the bar is fully opaque.
        if (firstView == null) {
            updateTitleBar(1);
        } else {
            double headerHeightInDP = firstView.getHeight() / density;
            double offsetPrefixInDP = 0.1 * headerHeightInDP;
            double offsetSuffixInDP = 0.4 * headerHeightInDP;
            double headerAbsOffsetInDP = Math.abs(firstView.getTop()) / density - offsetPrefixInDP;
            double totalAnimRangeInDP = firstView.getHeight() / density - offsetPrefixInDP;
            // The first 10% of the row's height keeps the bar transparent. The fraction reaches 1
            // just as the offset reaches range minus suffix, where the else branch takes over, so
            // the bar is opaque from 60% scrolled on.
            if (headerAbsOffsetInDP > 0) {
                if (headerAbsOffsetInDP + offsetSuffixInDP < totalAnimRangeInDP) {
                    double fraction = headerAbsOffsetInDP / (totalAnimRangeInDP - offsetSuffixInDP);
                    updateTitleBar((float) fraction);
                } else {
                    updateTitleBar(1);
                }
            } else {
                updateTitleBar(0);
            }
        }
    }

    private void updateTitleBar(float fraction){
        // Maps fraction 0–1 to a background alpha of 0–255 with truncation, so 0.3 gives 76; the
        // title text gets the same fraction as its view alpha.
        backTitleBar.setBackgroundAlpha((int) (fraction * 0xff));
        ViewCompat.setAlpha(backTitleBar.getTitleTextView(), fraction);
    }

    //ble event
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void bleScan(MainFragmentEvent event) {
        // Type 0 reloads park services, 1 stores a beacon in IBeaconDeviceManager, 2 reloads
        // messages, 3 refreshes everything and 4 hides the find section; other types do nothing.
        // Being sticky, the subscriber also receives the last posted event when it registers.
        if(event.getType()==0){
            //地理位置
            presenter.requestParkService(presenter.getParkId(),true);

        }else if(event.getType()==1){
            // Only an iBeaconClass.iBeacon payload is stored; any other data is ignored.
            if(event.getData()!=null&&event.getData() instanceof iBeaconClass.iBeacon) {
                iBeaconClass.iBeacon iBeacon = (iBeaconClass.iBeacon)event.getData();
                IBeaconDeviceManager.getInstance().put(iBeacon);
            }

        }else if(event.getType()==2){
            presenter.requestMessageData(true);
        }else if(event.getType()==4){
            adapter.closeServiceFind();
        }else if(event.getType()==3){
            presenter.refresh();
            // Only a type 3 event is removed from the sticky store, so a later registration does
            // not refresh again. An event of any other type stays and is delivered again when the
            // fragment next registers.
            EventBus.getDefault().removeStickyEvent(event);
        }
    }
    /**
     * 刷新发现服务列表
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshFindApplyEvent(final RefreshFindApplyEvent event) {
        // Not sticky, so a RefreshFindApplyEvent posted while the fragment is unregistered does
        // not reach it.
        presenter.refreshFindApplyList(true);
    }
    @OnClick(
            {R.id.layout_empty})
    public void click(android.view.View view) {
        // The switch has one case, layout_empty, whose listener is set in
        // MainFragment_ViewBinding.
        switch (view.getId()){
            case R.id.layout_empty: {
                presenter.refresh();
                break;
            }
        }
    }

    /**
     * A zero res or strRes selects the defaults, my_booking_none and list_no_data; either way the
     * layout is made visible.
     */
    private void emptyData(@DrawableRes int res, int strRes) {
        if (res == 0) {
            ivEmptyView.setImageResource(R.drawable.my_booking_none);
        } else {
            ivEmptyView.setImageResource(res);
        }
        if (strRes == 0) {
            tvEmptyMainView.setText(getContext().getResources().getText(R.string.list_no_data));
        } else {
            tvEmptyMainView.setText(getContext().getResources().getText(strRes));
        }
        emptyGroup.setVisibility(View.VISIBLE);
    }
}
