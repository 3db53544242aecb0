/*
 * Drives the apply home list: a RecyclerView adapter over a SparseArray of ServiceBean whose keys
 * 0, 1 and 2 hold the park-service, find-service and message sections. getItemViewType returns a
 * layout id, and onCreateViewHolder inflates that id and keeps one holder per section in a field.
 * The notify methods write a new list into the matching bean and push it into the cached holder
 * instead of rebinding the row. setBeanData has to run before the notify and close methods,
 * because only notifyMessage checks the array for null.
 */
package cn.aldevia.workgo.modules.apply.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.domain.apply.Message;
import cn.aldevia.workgo.domain.apply.Service;
import cn.aldevia.workgo.domain.apply.ServiceBean;
import cn.aldevia.workgo.modules.apply.presenter.MainFragmentPresenter;
import cn.aldevia.workgo.modules.apply.view.FindServiceViewHolder;
import cn.aldevia.workgo.modules.apply.view.ParkServiceViewHolder;
import cn.aldevia.workgo.modules.apply.view.ServiceMessageViewHolder;

import java.util.List;

public class MainBeanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Keyed by section, not by position: 0 park services, 1 find services, 2 messages.
     * getItemCount is its size, so removing key 1 shortens the list to two rows.
     */
    private SparseArray<ServiceBean> beanSparseArray;
    /**
     * Each holder field is filled on first use by onCreateViewHolder and returned for every later
     * create of that type, so the getters below return null until the list has created that row.
     */
    private ParkServiceViewHolder parkServiceViewHolder;
    private FindServiceViewHolder serviceFindViewHolder;
    private ServiceMessageViewHolder serviceMessageViewHolder;

    /**
     * Exposed through getPresenter; each holder is built with this adapter as its first argument.
     */
    private MainFragmentPresenter presenter;
    public MainBeanAdapter(MainFragmentPresenter presenter){
        this.presenter = presenter;
    }
    /**
     * 设置集合 3种type
     * @param beanSparseArray
     */
    public void setBeanData(SparseArray<ServiceBean> beanSparseArray){
        // Replaces the whole array and redraws every row. The same array object is kept, so the
        // later notify calls change the caller's beans.
        this.beanSparseArray = beanSparseArray;
        notifyDataSetChanged();
    }

    public MainFragmentPresenter getPresenter() {
        return presenter;
    }

    public ParkServiceViewHolder getParkServiceViewHolder() {
        return parkServiceViewHolder;
    }

    public FindServiceViewHolder getServiceFindViewHolder() {
        return serviceFindViewHolder;
    }

    public ServiceMessageViewHolder getServiceMessageViewHolder() {
        return serviceMessageViewHolder;
    }

    /**
     * 刷新园区服务
     * @param list
     */
    public void notifyParkService(List<Service> list){
        // Stores the list in bean 0 so a later onBindViewHolder shows it too, then updates the
        // holder in place without notifying the adapter.
        beanSparseArray.get(0).setLocationApplyList(list);
        parkServiceViewHolder.setData(list);
    }
    /**
     * 发现服务
     * @param list
     */
    public void notifyServiceFind(List<Service> list){
        // Caps the find section at three items: a list of five becomes subList(0,3), a view over
        // the caller's first three elements.
        if(list.size()>3){
            list = list.subList(0,3);
        }
        beanSparseArray.get(1).setFindApplyList(list);
        // Before the find row has been created there is no holder to update, so a full refresh
        // lets onBindViewHolder read the capped list from bean 1.
        if(serviceFindViewHolder==null){
            notifyDataSetChanged();
            return;
        }
        // When the holder's own adapter exists but is still empty, the data goes in and the outer
        // list is refreshed as well; otherwise only the holder is updated.
        if(serviceFindViewHolder.getAdapter()!=null&&serviceFindViewHolder.getAdapter().getItemCount()==0){
            serviceFindViewHolder.setData(list);
            notifyDataSetChanged();
        }else {
            serviceFindViewHolder.setData(list);
        }
    }

    /**
     * 没有发现服务推荐 关闭UI
     */
    public void closeServiceFind() {
        // Drops key 1, so positions then run 0 and 1. getItemViewType finds no bean at key 1, so
        // that row falls to the message layout, which onBindViewHolder fills from key 2.
        beanSparseArray.remove(1);
        notifyDataSetChanged();
    }

    /**
     * 消息列表
     * @param list
     */
    public void notifyMessage(List<Message> list){
        // Does nothing before setBeanData; this is the one notify method that checks the array.
        if(beanSparseArray!=null){
            beanSparseArray.get(2).setMessageList(list);
            serviceMessageViewHolder.setData(list);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the layout resource id itself, so onCreateViewHolder can inflate
        // viewType directly. The message layout is the fallback both for a missing bean and for
        // any type other than 0 and 1.
        int res_id = R.layout.item_home_apply_message;
        if (beanSparseArray.get(position) != null) {
            switch (beanSparseArray.get(position).getType()) {
                case 0:
                    res_id = R.layout.item_home_apply_location;
                    break;
                case 1:
                    res_id = R.layout.item_home_apply_find;
                    break;
                default:
                    res_id = R.layout.item_home_apply_message;
                    break;
            }
        }
        return res_id;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 每种类型只创建一次 ViewHolder
        switch (viewType) {
            case R.layout.item_home_apply_location:
                if (parkServiceViewHolder == null) {
                    // Inflating with attachToRoot false takes the parent's layout params but
                    // leaves adding the view to RecyclerView.
                    parkServiceViewHolder = new ParkServiceViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
                }
                return parkServiceViewHolder;
            case R.layout.item_home_apply_find:
                if(serviceFindViewHolder==null) {
                    serviceFindViewHolder = new FindServiceViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
                }
                return serviceFindViewHolder;
            default:
                if(serviceMessageViewHolder==null) {
                    serviceMessageViewHolder = new ServiceMessageViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
                }
                return serviceMessageViewHolder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each branch reads its list from its section's fixed key, not from position.
        if (holder instanceof ParkServiceViewHolder) {
            ((ParkServiceViewHolder) holder).setData(beanSparseArray.get(0).getLocationApplyList());
        } else if (holder instanceof FindServiceViewHolder) {
            List<Service> list = beanSparseArray.get(1).getFindApplyList();
            // Repeats the three-item cap of notifyServiceFind for lists stored directly through
            // setBeanData.
            if(list.size()>3){
                list = list.subList(0,3);
            }
            ((FindServiceViewHolder) holder).setData(list);
        } else if (holder instanceof ServiceMessageViewHolder) {
            ((ServiceMessageViewHolder) holder).setData(beanSparseArray.get(2).getMessageList());
        }
    }


    @Override
    public int getItemCount() {
        // Zero rows until setBeanData supplies an array.
        return beanSparseArray == null ? 0 : beanSparseArray.size();
    }
}
