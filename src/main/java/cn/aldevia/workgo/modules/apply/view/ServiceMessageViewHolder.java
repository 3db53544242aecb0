/*
 * Renders the service-message card: a vertical list of messages, each with an icon, a title,
 * content and a formatted time, plus a placeholder for empty or failed loads. The constructor
 * wires the title frame and each row to the presenter of the MainBeanAdapter passed in.
 * Placeholder taps post a MainFragmentEvent on the default EventBus. setData then refills the
 * inner CanRVAdapter.
 */
package cn.aldevia.workgo.modules.apply.view;

import android.support.annotation.DrawableRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.common.eventbus.MainFragmentEvent;
import cn.aldevia.workgo.common.widget.OverScrollNeverRecyclerView;
import cn.aldevia.workgo.domain.apply.Message;
import cn.aldevia.workgo.modules.apply.adapter.MainBeanAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.canyinghao.canadapter.CanHolderHelper;
import com.canyinghao.canadapter.CanRVAdapter;

import java.text.SimpleDateFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

//服务消息
public class ServiceMessageViewHolder extends RecyclerView.ViewHolder {

    private TextView tvTitle;
    private OverScrollNeverRecyclerView recyclerView;
    private TextView emptyView;
    /**
     * One formatter shared by every holder, giving month/day and 24-hour hours:minutes with no
     * year.
     */
    private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd HH:mm");

    private CanRVAdapter<Message> adapter;


    private MainBeanAdapter mainBeanAdapter;

    public ServiceMessageViewHolder(MainBeanAdapter mainBeanAdapter, View itemView) {
        super(itemView);
        this.mainBeanAdapter = mainBeanAdapter;
        tvTitle = itemView.findViewById(R.id.tv_message_title);

        emptyView = itemView.findViewById(R.id.tv_message_empty);

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到发现页面
                EventBus.getDefault().post(new MainFragmentEvent(2));

            }
        });

        itemView.findViewById(R.id.fl_message_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到消息列表！！
                ServiceMessageViewHolder.this.mainBeanAdapter.getPresenter().onClickAllMessage();
            }
        });

        recyclerView = itemView.findViewById(R.id.rv_message);
        // The placeholder is handed to the custom recycler widget as well as being shown directly
        // by emptyData.
        recyclerView.setEmptyView(emptyView);
        adapter = new CanRVAdapter<Message>(recyclerView, R.layout.item_home_apply_message_child) {
            @Override
            protected void setItemListener(CanHolderHelper helper) {

            }

            @Override
            protected void setView(CanHolderHelper helper, int position, final Message bean) {
                ImageView ivIcon = helper.getView(R.id.iv_icon);
                TextView tvName = helper.getView(R.id.tv_msg_title);
                TextView tvMsg = helper.getView(R.id.tv_content);
                TextView tvTime = helper.getView(R.id.tv_time);
                Glide.with(mContext)
                        .load(bean.getIcon())
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.home_user_workgo)
                        .error(R.drawable.home_user_workgo)
                        .crossFade()
                        .into(ivIcon);
                tvName.setText(bean.getTitle());
                tvMsg.setText(bean.getContent());
                // The message time goes through Long.valueOf, and the formatter reads it as
                // milliseconds since the epoch.
                tvTime.setText(ServiceMessageViewHolder.simpleDateFormat.format(Long.valueOf(bean.getTime())));

                // The row's root view takes the click and passes the bound Message to
                // onClickMessageItem.
                helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转到各自的页面！！
                        ServiceMessageViewHolder.this.mainBeanAdapter.getPresenter().onClickMessageItem(bean);
                    }
                });
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    /**
     * The placeholder is set before the list is handed over, and only when the list is null or
     * empty; nothing in this method hides it again.
     */
    public void setData(List<Message> list) {
        tvTitle.setText(R.string.activity_main_item_message);

        adapter.clear();
        if (list == null || list.size() == 0) {
            setEmptyView();
        }
        adapter.setList(list);
    }

    /**
     * The error placeholder reuses find_news_icon with load_error text and is left clickable,
     * unlike the empty one.
     */
    public void setErrorView() {
        emptyData(0, R.string.load_error);
        emptyView.setClickable(true);
    }

    public void setEmptyView() {
        emptyData(0, 0);
        emptyView.setClickable(false);
    }

    /**
     * Zero picks find_news_icon and activity_main_item_message_empty, so emptyData(0, 0) from
     * setEmptyView yields exactly these. Every call makes the view visible.
     */
    private void emptyData(@DrawableRes int drawableRes, int strRes) {
        if (drawableRes == 0) {
            emptyView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.find_news_icon, 0, 0);
        } else {
            emptyView.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
        }
        emptyView.setText(strRes == 0 ? R.string.activity_main_item_message_empty : strRes);
        emptyView.setVisibility(View.VISIBLE);
    }
}
