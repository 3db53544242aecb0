/*
 * Shows the nearby-services card of the home list. The card holds a vertical list of found
 * services, each with an icon, a name, an enter button and a cancel button, plus a text view that
 * takes over when the list is empty or failed. The owning MainBeanAdapter passes itself in at
 * construction so item buttons can reach its presenter. setData fills the inner CanRVAdapter and
 * then calls setEmptyView, which either hides the placeholder or shows it. Title and placeholder
 * taps post MainFragmentEvent instances on the default EventBus.
 */
package cn.aldevia.workgo.modules.apply.view;

import android.support.annotation.DrawableRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.common.eventbus.MainFragmentEvent;
import cn.aldevia.workgo.common.widget.NoScrollRecyclerView;
import cn.aldevia.workgo.domain.apply.Service;
import cn.aldevia.workgo.modules.apply.adapter.MainBeanAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.canyinghao.canadapter.CanHolderHelper;
import com.canyinghao.canadapter.CanRVAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

//发现附近服务
public class FindServiceViewHolder extends RecyclerView.ViewHolder {

    private TextView tvTitle;
    private NoScrollRecyclerView recyclerView;
    private TextView emptyView;

    /**
     * Inner adapter, built once in the constructor; its list is the same one setEmptyView inspects
     * and the cancel button edits.
     */
    private CanRVAdapter<Service> adapter;

    private MainBeanAdapter mainBeanAdapter;

    /**
     * Views are looked up once here and kept in fields, so later setData calls only rebind content
     * and do not search the layout again.
     */
    public FindServiceViewHolder(MainBeanAdapter mainBeanAdapter, View itemView) {
        super(itemView);
        this.mainBeanAdapter = mainBeanAdapter;
        tvTitle = itemView.findViewById(R.id.tv_find_service_title);
        recyclerView = itemView.findViewById(R.id.rv_find_service);
        emptyView = itemView.findViewById(R.id.tv_find_service_empty);

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到发现页面
                EventBus.getDefault().post(new MainFragmentEvent(2));

            }
        });

        // Empties the inner adapter's list in place, with no notify call, before posting event 4.
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FindServiceViewHolder.this.adapter.getList().clear();
                EventBus.getDefault().post(new MainFragmentEvent(4));
            }
        });

        adapter = new CanRVAdapter<Service>(recyclerView,R.layout.item_home_apply_find_dialog) {
            @Override
            protected void setItemListener(CanHolderHelper helper) {

            }

            @Override
            protected void setView(CanHolderHelper helper,final int position, final Service bean) {
                ImageView ivApplyIcon = helper.getView(R.id.iv_apply_icon);
                TextView tvApplyName = helper.getView(R.id.tv_apply_name);
                Button btnGo=helper.getView(R.id.btn_go);
                Button btnCancel=helper.getView(R.id.btn_cancel);

                Glide.with(mContext)
                        .load(bean.getIconUrl())
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.home_user_workgo)
                        .error(R.drawable.home_user_workgo)
                        .crossFade()
                        .into(ivApplyIcon);
                tvApplyName.setText(bean.getServiceName());
                btnGo.setText("进入");
                btnCancel.setText("取消");

                // Enter hands the bound Service to the presenter's onClickIbeaconItem; the holder
                // does no navigation itself.
                helper.getView(R.id.btn_go).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FindServiceViewHolder.this.mainBeanAdapter.getPresenter().onClickIbeaconItem(bean);
                    }
                });

                // Cancel removes the row at the position captured when this row was bound and
                // refreshes the whole list. It then rechecks emptiness, so the placeholder appears
                // once the last row is gone.
                helper.getView(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FindServiceViewHolder.this.adapter.getList().remove(position);
                        FindServiceViewHolder.this.adapter.notifyDataSetChanged();
                        FindServiceViewHolder.this.setEmptyView();

                    }
                });

            }
        };
        // Vertical layout, so found services stack as full-width rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Replaces the inner list and then updates the placeholder; a null or empty list shows the
     * default empty text, not the error text.
     */
    public void setData(List<Service> list) {
        tvTitle.setText("发现附近服务");
        //清除list中ibeaconbeacon发现服务
        adapter.clear();
        adapter.setList(list);
        setEmptyView();
    }

    public CanRVAdapter<Service> getAdapter() {
        return adapter;
    }

    /**
     * The error state keeps the default icon but shows load_error, and stays clickable so a tap
     * posts the placeholder's event.
     */
    public void setErrorView() {
        emptyData(0, R.string.load_error);
        emptyView.setClickable(true);
    }

    /**
     * When the list is empty the placeholder is not clickable, so only the error placeholder
     * responds to taps; with one or more services the placeholder is hidden.
     */
    public void setEmptyView() {
        if (adapter.getList()==null||adapter.getList().size() == 0) {
            emptyData(0, 0);
            emptyView.setClickable(false);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Zero for either argument selects this card's defaults: find_news_icon above the text and
     * apply_find_empty as the text. For example, emptyData(0, R.string.load_error) keeps the
     * default icon and shows load_error. Every call makes the view visible.
     */
    private void emptyData(@DrawableRes int drawableRes, int strRes) {
        if (drawableRes == 0) {
            emptyView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.find_news_icon, 0, 0);
        } else {
            emptyView.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
        }
        emptyView.setText(strRes == 0 ? R.string.apply_find_empty : strRes);
        emptyView.setVisibility(View.VISIBLE);
    }
}
