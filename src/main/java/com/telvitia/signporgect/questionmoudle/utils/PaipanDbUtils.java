/*
 * Static helpers that read the local DATE_CHANGE_TEXT table. Each row links a Gregorian (Gl) date
 * with a lunar (Nl) date and a Gan-Zhi (Gz) date through year, month and day columns. Some helpers
 * list the distinct years, months or days in one of the three systems for use in pickers. Others
 * look up a row by the parts of a date in one system and format or return the matching values in
 * another. Every helper goes through the shared DbUtils.daoSession, which must be initialised
 * before any call.
 */
package com.telvitia.signporgect.questionmoudle.utils;

import android.database.Cursor;

import com.telvitia.signporgect.commonlib.utils.DateUtil;
import com.telvitia.signporgect.greendao.dao.DateChangeTextDao;
import com.telvitia.signporgect.paipan.bean.DateChangeText;
import com.telvitia.signporgect.utils.DbUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PaipanDbUtils {
    /**
     * Column names come from the generated DAO properties, so these queries follow any change to
     * the column mapping. The values are built once when the class loads.
     */
    private static final String SQL_DISTINCT_ENAME_GL_YEAR = "SELECT DISTINCT " + DateChangeTextDao.Properties
            .Glyear.columnName + " FROM DATE_CHANGE_TEXT";
    //农历
    private static final String SQL_DISTINCT_ENAME_NL_YEAR = "SELECT DISTINCT " + DateChangeTextDao.Properties
            .Nlyear.columnName + " FROM DATE_CHANGE_TEXT";
    //干支
    private static final String SQL_DISTINCT_ENAME_GZ_YEAR = "SELECT DISTINCT " + DateChangeTextDao.Properties
            .Gzyear.columnName + " FROM DATE_CHANGE_TEXT";

    public PaipanDbUtils() {
    }


    /**
     * 获取公历对应天干地支
     */
    public static String getGLtoGZ(Date date) {
        // The table is matched on string year, month and day, so DateUtil must produce them in the
        // same format the table stores, including any zero padding.
        String year = DateUtil.getYear(date);
        String month = DateUtil.getMonth(date);
        String day = DateUtil.getDay(date);
        // unique() throws if more than one row matches, and a date absent from the table yields
        // null, in which case null is returned.
        DateChangeText dateChangeText = DbUtils.daoSession.getDateChangeTextDao().queryBuilder().where
                (DateChangeTextDao.Properties.Glyear.eq(year), DateChangeTextDao.Properties.Glmouth.eq
                        (month), DateChangeTextDao.Properties.Gldate.eq(day)).unique();
        if (dateChangeText == null) return null;
        // The result has the form "<gzyear>年<gzmouth>月<gzdate>日 " followed by one of the twelve
        // two-hour names that getHourToSC gives for the date's hour.
        return dateChangeText.getGzyear() + "年" + dateChangeText.getGzmouth() + "月" +
                dateChangeText.getGzdate()
                + "日 " + getHourToSC(DateUtil.getHour(date));
    }

    /**
     * Uses the same three-column match as getGLtoGZ but returns the whole row, or null when the
     * date is not in the table.
     */
    public static DateChangeText getDateByGlDate(Date date) {
        String year = DateUtil.getYear(date);
        String month = DateUtil.getMonth(date);
        String day = DateUtil.getDay(date);
        return DbUtils.daoSession.getDateChangeTextDao().queryBuilder().where
                (DateChangeTextDao.Properties.Glyear.eq(year), DateChangeTextDao.Properties.Glmouth.eq
                        (month), DateChangeTextDao.Properties.Gldate.eq(day)).unique();
    }
    public static List<String> getGlDays(String year,
                                         String month) {
        List<String> values = new ArrayList<>();
        // Only the day column is selected, with DISTINCT, so duplicate rows for one Gregorian day
        // are returned once, in the order the database gives them.
        String SQL = "SELECT DISTINCT " + DateChangeTextDao.Properties.Gldate
                .columnName
                + " FROM DATE_CHANGE_TEXT WHERE "+DateChangeTextDao.Properties.Glyear.columnName+" = ?" + " AND "+
                DateChangeTextDao.Properties.Glmouth.columnName + " = ?";

        // The year and month are bound as arguments rather than joined into the SQL text.
        // String.valueOf turns a null argument into the text "null".
        Cursor cursor = DbUtils.daoSession.getDatabase().rawQuery(SQL,
                new String[]{String.valueOf(year), String.valueOf(month)});
        try {
            // Handles an empty result: moveToFirst returns false, and an empty list is returned.
            // The finally block closes the cursor even if reading a row throws.
            if (cursor.moveToFirst()) {
                do {
                    values.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }

        return values;
    }

    public static DateChangeText getDateByNlDate(String year,String month,String day) {
        List<DateChangeText> list =
                DbUtils.daoSession.getDateChangeTextDao().queryBuilder().where(DateChangeTextDao.Properties.Nlyear.eq(year),DateChangeTextDao.Properties
                        .Nlmouth.eq(month),DateChangeTextDao.Properties.Nldate.eq(day)).list();
        // null when nothing matches; when several rows match, only the first is used.
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Returns every matching row rather than one, because a Gan-Zhi year, month and day triple can
     * match more than one row of the table; the list is empty when nothing matches.
     */
    public static List<DateChangeText> getDateByGzDate(String year,String month,String day) {
        return DbUtils.daoSession.getDateChangeTextDao().queryBuilder().where(DateChangeTextDao.Properties.Gzyear.eq(year),DateChangeTextDao.Properties
                        .Gzmouth.eq(month),DateChangeTextDao.Properties.Gzdate.eq(day)).list();
    }

    /**
     * Maps each of the twelve two-hour names to the two-digit even hour at which the lookup places
     * it, from "00" to "22". Any other input, null included, also gives "00".
     */
    public static String getGZToHour(String value) {
        if("子时".equals(value)) return "00";
        if("丑时".equals(value)) return "02";
        if("寅时".equals(value)) return "04";
        if("卯时".equals(value)) return "06";
        if("辰时".equals(value)) return "08";
        if("巳时".equals(value)) return "10";
        if("午时".equals(value)) return "12";
        if("未时".equals(value)) return "14";
        if("申时".equals(value)) return "16";
        if("酉时".equals(value)) return "18";
        if("戌时".equals(value)) return "20";
        if("亥时".equals(value)) return "22";
        return "00";
    }

    /**
     * Checks the hour against two-hour ranges in order, from 1 to 3 up to 21 to 23.
     */
    public static String getHourToSC(int hour) {
        if(hour >=23 && hour < 1) return "子时";
        if(hour >=1 && hour < 3) return "丑时";
        if(hour >=3 && hour < 5) return "寅时";
        if(hour >=5 && hour < 7) return "卯时";
        if(hour >=7 && hour < 9) return "辰时";
        if(hour >=9 && hour < 11) return "巳时";
        if(hour >=11 && hour < 13) return "午时";
        if(hour >=13 && hour < 15) return "未时";
        if(hour >=15 && hour < 17) return "申时";
        if(hour >=17 && hour < 19) return "酉时";
        if(hour >=19 && hour < 21) return "戌时";
        if(hour >=21 && hour < 23) return "亥时";
        // Hours 0 and 23 reach this line, as does any value outside 0 to 23, so they all get the
        // same name.
        return "子时";
    }


    /**
     * 查询所有公历年
     */
    public static List<String> getGLYears() {
        List<String> values = new ArrayList<>();

        // Each of the three year helpers differs only in which prebuilt DISTINCT query it runs.
        // All of them return the values as strings in the database's row order, with no sorting.
        Cursor cursor = DbUtils.daoSession.getDatabase().rawQuery(SQL_DISTINCT_ENAME_GL_YEAR, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    values.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }

        return values;
    }

    public static List<String> getNlYears() {
        List<String> values = new ArrayList<>();

        Cursor cursor = DbUtils.daoSession.getDatabase().rawQuery(SQL_DISTINCT_ENAME_NL_YEAR, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    values.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }

        return values;
    }

    public static List<String> getGZYears() {
        List<String> values = new ArrayList<>();

        Cursor cursor = DbUtils.daoSession.getDatabase().rawQuery(SQL_DISTINCT_ENAME_GZ_YEAR, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    values.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }

        return values;
    }

    /**
     * Looks up the lunar year that belongs to a Gregorian year.
     */
    public static String getNLYearFromGLYear(String glYear) {
        String SQL = "SELECT DISTINCT " + DateChangeTextDao.Properties.Nlyear
                .columnName + " FROM DATE_CHANGE_TEXT WHERE "+DateChangeTextDao.Properties.Glyear.columnName+"= ?";

        // Starts as "", and that value is returned when the Gregorian year is not in the table.
        String value = "";
        Cursor cursor = DbUtils.daoSession.getDatabase().rawQuery(SQL, new String[]{String.valueOf(glYear)});
        try {
            // The loop overwrites value on every row. When a Gregorian year spans two lunar years,
            // the result is the one in the last row the cursor returns.
            if (cursor.moveToFirst()) {
                do {
                    value = cursor.getString(0);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return value;
    }

    /**
     * Uses the same last-row-wins approach as getNLYearFromGLYear, but with the Gan-Zhi year
     * column, and returns "" when no row matches.
     */
    public static String getGZYearFromGLYear(String glYear) {
        String SQL = "SELECT DISTINCT " + DateChangeTextDao.Properties.Gzyear
                .columnName + " FROM DATE_CHANGE_TEXT WHERE "+DateChangeTextDao.Properties.Glyear.columnName+"= ?";

        String value = "";
        Cursor cursor = DbUtils.daoSession.getDatabase().rawQuery(SQL, new String[]{String.valueOf(glYear)});
        try {
            if (cursor.moveToFirst()) {
                do {
                    value = cursor.getString(0);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return value;
    }


    /**
     * The month helpers for the three systems follow one pattern: distinct month values filtered
     * by that system's own year column.
     */
    public static List<String> getGlMonths(String year) {

        String SQL = "SELECT DISTINCT " + DateChangeTextDao.Properties.Glmouth
                .columnName
                + " FROM DATE_CHANGE_TEXT WHERE "+DateChangeTextDao.Properties.Glyear.columnName+" = ?";

        List<String> values = new ArrayList<>();

        Cursor cursor = DbUtils.daoSession.getDatabase().rawQuery(SQL, new String[]{String.valueOf(year)});
        try {
            if (cursor.moveToFirst()) {
                do {
                    values.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }

        return values;
    }

    public static List<String> getNlMonths(String year) {

        String SQL = "SELECT DISTINCT " + DateChangeTextDao.Properties.Nlmouth
                .columnName
                + " FROM DATE_CHANGE_TEXT WHERE "+DateChangeTextDao.Properties.Nlyear.columnName+" = ?";

        List<String> values = new ArrayList<>();

        Cursor cursor = DbUtils.daoSession.getDatabase().rawQuery(SQL, new String[]{String.valueOf(year)});
        try {
            if (cursor.moveToFirst()) {
                do {
                    values.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }

        return values;
    }

    public static List<String> getGzMonths(String year) {

        String SQL = "SELECT DISTINCT " + DateChangeTextDao.Properties.Gzmouth
                .columnName
                + " FROM DATE_CHANGE_TEXT WHERE "+DateChangeTextDao.Properties.Gzyear.columnName+" = ?";

        List<String> values = new ArrayList<>();

        Cursor cursor = DbUtils.daoSession.getDatabase().rawQuery(SQL, new String[]{String.valueOf(year)});
        try {
            if (cursor.moveToFirst()) {
                do {
                    values.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }

        return values;
    }

    /**
     * 获取公历对应农历
     */
    public static String getGLtoNL(Date date) {
        // Uses the same unique() lookup as getGLtoGZ, so it also returns null for a date that is
        // not in the table.
        String year = DateUtil.getYear(date);
        String month = DateUtil.getMonth(date);
        String day = DateUtil.getDay(date);
        DateChangeText dateChangeText = DbUtils.daoSession.getDateChangeTextDao().queryBuilder().where
                (DateChangeTextDao.Properties.Glyear.eq(year), DateChangeTextDao.Properties.Glmouth.eq
                        (month), DateChangeTextDao.Properties.Gldate.eq(day)).unique();
        if (dateChangeText == null) return null;
        // The hour is added as a plain number followed by 时, not as the two-hour name that
        // getGLtoGZ uses.
        return dateChangeText.getNlyear() + "年" + dateChangeText.getNlmouth() + "月" +
                dateChangeText.getNldate()
                + "日 " + DateUtil.getHour(date) + "时";
    }

    /**
     * The lunar counterpart of getGlDays: both year and month are bound as arguments and matched
     * against the lunar columns.
     */
    public static List<String> getNlDays(String year,
                                         String month) {
        List<String> values = new ArrayList<>();
        String SQL = "SELECT DISTINCT " + DateChangeTextDao.Properties.Nldate
                .columnName
                + " FROM DATE_CHANGE_TEXT WHERE "+DateChangeTextDao.Properties.Nlyear.columnName+" = ?" + " AND "+
                DateChangeTextDao.Properties.Nlmouth.columnName + " = ?";

        Cursor cursor = DbUtils.daoSession.getDatabase().rawQuery(SQL,
                new String[]{String.valueOf(year), String.valueOf(month)});
        try {
            if (cursor.moveToFirst()) {
                do {
                    values.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }

        return values;
    }

    /**
     * The Gan-Zhi counterpart of getGlDays, filtered on the Gan-Zhi year and month columns.
     */
    public static List<String> getGzDays(String year,
                                         String month) {
        List<String> values = new ArrayList<>();
        String SQL = "SELECT DISTINCT " + DateChangeTextDao.Properties.Gzdate
                .columnName
                + " FROM DATE_CHANGE_TEXT WHERE "+DateChangeTextDao.Properties.Gzyear.columnName+" = ?" + " AND "+
                DateChangeTextDao.Properties.Gzmouth.columnName + " = ?";

        Cursor cursor = DbUtils.daoSession.getDatabase().rawQuery(SQL,
                new String[]{String.valueOf(year), String.valueOf(month)});
        try {
            if (cursor.moveToFirst()) {
                do {
                    values.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }

        return values;
    }

    /**
     * The query has no WHERE clause, so it returns every distinct Gan-Zhi day value in the whole
     * table.
     */
    public static List<String> getAllGzDays(String year,
                                         String month) {
        List<String> values = new ArrayList<>();
        String SQL = "SELECT DISTINCT " + DateChangeTextDao.Properties.Gzdate
                .columnName
                + " FROM DATE_CHANGE_TEXT";

        Cursor cursor = DbUtils.daoSession.getDatabase().rawQuery(SQL, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    values.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }

        return values;
    }
}
