/*
 * Builds and queries a day-by-day conversion table between Gregorian, lunar and ganzhi dates, held
 * in the DATE_CHANGE_TEXT table through greenDAO. fillDateTable has to run before any lookup. It
 * computes every row with the lunar calendar library and inserts all of them in one transaction.
 * The list queries return the distinct values of one column, which feed cascading year, month and
 * day pickers for each calendar. The lookups turn a Gregorian Date, or a lunar or ganzhi triple,
 * into a stored row or a display string, and two helpers convert between clock hours and the
 * twelve 时辰 names.
 */
package welnovel.telvitia.com.paipancore.utils;

import android.database.Cursor;

import com.telvitia.signporgect.commonlib.utils.DateUtil;
import com.telvitia.signporgect.greendao.dao.DateChangeTextDao;
import com.telvitia.signporgect.paipan.bean.DateChangeText;
import com.telvitia.signporgect.utils.DbUtils;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.LunarMonth;
import com.nlf.calendar.Solar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 数据库操作类
 *
 */
public class PaipanDbUtils {
    /**
     * The Gregorian years the date table holds, so the years the date pickers offer.
     */
    private static final int FIRST_YEAR = 1930;
    /**
     * Both bounds are inclusive, because fillDateTable stops only at the first day whose year
     * exceeds LAST_YEAR. The table therefore spans 111 Gregorian years, about 40,500 rows.
     */
    private static final int LAST_YEAR = 2040;

    /**
     * The 节 that start the ganzhi months.
     */
    private static final List<String> JIE = Arrays.asList("小寒", "立春", "惊蛰", "清明", "立夏", "芒种", "小暑", "立秋", "白露", "寒露", "立冬", "大雪");

    /**
     * Fills DATE_CHANGE_TEXT once, while it is empty: one row a day, the Gregorian date in plain
     * numbers, as DateUtil gives them, its lunar date (year number, month and day names) and its ganzhi date at
     * noon (year and month from the 节, exact to the minute), all from the lunar calendar library.
     */
    public static void fillDateTable() {
        DateChangeTextDao dao = DbUtils.daoSession.getDateChangeTextDao();
        // Any row at all counts as already filled, so the fill runs at most once per database. All
        // rows go in together at the very end, so the only prior states this check meets are none
        // or all of them.
        if (dao.count() > 0) {
            return;
        }
        // the ganzhi year and month each 节 starts
        TreeMap<Double, String[]> jie = new TreeMap<>();
        // Starts one year early so that the 大雪 of the December before FIRST_YEAR is in the map.
        // Without it, floorEntry would find no entry for the days of early January that come
        // before 小寒.
        for (int y = FIRST_YEAR - 1; y <= LAST_YEAR; y++) {
            // July 1 lies inside lunar year y, and that year's jieqi table supplies its solar
            // terms. Tables of neighbouring years overlap, and a repeated term just overwrites its
            // key with the same value.
            for (Map.Entry<String, Solar> e : Solar.fromYmd(y, 7, 1).getLunar().getJieQiTable().entrySet()) {
                // Only the twelve 节 start a ganzhi month, so the other solar terms in the table
                // are skipped.
                if (JIE.contains(e.getKey())) {
                    double at = e.getValue().getJulianDay();
                    // Reads the ganzhi one minute (1/1440 of a day) after the term, so the exact
                    // year and month stored are the ones the term begins, not the ones it ends.
                    Lunar lunar = Solar.fromJulianDay(at + 1 / 1440.0).getLunar();
                    jie.put(at, new String[]{lunar.getYearInGanZhiExact(), lunar.getMonthInGanZhiExact()});
                }
            }
        }
        // the sixty ganzhi days from the first day of the table on
        double first = Solar.fromYmdHms(FIRST_YEAR, 1, 1, 12, 0, 0).getJulianDay();
        String[] cycle = new String[60];
        for (int i = 0; i < 60; i++) {
            // The day ganzhi repeats every 60 days, so these 60 values, with cycle[0] for
            // 1930-01-01, cover every later day by its offset modulo 60.
            cycle[i] = Solar.fromJulianDay(first + i).getLunar().getDayInGanZhi();
        }
        // Lazily filled caches. A lunar day name depends only on the day number, and month names
        // are keyed by month number, so each name is computed once per key rather than once per
        // row.
        String[] dayNames = new String[30];
        Map<Integer, String> monthNames = new HashMap<>();
        List<DateChangeText> rows = new ArrayList<>();
        // Starts at lunar month 11 of the previous year because early January of FIRST_YEAR still
        // falls in that lunar year's last months. The loop has no exit condition of its own and
        // ends only through the return below.
        for (LunarMonth month = LunarMonth.fromYm(FIRST_YEAR - 1, 11); ; month = month.next(1)) {
            // Read before the day loop; if absent, it is computed on the month's first in-range
            // day and reused for the rest of the month.
            String monthName = monthNames.get(month.getMonth());
            for (int i = 0; i < month.getDayCount(); i++) {
                // Julian day of day i+1 of this lunar month, which is then converted to its
                // Gregorian date.
                double noon = month.getFirstJulianDay() + i;
                Solar solar = Solar.fromJulianDay(noon);
                // The first day past LAST_YEAR ends the whole fill. Every collected row is held in
                // memory until this point and then written in one transaction.
                if (solar.getYear() > LAST_YEAR) {
                    dao.insertInTx(rows);
                    return;
                }
                // Drops the late days of the previous year that the starting month brings in. This
                // also keeps noon - first non-negative, so the modulo index below cannot come out
                // negative.
                if (solar.getYear() < FIRST_YEAR) {
                    continue;
                }
                // Checked after the year filter, so months lying wholly before FIRST_YEAR never
                // compute a name.
                if (monthName == null) {
                    monthName = Lunar.fromYmd(month.getYear(), month.getMonth(), 1).getMonthInChinese();
                    monthNames.put(month.getMonth(), monthName);
                }
                if (dayNames[i] == null) {
                    dayNames[i] = Lunar.fromYmd(month.getYear(), month.getMonth(), i + 1).getDayInChinese();
                }
                // The latest 节 at or before this day's noon gives the day's ganzhi year and month.
                // For example, a day after 立春 and before 惊蛰 takes the values stored for that 立春.
                String[] ganzhi = jie.floorEntry(noon).getValue();
                // The lunar year is the numeric year of the lunar month, not a ganzhi name. The
                // day ganzhi uses the rounded offset from the first day: for example, 65 days
                // after it gives 65 % 60 = 5, so cycle[5], the same name as 1930-01-06.
                rows.add(new DateChangeText(null, String.valueOf(solar.getYear()), String.valueOf(solar.getMonth()), String.valueOf(solar.getDay()),
                        String.valueOf(month.getYear()), monthName, dayNames[i],
                        ganzhi[0], ganzhi[1], cycle[(int) Math.round(noon - first) % 60]));
            }
        }
    }

    /**
     * Each query reads the distinct values of one year column. With no ORDER BY, rows come back in
     * whatever order SQLite returns them.
     */
    private static final String SQL_DISTINCT_ENAME_GL_YEAR = "SELECT DISTINCT " + DateChangeTextDao.Properties.Glyear.columnName + " FROM DATE_CHANGE_TEXT";

    private static final String SQL_DISTINCT_ENAME_NL_YEAR = "SELECT DISTINCT " + DateChangeTextDao.Properties.Nlyear.columnName + " FROM DATE_CHANGE_TEXT";

    /**
     * Yields at most 60 names, because ganzhi year names recur every 60 years across the 111-year
     * range.
     */
    private static final String SQL_DISTINCT_ENAME_GZ_YEAR = "SELECT DISTINCT " + DateChangeTextDao.Properties.Gzyear.columnName + " FROM DATE_CHANGE_TEXT";

    /**
     * 获取所有的公历年
     */
    public static List<String> getGLYears() {
        List<String> stringList = new ArrayList<>();
        // On an empty table moveToFirst is false and the list stays empty. The finally block
        // closes the cursor even if reading throws; the other list queries follow the same
        // pattern.
        final Cursor c = DbUtils.daoSession.getDatabase().rawQuery(SQL_DISTINCT_ENAME_GL_YEAR, null);
        try {
            if (c.moveToFirst()) {
                do {
                    stringList.add(c.getString(0));
                } while (c.moveToNext());
            }
        } finally {
            c.close();
        }
        return stringList;
    }

    /**
     * 获取所有的农历年份
     */
    public static List<String> getNlYears() {
        List<String> stringList = new ArrayList<>();
        final Cursor c = DbUtils.daoSession.getDatabase().rawQuery(SQL_DISTINCT_ENAME_NL_YEAR, null);
        try {
            if (c.moveToFirst()) {
                do {
                    stringList.add(c.getString(0));
                } while (c.moveToNext());
            }
        } finally {
            c.close();
        }
        return stringList;
    }


    /**
     * 获取所有的干支年份
     */
    public static List<String> getGZYears() {
        List<String> stringList = new ArrayList<>();
        final Cursor c = DbUtils.daoSession.getDatabase().rawQuery(SQL_DISTINCT_ENAME_GZ_YEAR, null);
        try {
            if (c.moveToFirst()) {
                do {
                    stringList.add(c.getString(0));
                } while (c.moveToNext());
            }
        } finally {
            c.close();
        }
        return stringList;
    }


    /**
     * 根据公历年获得农历年
     *
     * @param glYear
     * @return 农历年
     */
    public static String getNLYearFromGLYear(String glYear) {
        // Returned unchanged when no row has this Gregorian year.
        String nlYear = "";
        String sql = "SELECT DISTINCT " + DateChangeTextDao.Properties.Nlyear.columnName + " FROM " +
                "DATE_CHANGE_TEXT WHERE " + DateChangeTextDao.Properties.Glyear.columnName + "= ?";
        final Cursor c = DbUtils.daoSession.getDatabase().rawQuery(sql, new String[]{String.valueOf(glYear)});
        try {
            // A Gregorian year overlaps two lunar years, so several values can match; the loop
            // keeps the last one the cursor yields.
            if (c.moveToFirst()) {
                do {
                    nlYear = c.getString(0);
                } while (c.moveToNext());
            }
        } finally {
            c.close();
        }
        return nlYear;
    }

    /**
     * 根据公历年获得干支年
     *
     * @param glYear
     * @return 干支年
     */
    public static String getGZYearFromGLYear(String glYear) {
        String gzYear = "";
        String sql = "SELECT DISTINCT " + DateChangeTextDao.Properties.Gzyear.columnName + " FROM " +
                "DATE_CHANGE_TEXT WHERE " + DateChangeTextDao.Properties.Glyear.columnName + "= ?";
        // A ganzhi year starts at 立春, so a Gregorian year also spans two ganzhi years, and again
        // the last value read is returned.
        final Cursor c = DbUtils.daoSession.getDatabase().rawQuery(sql, new String[]{String.valueOf(glYear)});
        try {
            if (c.moveToFirst()) {
                do {
                    gzYear = c.getString(0);
                } while (c.moveToNext());
            }
        } finally {
            c.close();
        }
        return gzYear;
    }


    /**
     * 根据公历年查询出所有的公历月
     *
     * @param glYear
     * @return 所有公历月
     */
    public static List<String> getGlMonths(String glYear) {
        String sql = "SELECT DISTINCT " + DateChangeTextDao.Properties.Glmouth.columnName + " FROM " +
                "DATE_CHANGE_TEXT WHERE " + DateChangeTextDao.Properties.Glyear.columnName + " = ?";
        List<String> stringList = new ArrayList<>();
        // The year is bound as a query argument rather than spliced into the SQL text.
        final Cursor c = DbUtils.daoSession.getDatabase().rawQuery(sql, new String[]{String.valueOf(glYear)});
        try {
            if (c.moveToFirst()) {
                do {
                    stringList.add(c.getString(0));
                } while (c.moveToNext());
            }
        } finally {
            c.close();
        }
        return stringList;
    }

    /**
     * 根据农历年查询出所有的农历月
     *
     * @param nlYear
     * @return 所有农历月
     */
    public static List<String> getNlMonths(String nlYear) {
        // Matches on the lunar year number and returns that year's month names, in the Chinese
        // form fillDateTable stored.
        String sql = "SELECT DISTINCT " + DateChangeTextDao.Properties.Nlmouth.columnName + " FROM " +
                "DATE_CHANGE_TEXT WHERE " + DateChangeTextDao.Properties.Nlyear.columnName + " = ?";
        List<String> stringList = new ArrayList<>();
        final Cursor c = DbUtils.daoSession.getDatabase().rawQuery(sql, new String[]{String.valueOf(nlYear)});
        try {
            if (c.moveToFirst()) {
                do {
                    stringList.add(c.getString(0));
                } while (c.moveToNext());
            }
        } finally {
            c.close();
        }
        return stringList;
    }

    /**
     * 根据干支年查询出所有的干支月
     *
     * @param gzYear
     */
    public static List<String> getGzMonths(String gzYear) {
        // A ganzhi year name recurs every 60 years, so the result merges the months of every
        // matching year in the table.
        String sql = "SELECT DISTINCT " + DateChangeTextDao.Properties.Gzmouth.columnName + " FROM " +
                "DATE_CHANGE_TEXT WHERE " + DateChangeTextDao.Properties.Gzyear.columnName + " = ?";
        List<String> stringList = new ArrayList<>();
        final Cursor c = DbUtils.daoSession.getDatabase().rawQuery(sql, new String[]{String.valueOf(gzYear)});
        try {
            if (c.moveToFirst()) {
                do {
                    stringList.add(c.getString(0));
                } while (c.moveToNext());
            }
        } finally {
            c.close();
        }
        return stringList;
    }

    /**
     * 公历时间转换为农历时间
     *
     * @param date
     */
    public static String getGLtoNL(Date date) {
        String glYear = DateUtil.getYear(date);
        String glMonth = DateUtil.getMonth(date);
        String glDay = DateUtil.getDay(date);
        // Depends on fillDateTable having stored one row for this Gregorian day; greenDAO's
        // unique() expects at most one match.
        DateChangeText dateChangeText = DbUtils.daoSession.getDateChangeTextDao().queryBuilder().where(DateChangeTextDao.Properties.Glyear.eq(glYear),
                DateChangeTextDao.Properties.Glmouth.eq(glMonth), DateChangeTextDao.Properties.Gldate.eq(glDay)).unique();
        // The hour is appended as a clock number, so 14 gives "14时" rather than a 时辰 name.
        int hour = DateUtil.getHour(date);
        return dateChangeText.getNlyear() + "年" + dateChangeText.getNlmouth() + "月" +
                dateChangeText.getNldate() + "日 " + hour + "时";
    }

    /**
     * 公历时间转换为干支时间
     *
     * @param date
     */
    public static String getGLtoGZ(Date date) {
        String glYear = DateUtil.getYear(date);
        String glMonth = DateUtil.getMonth(date);
        String glDay = DateUtil.getDay(date);
        DateChangeText dateChangeText = DbUtils.daoSession.getDateChangeTextDao().queryBuilder().where(DateChangeTextDao.Properties.Glyear.eq(glYear),
                DateChangeTextDao.Properties.Glmouth.eq(glMonth), DateChangeTextDao.Properties.Gldate.eq(glDay)).unique();
        int hour = DateUtil.getHour(date);
        // Unlike getGLtoNL, the hour is turned into its 时辰 name, so 14 gives 未时.
        return dateChangeText.getGzyear() + "年" + dateChangeText.getGzmouth() + "月" +
                dateChangeText.getGzdate() + "日 " + getHourToSC(hour);
    }

    /**
     * 根据公历日期查询对应的日期记录
     *
     * @param date
     */
    public static DateChangeText getDateByGlDate(Date date) {
        String glYear = DateUtil.getYear(date);
        String glMonth = DateUtil.getMonth(date);
        String glDay = DateUtil.getDay(date);
        // greenDAO's unique() returns null when no row matches, for example for a date outside the
        // table range.
        return DbUtils.daoSession.getDateChangeTextDao().queryBuilder().where(DateChangeTextDao.Properties.Glyear.eq(glYear),
                DateChangeTextDao.Properties.Glmouth.eq(glMonth), DateChangeTextDao.Properties.Gldate.eq(glDay)).unique();
    }

    /**
     * 根据公历年和公历月查询出所有的日
     *
     * @param glYear
     * @param glMonth
     */
    public static List<String> getGlDays(String glYear, String glMonth) {
        String sql = "SELECT DISTINCT " + DateChangeTextDao.Properties.Gldate.columnName + " FROM " +
                "DATE_CHANGE_TEXT WHERE " + DateChangeTextDao.Properties.Glyear.columnName + " = ? AND "
                + DateChangeTextDao.Properties.Glmouth.columnName + " = ?";
        List<String> stringList = new ArrayList<>();
        Cursor c = DbUtils.daoSession.getDatabase().rawQuery(sql, new String[]{String.valueOf(glYear), String.valueOf(glMonth)});
        try {
            if (c.moveToFirst()) {
                do {
                    stringList.add(c.getString(0));
                } while (c.moveToNext());
            }
        } finally {
            c.close();
        }
        return stringList;
    }

    /**
     * 根据农历年和农历月查询出所有的日
     *
     * @param nlYear
     * @param nlMonth
     */
    public static List<String> getNlDays(String nlYear, String nlMonth) {
        String sql = "SELECT DISTINCT " + DateChangeTextDao.Properties.Nldate.columnName + " FROM " +
                "DATE_CHANGE_TEXT WHERE " + DateChangeTextDao.Properties.Nlyear.columnName + " = ? AND "
                + DateChangeTextDao.Properties.Nlmouth.columnName + " = ?";
        List<String> stringList = new ArrayList<>();
        Cursor c = DbUtils.daoSession.getDatabase().rawQuery(sql, new String[]{String.valueOf(nlYear), String.valueOf(nlMonth)});
        try {
            if (c.moveToFirst()) {
                do {
                    stringList.add(c.getString(0));
                } while (c.moveToNext());
            }
        } finally {
            c.close();
        }
        return stringList;
    }


    /**
     * 根据干支年和干支月查询所有的干支日
     *
     * @param gzYear
     * @param gzMonth
     */
    public static List<String> getGzDays(String gzYear, String gzMonth) {
        // Because ganzhi names recur, the same year and month names can cover days in two 60-year
        // cycles, and DISTINCT merges their day names into one list.
        String sql = "SELECT DISTINCT " + DateChangeTextDao.Properties.Gzdate.columnName + " FROM " +
                "DATE_CHANGE_TEXT WHERE " + DateChangeTextDao.Properties.Gzyear.columnName + " = ? AND "
                + DateChangeTextDao.Properties.Gzmouth.columnName + " = ?";
        List<String> stringList = new ArrayList<>();
        Cursor c = DbUtils.daoSession.getDatabase().rawQuery(sql, new String[]{String.valueOf(gzYear), String.valueOf(gzMonth)});
        try {
            if (c.moveToFirst()) {
                do {
                    stringList.add(c.getString(0));
                } while (c.moveToNext());
            }
        } finally {
            c.close();
        }
        return stringList;
    }

    /**
     * 查询所有的干支日（参数未使用）
     *
     * @param gzYear
     * @param gzMonth
     */
    public static List<String> getAllGzDays(String gzYear, String gzMonth) {
        // Returns every distinct day ganzhi in the table, at most 60.
        String sql = "SELECT DISTINCT " + DateChangeTextDao.Properties.Gzdate.columnName + " FROM " +
                "DATE_CHANGE_TEXT";
        List<String> stringList = new ArrayList<>();
        Cursor c = DbUtils.daoSession.getDatabase().rawQuery(sql, null);
        try {
            if (c.moveToFirst()) {
                do {
                    stringList.add(c.getString(0));
                } while (c.moveToNext());
            }
        } finally {
            c.close();
        }
        return stringList;
    }


    /**
     * Returns the first matching row; get(0) throws IndexOutOfBoundsException when no row matches.
     */
    public static DateChangeText getDateByNlDate(String nlYear, String nlMonth, String nlDay) {
        return DbUtils.daoSession.getDateChangeTextDao().queryBuilder().where(DateChangeTextDao.Properties.Nlyear.eq(nlYear),
                DateChangeTextDao.Properties.Nlmouth.eq(nlMonth), DateChangeTextDao.Properties.Nldate.eq(nlDay)).list().get(0);
    }

    /**
     * Returns a list because the range covers more than 60 years. For example, 1930 and 1990 carry
     * the same ganzhi year name, so one triple can match a day in each cycle.
     */
    public static List<DateChangeText> getDateByGzDate(String gzYear, String gzMonth, String gzDay) {
        return DbUtils.daoSession.getDateChangeTextDao().queryBuilder().where(DateChangeTextDao.Properties.Gzyear.eq(gzYear),
                DateChangeTextDao.Properties.Gzmouth.eq(gzMonth), DateChangeTextDao.Properties.Gzdate.eq(gzDay)).list();
    }

    /**
     * 干支字符串转时分
     *
     * @param gzhour
     */
    public static String getGZToHour(String gzhour) {
        // Maps each 时辰 to the even clock hour it is given here, as two digits; for example, 未时
        // gives "14". A null or any other text gives "00", the same as 子时.
        if ("子时".equals(gzhour)) {
            return "00";
        } else if ("丑时".equals(gzhour)) {
            return "02";
        } else if ("寅时".equals(gzhour)) {
            return "04";
        } else if ("卯时".equals(gzhour)) {
            return "06";
        } else if ("辰时".equals(gzhour)) {
            return "08";
        } else if ("巳时".equals(gzhour)) {
            return "10";
        } else if ("午时".equals(gzhour)) {
            return "12";
        } else if ("未时".equals(gzhour)) {
            return "14";
        } else if ("申时".equals(gzhour)) {
            return "16";
        } else if ("酉时".equals(gzhour)) {
            return "18";
        } else if ("戌时".equals(gzhour)) {
            return "20";
        } else if ("亥时".equals(gzhour)) {
            return "22";
        }else {
            return "00";
        }
    }

    /**
     * 时转时辰
     */
    public static String getHourToSC(int hour) {
        if (hour >= 23 && hour < 1) {//23时
            return "子时";
        } else if (hour >= 1 && hour < 3) {//1时
            return "丑时";
        } else if (hour >= 3 && hour < 5) {//3时
            return "寅时";
        } else if (hour >= 5 && hour < 7) {//5时
            return "卯时";
        } else if (hour >= 7 && hour < 9) {//7时
            return "辰时";
        } else if (hour >= 9 && hour < 11) {//9时
            return "巳时";
        } else if (hour >= 11 && hour < 13) {//11时
            return "午时";
        } else if (hour >= 13 && hour < 15) {//13时
            return "未时";
        } else if (hour >= 15 && hour < 17) {//15时
            return "申时";
        } else if (hour >= 17 && hour < 19) {//17时
            return "酉时";
        } else if (hour >= 19 && hour < 21) {//19时
            return "戌时";
        } else if (hour >= 21 && hour < 23) {//21时
            return "亥时";
        } else {
            // Hours 23 and 0, and any value outside 0 to 23, reach this branch.
            return "子时";
        }
    }

}
