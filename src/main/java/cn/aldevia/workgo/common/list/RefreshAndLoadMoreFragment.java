/*
 * Pull-to-refresh and load-more list screen whose behaviour comes from a pluggable model:
 * newInstance records the model class in the arguments, createPresenter builds a
 * RefreshAndLoadMoreFragmentPresenter from them, and onActivityCreated wires the refresh layout,
 * RecyclerViewEmpty, adapter and optional header from values the presenter forwards from the
 * model. Gestures go to the presenter and on to the model, which calls back finishRefreshData,
 * finishLoadMoreData or the notify methods to stop the animations and redraw rows. Empty states,
 * permission results and activity results are routed the same way.
 */
package cn.aldevia.workgo.common.list;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.base.fragment.AbsBaseFragment;
import cn.aldevia.workgo.common.utils.PresenterBuilder;

import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.canyinghao.canrefresh.CanRefreshLayout;

/**
 * 带有下拉刷新和加载更多功能的 列表 Fragment
 */
public class RefreshAndLoadMoreFragment extends AbsBaseFragment<RefreshAndLoadMoreFragmentPresenter> implements RefreshAndLoadMoreFragmentContract.View, CanRefreshLayout.OnRefreshListener, CanRefreshLayout.OnLoadMoreListener {

    @BindView(R.id.refresh)
    CanRefreshLayout refresh;
    @BindView(R.id.can_content_view)
    RecyclerViewEmpty recyclerView;
    @BindView(R.id.layout_empty)
    ViewGroup emptyGroup;
    @BindView(R.id.iv_empty)
    ImageView ivEmptyView;
    @BindView(R.id.tv_empty)
    TextView tvEmptyView;
    @BindView(R.id.ll_container)
    LinearLayout llContainer;

    private RefreshAndLoadMoreListAdapter adapter;

    public static RefreshAndLoadMoreFragment newInstance(Class<? extends RefreshAndLoadMoreFragmentContract.Model> modelClass) {
        // A fresh Bundle is used when the caller has no extra arguments.
        return newInstance(modelClass, new Bundle());
    }

    public static RefreshAndLoadMoreFragment newInstance(Class<? extends RefreshAndLoadMoreFragmentContract.Model> modelClass, Bundle args) {
        RefreshAndLoadMoreFragment fragment = new RefreshAndLoadMoreFragment();
        // The model class is written into args before setArguments, because the presenter
        // constructor later passes getArguments to PresenterBuilder to build the model.
        PresenterBuilder.attachPresenterToArgument(args, modelClass);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int initLayoutID() {
        return R.layout.fragment_refresh_and_load_more;
    }

    @Override
    protected RefreshAndLoadMoreFragmentPresenter createPresenter() {
        // Only a fragment with arguments gets a new presenter; without them the current presenter
        // field is returned as it is, and onActivityCreated dereferences it.
        if (this.getArguments() != null) {
            presenter = new RefreshAndLoadMoreFragmentPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are set before the initial refresh below, so the layout already forwards to
        // this fragment when that refresh starts.
        refresh.setOnRefreshListener(this);
        refresh.setOnLoadMoreListener(this);
        if (presenter.getRecyclerViewBgColorRes() == 0) {
            recyclerView.setBackgroundResource(R.color.color_f2f2f2);
        } else {
            recyclerView.setBackgroundResource(presenter.getRecyclerViewBgColorRes());
        }
        // The adapter asks the presenter for counts, view types, layouts, holders and item data.
        adapter = new RefreshAndLoadMoreListAdapter(presenter);

        if (presenter.getLayoutManager() != null) {
            recyclerView.setLayoutManager(presenter.getLayoutManager());
        }
        // The presenter substitutes a PaddingDividerItemDecoration when the model returns null, so
        // the model's null default still yields a divider.
        RecyclerView.ItemDecoration itemDecoration = presenter.getDivider();
        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }
        recyclerView.setEmptyView(emptyGroup);
        setEmptyViewBgColor();
        recyclerView.setAdapter(adapter);
        
        // With auto refresh the layout's refresh is started and stays shown until refreshComplete;
        // otherwise the model's onRefresh runs directly without starting the layout's refresh.
        if (presenter.isAutoRefresh()) {
            refresh.autoRefresh();
        } else {
            presenter.onRefresh();
        }
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        setSuspendHeadView();
    }

    @Override
    public void onRefresh() {
        presenter.onRefresh();
    }

    @Override
    public void onLoadMore() {
        presenter.onLoadMore();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * 刷新失败的时候调用
     */
    @Override
    public void refreshDataFail() {
        // Forces the empty view visible with the default icon and the list_no_data text.
        emptyGroup.setVisibility(View.VISIBLE);
        ivEmptyView.setImageResource(R.drawable.allnews_icon);
        tvEmptyView.setText(getText(R.string.list_no_data));
    }

    /**
     * 权限申请结果交给 presenter 处理
     *
     * @param requestCode  Request Code
     * @param permissions  用户拒绝/允许 的权限列表
     * @param grantResults 授予权限的结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void emptyData(@DrawableRes int drawable, int strRes) {
        // 0 for either argument falls back to the default; for example emptyData(0, R.string.x)
        // keeps the default icon but shows text x.
        if (drawable == 0) {
            ivEmptyView.setImageResource(R.drawable.allnews_icon);
        } else {
            ivEmptyView.setImageResource(drawable);
        }
        if (strRes == 0) {
            tvEmptyView.setText(getText(R.string.list_no_data));
        } else {
            tvEmptyView.setText(getText(strRes));
        }
    }

    @Override
    public void setEmptyViewLoading(@DrawableRes int drawable, int strRes) {

    }

    @Override
    public void setEmptyViewBgColor() {
        // A model value of 0 keeps the empty group's background from the layout.
        if (presenter.getEmptyViewBgColorRes() != 0) {
            emptyGroup.setBackgroundResource(presenter.getEmptyViewBgColorRes());
        }
    }

    @Override
    public void setEmptyViewCenter(int count) {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void finishRefreshData() {
        // Stops the refresh animation and redraws every row, since a refresh may have replaced the
        // whole list.
        refresh.refreshComplete();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setRefreshEnable(boolean refreshEnable) {
        refresh.setRefreshEnabled(refreshEnable);
    }

    @Override
    public void setLoadMoreEnable(boolean enable) {
        refresh.setLoadMoreEnabled(enable);
    }

    @Override
    public void setLoadMoreCount(int count) {

    }

    @Override
    public void finishLoadMoreData() {
        // Stops the load-more footer and redraws every row so appended items appear.
        refresh.loadMoreComplete();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void notifyItemChanged(int position) {
        adapter.notifyItemChanged(position);
    }

    @Override
    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public CanRefreshLayout getCanRefreshLayout() {
        return refresh;
    }

    @Override
    public RecyclerViewEmpty getRecyclerViewEmpty() {
        return recyclerView;
    }

    @Override
    public void setSuspendHeadView() {
        // A layout of 0 means no header. The inflated view gets id view_head and is inserted at
        // index 0 of ll_container, above the list, before the model binds it through
        // onSuspendHeadViewHolder.
        if (presenter.getSuspendHeadViewLayoutRes() != 0) {
            View rootHead = View.inflate(getContext(), presenter.getSuspendHeadViewLayoutRes(), null);
            rootHead.setId(R.id.view_head);
            llContainer.addView(rootHead, 0);
            presenter.onSuspendHeadViewHolder(rootHead);
        }
    }

    /**
     * Reports only whether the GPS provider is enabled; getActivity must be non-null, so call it
     * while the fragment is attached.
     */
    public boolean isOpenLocation() {
        LocationManager locationManager = (LocationManager) getActivity().getSystemService
                (Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
