package cn.aldevia.workgo.common.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.domain.apply.Device;

/**
 * The app's dialogs, made by the static factories; each returns the dialog unshown.
 */
public class AppDialog extends Dialog {

    public interface DoubleButtonOnClickListener {
        void onLeftClick();

        void onRightClick();
    }

    public interface ServiceFavoriteListener {
        void onFavorite(ImageView imageView);
    }

    public interface ServicePushStatusListener {
        void onChange(SwitchView switchView);
    }

    private AppDialog(Context context, int layout) {
        super(context, R.style.WidgetDialog);
        setContentView(layout);
    }

    /** Title, message and an OK button that closes it. */
    public static AppDialog doubleTextOneButton(Context context, String title, String msg) {
        return doubleTextOneButton(context, title, msg, context.getString(R.string.widget_ok), null);
    }

    /** Title, message and one button, which closes the dialog and then calls the listener. */
    public static AppDialog doubleTextOneButton(Context context, String title, String msg, String button,
                                                final View.OnClickListener listener) {
        AppDialog dialog = new AppDialog(context, R.layout.dialog_text);
        setText(dialog, R.id.tv_dialog_title, title);
        setText(dialog, R.id.tv_dialog_msg, msg);
        bindButton(dialog, R.id.btn_dialog_right, button, listener);
        return dialog;
    }

    /** A message and two buttons; either closes the dialog, then its listener method runs. */
    public static AppDialog textDoubleButton(Context context, String msg, String left, String right,
                                             final DoubleButtonOnClickListener listener) {
        AppDialog dialog = new AppDialog(context, R.layout.dialog_text);
        setText(dialog, R.id.tv_dialog_msg, msg);
        bindButton(dialog, R.id.btn_dialog_left, left, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onLeftClick();
            }
        });
        bindButton(dialog, R.id.btn_dialog_right, right, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onRightClick();
            }
        });
        return dialog;
    }

    /** A list of choices at the bottom of the screen; the listener closes it when it wants. */
    public static AppDialog bottomSheetList(Activity activity, String[] items, AdapterView.OnItemClickListener listener) {
        AppDialog dialog = new AppDialog(activity, R.layout.dialog_bottom_list);
        toBottom(dialog);
        ListView list = dialog.findViewById(R.id.lv_dialog_list);
        list.setAdapter(new ArrayAdapter<>(activity, R.layout.widget_list_item, items));
        list.setOnItemClickListener(listener);
        return dialog;
    }

    /**
     * The more-menu of a service page: favourite (its image shows the state; a tap hands the image to
     * the listener) and, for a device, the push switch (a tap hands the switch to the listener,
     * which turns it once the server agreed). The dialog stays open for both.
     */
    public static AppDialog showServiceMore(Activity activity, Device device, boolean favorite, boolean push,
                                            final ServiceFavoriteListener favoriteListener,
                                            final ServicePushStatusListener pushListener) {
        final AppDialog dialog = new AppDialog(activity, R.layout.dialog_service_more);
        toBottom(dialog);
        String name = device == null ? null
                : !TextUtils.isEmpty(device.getServiceName()) ? device.getServiceName() : device.getDeviceName();
        setText(dialog, R.id.tv_service_name, name);

        final ImageView ivFavorite = dialog.findViewById(R.id.iv_service_favorite);
        ivFavorite.setImageResource(favorite ? R.drawable.home_scan_more_favorite_s : R.drawable.home_scan_more_favorite_n);
        dialog.findViewById(R.id.ll_service_favorite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (favoriteListener != null) favoriteListener.onFavorite(ivFavorite);
            }
        });

        final SwitchView switchPush = dialog.findViewById(R.id.switch_service_push);
        if (push) switchPush.open(); else switchPush.close();
        dialog.findViewById(R.id.ll_service_push).setVisibility(device == null ? View.GONE : View.VISIBLE);
        switchPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pushListener != null) pushListener.onChange(switchPush);
            }
        });
        dialog.findViewById(R.id.tv_service_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /** Shows the text, or hides the view when there is none. */
    static void setText(Dialog dialog, int id, CharSequence text) {
        TextView view = dialog.findViewById(id);
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows one of dialog_text's buttons: a tap closes the dialog, then calls the listener. The line
     * between the buttons shows once both do.
     */
    static void bindButton(final Dialog dialog, int id, String text, final View.OnClickListener listener) {
        TextView button = dialog.findViewById(id);
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) listener.onClick(v);
            }
        });
        boolean both = dialog.findViewById(R.id.btn_dialog_left).getVisibility() == View.VISIBLE
                && dialog.findViewById(R.id.btn_dialog_right).getVisibility() == View.VISIBLE;
        dialog.findViewById(R.id.v_dialog_btn_line).setVisibility(both ? View.VISIBLE : View.GONE);
    }

    /** Puts the dialog at the bottom of the screen, full width. */
    static void toBottom(Dialog dialog) {
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
