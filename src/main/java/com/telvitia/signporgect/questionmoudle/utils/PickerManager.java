/*
 * Fills five WheelView columns with labelled values and reads their positions back as a date text.
 * init must run before changeDate, because it sets mFirstYear and the wheel data that changeDate's
 * arithmetic relies on. Each position maps to a value by adding that wheel's first value.
 */
package com.telvitia.signporgect.questionmoudle.utils;

import android.content.Context;

import com.telvitia.signporgect.questionmoudle.bean.SelectedDateBean;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Drives the five wheels (year, month, day, hour, minute) of the publish form's date dialog: init
 * turns them to the bean's date (now when it has none), changeDate reports the turned date as
 * "yyyy年MM月dd日HH时mm分" to the callback; a day past the month's end comes back as its last day.
 */
public class PickerManager {
    /**
     * The number of entries on the year wheel, counted from mFirstYear.
     */
    private static final int YEARS = 3;
    private final Context mContext;
    private final SelectedDateBean mBean;
    private final WheelView[] mWheels;
    private final SelectedCallback mCallback;
    private int mFirstYear;

    public PickerManager(Context context, SelectedDateBean bean, WheelView year, WheelView month, WheelView day,
                         WheelView hour, WheelView minute, SelectedCallback callback) {
        mContext = context;
        mBean = bean;
        mWheels = new WheelView[]{year, month, day, hour, minute};
        mCallback = callback;
    }

    public void init() {
        Calendar c = Calendar.getInstance();
        // The year wheel starts at the current year, or at the bean's year when that is earlier,
        // so a past date stays selectable.
        mFirstYear = c.get(Calendar.YEAR);
        Date date = mBean.getGlDate();
        if (date != null) {
            c.setTime(date);
            mFirstYear = Math.min(mFirstYear, c.get(Calendar.YEAR));
        }
        int[] firsts = {mFirstYear, 1, 1, 0, 0};
        int[] counts = {YEARS, 12, 31, 24, 60};
        String[] units = {"年", "月", "日", "时", "分"};
        // Selected values come from the bean's date when it is set, otherwise from now; the month
        // is shifted to 1-based to match the labels.
        int[] now = {c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)};
        for (int i = 0; i < mWheels.length; i++) {
            List<String> data = new ArrayList<>();
            for (int v = firsts[i]; v < firsts[i] + counts[i]; v++) {
                // Each label is the zero-padded value plus its unit, so month 3 gives 03月 and
                // minute 5 gives 05分; the day wheel always lists 31 days.
                data.add(String.format(Locale.CHINA, "%02d%s", v, units[i]));
            }
            mWheels[i].setWheelAdapter(new ArrayWheelAdapter(mContext));
            mWheels[i].setWheelData(data);
            // The index is the value minus the wheel's first value: month 3 is position 2, and
            // hour 0 is position 0.
            mWheels[i].setSelection(now[i] - firsts[i]);
        }
    }

    public void changeDate() {
        Calendar c = Calendar.getInstance();
        // clear drops the current time fields, so only the year, month and day set next count.
        c.clear();
        // The month position is 0-based like Calendar's month, so position 1 is February. Setting
        // day 1 keeps the month from rolling over before its length is read.
        c.set(mFirstYear + mWheels[0].getCurrentPosition(), mWheels[1].getCurrentPosition(), 1);
        // Caps the wheel's day at the month's length: position 30 (31日) gives 30 in a 30-day month
        // and 28 in a 28-day February.
        int day = Math.min(mWheels[2].getCurrentPosition() + 1, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        // The hour and minute wheels start at 0, so their positions are the values themselves.
        mCallback.selectedFinish(String.format(Locale.CHINA, "%d年%02d月%02d日%02d时%02d分", c.get(Calendar.YEAR),
                c.get(Calendar.MONTH) + 1, day, mWheels[3].getCurrentPosition(), mWheels[4].getCurrentPosition()));
    }
}
