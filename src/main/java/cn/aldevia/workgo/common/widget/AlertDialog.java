package cn.aldevia.workgo.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import cn.aldevia.workgo.R;

/**
 * A message with up to two buttons: the negative one on the left, the positive one on the right.
 * Each closes the dialog, then calls its listener.
 */
public class AlertDialog {

    private final Dialog dialog;

    public AlertDialog(Context context) {
        dialog = new Dialog(context, R.style.WidgetDialog);
        dialog.setContentView(R.layout.dialog_text);
    }

    public AlertDialog builder() {
        return this;
    }

    public AlertDialog setMsg(String msg) {
        AppDialog.setText(dialog, R.id.tv_dialog_msg, msg);
        return this;
    }

    public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        AppDialog.bindButton(dialog, R.id.btn_dialog_right, text, listener);
        return this;
    }

    public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        AppDialog.bindButton(dialog, R.id.btn_dialog_left, text, listener);
        return this;
    }

    public void show() {
        dialog.show();
    }
}
