package cn.aldevia.workgo.common.list;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder of one list row; the adapter hands it its item through setData.
 */
public abstract class AbsRefreshAndLoadMoreItemHolder<T> extends RecyclerView.ViewHolder {

    /** The item last given to setData. */
    protected T data;

    public AbsRefreshAndLoadMoreItemHolder(View itemView) {
        super(itemView);
    }

    /** Subclasses bind the row here and call super first. */
    public void setData(T data) {
        this.data = data;
    }

    public <V extends View> V getView(@IdRes int id) {
        return itemView.findViewById(id);
    }
}
