package cn.aldevia.workgo.common.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.aldevia.workgo.R;

/**
 * Title bar with a back button that finishes the hosting activity and a centred title.
 * A Toolbar, so layouts may use app:title, app:titleTextColor and app:navigationIcon, and may
 * hold child views.
 */
public class BackTitleBar extends Toolbar {

    private TextView titleView;

    public BackTitleBar(Context context) {
        this(context, null);
    }

    public BackTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.toolbarStyle);
    }

    public BackTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getTitleTextView();
        if (getNavigationIcon() == null) {
            setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        }
        setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = findActivity(getContext());
                if (activity != null) activity.finish();
            }
        });
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /**
     * The centred title. Made on first use, since Toolbar's constructor already sets the title
     * from app:title before this class's own constructor body runs.
     */
    public TextView getTitleTextView() {
        if (titleView == null) {
            titleView = new TextView(getContext());
            titleView.setSingleLine();
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.widget_text_dark));
            addView(titleView, new Toolbar.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        return titleView;
    }

    @Override
    public void setTitle(CharSequence title) {
        getTitleTextView().setText(title);
    }

    @Override
    public CharSequence getTitle() {
        return getTitleTextView().getText();
    }

    @Override
    public void setTitleTextColor(int color) {
        getTitleTextView().setTextColor(color);
    }

    /**
     * Fades the bar's background only (0 transparent .. 255 opaque); the title and back button stay.
     */
    public void setBackgroundAlpha(int alpha) {
        Drawable background = getBackground();
        if (background != null) {
            background.mutate().setAlpha(Math.max(0, Math.min(255, alpha)));
        }
    }
}
