package cn.aldevia.workgo.common.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.canyinghao.canrefresh.CanRefreshLayout;

/**
 * 带有下拉刷新和加载更多功能的 列表 契约管理类
 */

public interface RefreshAndLoadMoreFragmentContract {

    /**
     * View
     */
    interface View {

        /**
         * May return null. The presenter checks it before ending a refresh or load-more.
         */
        CanRefreshLayout getCanRefreshLayout();

        Context getContext();

        RecyclerViewEmpty getRecyclerViewEmpty();

        /**
         * 列表加载失败调用
         */
        void refreshDataFail();

        /**
         * 结束刷新
         */
        void finishRefreshData();

        /**
         * 禁用 or 启用刷新 功能
         */
        void setRefreshEnable(boolean enable);

        /**
         * 禁用 or 启用加载更多 功能
         */
        void setLoadMoreEnable(boolean enable);

        void setLoadMoreCount(int count);

        /**
         * 结束加载更多
         */
        void finishLoadMoreData();

        /**
         * Takes an adapter position.
         */
        void notifyItemChanged(int position);

        void notifyDataSetChanged();

        /**
         * A value of 0 for drawable or strRes selects the default icon or text.
         */
        void emptyData(@DrawableRes int drawable, int strRes);

        void setEmptyViewLoading(@DrawableRes int drawable, int strRes);

        void setEmptyViewBgColor();

        void setEmptyViewCenter(int count);

        void setSuspendHeadView();
    }

    /**
     * Presenter
     */
    interface Presenter extends Model {

        void dismissLoading();

        void showLoading();

        void emptyData(@DrawableRes int drawable, int strRes);

        void setModel(Model model);

        Fragment getFragment();

        /**
         * Stops only the refresh indicator. finishRefreshData also redraws the list and re-enables
         * load-more.
         */
        void refreshComplete();

        void loadMoreComplete();

        void refreshDataFail();

        /**
         * 结束刷新
         */
        void finishRefreshData();

        /**
         * 禁用 or 启用刷新 功能
         */
        void setRefreshEnable(boolean enable);

        /**
         * 禁用 or 启用加载更多 功能
         */
        void setLoadMoreEnable(boolean enable);

        /**
         * 结束加载更多
         */
        void finishLoadMoreData();

        void notifyItemChanged(int position);

        void notifyDataSetChanged();

        /**
         * Null when no fragment is attached.
         */
        Bundle getArguments();
    }

    /**
     * Model
     * @param <T> Item Bean
     */
    interface Model<T> {

        /**
         * 悬浮在列表上方的头部布局，返回 0 则不添加
         */
        @LayoutRes
        int getSuspendHeadViewLayoutRes();

        /**
         * Called once with the inflated header, and only when getSuspendHeadViewLayoutRes is
         * non-zero.
         */
        void onSuspendHeadViewHolder(android.view.View rootHead);

        /**
         * 获取 RecyclerView 的 LayoutManager
         */
        RecyclerView.LayoutManager getLayoutManager();

        /**
         * 获取列表的分割线
         */
        RecyclerView.ItemDecoration getDivider();

        /**
         * 获取列表 最小 一页显示多少个之后就可以自动 触发加载更多。一般为每页显示的个数。默认为 30
         */
        int getLimitSizeToGetMoreData();

        /**
         * 根据不同的位置来 返回不同的 ItemViewType。可以不重写此方法。
         *
         * @param position 当前下标
         */
        int getItemViewType(int position);

        /**
         * Item 总个数
         */
        int getItemCount();

        /**
         * 因为有可能不同的 ItemType 使用了不同的 布局文件，所以这里使用了 回调的方式，以便根据不同的 ItemViewType 返回不同的布局文件。
         */
        @LayoutRes
        int getItemLayoutRes(int itemViewType);

        /**
         * 获取列表的 子项 Bean
         *
         * @param position 当前下标
         */
        T getItemData(int position);

        /**
         * 获取对应到 布局文件的 ViewHolder
         */
        AbsRefreshAndLoadMoreItemHolder getItemHolder(android.view.View item, int type);

        /**
         * 下拉刷新。 由框架自动回调，如果使用框架自带的 Loading 功能，请在此开启。执行完之后注意调用 refreshComplete
         */
        void onRefresh();

        /**
         * 加载更多。 由框架自动回调，如果使用框架自带的 Loading 功能，请在此开启
         */
        void onLoadMore();

        /**
         * Called from Presenter.setModel and gives the model its back-reference to the list.
         */
        void setPresenter(RefreshAndLoadMoreFragmentContract.Presenter presenter);

        void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

        /**
         * 获取 RecyclerView 背景颜色
         */
        int getRecyclerViewBgColorRes();

        /**
         * 获取 Empty view 背景颜色
         */
        int getEmptyViewBgColorRes();

        /**
         * Called from the presenter's detachView, before the base presenter detaches.
         */
        void detachView();

        /**
         * 用于设置是否自动刷新，默认走autoRefresh方法，false的话会走onRefresh方法
         * 注意，如果true的话，必须调用refreshComplete()方法来取消刷新
         */
        boolean isAutoRefresh();

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
