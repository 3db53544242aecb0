/*
 * Checks MyMainActivity's page switching and the discovered-device list on its home fragment. The
 * first test moves the pager through the door button and the bottom tab row. The second fills
 * DeviceInfoManager with three devices, reaches the home fragment's presenter by reflection,
 * builds the discover list, closes two rows and rebuilds it. layout idles the looper and then
 * measures and lays out a view, so RecyclerView creates holders that can be clicked.
 */
package cn.aldevia.workgo.modules;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.common.manager.DeviceInfoManager;
import cn.aldevia.workgo.domain.apply.Device;
import cn.aldevia.workgo.modules.home.HomeFragment;
import cn.aldevia.workgo.modules.home.HomePresenter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyMainActivityTest {

    /** The device map is a process-wide singleton; left filled, it adds a row to later tests' screens. */
    @After
    public void tearDown() {
        DeviceInfoManager.getInstance().getDeviceMap().clear();
    }

    @Test
    public void theDoorButtonShowsTheDoorPageAndSwipesDoNotChangePages() {
        MyMainActivity activity = Robolectric.buildActivity(MyMainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) pager.getParent()).getChildAt(2); // not HomeFragment's tabBar
        activity.findViewById(R.id.iv_door).performClick();
        // The door button selects page index 2 and marks the matching tab as selected.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(true, tabs.getChildAt(2).isSelected());
        tabs.getChildAt(3).performClick();
        assertEquals(3, pager.getCurrentItem());
        // onInterceptTouchEvent returns false even for a null event, so the pager never takes over
        // a swipe.
        assertEquals(false, pager.onInterceptTouchEvent(null));
    }

    @Test
    public void closingDiscoveredServicesKeepsTheOthersAcrossRebuilds() throws Exception {
        MyMainActivity activity = Robolectric.buildActivity(MyMainActivity.class).setup().get();
        HomeFragment home = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) home = (HomeFragment) f;
        }
        // Emptied so that only the three devices added below are present.
        DeviceInfoManager.getInstance().getDeviceMap().clear();
        for (int minor = 1; minor <= 3; minor++) {
            Device d = new Device();
            d.setDeviceName("dev" + minor);
            // Keys "10|1" to "10|3", with device names dev1 to dev3.
            DeviceInfoManager.getInstance().add("10|" + minor, d);
        }
        // The field is declared on HomeFragment's superclass, so getDeclaredField on HomeFragment
        // itself would not find it; setAccessible lets the test read it whatever its access
        // modifier.
        Field field = HomeFragment.class.getSuperclass().getDeclaredField("presenter");
        field.setAccessible(true);
        HomePresenter presenter = (HomePresenter) field.get(home);
        // Builds the discover rows from the current device map.
        presenter.initDiscover(true);
        RecyclerView rv = home.getView().findViewById(R.id.rv_discover);
        // findViewHolderForAdapterPosition returns null for positions that have not been laid out,
        // so layout must run first.
        layout(rv);
        assertEquals(3, rv.getAdapter().getItemCount());

        // Closing position 0 removes that row; layout runs again before the second close because
        // position 0 then belongs to a different holder.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_cancel).performClick();
        layout(rv);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_cancel).performClick();
        layout(rv);
        assertEquals(1, rv.getAdapter().getItemCount());
        // One open row remains, so the discover section stays visible.
        assertEquals(View.VISIBLE, home.getView().findViewById(R.id.ll_discover).getVisibility());

        presenter.initDiscover(true); // two closed keys: the closed stay out, the open one once
        // Rebuilding from the device map keeps the two closed keys out and does not duplicate the
        // open one.
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    /**
     * Height uses AT_MOST 1280, so the list can take its content height, and layout then uses the
     * measured height.
     */
    private static void layout(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 720, v.getMeasuredHeight());
    }
}
