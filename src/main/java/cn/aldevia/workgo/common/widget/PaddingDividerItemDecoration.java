package cn.aldevia.workgo.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.aldevia.workgo.R;

/**
 * A 1px line under every item but the last, drawn over the list (onDrawOver) and indented by a
 * padding on the left and right. The item keeps room for the line even when the colour is
 * transparent or a subclass draws nothing.
 */
public class PaddingDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int padding;
    private final int height = 1;

    public PaddingDividerItemDecoration(Context context) {
        paint.setColor(ContextCompat.getColor(context, R.color.widget_divider));
        padding = context.getResources().getDimensionPixelSize(R.dimen.widget_divider_padding);
    }

    /** Colour as "#rrggbb" or "#aarrggbb". */
    public PaddingDividerItemDecoration setLineColor(String color) {
        paint.setColor(Color.parseColor(color));
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        boolean last = position == state.getItemCount() - 1;
        outRect.set(0, 0, 0, last ? 0 : height);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + padding;
        int right = parent.getWidth() - parent.getPaddingRight() - padding;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) == state.getItemCount() - 1) continue;
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin
                    + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + height, paint);
        }
    }
}
