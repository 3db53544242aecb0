/*
 * Lists the current user's stored messages in a refresh-and-load-more page hosted by
 * RefreshAndLoadMoreFragment. onRefresh replaces the whole list from MessageManager at once and
 * onLoadMore only ends the load, so there is no paging. Each row shows icon, title, time and
 * content, and opens MessageInfoActivity on tap.
 */
package cn.aldevia.workgo.modules.apply.fragment;

import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.common.list.AbsRefreshAndLoadMoreFragmentModel;
import cn.aldevia.workgo.common.list.AbsRefreshAndLoadMoreItemHolder;
import cn.aldevia.workgo.common.list.RefreshAndLoadMoreFragment;
import cn.aldevia.workgo.common.manager.MessageManager;
import cn.aldevia.workgo.common.manager.UserManager;
import cn.aldevia.workgo.common.widget.PaddingDividerItemDecoration;
import cn.aldevia.workgo.domain.apply.Message;
import cn.aldevia.workgo.modules.apply.MessageInfoActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.text.SimpleDateFormat;

public class MessageFragment extends AbsRefreshAndLoadMoreFragmentModel<Message> {
    /**
     * Returns the host fragment created for this model class, not an instance of this class.
     */
    public static RefreshAndLoadMoreFragment newInstance() {
        return RefreshAndLoadMoreFragment.newInstance(MessageFragment.class);
    }
    /**
     * Shared by every row. The pattern has no year, so a time prints as month/day hours:minutes.
     */
    private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd HH:mm");
    public MessageFragment(Fragment fragment) {
        super(fragment);
    }

    @Override
    public int getItemLayoutRes(int viewType) {
        return R.layout.item_my_message;
    }

    @Override
    public RecyclerView.ItemDecoration getDivider() {
        // With an empty onDrawOver, this decoration draws nothing over the items; anything else it
        // does comes from PaddingDividerItemDecoration.
        return new PaddingDividerItemDecoration(context) {
            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {

            }
        };
    }

    @Override
    public AbsRefreshAndLoadMoreItemHolder getItemHolder(View view, int viewType) {
        return new MessageViewHolder(view);
    }

    @Override
    public void onRefresh() {
        // Clears first, so a refresh replaces the list instead of appending. The empty icon and
        // text are set before the list is filled.
        dataList.clear();
        presenter.emptyData(R.drawable.allnews_icon, R.string.activity_main_item_message_empty);
        //add data list
        dataList.addAll(MessageManager.getInstance().getMessageList(UserManager.getInstance().getUserId()));

        presenter.notifyDataSetChanged();
        presenter.finishRefreshData();
    }

    @Override
    public void onLoadMore() {
        // Ends load-more at once, since onRefresh already loaded every message.
        presenter.finishLoadMoreData();
    }

    private class MessageViewHolder extends AbsRefreshAndLoadMoreItemHolder<Message> implements View.OnClickListener{
        private ImageView ivIcon;
        private TextView tvName;
        private TextView tvTime;
        private TextView tvContent;

        public MessageViewHolder(View itemView) {
            super(itemView);
            ivIcon = getView(R.id.iv_icon);
            tvName = getView(R.id.tv_title);
            tvTime = getView(R.id.tv_time);
            tvContent = getView(R.id.tv_content);

            // The whole row is the tap target.
            itemView.setOnClickListener(this);
        }

        @Override
        public void setData(Message data) {
            super.setData(data);
            // Placeholder and error share one drawable, so a slow load and a failed one look
            // alike. DiskCacheStrategy.ALL caches both source and resized images.
            Glide.with(context).load(data.getIcon()).centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.home_user_workgo)
                    .error(R.drawable.home_user_workgo).crossFade().into(ivIcon);
            tvName.setText(data.getTitle());

            // For example, 7 March at 14:05 prints as 03/07 14:05.
            tvTime.setText(simpleDateFormat.format(data.getTime()));
            tvContent.setText(data.getContent());

        }

        @Override
        public void onClick(View view) {
            // Opens the detail for the message last bound to this holder, read from the inherited
            // data field.
            MessageInfoActivity.open(context, data);
        }
    }
}
