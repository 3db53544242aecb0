/*
 * A RecyclerViewEmpty with the over-scroll effect turned off. The one- and two-argument
 * constructors chain to the three-argument one, so every way of constructing it sets
 * OVER_SCROLL_NEVER.
 */
package cn.aldevia.workgo.common.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.canyinghao.canrecyclerview.RecyclerViewEmpty;

public class OverScrollNeverRecyclerView extends RecyclerViewEmpty{
    public OverScrollNeverRecyclerView(Context context) {
        this(context,null);
    }

    public OverScrollNeverRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverScrollNeverRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }
}
