/*
 * Checks DbManager on Park rows: a second insert with the same id replaces the first row, and a
 * like query applies its pattern, quote included, to the named column only.
 */
package cn.aldevia.workgo.common.manager;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import cn.aldevia.workgo.domain.user.Park;

/**
 * DbManager through the LiteOrm stand-in on Robolectric's SQLite (MyApp opens the database).
 */
@RunWith(RobolectricTestRunner.class)
public class DbManagerTest {

    static Park park(String id, String name) {
        // Double quotes in the name are escaped so the built JSON stays valid.
        return new Gson().fromJson("{\"parkId\":\"" + id + "\",\"parkName\":\"" + name.replace("\"", "\\\"") + "\"}", Park.class);
    }

    @Test
    public void insertReplacesTheRowWithTheSamePrimaryKey() {
        DbManager db = DbManager.getInstance();
        Park p = park("7", "Old name");
        db.insert(p);
        p.setParkName("New name");
        db.insert(p);

        List<Park> all = db.getQueryAll(Park.class);
        assertEquals(1, all.size());
        assertEquals("New name", db.getQueryById("7", Park.class).getParkName());
    }

    @Test
    public void likeQueryUsesThePatternAsGivenOnTheNamedColumn() {
        DbManager db = DbManager.getInstance();
        db.insertAll(Arrays.asList(park("1", "East's Gate"), park("2", "North East's"), park("East's", "West")));

        // Only park 1's name starts with "East's". Park 2 has it later in its name and park
        // "East's" has it as its id, so a contains search or a match on another column would
        // return more rows.
        List<Park> found = db.getQueryLike(Park.class, "parkName", new String[]{"East's%"});

        assertEquals(1, found.size());
        assertEquals("1", found.get(0).getParkId());
    }
}
