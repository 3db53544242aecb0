/*
 * Checks how GroupedRecyclerViewAdapter flattens groups into one list. The tests cover the item
 * count, each position's view type, which bind hook a position reaches with which group and child
 * index, and which layout each view type inflates. One small adapter with three groups of
 * different shapes feeds all three tests and records every bind call.
 */
package cn.aldevia.workgo.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.TwoLineListItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.aldevia.workgo.base.viewHolder.BaseViewHolder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GroupedRecyclerViewAdapterTest {

    /** Group 0: header, 2 children, footer. Group 1: 1 child only. Group 2: header and footer, no children. */
    private static class Adapter extends GroupedRecyclerViewAdapter {
        /**
         * Children per group. With the header and footer rules below, this gives 1+2+1 = 4 items
         * for group 0, 1 for group 1 and 1+0+1 = 2 for group 2, so 7 in all.
         */
        final int[] children = {2, 1, 0};
        /**
         * Bind calls in order, recorded as H<group>, C<group>.<child> or F<group>, so one string
         * shows both the hook and the indices it received.
         */
        final List<String> bound = new ArrayList<>();

        Adapter(Context context) {
            super(context);
        }

        @Override public int getGroupCount() { return children.length; }
        @Override public int getChildrenCount(int g) { return children[g]; }
        @Override public boolean hasHeader(int g) { return g != 1; }
        @Override public boolean hasFooter(int g) { return g != 1; }
        /**
         * Three distinct framework layouts let eachTypeInflatesItsOwnLayout tell the inflated
         * views apart by class.
         */
        @Override public int getHeaderLayout(int viewType) { return android.R.layout.simple_list_item_1; }
        @Override public int getFooterLayout(int viewType) { return android.R.layout.simple_list_item_checked; }
        @Override public int getChildLayout(int viewType) { return android.R.layout.simple_list_item_2; }
        @Override public void onBindHeaderViewHolder(BaseViewHolder h, int g) { bound.add("H" + g); }
        @Override public void onBindFooterViewHolder(BaseViewHolder h, int g) { bound.add("F" + g); }
        @Override public void onBindChildViewHolder(BaseViewHolder h, int g, int c) { bound.add("C" + g + "." + c); }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private final Adapter adapter = new Adapter(context);

    @Test
    public void countsAndTypesFollowGroups() {
        int h = GroupedRecyclerViewAdapter.TYPE_HEADER, c = GroupedRecyclerViewAdapter.TYPE_CHILD, f = GroupedRecyclerViewAdapter.TYPE_FOOTER;
        assertEquals(7, adapter.getItemCount());
        int[] types = new int[7];
        for (int i = 0; i < 7; i++) {
            types[i] = adapter.getItemViewType(i);
        }
        // Positions 0–3 are group 0, position 4 is group 1's only child, and positions 5–6 are
        // group 2's header and footer.
        assertArrayEquals(new int[]{h, c, c, f, c, h, f}, types);
    }

    @Test
    public void bindingReachesTheHookOfEachPositionsGroupAndChild() {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A bare View is enough here because the hooks only record the call and never read the
            // holder.
            adapter.onBindViewHolder(new BaseViewHolder(new View(context)), i);
        }
        assertEquals("[H0, C0.0, C0.1, F0, C1.0, H2, F2]", adapter.bound.toString());
    }

    @Test
    public void eachTypeInflatesItsOwnLayout() {
        FrameLayout parent = new FrameLayout(context);
        View header = adapter.onCreateViewHolder(parent, GroupedRecyclerViewAdapter.TYPE_HEADER).itemView;
        View child = adapter.onCreateViewHolder(parent, GroupedRecyclerViewAdapter.TYPE_CHILD).itemView;
        View footer = adapter.onCreateViewHolder(parent, GroupedRecyclerViewAdapter.TYPE_FOOTER).itemView;
        // CheckedTextView extends TextView, so the header check must exclude it to tell the
        // header's simple_list_item_1 apart from the footer.
        assertTrue(header instanceof TextView && !(header instanceof CheckedTextView));
        assertTrue(child instanceof TwoLineListItem);
        assertTrue(footer instanceof CheckedTextView);
    }
}
