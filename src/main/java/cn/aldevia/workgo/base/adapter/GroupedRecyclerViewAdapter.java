package cn.aldevia.workgo.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.aldevia.workgo.base.viewHolder.BaseViewHolder;

/**
 * A list of groups, each laid out as an optional header, its children, then an optional footer.
 * Subclasses describe the groups; this class maps list positions to (group, child).
 */
public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    public static final int TYPE_HEADER = 1;
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_CHILD = 3;

    protected Context mContext;

    public GroupedRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    /** Items of one group: header, children, footer. */
    private int countOfGroup(int group) {
        return (hasHeader(group) ? 1 : 0) + getChildrenCount(group) + (hasFooter(group) ? 1 : 0);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int g = 0; g < getGroupCount(); g++) {
            count += countOfGroup(g);
        }
        return count;
    }

    /**
     * {group, index in group} of a list position, where the index counts the header; -1s when out
     * of range.
     */
    private int[] locate(int position) {
        int start = 0;
        for (int g = 0; g < getGroupCount(); g++) {
            int count = countOfGroup(g);
            if (position < start + count) {
                return new int[]{g, position - start};
            }
            start += count;
        }
        return new int[]{-1, -1};
    }

    /** The group a list position falls in, or -1. */
    public int getGroupPositionForPosition(int position) {
        return locate(position)[0];
    }

    /** The child index of a list position within its group, or -1 for a header, footer or none. */
    public int getChildPositionForPosition(int position) {
        int[] at = locate(position);
        if (at[0] < 0) {
            return -1;
        }
        int child = at[1] - (hasHeader(at[0]) ? 1 : 0);
        return child >= 0 && child < getChildrenCount(at[0]) ? child : -1;
    }

    /** The list position of a child of a group. */
    public int getPositionForChild(int groupPosition, int childPosition) {
        int position = 0;
        for (int g = 0; g < groupPosition; g++) {
            position += countOfGroup(g);
        }
        return position + (hasHeader(groupPosition) ? 1 : 0) + childPosition;
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        if (at[0] >= 0 && hasHeader(at[0]) && at[1] == 0) {
            return TYPE_HEADER;
        }
        if (at[0] >= 0 && hasFooter(at[0]) && at[1] == countOfGroup(at[0]) - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_CHILD;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HEADER ? getHeaderLayout(viewType)
                : viewType == TYPE_FOOTER ? getFooterLayout(viewType) : getChildLayout(viewType);
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int group = getGroupPositionForPosition(position);
        switch (getItemViewType(position)) {
            case TYPE_HEADER:
                onBindHeaderViewHolder(holder, group);
                break;
            case TYPE_FOOTER:
                onBindFooterViewHolder(holder, group);
                break;
            default:
                onBindChildViewHolder(holder, group, getChildPositionForPosition(position));
        }
    }
}
