/*
 * Builds the sheet on a Dialog in the WidgetDialog style, pinned to the bottom by
 * AppDialog.toBottom. Rows and one-pixel dividers share one LinearLayout, and each row fixes its
 * number when it is added. The cancel button only dismisses the dialog. Setters return this so
 * calls can chain, and show() displays the result.
 */
package cn.aldevia.workgo.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.aldevia.workgo.R;

/**
 * A sheet of choices at the bottom of the screen with a cancel button below. Rows are numbered
 * from 1 in the order added; a tap closes the sheet and hands that number to the row's listener.
 */
public class ActionSheetDialog {

    /**
     * Each color is a hex string parsed with Color.parseColor when a row is styled.
     */
    public enum SheetItemColor {
        Black("#333333"), Blue("#007AFF"), Red("#FD4A2E");

        private final String color;

        SheetItemColor(String color) {
            this.color = color;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private final Context context;
    private final Dialog dialog;
    private final LinearLayout items;

    public ActionSheetDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context, R.style.WidgetDialog);
        dialog.setContentView(R.layout.dialog_action_sheet);
        AppDialog.toBottom(dialog);
        items = dialog.findViewById(R.id.ll_sheet_items);
        dialog.findViewById(R.id.tv_sheet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Returns this unchanged; all setup already ran in the constructor.
     */
    public ActionSheetDialog builder() {
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /** A row with an icon on the left (0 for none) and, if selected, a mark on the right. */
    public ActionSheetDialog addSheetItem(String text, SheetItemColor color, @DrawableRes int icon, boolean selected,
                                          final OnSheetItemClickListener listener) {
        // A divider goes before every row except the first, so the children alternate row,
        // divider, row.
        if (items.getChildCount() > 0) {
            View line = new View(context);
            line.setBackgroundResource(R.color.widget_divider);
            items.addView(line, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        }
        // Counted after any divider is added. Adding a third row: row, line, row and the new line
        // make 4, so which = 4 / 2 + 1 = 3. The first row gets 0 / 2 + 1 = 1.
        final int which = items.getChildCount() / 2 + 1;
        TextView row = (TextView) LayoutInflater.from(context).inflate(R.layout.widget_list_item, items, false);
        row.setText(text);
        // A null color falls back to Black.
        row.setTextColor(Color.parseColor((color == null ? SheetItemColor.Black : color).color));
        row.setCompoundDrawablesWithIntrinsicBounds(icon, 0, selected ? R.drawable.widget_sheet_check : 0, 0);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed even when no listener was given.
                dialog.dismiss();
                if (listener != null) listener.onClick(which);
            }
        });
        items.addView(row);
        return this;
    }

    public void show() {
        dialog.show();
    }
}
