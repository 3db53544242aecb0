/*
 * Presenter that sits between the list fragment and a model: it builds the model from the
 * fragment's arguments, answers every Model query by delegating to it, and turns the model's
 * completion calls into view updates. It implements Model itself, so the fragment and adapter talk
 * only to the presenter. setModel links both sides by giving the model this presenter for its
 * callbacks.
 */
package cn.aldevia.workgo.common.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.aldevia.workgo.base.presenter.BaseFragmentPresenter;
import cn.aldevia.workgo.common.utils.PresenterBuilder;
import cn.aldevia.workgo.common.widget.PaddingDividerItemDecoration;

/**
 * 带有下拉刷新和加载更多功能的 列表 presenter
 */

public class RefreshAndLoadMoreFragmentPresenter extends BaseFragmentPresenter<RefreshAndLoadMoreFragment> implements RefreshAndLoadMoreFragmentContract.Presenter {

    /**
     * Set in the constructor through setModel; every delegating method dereferences it without a
     * check.
     */
    protected RefreshAndLoadMoreFragmentContract.Model model;

    public RefreshAndLoadMoreFragmentPresenter(RefreshAndLoadMoreFragment refreshAndLoadMoreFragment) {
        super(refreshAndLoadMoreFragment);
        // The model comes from PresenterBuilder using the arguments that newInstance filled with
        // the model class; the cast fails at runtime if the built object is not a Model.
        RefreshAndLoadMoreFragmentContract.Model model = (RefreshAndLoadMoreFragmentContract.Model) PresenterBuilder
                .create(refreshAndLoadMoreFragment.getArguments(), Fragment.class).build(refreshAndLoadMoreFragment);

        setModel(model);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {

        return model.getLayoutManager();
    }

    /**
     * 获取列表的分割线
     */
    @Override
    public RecyclerView.ItemDecoration getDivider() {
        // A null divider from the model is replaced by a PaddingDividerItemDecoration built with
        // the view's context, so this method never returns null.
        RecyclerView.ItemDecoration divider = model.getDivider();
        if (divider == null) {
            return new PaddingDividerItemDecoration(getView().getContext());
        }
        return divider;
    }

    @Override
    public int getLimitSizeToGetMoreData() {
        return model.getLimitSizeToGetMoreData();
    }

    @Override
    public int getItemViewType(int position) {
        return model.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return model.getItemCount();
    }

    @Override
    public int getSuspendHeadViewLayoutRes() {
        return model.getSuspendHeadViewLayoutRes();
    }

    @Override
    public void onSuspendHeadViewHolder(View rootHead) {
        model.onSuspendHeadViewHolder(rootHead);
    }

    @Override
    public int getItemLayoutRes(int type) {
        return model.getItemLayoutRes(type);
    }

    @Override
    public Object getItemData(int position) {
        return model.getItemData(position);
    }

    @Override
    public AbsRefreshAndLoadMoreItemHolder getItemHolder(View item, int type) {
        return model.getItemHolder(item, type);
    }

    @Override
    public void onRefresh() {
        model.onRefresh();
    }

    @Override
    public void onLoadMore() {
        model.onLoadMore();
    }

    @Override
    public int getRecyclerViewBgColorRes() {
        return model.getRecyclerViewBgColorRes();
    }

    @Override
    public int getEmptyViewBgColorRes() {
        return model.getEmptyViewBgColorRes();
    }

    /**
     * Nothing is stored here, because this class is the presenter; the model receives it in
     * setModel instead.
     */
    @Override
    public void setPresenter(RefreshAndLoadMoreFragmentContract.Presenter presenter) {

    }

    /**
     * 获取Fragment
     */
    @Override
    public Fragment getFragment() {
        return getView();
    }

    /**
     * 获取 Fragment 传递进来的值
     */
    @Override
    public Bundle getArguments() {
        // Returns null when no view is attached, so callers must check before reading values.
        if (getView() != null && getView() instanceof RefreshAndLoadMoreFragment) {
            return getView().getArguments();
        }
        return null;
    }

    @Override
    public void refreshDataFail() {
        getView().refreshDataFail();
    }

    /**
     * 结束刷新
     */
    @Override
    public void finishRefreshData() {
        getView().finishRefreshData();
        // Load more is turned on after each finished refresh, so an earlier
        // setLoadMoreEnable(false) is undone once a refresh finishes.
        setLoadMoreEnable(true);
    }

    /**
     * 结束加载更多
     */
    @Override
    public void finishLoadMoreData() {
        getView().finishLoadMoreData();
    }

    @Override
    public void emptyData(int drawable, int strRes) {
        getView().emptyData(drawable, strRes);
    }

    /**
     * 禁用 or 启用刷新 功能
     */
    @Override
    public void setRefreshEnable(boolean refreshEnabled) {
        getView().setRefreshEnable(refreshEnabled);
    }

    /**
     * 禁用 or 启用加载更多 功能
     */
    @Override
    public void setLoadMoreEnable(boolean enable) {
        getView().setLoadMoreEnable(enable);
    }

    @Override
    public void notifyItemChanged(int position) {
        getView().notifyItemChanged(position);
    }

    @Override
    public void notifyDataSetChanged() {
        getView().notifyDataSetChanged();
    }

    @Override
    public void setModel(RefreshAndLoadMoreFragmentContract.Model model) {
        this.model = model;
        // The model gets this presenter so it can call finishRefreshData and the other view
        // methods; AbsRefreshAndLoadMoreFragmentModel keeps it in its presenter field.
        model.setPresenter(this);
    }

    @Override
    public void refreshComplete() {
        // Only the refresh animation is stopped; unlike finishRefreshData, rows are not redrawn
        // and load more is left as it was. The null check skips a view with no bound layout.
        if (getView().getCanRefreshLayout() != null) {
            getView().getCanRefreshLayout().refreshComplete();
        }
    }

    @Override
    public void loadMoreComplete() {
        // Like refreshComplete, this stops only the footer and does not notify the adapter.
        if (getView().getCanRefreshLayout() != null) {
            getView().getCanRefreshLayout().loadMoreComplete();
        }
    }

    @Override
    public void detachView() {
        // The model's clean-up runs first, then the base presenter's own detach.
        model.detachView();
        super.detachView();
    }

    @Override
    public boolean isAutoRefresh() {
        return model.isAutoRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        model.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        model.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
