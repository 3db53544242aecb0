/*
 * RecyclerView adapter with no data of its own: counts, view types, item layouts, view holders and
 * bound items all come from the presenter, which forwards each query to the model.
 */
package cn.aldevia.workgo.common.list;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.aldevia.workgo.common.utils.LogUtil;

public class RefreshAndLoadMoreListAdapter extends RecyclerView.Adapter<AbsRefreshAndLoadMoreItemHolder> {

    private @Nullable
    RefreshAndLoadMoreFragmentContract.Presenter presenter;

    public RefreshAndLoadMoreListAdapter(@Nullable RefreshAndLoadMoreFragmentContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemViewType(int position) {
        return presenter.getItemViewType(position);
    }

    @Override
    public AbsRefreshAndLoadMoreItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params but not attached, because RecyclerView
        // attaches rows itself; the model then wraps the view in its holder.
        View item = LayoutInflater.from(parent.getContext()).inflate(presenter.getItemLayoutRes(viewType), parent, false);
        return presenter.getItemHolder(item, viewType);
    }

    @Override
    public void onBindViewHolder(AbsRefreshAndLoadMoreItemHolder holder, int position) {
        holder.setData(presenter.getItemData(position));
    }

    @Override
    public int getItemCount() {
        // The count is logged on every call, and the presenter is asked twice.
        LogUtil.e("select", "count --- " + presenter.getItemCount());
        return presenter.getItemCount();
    }
}
