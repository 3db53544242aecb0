package cn.aldevia.workgo.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of equal tabs, each an icon above a title. A tap marks the tab selected (selected colour
 * and icon) and tells the listener, also when the tab already was selected. setTabSelected only
 * changes the marking. Set colours, sizes and padding before setTabDatas.
 */
public class TabBar extends LinearLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }

    private int normalColor = Color.GRAY;
    private int selectedColor = Color.BLACK;
    private int textIconPadding;
    private int iconWidth;
    private int iconHeight;
    private int[] normalIcons;
    private int[] selectedIcons;
    private boolean[] cleaned;
    private int selected;
    private OnTabSelectedListener listener;

    public TabBar(Context context) {
        this(context, null);
    }

    public TabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabNormalColor(int color) {
        normalColor = color;
    }

    public void setTabSelectedColor(int color) {
        selectedColor = color;
    }

    public void setPaddingBetweenTextAndIcon(int px) {
        textIconPadding = px;
    }

    public void setIconSize(int width, int height) {
        iconWidth = width;
        iconHeight = height;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Builds one tab per title; icons are drawable ids at the same index. The first tab starts
     * selected.
     */
    public void setTabDatas(String[] titles, int[] normalIcons, int[] selectedIcons) {
        removeAllViews();
        this.normalIcons = normalIcons;
        this.selectedIcons = selectedIcons;
        cleaned = new boolean[titles.length];
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(titles[i]);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            tab.setCompoundDrawablePadding(textIconPadding);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTabSelected(position);
                    if (listener != null) listener.onTabSelected(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        selected = 0;
        refresh();
    }

    /** Marks a tab selected without telling the listener. */
    public void setTabSelected(int position) {
        if (position < 0 || position >= getChildCount()) return;
        selected = position;
        refresh();
    }

    /** Blanks one tab: no title, no icon. It still takes taps. */
    public void clean(int position) {
        if (position < 0 || position >= getChildCount()) return;
        cleaned[position] = true;
        ((TextView) getChildAt(position)).setText("");
        refresh();
    }

    private void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean on = i == selected;
            tab.setSelected(on);
            tab.setTextColor(on ? selectedColor : normalColor);
            int[] icons = on ? selectedIcons : normalIcons;
            Drawable icon = null;
            if (!cleaned[i] && icons != null && i < icons.length && icons[i] != 0) {
                icon = ContextCompat.getDrawable(getContext(), icons[i]).mutate();
                int w = iconWidth > 0 ? iconWidth : icon.getIntrinsicWidth();
                int h = iconHeight > 0 ? iconHeight : icon.getIntrinsicHeight();
                icon.setBounds(0, 0, w, h);
            }
            tab.setCompoundDrawables(null, icon, null, null);
        }
    }
}
