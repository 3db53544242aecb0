/*
 * Builds the park-services card: a horizontal row of up to eight services, with a placeholder for
 * empty or failed loads. For the first card only, it also shows a full-width header picture and
 * the park name split over two text views. setData reads the current Park from ParkManager each
 * time it binds, so the header follows whatever park the manager holds at that moment. Service
 * taps and the title frame go to the presenter of the MainBeanAdapter passed at construction.
 * Placeholder taps post a MainFragmentEvent on the default EventBus.
 */
package cn.aldevia.workgo.modules.apply.view;

import android.support.annotation.DrawableRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.common.eventbus.MainFragmentEvent;
import cn.aldevia.workgo.common.manager.ParkManager;
import cn.aldevia.workgo.common.utils.CommonUtil;
import cn.aldevia.workgo.common.widget.OverScrollNeverRecyclerView;
import cn.aldevia.workgo.domain.apply.Service;
import cn.aldevia.workgo.domain.user.Park;
import cn.aldevia.workgo.modules.apply.adapter.MainBeanAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.canyinghao.canadapter.CanHolderHelper;
import com.canyinghao.canadapter.CanRVAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

// 园区服务
public class ParkServiceViewHolder extends RecyclerView.ViewHolder {

    private ImageView ivHeaderImg;
    /**
     * Groups the two name text views, so the pair can be hidden or shown together.
     */
    private ViewGroup locationViewGroup;
    private TextView tvLocationName,tvLocationName2;

    private TextView tvTitle;
    private OverScrollNeverRecyclerView recyclerView;
    private TextView emptyView;

    private CanRVAdapter<Service> adapter;


    private MainBeanAdapter mainBeanAdapter;
    public ParkServiceViewHolder(MainBeanAdapter mainBeanAdapter, View itemView) {
        super(itemView);
        this.mainBeanAdapter = mainBeanAdapter;

        ivHeaderImg = itemView.findViewById(R.id.iv_header_img);
        locationViewGroup = itemView.findViewById(R.id.ll_text);
        tvLocationName = itemView.findViewById(R.id.tv_location_name);
        tvLocationName2 = itemView.findViewById(R.id.tv_location_name2);

        tvTitle = itemView.findViewById(R.id.tv_title);
        emptyView = itemView.findViewById(R.id.tv_empty);

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到主页面
                EventBus.getDefault().post(new MainFragmentEvent(0));

            }
        });

        // The whole title frame, not only the title text, opens the full park-service list through
        // the presenter.
        itemView.findViewById(R.id.fl_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转操作
                ParkServiceViewHolder.this.mainBeanAdapter.getPresenter().onClickAllLocationApply();
            }
        });

        recyclerView = itemView.findViewById(R.id.rv_location_service);
        // The placeholder is registered with the custom recycler widget and is also shown by
        // emptyData below.
        recyclerView.setEmptyView(emptyView);
        adapter = new CanRVAdapter<Service>(recyclerView,R.layout.item_home_apply_location_child) {
            @Override
            protected void setItemListener(CanHolderHelper helper) {

            }

            @Override
            protected void setView(CanHolderHelper helper, int position, final Service bean) {
                TextView tvApplyName = helper.getView(R.id.tv_apply_name);
                ImageView ivApplyIcon = helper.getView(R.id.iv_icon);
                Glide.with(ivApplyIcon.getContext())
                        .load(bean.getServiceIcon())
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.drawable.service_icon)
                        .placeholder(R.drawable.service_icon)
                        .crossFade()
                        .into(ivApplyIcon);
                tvApplyName.setText(bean.getServiceName());

                // The row's root view takes the click and hands the bound Service to
                // onClickApplyItem.
                helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ParkServiceViewHolder.this.mainBeanAdapter.getPresenter().onClickApplyItem(bean);
                    }
                });
            }
        };
        // Horizontal layout, so services appear as one scrolling row.
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
    }



    public void setData(List<Service> list) {
        Park park = ParkManager.getInstance().getPark();

        // 只有第一项显示园区头图和名称
        if(getAdapterPosition()==0){
            // Position 0 means this holder sits at the top of the outer list, and only then is the
            // header shown. Width is set to the screen width in pixels and height to width/2.16,
            // so 1080 px wide gives 500 px tall. Both are written into the existing layout params
            // before Glide loads the picture.
            ivHeaderImg.getLayoutParams().width = CommonUtil.getWidthPixels(ivHeaderImg.getContext());
            ivHeaderImg.getLayoutParams().height = (int) (ivHeaderImg.getLayoutParams().width/2.16f);
            Glide.with(itemView.getContext())
                    .load(park.getBackPic())
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.home_pic)
                    .error(R.drawable.home_pic)
                    .crossFade()
                    .into(ivHeaderImg);
            ivHeaderImg.setVisibility(View.VISIBLE);
            locationViewGroup.setVisibility(View.VISIBLE);
            // Names longer than two characters are split after the second character. A
            // five-character name puts two characters in the first view and three in the second. A
            // name of two or fewer characters goes whole into the first view, and the second is
            // set to an empty string.
            String location1="";
            String location2="";
            if(park.getParkName().length()>2){
                //显示前两个
                location1 = park.getParkName().substring(0,2);

                location2 = park.getParkName().substring(2);
            }else {
                location1 = park.getParkName();

            }
            tvLocationName.setText(location1);
            tvLocationName2.setText(location2);
        }else {
            // Other positions hide both the header picture and the name group, so a recycled
            // holder that was once at position 0 does not keep them.
            ivHeaderImg.setVisibility(View.GONE);
            locationViewGroup.setVisibility(View.GONE);
        }

        tvTitle.setText("园区服务");
        adapter.clear();
        // Lists longer than eight are cut to their first eight with subList, which is a view of
        // the caller's list rather than a copy; twelve services show eight. Only the short-list
        // branch checks for null or empty and picks the error or the empty placeholder.
        if (list != null && list.size() > 8) {
            adapter.setList(list.subList(0, 8));
        } else {
            adapter.setList(list);
            if(list==null){
                setErrorView();
            }else if (list.size() == 0) {
                setEmptyView();
            }
        }

    }

    /**
     * The error placeholder uses the default icon with load_error text and stays clickable, so a
     * tap posts the placeholder's event.
     */
    public void setErrorView() {
        emptyData(0, R.string.load_error);
        emptyView.setClickable(true);
    }

    /**
     * Unlike the error state, the empty placeholder is not clickable.
     */
    public void setEmptyView() {
        emptyData(0, 0);
        emptyView.setClickable(false);
    }

    /**
     * Zero selects this card's defaults: find_service_icon and apply_service_empty. Every call
     * makes the placeholder visible.
     */
    private void emptyData(@DrawableRes int drawableRes, int strRes) {
       if (drawableRes == 0) {
            emptyView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.find_service_icon, 0, 0);
        } else {
            emptyView.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
        }
        emptyView.setText(strRes == 0 ? R.string.apply_service_empty : strRes);
        emptyView.setVisibility(View.VISIBLE);
    }
}
