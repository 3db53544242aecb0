/*
 * Checks that DateUtil.getGapCount counts calendar-day boundaries between two dates rather than
 * elapsed 24-hour periods.
 */
package cn.aldevia.workgo.common.utils;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;

/** The headline list labels items 今天 / 昨天 from getGapCount. */
public class DateUtilTest {

    /**
     * clear() zeroes the seconds and milliseconds, so each date is exact in the default time zone.
     */
    private static Date at(int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2024, Calendar.MARCH, day, hour, minute);
        return c.getTime();
    }

    @Test
    public void gapCountsCalendarDaysNotElapsedHours() {
        assertEquals(0, DateUtil.getGapCount(at(10, 0, 5), at(10, 23, 55)));
        // The two times are only 20 minutes apart, but they cross midnight, so the gap is 1.
        assertEquals(1, DateUtil.getGapCount(at(9, 23, 50), at(10, 0, 10)));
        // The times are almost three days apart in hours, yet only two midnights lie between them.
        assertEquals(2, DateUtil.getGapCount(at(8, 0, 10), at(10, 23, 50)));
    }
}
