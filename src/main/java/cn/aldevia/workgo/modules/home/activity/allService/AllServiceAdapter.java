/*
 * Feeds a grouped list of park services: each AllServiceBean is one group with a header showing
 * its name and one child row per service, with no footers. Rows show the service name, an icon
 * loaded with Glide and a label badge. Tapping a row opens a native service screen or a web page,
 * depending on the service mode. setData swaps the whole list and redraws.
 */
package cn.aldevia.workgo.modules.home.activity.allService;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.base.adapter.GroupedRecyclerViewAdapter;
import cn.aldevia.workgo.base.viewHolder.BaseViewHolder;
import cn.aldevia.workgo.domain.apply.Service;
import cn.aldevia.workgo.modules.apply.ServiceInfoActivity;
import cn.aldevia.workgo.modules.h5.H5Activity;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.List;

public class AllServiceAdapter extends GroupedRecyclerViewAdapter {

    private List<AllServiceBean> mList;
    private Context mContext;

    public AllServiceAdapter(Context context,List<AllServiceBean> list) {
        super(context);
        mList = list;
        mContext = context;
    }

    @Override
    public int getGroupCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (mList != null) {
            AllServiceBean allServiceBean = mList.get(groupPosition);
            // A null group counts as having no children.
            if (allServiceBean != null) {
                return allServiceBean.getList().size();
            }
        }
        return 0;
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.item_group_head;
    }

    @Override
    public int getFooterLayout(int viewType) {
        // Zero is never used because hasFooter returns false for every group.
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_all_service;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        holder.setText(R.id.tv_group,mList.get(groupPosition).getGroupName());
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        final AllServiceBean allServiceBean = mList.get(groupPosition);
        final AllServiceBean.ListBean listBean = allServiceBean.getList().get(childPosition);
        holder.setText(R.id.tv_service_name,listBean.getServiceName());
        ImageView view = holder.get(R.id.iv_service_icon);
        Glide.with(mContext).load(listBean.getServiceIcon()).into(view);
        //点击事件
        View ll = holder.get(R.id.ll_service);
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 1 copies the row into a Service by writing it to JSON and reading it back,
                // so fields are matched by name. Mode 2 opens the service URL in the web screen
                // with the id parsed as a long. Any other mode does nothing.
                if (listBean.getServiceMode() == 1) {//原生
                    Gson gson = new Gson();
                    Service service = gson.fromJson(gson.toJson(listBean), Service.class);
                    ServiceInfoActivity.open(mContext,service);
                }else if (listBean.getServiceMode() == 2) {//h5
                    H5Activity.open(mContext,listBean.getServiceUrl(),Long.valueOf(listBean.getServiceId()));
                }
            }
        });
        TextView tvHot = holder.get(R.id.tv_service_hot);
        ImageView ivHot = holder.get(R.id.iv_service_hot);
        String labelName = listBean.getLabelName();
        // Labels of two or more characters show their text and the badge icon, while an empty or
        // one-character label clears the text and hides the icon. Both branches set the views
        // because holders are reused across rows.
        if (!TextUtils.isEmpty(labelName) && labelName.length() > 1) {
            tvHot.setText(labelName);
            ivHot.setVisibility(View.VISIBLE);
        }else{
            tvHot.setText("");
            ivHot.setVisibility(View.GONE);
        }
    }
    public void setData(List<AllServiceBean> list) {
        // Replaces the list rather than merging into it, and redraws everything because group and
        // child counts may all change.
        mList = list;
        notifyDataSetChanged();
    }
}
