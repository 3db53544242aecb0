package cn.aldevia.workgo.common.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化与日期差。Uses the device's time zone.
 */
public class DateUtil {
    public static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private DateUtil() {
    }

    /**
     * Formats a Unix time in seconds, e.g. "1700000000"; format null or empty means
     * "yyyy-MM-dd HH:mm:ss". Empty or non-numeric input gives "".
     */
    public static String timeStamp2Date(String seconds, String format) {
        if (TextUtils.isEmpty(seconds)) {
            return "";
        }
        long secs;
        try {
            secs = Long.parseLong(seconds.trim());
        } catch (NumberFormatException e) {
            return "";
        }
        String fmt = TextUtils.isEmpty(format) ? DEFAULT_FORMAT : format;
        return new SimpleDateFormat(fmt, Locale.getDefault()).format(new Date(secs * 1000L));
    }

    /** Parses "yyyy-MM-dd HH:mm:ss" (or just "yyyy-MM-dd"); null when it cannot. */
    public static Date StrToDate(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        String text = str.trim();
        try {
            return new SimpleDateFormat(DEFAULT_FORMAT, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(text);
            } catch (ParseException e2) {
                return null;
            }
        }
    }

    /**
     * Calendar days from start to end, ignoring the time of day: 0 on the same day, 1 when start is
     * the day before end (even if only minutes apart), negative when start is later. -1 when either is null.
     */
    public static int getGapCount(Date start, Date end) {
        if (start == null || end == null) {
            return -1;
        }
        long from = startOfDay(start);
        long to = startOfDay(end);
        // Rounding absorbs the 23 or 25 hour days around daylight-saving changes.
        return (int) Math.round((to - from) / (24d * 60 * 60 * 1000));
    }

    private static long startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
