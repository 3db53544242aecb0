/*
 * Pairs a screen showing one editable text, whose title and hint are set from outside, with a
 * presenter that saves it.
 */
package cn.aldevia.workgo.modules.user.contract;

import cn.aldevia.workgo.common.widget.OnekeyEditTextView;

/**
 * Contract for editing one profile text (the nickname).
 */
public interface EditPersonalInfoActivityContract {

    interface View {
        void setTitle(String text);
        void setContent(String text);
        void setHint(String text);
        OnekeyEditTextView getEditView();
    }

    interface Presenter {
        void onClickSave();
    }
}
