/*
 * Drives the date dialog's four wheels and turns the pick back into a date on the bean. init must
 * run first: it reads the year type, fills the year and hour wheels, then fills months and days,
 * and hooks listeners so later wheel moves refill the dependent wheels. changeDate maps the pick
 * to a table row and hands it to setDate, which updates the bean and calls back.
 */
package welnovel.telvitia.com.paipancore.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ListView;

import com.telvitia.signporgect.commonlib.utils.DateUtil;
import com.telvitia.signporgect.paipan.bean.DateChangeText;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import welnovel.telvitia.com.paipancore.paipan.adapter.PickerAdapter;
import welnovel.telvitia.com.paipancore.paipan.bean.SelectedDateBean;
import welnovel.telvitia.com.paipancore.paipan.callback.SelectedCallback;

/**
 * The four wheels of the date dialog (year, month, day, hour). They offer the Gregorian, lunar or
 * ganzhi dates of the date table, as the bean's year type says, start at the bean's date, and
 * changeDate turns the picked one back into the bean's Gregorian date.
 */
public class PickerManager {

    /**
     * The twelve names the hour wheel offers when the type is 2, in place of 00 to 23.
     */
    private static final String[] SC = {"子时", "丑时", "寅时", "卯时", "辰时", "巳时", "午时", "未时", "申时", "酉时", "戌时", "亥时"};

    private Context mContext;
    private SelectedDateBean mBean;
    private WheelView<String> mYear;
    private WheelView<String> mMonth;
    private WheelView<String> mDay;
    private WheelView<String> mHour;
    private SelectedCallback mCallback;
    /**
     * Read from the bean only in init. A value of 1 selects the Nl lists, 2 the Gz ones and any
     * other value the Gl ones; every fill and changeDate branch on it.
     */
    private int mType;

    public PickerManager(Context context, SelectedDateBean bean, WheelView year, WheelView month, WheelView day,
                         WheelView hour, SelectedCallback callback) {
        mContext = context;
        mBean = bean;
        mYear = year;
        mMonth = month;
        mDay = day;
        mHour = hour;
        mCallback = callback;
    }

    public void init() {
        mType = mBean.getYearOfType();
        for (WheelView<String> wheel : new WheelView[]{mYear, mMonth, mDay, mHour}) {
            wheel.setWheelAdapter(new ArrayWheelAdapter<String>(mContext));
            wheel.setSkin(WheelView.Skin.Holo);
            wheel.setLoop(false);
        }
        // Looked up before the wheels are filled. When the bean's date has no row, months and days
        // are filled with no preferred pick.
        DateChangeText row = PaipanDbUtils.getDateByGlDate(mBean.getGlDate());
        int hour = DateUtil.getHour(mBean.getGlDate());
        List<String> hours = new ArrayList<>();
        if (mType == 2) {
            for (String sc : SC) {
                hours.add(sc);
            }
        } else {
            for (int i = 0; i < 24; i++) {
                hours.add(String.format("%02d", i));
            }
        }
        // The year wheel must be filled before fillMonths, because fillMonths reads its selection
        // to fetch the months.
        mYear.setWheelData(mType == 1 ? PaipanDbUtils.getNlYears() : mType == 2 ? PaipanDbUtils.getGZYears() : PaipanDbUtils.getGLYears());
        mHour.setWheelData(hours);
        if (row != null) {
            select(mYear, mType == 1 ? row.getNlyear() : mType == 2 ? row.getGzyear() : row.getGlyear());
            fillMonths(mType == 1 ? row.getNlmouth() : mType == 2 ? row.getGzmouth() : row.getGlmouth());
            fillDays(mType == 1 ? row.getNldate() : mType == 2 ? row.getGzdate() : row.getGldate());
        } else {
            fillMonths(null);
            fillDays(null);
        }
        // Formatted the same way as the wheel items, so hour 7 becomes 07 and is found. For type 2
        // the clock hour is mapped to one of the SC names instead.
        select(mHour, mType == 2 ? PaipanDbUtils.getHourToSC(hour) : String.format("%02d", hour));
        // A new year or month offers its own months and days, keeping the picked ones where they exist.
        mYear.setOnWheelItemSelectedListener((position, year) -> {
            fillMonths(mMonth.getSelectionItem());
            fillDays(mDay.getSelectionItem());
        });
        mMonth.setOnWheelItemSelectedListener((position, month) -> fillDays(mDay.getSelectionItem()));
    }

    private void fillMonths(String keep) {
        String year = mYear.getSelectionItem();
        mMonth.setWheelData(mType == 1 ? PaipanDbUtils.getNlMonths(year) : mType == 2 ? PaipanDbUtils.getGzMonths(year) : PaipanDbUtils.getGlMonths(year));
        select(mMonth, keep);
    }

    private void fillDays(String keep) {
        String year = mYear.getSelectionItem();
        String month = mMonth.getSelectionItem();
        mDay.setWheelData(mType == 1 ? PaipanDbUtils.getNlDays(year, month) : mType == 2 ? PaipanDbUtils.getGzDays(year, month) : PaipanDbUtils.getGlDays(year, month));
        select(mDay, keep);
    }

    /**
     * Makes no selection call when the text is null or not offered.
     */
    private static void select(WheelView<String> wheel, String text) {
        int i = indexOf(wheel, text);
        if (i >= 0) {
            wheel.setSelection(i);
        }
    }

    private static int indexOf(WheelView<String> wheel, String text) {
        for (int i = 0; i < wheel.getAdapter().getCount(); i++) {
            // Uses equals on the item, so a null text never matches and the result is -1.
            if (wheel.getAdapter().getItem(i).equals(text)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Sets the picked date on the bean and reports it. A ganzhi date that more than one Gregorian
     * day of the table bears is settled by a list of those days.
     */
    public void changeDate() {
        String year = mYear.getSelectionItem();
        String month = mMonth.getSelectionItem();
        String day = mDay.getSelectionItem();
        String hour = mHour.getSelectionItem();
        // Nothing is set or reported while a date wheel has no selection; the hour wheel is not
        // checked.
        if (year == null || month == null || day == null) {
            return;
        }
        if (mType == 1) {
            // Hour items are 00 to 23 here, so parseInt gives the clock hour directly; 07 gives 7.
            setDate(PaipanDbUtils.getDateByNlDate(year, month, day), Integer.parseInt(hour));
        } else if (mType == 2) {
            final List<DateChangeText> rows = PaipanDbUtils.getDateByGzDate(year, month, day);
            final String glHour = PaipanDbUtils.getGZToHour(hour);
            // An empty result matches neither branch, so the date stays as it was and nothing is
            // reported.
            if (rows.size() == 1) {
                setDate(rows.get(0), Integer.parseInt(glHour));
            } else if (rows.size() > 1) {
                final PickerAdapter adapter = new PickerAdapter(mContext, rows, glHour);
                ListView list = new ListView(mContext);
                list.setAdapter(adapter);
                // A tap only marks the row in the adapter. The date is set when the positive
                // button is pressed, from the index the adapter holds at that moment.
                list.setOnItemClickListener((parent, view, position, id) -> {
                    adapter.setmSelectedIndex(position);
                    adapter.notifyDataSetChanged();
                });
                new AlertDialog.Builder(mContext).setTitle(year + "年" + month + "月" + day + "日").setView(list)
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", (dialog, which) -> setDate(rows.get(adapter.getmSelectedIndex()), Integer.parseInt(glHour)))
                        .show();
            }
        } else {
            // Gregorian picks need no lookup; the picked year, month and day are wrapped in a row
            // so setDate can read them.
            setDate(new DateChangeText(null, year, month, day, null, null, null, null, null, null), Integer.parseInt(hour));
        }
    }

    private void setDate(DateChangeText row, int hour) {
        Calendar calendar = Calendar.getInstance();
        // Clearing first zeroes seconds and milliseconds, so the bean gets an exact minute.
        calendar.clear();
        // Calendar months count from 0, hence the -1. Year 2020, month 3, day 15 and hour 7 give
        // 15 March 2020, 07:00.
        calendar.set(Integer.parseInt(row.getGlyear()), Integer.parseInt(row.getGlmouth()) - 1, Integer.parseInt(row.getGldate()), hour, 0);
        mBean.setGlDate(calendar.getTime());
        // The callback is optional; the bean is updated either way.
        if (mCallback != null) {
            mCallback.selectedFinish(mBean.getTitle(), DateUtil.format(calendar.getTime(), "yyyy-MM-dd HH:mm"));
        }
    }
}
