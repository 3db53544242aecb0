/*
 * Configures the generic BackTitleBarContainerActivity to show the user's orders list. open
 * records this class in the intent through PresenterBuilder and then launches the container; the
 * constructor receives that hosting container. setTitleBar fills in the title, and
 * getContainerFragment supplies a new MyIndentFragment for the body.
 */
package cn.aldevia.workgo.modules.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import cn.aldevia.workgo.common.list.AbsBackTitleBarContainerActivityPresenter;
import cn.aldevia.workgo.common.list.BackTitleBarContainerActivity;
import cn.aldevia.workgo.common.list.RefreshAndLoadMoreFragment;
import cn.aldevia.workgo.common.utils.PresenterBuilder;
import cn.aldevia.workgo.common.widget.BackTitleBar;
import cn.aldevia.workgo.modules.user.fragment.MyIndentFragment;

public  class MyIndentActivity extends AbsBackTitleBarContainerActivityPresenter {
    public static void open(Context context){
        Intent intent = PresenterBuilder.attachPresenterToIntent(new Intent(), MyIndentActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as an application context.
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The launched component is the shared container, while the attached extra from
        // PresenterBuilder identifies this class as its configuration.
        intent.setClass(context, BackTitleBarContainerActivity.class);
        context.startActivity(intent);
    }

    public MyIndentActivity(BackTitleBarContainerActivity listActivity) {
        super(listActivity);
    }

    @Override
    public void setTitleBar(BackTitleBar titleBar, TextView tvTitle) {
        tvTitle.setText("我的订单");
    }

    @Override
    public RefreshAndLoadMoreFragment getContainerFragment() {
        return MyIndentFragment.newInstance();
    }


}
