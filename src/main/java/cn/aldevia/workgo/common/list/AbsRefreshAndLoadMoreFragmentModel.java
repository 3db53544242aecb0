/*
 * Base list model that owns the item list the adapter reads and supplies a default for each
 * optional Model callback, so a concrete subclass adds only the item layout, the holder and the
 * refresh and load-more logic. The presenter hands itself in through setPresenter when it adopts
 * the model. Subclasses fill dataList and then call presenter methods such as finishRefreshData so
 * the view redraws.
 */
package cn.aldevia.workgo.common.list;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表 MVP - Model
 */

public abstract class AbsRefreshAndLoadMoreFragmentModel<T> implements RefreshAndLoadMoreFragmentContract.Model {

    protected RefreshAndLoadMoreFragmentContract.Presenter presenter;
    protected Fragment fragment;
    protected Context context;
    /**
     * Backing list for getItemCount and getItemData; the adapter reads it through the presenter,
     * so changes show only after a notify call.
     */
    protected List<T> dataList;

    public AbsRefreshAndLoadMoreFragmentModel(Fragment fragment) {
        this.fragment = fragment;
        this.context = fragment.getContext();
        this.dataList = new ArrayList<>();
    }

    /**
     * 可以不重写，默认垂直列表
     */
    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
    }

    /**
     * 可以不重写此方法，如果返回空则默认使用 PaddingDividerItemDecoration()
     */
    @Override
    public RecyclerView.ItemDecoration getDivider() {
        return null;
    }

    @Override
    public int getLimitSizeToGetMoreData() {
        return 30;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row gets view type 0, which is the value getItemLayoutRes and getItemHolder then
        // receive.
        return 0;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getSuspendHeadViewLayoutRes() {
        return 0;
    }

    @Override
    public void onSuspendHeadViewHolder(View rootHead) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

    @Override
    public T getItemData(int position) {
        // A position outside dataList throws IndexOutOfBoundsException, so the list and
        // getItemCount must stay in step.
        return dataList.get(position);
    }

    @Override
    public int getRecyclerViewBgColorRes() {
        // Returning 0 makes the fragment fall back to color_f2f2f2 for the list background.
        return 0;
    }

    @Override
    public int getEmptyViewBgColorRes() {
        return 0;
    }

    @Override
    public void setPresenter(RefreshAndLoadMoreFragmentContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void detachView() {

    }

    @Override
    public boolean isAutoRefresh() {
        // With true the fragment starts the layout's refresh, so the subclass must end it with
        // refreshComplete or finishRefreshData.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
