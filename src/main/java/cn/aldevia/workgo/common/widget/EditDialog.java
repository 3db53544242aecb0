package cn.aldevia.workgo.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import cn.aldevia.workgo.R;

/**
 * A title over an edit box. The negative button (left) hands the box's text to its listener; the
 * positive one (right) just calls its listener. Each closes the dialog first.
 */
public class EditDialog {

    public interface onClickListener {
        void onClick(String content);
    }

    private final Dialog dialog;
    private final EditText etInput;

    public EditDialog(Context context) {
        dialog = new Dialog(context, R.style.WidgetDialog);
        dialog.setContentView(R.layout.dialog_text);
        dialog.findViewById(R.id.tv_dialog_msg).setVisibility(View.GONE);
        etInput = dialog.findViewById(R.id.et_dialog_input);
        etInput.setVisibility(View.VISIBLE);
    }

    public EditDialog builder() {
        return this;
    }

    public EditDialog setTitle(String title) {
        AppDialog.setText(dialog, R.id.tv_dialog_title, title);
        return this;
    }

    /** Puts the text into the edit box, cursor at its end. */
    public EditDialog setMsg(String msg) {
        etInput.setText(msg);
        etInput.setSelection(etInput.length());
        return this;
    }

    public EditDialog setPositiveButton(String text, View.OnClickListener listener) {
        AppDialog.bindButton(dialog, R.id.btn_dialog_right, text, listener);
        return this;
    }

    public EditDialog setNegativeButton(String text, final onClickListener listener) {
        AppDialog.bindButton(dialog, R.id.btn_dialog_left, text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClick(etInput.getText().toString());
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }
}
