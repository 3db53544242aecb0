/*
 * Shows one message in detail: the constructor reads the Message parcel passed in the activity's
 * intent under KEY_DATA and hands it to the view, leaving the view unfilled when no message was
 * passed.
 */
package cn.aldevia.workgo.modules.apply.presenter;

import cn.aldevia.workgo.base.presenter.BaseActivityPresenter;
import cn.aldevia.workgo.domain.apply.Message;
import cn.aldevia.workgo.modules.apply.MessageInfoActivity;
import cn.aldevia.workgo.modules.apply.contract.MessageInfoActivityContract;

public class MessageInfoActivityPresenter extends BaseActivityPresenter<MessageInfoActivity> implements MessageInfoActivityContract.Presenter {

    public MessageInfoActivityPresenter(MessageInfoActivity view) {
        super(view);
        Message message = getView().getIntent().getParcelableExtra(MessageInfoActivity.KEY_DATA);
        if (message != null) {
            getView().setInfo(message);
        }
    }

}
