/*
 * Adapter for the headline list, showing each headline's title, a relative update time and an
 * optional label. The time text depends on how many days separate the headline's utime from a date
 * fixed when the adapter is built: same day, previous day, or older. Tapping a row starts
 * TopDetailActivity with the headline id. setData refills the constructor's list in place and
 * rebinds all rows.
 */
package cn.aldevia.workgo.modules.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.common.utils.DateUtil;
import cn.aldevia.workgo.common.utils.IntentUtil;
import cn.aldevia.workgo.modules.home.activity.allTop.detail.TopDetailActivity;
import cn.aldevia.workgo.modules.home.bean.TopListBean;

import java.util.Date;
import java.util.List;

public class TopListAdapter extends RecyclerView.Adapter<TopListAdapter.TopListHolder>{
    private Context mContext;
    private List<TopListBean.RowsBean> mBeanList;
    /**
     * Captured once in the constructor, so "today" and "yesterday" are measured against creation
     * time. A list kept across midnight keeps the old day as its reference.
     */
    private final Date mCurrentDate;

    public TopListAdapter(Context context, List<TopListBean.RowsBean> beanList) {
        mContext = context;
        mBeanList = beanList;
        mCurrentDate = new Date(System.currentTimeMillis());
    }

    @Override
    public TopListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(mContext).inflate(R.layout.item_top,parent,false);
        return new TopListHolder(root);
    }

    @Override
    public void onBindViewHolder(TopListHolder holder, int position) {
        final TopListBean.RowsBean rowsBean = mBeanList.get(position);
        holder.mTitle.setText(rowsBean.getHeadlineTitle());

        //填充时间
        int count = DateUtil.getGapCount(DateUtil.StrToDate(rowsBean.getUtime()),mCurrentDate);
        String time = "";
        if(count == 0){
            // The substrings assume utime is laid out like "yyyy-MM-dd HH:mm:ss". Characters 11 to
            // 15 are then "HH:mm", and 0 to 15 give "yyyy-MM-dd HH:mm". A string shorter than 16
            // characters makes substring throw.
            time = "今天"+" "+rowsBean.getUtime().substring(11,16);
        }else if(count == 1){
            time = "昨天"+" "+rowsBean.getUtime().substring(11,16);
        }else{
            time = rowsBean.getUtime().substring(0,16);
        }
        holder.mTime.setText(time);

        // A single-character label is shown here, unlike the other adapters, but a lone "-" is
        // treated as no label.
        if(!TextUtils.isEmpty(rowsBean.getLabelName())&&rowsBean.getLabelName().length()>0&& !"-".equals(rowsBean.getLabelName())){
            holder.mHot.setText(rowsBean.getLabelName());
            holder.mHot.setVisibility(View.VISIBLE);
        }else{
            // Only visibility is reset; the old text stays but is hidden until a label is set
            // again.
            holder.mHot.setVisibility(View.GONE);
        }

        //处理点击事件 跳转详情的,topid
        holder.mLlTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendTopInfo(rowsBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mBeanList != null?mBeanList.size():0;
    }

    public void setData(List<TopListBean.RowsBean> data){
        mBeanList.clear();
        mBeanList.addAll(data);
        notifyDataSetChanged();
    }

    class TopListHolder extends RecyclerView.ViewHolder{
        public LinearLayout mLlTop;
        public TextView mHot;
        public TextView mTitle;
        public TextView mTime;
        public TopListHolder(View itemView) {
            super(itemView);
            mLlTop = itemView.findViewById( R.id.ll_top);
            mHot = itemView.findViewById( R.id.tv_hot_icon);
            mTitle = itemView.findViewById( R.id.tv_top_title);
            mTime = itemView.findViewById( R.id.tv_top_time);
        }
    }

    /**
     * 传递头条id,用于查看头条详情
     * @param rowsBean 头条
     */
    private void sendTopInfo(TopListBean.RowsBean rowsBean) {
        Context context = mContext;
        //支持使用headlineId
        Intent snapIntent = new Intent(context,TopDetailActivity.class);
        // The id is passed as a String by appending "", so the detail screen must read
        // "headlineId" as a string extra.
        snapIntent.putExtra("headlineId",rowsBean.getHeadlineId()+"");
        IntentUtil.startActivity(context, snapIntent);
    }
}
