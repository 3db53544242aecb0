package cn.aldevia.workgo.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.astuetz.PagerSlidingTabStrip;

/**
 * The app's tab strip: com.astuetz's PagerSlidingTabStrip (app:psts* attributes), under the
 * app's own name.
 */
public class MPagerSlidingTabStrip extends PagerSlidingTabStrip {

    public MPagerSlidingTabStrip(Context context) {
        super(context);
    }

    public MPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MPagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
