/*
 * Shows one message's title, date and rich-text body. If the launching intent carries a nonzero
 * "newsId", the message is looked up by that id in MessageManager's list for the "userId" extra.
 * Otherwise a temporary Message is built from the title, content and timestamp extras. Either way
 * refreshUi fills the views, and the presenter takes no part.
 */
package cn.aldevia.workgo.modules.home.activity.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.base.activity.AbsBaseActivity;
import cn.aldevia.workgo.common.manager.MessageManager;
import cn.aldevia.workgo.common.utils.DateUtil;
import cn.aldevia.workgo.common.utils.IntentUtil;
import cn.aldevia.workgo.common.utils.StatusBarUtil;
import cn.aldevia.workgo.domain.apply.Message;

import com.zzhoujay.richtext.RichText;

import java.util.List;

public class NewsDetailActivity extends AbsBaseActivity<NewsDetailPresenter> {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.toolBar)
    Toolbar mToolBar;
    @BindView(R.id.tv_title_small)
    TextView mTvTitleSmall;
    @BindView(R.id.start_bar_height)
    View mStartBarHeight;
    private long mUserId;
    /**
     * Zero, the default when "newsId" is absent, selects the intent-extras path instead of the
     * lookup.
     */
    private int mMessageId;
    private Message mTempMsg;

    /**
     * Puts no "newsId" extra, so launches made here render the passed values rather than looking
     * up a stored message.
     */
    public static void open(Context context, String newsTitle, String newsContent, long newsTimestamp) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra("newsTitle", newsTitle);
        intent.putExtra("newsContent", newsContent);
        intent.putExtra("newsTimestamp", newsTimestamp);
        IntentUtil.startActivity(context, intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_detail;
    }

    @Override
    protected boolean isDarkMode() {
        return false;
    }

    @Nullable
    @Override
    protected NewsDetailPresenter createPresenter() {
        return new NewsDetailPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mStartBarHeight.getLayoutParams();
        params.height = getStatusBarHeight();
        mStartBarHeight.setLayoutParams(params);
        mToolBar.setTitle("");
        setSupportActionBar(mToolBar);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // RichText's cache directory is set before either path calls refreshUi.
        RichText.initCacheDir(this);
        RichText.debugMode = true; //开启调试模式
        StatusBarUtil.StatusBarLightMode(this);
        mUserId = getIntent().getLongExtra("userId", 0L);
        mMessageId = getIntent().getIntExtra("newsId", 0);
        if (mMessageId == 0 ){
            mTempMsg = new Message();
            mTempMsg.setTitle(getIntent().getStringExtra("newsTitle"));
            mTempMsg.setContent(getIntent().getStringExtra("newsContent"));
            mTempMsg.setTime(getIntent().getLongExtra("newsTimestamp",0));
            refreshUi(mTempMsg);
        }else {
            initData();
        }
    }

    private void initData() {
        // A linear scan renders the first non-null message whose id matches. If none matches or
        // the list is null, the views keep their layout defaults.
        List<Message> msgList = MessageManager.getInstance().getMessageList(mUserId);
        if (msgList != null) {
            for (Message msg : msgList) {
                if (msg != null && msg.getId() == mMessageId) {
                    refreshUi(msg);
                    return;
                }
            }
        }
    }

    public void refreshUi(Message msg) {
        mTvTitle.setText(msg.getTitle());
        // The time is divided by 1000 before DateUtil formats it, so 1500000000123 is passed as
        // the string "1500000000".
        mTvTime.setText(DateUtil.timeStamp2Date(String.valueOf(msg.getTime() / 1000), null));
        RichText.from(msg.getContent()).into(mTvContent);
    }
}
