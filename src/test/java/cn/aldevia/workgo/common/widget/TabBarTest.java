/*
 * Checks that TabBar builds one TextView child per label and starts with the first one selected.
 * On every tap, repeats included, it reports the position, marks only that tab selected, and
 * switches text colours between the normal and selected values.
 */
package cn.aldevia.workgo.common.widget;

import android.app.Application;
import android.graphics.Color;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import cn.aldevia.workgo.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TabBarTest {

    @Test
    public void everyTapSelectsTheTabAndReportsIt() {
        TabBar tabBar = new TabBar(RuntimeEnvironment.getApplication());
        tabBar.setTabNormalColor(Color.GRAY);
        tabBar.setTabSelectedColor(Color.GREEN);
        // Three entries, one per label, all the same drawable. The array serves as both icon sets,
        // since only selected state and text colour are checked.
        int[] icons = {R.drawable.widget_clear, R.drawable.widget_clear, R.drawable.widget_clear};
        tabBar.setTabDatas(new String[]{"a", "b", "c"}, icons, icons);
        final List<Integer> reported = new ArrayList<>();
        tabBar.setOnTabSelectedListener(new TabBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                reported.add(position);
            }
        });
        // Children are indexed by tab position.
        TextView first = (TextView) tabBar.getChildAt(0);
        TextView third = (TextView) tabBar.getChildAt(2);
        assertTrue(first.isSelected());

        third.performClick();
        // A second tap on the tab that is already selected is still reported.
        third.performClick();

        assertEquals("[2, 2]", reported.toString());
        assertTrue(third.isSelected());
        assertEquals(Color.GREEN, third.getCurrentTextColor());
        assertFalse(first.isSelected());
        // The deselected tab goes back to the normal colour.
        assertEquals(Color.GRAY, first.getCurrentTextColor());
    }
}
