/*
 * Each call builds a new UTC Calendar from the date, so no Calendar is shared between calls or
 * threads.
 */
package fm.liveswitch;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Calendar fields of a date in UTC; months run from 1 to 12.
 */
public class DateUtil {
    private static Calendar utc(Date date) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTime(date);
        return calendar;
    }

    public static int getYear(Date date) {
        return utc(date).get(Calendar.YEAR);
    }

    public static int getMonth(Date date) {
        // Calendar.MONTH counts from 0, so January's 0 becomes 1.
        return utc(date).get(Calendar.MONTH) + 1;
    }

    public static int getDay(Date date) {
        return utc(date).get(Calendar.DAY_OF_MONTH);
    }

    public static int getHour(Date date) {
        return utc(date).get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinute(Date date) {
        return utc(date).get(Calendar.MINUTE);
    }

    public static int getSecond(Date date) {
        return utc(date).get(Calendar.SECOND);
    }

    public static Date epoch() {
        return new Date(0);
    }

    public static Date create(int year, int month, int day, int hour, int minute, int second) {
        // Starting from the epoch leaves milliseconds at zero, since the six-field set does not
        // touch them; a lenient Calendar rolls out-of-range fields over, so month 13 becomes the
        // next year's January.
        Calendar calendar = utc(epoch());
        calendar.set(year, month - 1, day, hour, minute, second);
        return calendar.getTime();
    }
}
