/*
 * Binds headline rows to item views in a RecyclerView and opens a detail page when a row is
 * tapped. The list may be null at first, and then no rows show. setData replaces the list and
 * redraws every row. Each bound row gets its title, summary and time, and Glide loads its image
 * from the row's picture URL.
 */
package cn.aldevia.workgo.modules.home.activity.allTop;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.common.utils.IntentUtil;
import cn.aldevia.workgo.modules.home.activity.allTop.detail.TopDetailActivity;

import com.bumptech.glide.Glide;

import java.util.List;

public class AllTopAdapter extends RecyclerView.Adapter<AllTopAdapter.AllTopHolder> {

    private Context mContext;
    private List<AllTopBean.RowsBean> mBeanList;

    public AllTopAdapter(Context context, List<AllTopBean.RowsBean> topBean) {
        mContext = context;
        mBeanList = topBean;
    }

    @Override
    public AllTopHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_all_top, parent, false);
        return new AllTopHolder(view);
    }

    @Override
    public void onBindViewHolder(AllTopHolder holder, int position) {
        // The row is captured as final so the click listener opens this row; because holders are
        // recycled, the listener is set again on every bind.
        final AllTopBean.RowsBean rowsBean = mBeanList.get(position);
        holder.mTitle.setText(rowsBean.getHeadlineTitle());
        holder.mSummary.setText(rowsBean.getSummary());
        Glide.with(mContext)
                .load(rowsBean.getPicUrl())
                .into(holder.mPic);
        holder.mTime.setText(rowsBean.getUtime());
        holder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendTopInfo(rowsBean);
            }
        });

    }



    @Override
    public int getItemCount() {
        // The activity builds the adapter with a null list, so this returns 0 until setData is
        // called.
        return mBeanList != null ? mBeanList.size() : 0;
    }

    public void setData(List<AllTopBean.RowsBean> bean) {
        // The list is kept as the same object the caller passed in.
        mBeanList = bean;
        notifyDataSetChanged();
    }

    class AllTopHolder extends RecyclerView.ViewHolder {

        public LinearLayout mLayout;
        public TextView mTitle;
        public TextView mSummary;
        public ImageView mPic;
        public TextView mTime;

        public AllTopHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder, so binding does not search the layout again.
            mLayout = itemView.findViewById(R.id.ll_item_all_top);
            mTitle = itemView.findViewById(R.id.tv_title);
            mSummary = itemView.findViewById(R.id.tv_summary);
            mPic = itemView.findViewById(R.id.iv_pic);
            mTime = itemView.findViewById(R.id.tv_time);
        }
    }


    // Opens the detail page for the clicked headline
    private void sendTopInfo(AllTopBean.RowsBean bean) {
        Intent intent = new Intent(mContext, TopDetailActivity.class);
        // The id is sent as a string: an id of 42 becomes "42".
        intent.putExtra("headlineId", "" + bean.getHeadlineId());
        IntentUtil.startActivity(mContext, intent);
    }

}
