package cn.aldevia.workgo.modules.apply.contract;

import cn.aldevia.workgo.domain.apply.Message;

/**
 * One message's detail: the presenter reads the message from the intent and the view shows it.
 */
public interface MessageInfoActivityContract {
    interface View {
        void setInfo(Message message);
    }

    interface Presenter {
    }
}
