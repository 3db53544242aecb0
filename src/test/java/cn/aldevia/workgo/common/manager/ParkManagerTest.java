/*
 * Checks that ParkManager.searchPark returns the saved parks whose name contains the text
 * anywhere, not only at the start.
 */
package cn.aldevia.workgo.common.manager;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import cn.aldevia.workgo.domain.user.Park;

@RunWith(RobolectricTestRunner.class)
public class ParkManagerTest {

    @Test
    public void searchFindsCachedParksWhoseNameContainsTheText() {
        ParkManager.getInstance().savePark(Arrays.asList(DbManagerTest.park("1", "East Gate"),
                DbManagerTest.park("2", "North East Tower"), DbManagerTest.park("3", "West Yard")));

        List<Park> found = ParkManager.getInstance().searchPark("East");

        // Ids are compared as a set because the order of the results is not under test.
        HashSet<String> ids = new HashSet<>();
        for (Park p : found) {
            ids.add(p.getParkId());
        }
        assertEquals(new HashSet<>(Arrays.asList("1", "2")), ids);
    }
}
