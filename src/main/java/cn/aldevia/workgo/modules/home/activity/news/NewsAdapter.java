/*
 * Each row gets a freshly formatted time, an HTML-stripped preview, and a tap that hands the
 * message's raw fields to NewsDetailActivity.open. The adapter keeps its own list, filled by the
 * constructor and replaced by setData. Changes to the caller's list therefore stay hidden until
 * setData is called again.
 */
package cn.aldevia.workgo.modules.home.activity.news;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.common.utils.DateUtil;
import cn.aldevia.workgo.domain.apply.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists stored messages: title, time (minutes) and the content as plain text. A tap opens the
 * message in NewsDetailActivity.
 */
public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsHolder> {

    private Context mContext;
    /**
     * Never null, because both the constructor and setData skip a null argument and leave this
     * empty.
     */
    private List<Message> mMessages = new ArrayList<>();

    public NewsAdapter(Context context, List<Message> messages) {
        mContext = context;
        if (messages != null) mMessages.addAll(messages);
    }

    /** Replaces the rows with a copy of messages; null clears them. */
    public void setData(List<Message> messages) {
        mMessages.clear();
        if (messages != null) mMessages.addAll(messages);
        // Full refresh: no per-row diff is made, so every visible row is rebound.
        notifyDataSetChanged();
    }

    @Override
    public NewsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with false applies the parent's layout params without attaching the row,
        // since the RecyclerView attaches it itself.
        return new NewsHolder(LayoutInflater.from(mContext).inflate(R.layout.item_news, parent, false));
    }

    @Override
    public void onBindViewHolder(NewsHolder holder, int position) {
        // Declared final so the click listener below can capture this row's message.
        final Message msg = mMessages.get(position);
        holder.mTitle.setText(msg.getTitle());
        // time is in ms, timeStamp2Date takes seconds
        holder.mTime.setText(DateUtil.timeStamp2Date(String.valueOf(msg.getTime() / 1000), "yyyy-MM-dd HH:mm"));
        String content = msg.getContent();
        // Null or empty content shows as an empty string. Otherwise the tags are removed and the
        // result is trimmed, so "<p>Hi</p>" becomes "Hi" rather than "Hi" followed by blank lines.
        holder.mContent.setText(TextUtils.isEmpty(content) ? "" : Html.fromHtml(content).toString().trim());
        // A new listener replaces the recycled row's old one on every bind, so a tap always opens
        // the message shown now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the raw HTML content, not the stripped preview shown in the row.
                NewsDetailActivity.open(mContext, msg.getTitle(), msg.getContent(), msg.getTime());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mMessages.size();
    }

    class NewsHolder extends RecyclerView.ViewHolder {
        TextView mTitle;
        TextView mTime;
        TextView mContent;

        NewsHolder(View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.tv_news_title);
            mTime = itemView.findViewById(R.id.tv_news_time);
            mContent = itemView.findViewById(R.id.tv_news_content);
        }
    }
}
