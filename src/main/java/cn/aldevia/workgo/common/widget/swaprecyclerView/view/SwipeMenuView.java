package cn.aldevia.workgo.common.widget.swaprecyclerView.view;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The row of buttons a swiped list item reveals (what SwipeMenuBuilder.create returns).
 */
public class SwipeMenuView extends LinearLayout {

    public SwipeMenuView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }
}
