/*
 * Draws an on/off switch: onDraw fills a rounded track in the on or off colour, then puts a white
 * circle at the right end when opened and at the left end otherwise. A tap only reports a click.
 * The state changes only through open() and close(), and each calls invalidate() so that the next
 * draw shows it.
 */
package cn.aldevia.workgo.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import cn.aldevia.workgo.R;

/**
 * An on/off switch drawn as a rounded track with a round thumb. A tap only reports a click: the
 * owner decides, and turns it with open() or close() (e.g. once the server agreed).
 */
public class SwitchView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean opened;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Makes the view take touches and report them as clicks even before any listener is set.
        setClickable(true);
    }

    public void open() {
        opened = true;
        invalidate();
    }

    public void close() {
        opened = false;
        invalidate();
    }

    public boolean isOpened() {
        return opened;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 48 x 28 dp, which is 96 x 56 px at density 2. resolveSize keeps that size
        // unless the parent's spec is exact or allows less.
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A corner radius of half the height makes both track ends semicircles, and the thumb is
        // inset by h/14; for example h = 56 gives r = 28 and a thumb radius of 24.
        float w = getWidth(), h = getHeight(), r = h / 2f, inset = h / 14f;
        paint.setColor(ContextCompat.getColor(getContext(), opened ? R.color.widget_switch_on : R.color.widget_switch_off));
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(opened ? w - r : r, r, r - inset, paint);
    }
}
