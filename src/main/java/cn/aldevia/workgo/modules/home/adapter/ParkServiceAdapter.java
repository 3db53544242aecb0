/*
 * Adapter for the grid of park services, each shown as a name, an icon with a placeholder and an
 * optional label badge. A tap opens either a native ServiceInfoActivity or an H5Activity page,
 * chosen by the service's mode. The constructor's list is the backing store, and setData refills
 * it in place.
 */
package cn.aldevia.workgo.modules.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.common.utils.LogUtil;
import cn.aldevia.workgo.domain.apply.Service;
import cn.aldevia.workgo.modules.apply.ServiceInfoActivity;
import cn.aldevia.workgo.modules.h5.H5Activity;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 描述:各种微应用的排列之类的
 */

public class ParkServiceAdapter extends RecyclerView.Adapter<ParkServiceAdapter.ParkHolder>{

    private Context mContext;
    private List<Service> mServices;

    public ParkServiceAdapter(Context context, List<Service> services) {
        this.mContext = context;
        this.mServices = services;
    }

    @Override
    public ParkHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(mContext).inflate(R.layout.item_park_service_real,parent,false);
        return new ParkHolder(root);
    }

    @Override
    public void onBindViewHolder(ParkHolder holder, int position) {
        final Service service = mServices.get(position);
        //显示的字段内容
        holder.mServiceName.setText(service.getServiceName());
        // The my_bg drawable stands in while Glide fetches the icon, and a recycled holder shows
        // it instead of the previous row's icon.
        Glide.with(mContext).load(service.getServiceIcon()).placeholder(mContext.getResources().getDrawable(R.drawable.my_bg)).into(holder.mServiceIcon);

        //区域可以点击,根据类型来跳转,原生跳转native,跳转url
        holder.mLlPark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 1 opens the native info screen with the whole Service. Mode 2 opens the
                // service URL in H5Activity along with the service id converted by Long.valueOf.
                // Any other mode makes the tap do nothing.
                if(service.getServiceMode() == 1){
                    ServiceInfoActivity.open(mContext,service);
                }else if(service.getServiceMode() == 2) {
                    H5Activity.open(mContext, service.getServiceUrl(), Long.valueOf(service.getServiceId()));
                    LogUtil.e("1111111111111111111");
                }
            }
        });
        String labelName = service.getLabelName();
        // As in ActivityAdapter, only labels of two or more characters show the badge: "热门" shows
        // it, "新" hides it.
        if(!TextUtils.isEmpty(labelName)&&labelName.length()>1){
            holder.mTvHot.setText(labelName);
            holder.mIvHot.setVisibility(View.VISIBLE);
        }else{
            // Clearing the text stops a recycled holder from keeping the previous row's label.
            holder.mTvHot.setText("");
            holder.mIvHot.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return mServices == null?0:mServices.size();
    }

    public void setData(List<Service> data){
        // The list passed to the constructor is cleared and refilled, so it must be non-null and
        // mutable.
        mServices.clear();
        mServices.addAll(data);
        notifyDataSetChanged();
    }

    class ParkHolder extends RecyclerView.ViewHolder {

        /**
         * Only used as the click target, so any view type works for it.
         */
        public View mLlPark;
        public ImageView mServiceIcon;
        public TextView mServiceName;
        public ImageView mIvHot;
        public TextView mTvHot;


        public ParkHolder(View itemView) {
            super(itemView);
            mLlPark = itemView.findViewById(R.id.ll_park);
            mServiceIcon = itemView.findViewById(R.id.iv_service_icon);
            mServiceName = itemView.findViewById(R.id.tv_service_name);
            mIvHot = itemView.findViewById(R.id.iv_service_hot);
            mTvHot = itemView.findViewById(R.id.tv_service_hot);

        }
    }


}
