package cn.aldevia.workgo.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import cn.aldevia.workgo.R;

/**
 * A short notice: a line of text in a dark box, shown at once, dismissed by the caller's choice
 * of delay (or by a tap outside).
 */
public class TextAlertDialog extends Dialog {

    private final Handler handler = new Handler(Looper.getMainLooper());

    private TextAlertDialog(Context context, String text) {
        super(context, R.style.WidgetDialog_Toast);
        setContentView(R.layout.dialog_text_alert);
        setCanceledOnTouchOutside(true);
        ((TextView) findViewById(R.id.tv_text_alert)).setText(text);
    }

    /** Shows the text; the returned dialog is already showing. */
    public static TextAlertDialog show(Context context, String text) {
        TextAlertDialog dialog = new TextAlertDialog(context, text);
        dialog.show();
        return dialog;
    }

    public void delayed2000Dismiss() {
        delayedDismiss(2000);
    }

    public void delayed1000Dismiss() {
        delayedDismiss(1000);
    }

    private void delayedDismiss(long millis) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (isShowing()) dismiss();
                } catch (IllegalArgumentException ignored) {
                    // the activity's window is already gone
                }
            }
        }, millis);
    }
}
