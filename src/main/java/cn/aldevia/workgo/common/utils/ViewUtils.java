package cn.aldevia.workgo.common.utils;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.TextView;

/**
 * 空数据视图：the empty TextView sits beside the content view in the layout.
 */
public class ViewUtils {

    private ViewUtils() {
    }

    /** Hides content and shows emptyView with the text and, above it, the picture. */
    public static void addEmptyView(View content, TextView emptyView, @StringRes int textRes, @DrawableRes int drawableRes) {
        content.setVisibility(View.GONE);
        emptyView.setText(textRes);
        emptyView.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
        emptyView.setVisibility(View.VISIBLE);
    }

    /** Shows content again and hides emptyView. */
    public static void removeEmptyView(View content, TextView emptyView) {
        emptyView.setVisibility(View.GONE);
        content.setVisibility(View.VISIBLE);
    }
}
