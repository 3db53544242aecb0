/*
 * Shows the details of one message: its icon, title, time and body. open() passes the Message as
 * an intent extra under KEY_DATA, createPresenter() binds a MessageInfoActivityPresenter to this
 * view, and setInfo() fills the bound views from a Message it is given.
 */
package cn.aldevia.workgo.modules.apply;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.base.activity.AbsBaseActivity;
import cn.aldevia.workgo.common.utils.IntentUtil;
import cn.aldevia.workgo.domain.apply.Message;
import cn.aldevia.workgo.modules.apply.contract.MessageInfoActivityContract;
import cn.aldevia.workgo.modules.apply.presenter.MessageInfoActivityPresenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.text.SimpleDateFormat;

public class MessageInfoActivity extends AbsBaseActivity<MessageInfoActivityPresenter> implements MessageInfoActivityContract.View {

    public static String KEY_DATA = "key_data";
    /**
     * Renders month/day and 24-hour time with no year; this single static instance is shared by
     * every call to setInfo.
     */
    private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd HH:mm");
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_content)
    TextView tvContent;

    public static void open(Context context,Message message) {
        Intent intent = new Intent(context, MessageInfoActivity.class);
        // This putExtra overload only compiles if Message is Serializable or Parcelable, so the
        // whole object travels in the intent.
        intent.putExtra(KEY_DATA, message);
        IntentUtil.startActivity(context, intent);
    }

    @Override
    public void setInfo(Message message) {
        // The same drawable serves as the placeholder while the icon loads and as the image shown
        // after a failed load.
        Glide.with(this)
                .load(message.getIcon())
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.home_user_workgo)
                .error(R.drawable.home_user_workgo)
                .crossFade()
                .into(ivIcon);

        tvName.setText(message.getTitle());
        // DateFormat.format accepts either a Date or a Number of epoch milliseconds here.
        tvTime.setText(simpleDateFormat.format(message.getTime()));
        tvContent.setText(message.getContent());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_info;
    }

    @Override
    protected boolean isDarkMode() {
        return false;
    }

    @Nullable
    @Override
    protected MessageInfoActivityPresenter createPresenter() {
        return new MessageInfoActivityPresenter(this);
    }
}
