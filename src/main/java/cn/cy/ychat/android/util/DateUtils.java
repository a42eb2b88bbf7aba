package cn.cy.ychat.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time formatting and parsing. Times are milliseconds since the epoch, in the device's time zone.
 */
public class DateUtils {

    public static String getStrTime(long millis, String pattern) {
        // A new formatter on each call, since one SimpleDateFormat must not be used by two threads
        // at once. Locale.CHINA fixes the digits and names whatever the device's language.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /** "yyyy-MM-dd HH:mm" */
    public static String convertTimeStr(long millis) {
        return getStrTime(millis, "yyyy-MM-dd HH:mm");
    }

    /** Null when the text does not fit the pattern. */
    public static Date stringToDate(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static long getLongTimeFromString(String text, String pattern) {
        return stringToDate(text, pattern).getTime();
    }

    /** Whole minutes from start to end: 00:00:00 to 07:00:00 gives 420. */
    public static long compareMin(Date start, Date end) {
        // Integer division truncates toward zero: 90 seconds gives 1, and minus 90 seconds gives
        // -1.
        return (end.getTime() - start.getTime()) / (60 * 1000);
    }

    /** {year, month (1 to 12), day of month}. */
    public static int[] getIntDate(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        // Calendar.MONTH counts from 0, so March comes back as 3 rather than 2.
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)};
    }

    /**
     * A list time: "HH:mm" today, "昨天 HH:mm" yesterday, "MM-dd HH:mm" earlier this year and
     * "yyyy-MM-dd HH:mm" before. abbreviate drops the time of day from dates before today.
     */
    public static String getTimeShowString(long millis, boolean abbreviate) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Calendar today = (Calendar) now.clone();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long startOfToday = today.getTimeInMillis();
        // With abbreviate the suffix is empty, so yesterday shows just "昨天".
        String time = abbreviate ? "" : " " + getStrTime(millis, "HH:mm");
        // Times later than now also land here. This branch ignores abbreviate and always shows the
        // time.
        if (millis >= startOfToday) {
            return getStrTime(millis, "HH:mm");
        } else if (millis >= startOfToday - 24L * 60 * 60 * 1000) {
            return "昨天" + time;
        } else if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            return getStrTime(millis, "MM-dd") + time;
        }
        return getStrTime(millis, "yyyy-MM-dd") + time;
    }
}
