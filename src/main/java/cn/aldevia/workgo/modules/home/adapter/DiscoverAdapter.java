/*
 * Adapter for the discover list of services, each with a name, an icon, an enter button and a
 * close button. Enter looks up the service's beacon in DeviceInfoManager, then opens its page in
 * H5Activity when the user is logged in, or opens LoginActivity otherwise. Close records the
 * service in the fragment's major list, removes it from the shared list and asks the fragment to
 * refresh. The refresh reaches setData with that same list, which is why setData copies before
 * clearing.
 */
package cn.aldevia.workgo.modules.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.common.manager.DeviceInfoManager;
import cn.aldevia.workgo.common.manager.UserManager;
import cn.aldevia.workgo.common.utils.ToastUtil;
import cn.aldevia.workgo.domain.apply.Service;
import cn.aldevia.workgo.modules.h5.H5Activity;
import cn.aldevia.workgo.modules.home.HomeFragment;
import cn.aldevia.workgo.modules.user.LoginActivity;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 发现页adapter
 */

public class DiscoverAdapter extends RecyclerView.Adapter<DiscoverAdapter.DiscoverHolder>{
    /**
     * Holds the closed-service list and refreshDiscover, both used by the close button.
     */
    private HomeFragment mFragment;
    private Context mContext;
    private List<Service> mServices;

    public DiscoverAdapter(HomeFragment fragment,Context context, List<Service> services) {
        mFragment = fragment;
        mContext = context;
        mServices = services;
    }



    @Override
    public DiscoverHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(mContext).inflate(R.layout.item_discover,parent,false);
        return new DiscoverHolder(root);
    }

    @Override
    public void onBindViewHolder(DiscoverHolder holder, int position) {
        final Service service = mServices.get(position);
        //填充显示的内容
        holder.mServiceName.setText(service.getServiceName());
        Glide.with(mContext).load(service.getIconUrl()).into(holder.mServicePic);

        //点击微应用跳转
        holder.mEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The beacon is looked up by a "major|minor" string, so major 10 and minor 3 give
                // the key "10|3". If that key is missing, a toast is shown and nothing opens.
                if(DeviceInfoManager.getInstance().get(service.getMajor()+"|"+service.getMinor())!= null){
                    // A known beacon still needs a logged-in user; otherwise the login screen is
                    // opened instead of the page.
                    if(UserManager.getInstance().isLogin()) {
                        H5Activity.open(mContext, service.getUrl(), service.getMajor(), service.getMinor());
                    }else{
                        LoginActivity.open(mContext);
                    }
                }else{
                    ToastUtil.getInstance().shortToast("无法获取该ibeacon信息");
                }
            }
        });

        //添加已关闭的,到集合中,然后移除这一项
        holder.mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This key is the numeric sum of major and minor, so 10 and 3 are stored as 13,
                // unlike the "|" string used for the lookup above.
                int key = service.getMajor() + service.getMinor();
                // The contains check keeps each key at most once in the fragment's list.
                if(!mFragment.getMajorList().contains(key)){
                    mFragment.getMajorList().add(key);
                }
                // The closed service is recorded before it is removed. remove(int) deletes by the
                // position captured when this row was bound.
                mServices.remove(position);
                // The fragment receives the adapter's own list, already shortened by one.
                mFragment.refreshDiscover(mServices);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return mServices == null?0:mServices.size();
    }

    /**
     * Refills the constructor's list in place, so that list must be non-null and mutable; data may
     * be that list itself.
     */
    public void setData(List<Service> data){
        List<Service> copy = new ArrayList<>(data); // data may be mServices itself (tv_cancel)
        mServices.clear();
        mServices.addAll(copy);
        // A full rebind gives every remaining row a fresh listener with its new position, so the
        // positions captured by the close buttons match the shortened list.
        notifyDataSetChanged();
    }

    class DiscoverHolder extends RecyclerView.ViewHolder{

        public ImageView mServicePic;
        public TextView mServiceName;
        public TextView mCancel;
        public TextView mEnter;

        public DiscoverHolder(View itemView) {
            super(itemView);
            mServicePic = itemView.findViewById(R.id.iv_service_pic);
            mServiceName = itemView.findViewById(R.id.tv_service_name);
            mCancel = itemView.findViewById(R.id.tv_cancel);
            mEnter = itemView.findViewById(R.id.tv_enter);
        }
    }
}
