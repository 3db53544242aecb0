/*
 * Lets list rows look up child views by id: get() searches the item view on the first request for
 * an id and keeps the view in a sparse array, so later lookups skip the search.
 */
package cn.aldevia.workgo.base.viewHolder;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * A holder that finds its child views by id and caches them.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T get(@IdRes int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        // The cast is unchecked, so a T that does not match the view fails with ClassCastException
        // where the caller assigns it.
        return (T) view;
    }

    /**
     * Returns the holder, so setText calls can be chained.
     */
    public BaseViewHolder setText(@IdRes int id, CharSequence text) {
        TextView textView = get(id);
        textView.setText(text);
        return this;
    }
}
