/*
 * Feeds a grid with one text cell per feedback type, reusing recycled cells and restyling each one
 * from the item's isSelect flag on every getView. The list is held by reference, so a changed flag
 * shows only after notifyDataSetChanged.
 */
package cn.aldevia.workgo.modules.feedback.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.domain.user.FeedbackType;

import java.util.List;

/**
 * Feedback types in the type grid; the selected one (isSelect) is drawn green. A tap is only
 * reported: the listener decides the selection and calls notifyDataSetChanged.
 */
public class FeedbackTypeAdapter extends BaseAdapter {

    public interface OnGridViewClickListener {
        void click(FeedbackType feedbackType);
    }

    private Context mContext;
    private List<FeedbackType> mDatas;
    private OnGridViewClickListener mListener;

    public FeedbackTypeAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces the list reference and redraws; null is accepted and shows an empty grid.
     */
    public void setDatas(List<FeedbackType> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    public void setOnGridViewClickListener(OnGridViewClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        // Null data counts as zero cells, so the grid can be shown before setDatas.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public FeedbackType getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no recycled cell is given. A reused cell still carries the
            // previous item's style, so every property below is set again each time.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_feedback_type, parent, false);
        }
        final FeedbackType type = getItem(position);
        TextView name = convertView.findViewById(R.id.tv_type_name);
        name.setText(type.typeName);
        name.setSelected(type.isSelect);
        name.setBackgroundResource(type.isSelect ? R.drawable.shape_bg_green_corner_10dp : R.drawable.shape_feedback_type_normal);
        name.setTextColor(ContextCompat.getColor(mContext, type.isSelect ? R.color.white : R.color.color_cc333333));
        // A new listener replaces the old one on each bind, so a recycled cell reports the item it
        // now shows, not its former one.
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.click(type);
                }
            }
        });
        return convertView;
    }
}
