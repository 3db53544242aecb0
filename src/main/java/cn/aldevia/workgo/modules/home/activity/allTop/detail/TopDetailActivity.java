/*
 * Shows one headline's detail screen: onCreate sizes the status-bar spacer, reads the headline id
 * from the launching intent and asks TopDetailPresenter to load it. The presenter calls back into
 * refreshUi with the parsed bean, which fills the title, subtitle, time, picture and rich-text
 * body. The back text view only finishes the activity.
 */
package cn.aldevia.workgo.modules.home.activity.allTop.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.base.activity.AbsBaseActivity;
import cn.aldevia.workgo.common.utils.StatusBarUtil;

import com.bumptech.glide.Glide;
import com.zzhoujay.richtext.RichText;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class TopDetailActivity extends AbsBaseActivity<TopDetailPresenter> {

    @BindView(R.id.tv_back)
    TextView mTvBack;
    @BindView(R.id.start_bar_height)
    LinearLayout mStartBarHeight;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_subtitle)
    TextView mTvSubtitle;
    @BindView(R.id.iv_pic)
    ImageView mIvPic;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.html_text)
    HtmlTextView mHtmlText;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    /**
     * Id taken from the "headlineId" intent extra; it is null if the launcher did not supply one,
     * and it is passed to the presenter unchanged.
     */
    private String mHeadLineId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_top_detail;
    }

    @Override
    protected boolean isDarkMode() {
        return false;
    }

    @Nullable
    @Override
    protected TopDetailPresenter createPresenter() {
        return new TopDetailPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // RichText needs its cache directory set before refreshUi renders the body, so this runs
        // before the data request is started.
        RichText.initCacheDir(this);
        RichText.debugMode = true; //开启调试模式
        // The spacer is resized to the status bar height. This needs the views already bound by
        // super.onCreate and a LinearLayout parent for the cast to succeed.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mStartBarHeight.getLayoutParams();
        params.height = getStatusBarHeight();
        mStartBarHeight.setLayoutParams(params);
        StatusBarUtil.StatusBarLightMode(this);
        mHeadLineId = getIntent().getStringExtra("headlineId");
        initData();
    }

    private void initData() {
        presenter.initData(mHeadLineId);
    }

    @OnClick(R.id.tv_back)
    public void onViewClicked() {
        finish();
    }

    public void refreshUi(TopDetailBean topDetailBean) {
        mTvTitle.setText(topDetailBean.getHeadlineTitle());
        mTvSubtitle.setText(topDetailBean.getHeadlineSubtitle());
        mTvTime.setText(topDetailBean.getUtime());
        Glide.with(this).load(topDetailBean.getPicUrl()).into(mIvPic);
        RichText.from(topDetailBean.getHeadlineText()).into(mTvContent);
    }
}
