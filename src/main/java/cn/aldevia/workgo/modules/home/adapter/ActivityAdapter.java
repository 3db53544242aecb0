/*
 * A RecyclerView adapter that shows activity rows, each with a title, a picture loaded by Glide
 * and an optional label badge. Tapping a row opens the row's href in H5Activity. The list given to
 * the constructor is the adapter's backing store, and setData refills that same list in place
 * before rebinding every row.
 */
package cn.aldevia.workgo.modules.home.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.common.utils.LogUtil;
import cn.aldevia.workgo.modules.h5.H5Activity;
import cn.aldevia.workgo.modules.home.bean.ActivityBean;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class ActivityAdapter extends RecyclerView.Adapter<ActivityAdapter.ActivityHolder>{

    private Context mContext;
    private List<ActivityBean.RowsBean> mBeanList;//因为只有一项,就不需要传viewtype的了

    public ActivityAdapter(Context context, List<ActivityBean.RowsBean> beanList) {
        mContext = context;
        mBeanList = beanList;

    }

    @Override
    public ActivityHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(mContext).inflate(R.layout.item_activity,parent,false);
        return new ActivityHolder(root);
    }

    @Override
    public void onBindViewHolder(ActivityHolder holder, int position) {
        final ActivityBean.RowsBean rowsBean = mBeanList.get(position);
        holder.mTitle.setText(rowsBean.getActivityTitle());
        // Glide loads the picture URL asynchronously into the rounded image of this holder.
        Glide.with(mContext).load(rowsBean.getPicUrl()).into(holder.mPic);
        //处理显示内容,点击的话,要用h5跳转的
        LogUtil.e("adapter","position:"+position);
        // The listener is set again on every bind and captures this row's bean, so a recycled
        // holder opens the current row's href, not a previous one.
        holder.mParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                H5Activity.open(mContext,rowsBean.getHref());
            }
        });
        String labelName = rowsBean.getLabelName();
        // A label counts only with two or more characters: "热门" shows the badge, while a
        // one-character label or an empty one hides it.
        if(!TextUtils.isEmpty(labelName)&&labelName.length()>1) {
            holder.mTvHot.setText(labelName);
            holder.mIvHot.setVisibility(View.VISIBLE);
        }else {
            // The text is cleared as well, because a recycled holder would otherwise keep the last
            // row's label.
            holder.mTvHot.setText("");
            holder.mIvHot.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return mBeanList == null?0:mBeanList.size();
    }

    public void setData(List<ActivityBean.RowsBean> data){
        // The constructor's list is cleared and refilled, so it must be non-null and mutable, and
        // callers holding it see the new contents.
        mBeanList.clear();
        mBeanList.addAll(data);
        notifyDataSetChanged();
    }

    class ActivityHolder extends RecyclerView.ViewHolder{
        public ConstraintLayout mParent;
        public RoundedImageView mPic;
        public TextView mTitle;
        public TextView mTvHot;
        public ImageView mIvHot;

        public ActivityHolder(View itemView) {
            super(itemView);
            mParent = itemView.findViewById(R.id.cl_parent);
            mPic = itemView.findViewById(R.id.iv_icon);
            mTitle = itemView.findViewById(R.id.tv_title);
            mIvHot = itemView.findViewById(R.id.iv_hot);
            mTvHot = itemView.findViewById(R.id.tv_hot);
        }
    }
}
