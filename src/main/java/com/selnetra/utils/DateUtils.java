/*
 * Formats and shifts dates as yyyy-MM-dd text and timestamps as yyyy-MM-dd HH:mm:ss text. Each
 * call builds its own SimpleDateFormat, so no formatter is shared between threads. The fixed
 * English locale keeps the digits and layout the same on every device.
 */
package com.selnetra.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
    /** Now, on this device's clock: yyyy-MM-dd HH:mm:ss. */
    public static String getTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
    }

    /** Now, as the cloud server keeps time (UTC): yyyy-MM-dd HH:mm:ss. */
    public static String getServerTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    private static SimpleDateFormat dateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    }

    /** Above 0 when the first date (yyyy-MM-dd) is after the second. */
    public static int compareDates(String date1, String date2) {
        // Compares the text, not parsed dates, so the result follows date order only for
        // zero-padded yyyy-MM-dd input; a month written 3 instead of 03 would sort after 10. Null
        // input throws.
        return date1.compareTo(date2);
    }

    /** Today: yyyy-MM-dd. */
    public static String getToday() {
        return dateFormat().format(new Date());
    }

    /** The date the given number of days before the date (after it, for a negative number). */
    public static String getDateBefore(String date, int daysBefore) {
        Calendar calendar = Calendar.getInstance();
        try {
            // Parsing uses the default time zone, as Calendar.getInstance() does, so the day read
            // and the day formatted agree.
            calendar.setTime(dateFormat().parse(date));
        } catch (ParseException e) {
            // Text that does not start with a yyyy-MM-dd date ends here, with the bad text as the
            // message.
            throw new IllegalArgumentException(date, e);
        }
        // Negated so that a positive count moves back in time. Calendar's add carries into the
        // month and year, so 3 days before the 1st of a month lands in the previous month.
        calendar.add(Calendar.DAY_OF_MONTH, -daysBefore);
        return formatDate(calendar);
    }

    /** The calendar's date: yyyy-MM-dd. */
    public static String formatDate(Calendar calendar) {
        return dateFormat().format(calendar.getTime());
    }
}
