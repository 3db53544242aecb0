/*
 * Defines the message list screen as a presenter for the shared back-title-bar container activity
 * rather than as an activity of its own. It supplies the title text and a fresh MessageFragment as
 * the list content.
 */
package cn.aldevia.workgo.modules.apply;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import cn.aldevia.workgo.common.list.AbsBackTitleBarContainerActivityPresenter;
import cn.aldevia.workgo.common.list.BackTitleBarContainerActivity;
import cn.aldevia.workgo.common.list.RefreshAndLoadMoreFragment;
import cn.aldevia.workgo.common.utils.PresenterBuilder;
import cn.aldevia.workgo.common.widget.BackTitleBar;
import cn.aldevia.workgo.modules.apply.fragment.MessageFragment;

public class MessageActivity extends AbsBackTitleBarContainerActivityPresenter {


    public static void open(Context context) {
        Intent intent = new Intent();
        // The container activity is launched generically, so this presenter class is attached to
        // the intent for the container to build it from.
        intent = PresenterBuilder.attachPresenterToIntent(intent, MessageActivity.class);
        intent.setClass(context, BackTitleBarContainerActivity.class);
        context.startActivity(intent);
    }

    public MessageActivity(BackTitleBarContainerActivity activity) {
        super(activity);
    }

    @Override
    public void setTitleBar(BackTitleBar backTitleBar, TextView textView) {
        textView.setText("消息");
    }

    @Override
    public RefreshAndLoadMoreFragment getContainerFragment() {
        return MessageFragment.newInstance();
    }
}
