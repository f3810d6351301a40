/*
 * Thin wrappers over SimpleDateFormat and Calendar. A new formatter or calendar is built on every
 * call, so no state is shared between threads or calls. Parsing reports failure as null, and the
 * string re-format uses that null to fall back to its input. The field getters read a calendar in
 * the device's default time zone.
 */
package com.telvitia.signporgect.commonlib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting and the parts of a date. The year, month and day are given as plain numbers without leading
 * zeros ("2024", "3", "7"): the date table DATE_CHANGE_TEXT stores its Gregorian columns in that form.
 */
public class DateUtil {

    public static String format(Date date, String pattern) {
        // Locale.CHINA fixes the symbols used for month and weekday names and for AM/PM markers,
        // whatever the device's language.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** Re-formats a date text from one pattern to another; a text that doesn't parse is returned as it is. */
    public static String format(String date, String fromPattern, String toPattern) {
        Date d = formatStringDateToDate(date, fromPattern);
        return d == null ? date : format(d, toPattern);
    }

    public static Date formatStringDateToDate(String date, String pattern) {
        try {
            // A null date or pattern throws NullPointerException, which is caught along with a
            // parse failure, so the caller only ever sees null. parse reads from the start of the
            // text and ignores anything left over after a match.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /** The form the server takes for a date field, "yyyy-MM-dd HH:mm:ss". */
    public static String formatDate3(Date date) {
        return format(date, "yyyy-MM-dd HH:mm:ss");
    }

    public static String getYear(Date date) {
        return String.valueOf(field(date, Calendar.YEAR));
    }

    public static String getMonth(Date date) {
        return String.valueOf(getMonthByInt(date));
    }

    public static int getMonthByInt(Date date) {
        // Calendar months count from 0, so one is added: a March date gives 2 + 1 = 3.
        return field(date, Calendar.MONTH) + 1;
    }

    public static String getDay(Date date) {
        return String.valueOf(getDayByInt(date));
    }

    public static int getDayByInt(Date date) {
        return field(date, Calendar.DAY_OF_MONTH);
    }

    public static int getHour(Date date) {
        // 24-hour clock: a time of 3 pm gives 15.
        return field(date, Calendar.HOUR_OF_DAY);
    }

    private static int field(Date date, int field) {
        // getInstance uses the default time zone, so the same Date can yield a different day or
        // hour on a device set to another zone.
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(field);
    }
}
