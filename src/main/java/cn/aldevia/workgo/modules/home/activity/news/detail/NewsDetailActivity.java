/*
 * Shows one news message that arrives in the launching intent under the key "news". onCreate
 * relies on the @BindView fields being populated once super.onCreate returns. It then sizes a
 * spacer to the status bar height and installs the toolbar, whose navigation click closes the
 * screen. Last, it copies the message's title, time and content into the text views.
 */
package cn.aldevia.workgo.modules.home.activity.news.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.base.activity.AbsBaseActivity;
import cn.aldevia.workgo.common.utils.DateUtil;
import cn.aldevia.workgo.domain.apply.Message;

public class NewsDetailActivity extends AbsBaseActivity<NewsDetailPresenter> {


    @BindView(R.id.start_bar_height)
    View mStartBarHeight;
    @BindView(R.id.toolBar)
    Toolbar mToolBar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.tv_title_small)
    TextView mTvTitleSmall;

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
        // The spacer's parent must be a LinearLayout, since its params are cast to
        // LinearLayout.LayoutParams; its height becomes the status bar height so the toolbar sits
        // below the bar.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mStartBarHeight.getLayoutParams();
        layoutParams.height = getStatusBarHeight();
        mStartBarHeight.setLayoutParams(layoutParams);


        // The toolbar's title is blanked before it becomes the action bar; the message title is
        // shown in mTvTitle instead.
        mToolBar.setTitle("");
        setSupportActionBar(mToolBar);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Message news = getIntent().getParcelableExtra("news");
        // Without a "news" extra the three text views keep whatever the layout gives them.
        if(news != null){
            mTvTitle.setText(news.getTitle());
            // The numeric time is turned into a string by appending "" and passed to DateUtil with
            // a null second argument.
            mTvTime.setText(DateUtil.timeStamp2Date(news.getTime()+"", null));
            mTvContent.setText(news.getContent());
        }
    }

}
