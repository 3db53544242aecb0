// Stand-in for CanAdapter (com.canyinghao.canadapter), written for this project: only what the app calls.
package com.canyinghao.canadapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/** The views of one row, found once by id and kept. */
public class CanHolderHelper {
    private final View convertView;
    private final SparseArray<View> views = new SparseArray<>();

    public CanHolderHelper(View convertView) {
        this.convertView = convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public TextView getTextView(int id) {
        return getView(id);
    }

    public View getConvertView() {
        return convertView;
    }
}
