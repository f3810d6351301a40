/*
 * Tests the 八字 form: filling its rows, submitting to the result screen, and what that screen and
 * the history table then hold. The form is a recycler of rows addressed by index: 0 is the name, 2
 * the true solar time switch with its city, 3 the calendar tabs, 4 the date, and 6 submit.
 * Expected pillars are computed independently with the lunar calendar library and compared with
 * the screen.
 */
package com.telvitia.signporgect.bzimoudle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.nlf.calendar.EightChar;
import com.nlf.calendar.Solar;
import com.telvitia.signporgect.paipan.PaipanTestBase;
import com.telvitia.signporgect.paipan.bean.PaipanEntity;
import com.telvitia.signporgect.utils.DbUtils;
import com.wx.wheelview.widget.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The 八字 form and chart. */
public class BziTest extends PaipanTestBase {

    /**
     * Builds a fresh form activity and types the name into row 0, the step every test starts with.
     */
    private MainActivity form(String name) {
        MainActivity form = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) row(form, R.id.bzi_recyclerview, 0).findViewById(R.id.paipan_edittext)).setText(name);
        return form;
    }

    /**
     * Submitting the form must show the name, the calendar type and the pillars, and must store
     * one history entry for the chart.
     */
    @Test
    public void chartBuiltFromTheFormIsShownAndKeptInHistory() {
        MainActivity form = form("张三");
        pickDate(form, R.id.bzi_recyclerview, 4, "1990", "5", "15", "10");
        ResultActivity result = submit(form, R.id.bzi_recyclerview, 6, ResultActivity.class);

        // The expected pillars come from the library directly, for 1990-05-15 10:00, not from the
        // app's code.
        EightChar ec = Solar.fromYmdHms(1990, 5, 15, 10, 0, 0).getLunar().getEightChar();
        assertEquals("张三", text(result, R.id.bzi_result_name));
        assertEquals("公历排盘", text(result, R.id.bzi_result_paipantype));
        assertEquals(ec.toString(), text(result, R.id.bzi_result_bz));
        assertEquals(ec.getDay(), text(result, R.id.bzi_sz_3));
        assertEquals(27, ((android.widget.GridView) result.findViewById(R.id.bzi_dy_gridview)).getAdapter().getCount());
        // The chart is stored in history as the first row loaded, with its chart type and the
        // name.
        PaipanEntity stored = DbUtils.daoSession.getPaipanEntityDao().loadAll().get(0);
        assertEquals("易论 八字排盘", stored.getPplx());
        assertEquals("张三", stored.getXm());
    }

    /**
     * Turning on true solar time and picking a city shifts the hour that the result shows.
     */
    @Test
    public void trueSolarTimeMovesTheHourByTheCityLongitude() {
        MainActivity form = form("李四");
        pickDate(form, R.id.bzi_recyclerview, 4, "1990", "5", "15", "10");
        View ztys = row(form, R.id.bzi_recyclerview, 2);
        // Clicking the row's title switches true solar time on, which reveals the city field.
        ztys.findViewById(R.id.paipan_title_textview).performClick();
        assertEquals(View.VISIBLE, ztys.findViewById(R.id.city_tv).getVisibility());
        ztys.findViewById(R.id.city_tv).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        LinearLayout wheels = (LinearLayout) shadowOf(picker).getView();
        pick((WheelView) wheels.getChildAt(0), "江苏省");
        pick((WheelView) wheels.getChildAt(1), "苏州市");
        // The log size is taken just before confirming, so the wait below sees only the location
        // lookup that the confirm triggers.
        int calls = backend.log.size();
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the dialog's confirm handler update the city text before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("江苏省 苏州市", ((TextView) ztys.findViewById(R.id.city_tv)).getText().toString());
        waitUntil("the longitude", () -> backend.log.subList(calls, backend.log.size()).stream().anyMatch(l -> l.contains("getLocation.json")));
        settle(200);

        // Nanjing lies at 118.80°E: 4.8 minutes behind Beijing time
        assertEquals("1990年5月15日 9时55分", text(submit(form, R.id.bzi_recyclerview, 6, ResultActivity.class), R.id.bzi_result_gl));
    }

    @Test
    public void trueSolarTimeWithTheCityTheRowShows() {
        // The log size is taken before the form exists, since the lookup for the default city may
        // fire as soon as the switch is turned on.
        int calls = backend.log.size();
        MainActivity form = form("赵六");
        pickDate(form, R.id.bzi_recyclerview, 4, "1990", "5", "15", "10");
        View ztys = row(form, R.id.bzi_recyclerview, 2);
        ztys.findViewById(R.id.paipan_title_textview).performClick();
        // Without a pick, the row shows a default city as soon as the switch is on.
        assertEquals("北京市 北京市", ((TextView) ztys.findViewById(R.id.city_tv)).getText().toString());
        waitUntil("the longitude", () -> backend.log.subList(calls, backend.log.size()).stream().anyMatch(l -> l.contains("getLocation.json")));
        settle(200);

        // Beijing lies at 116.40°E: 14.4 minutes behind Beijing time
        assertEquals("1990年5月15日 9时46分", text(submit(form, R.id.bzi_recyclerview, 6, ResultActivity.class), R.id.bzi_result_gl));
    }

    /**
     * Dates entered as lunar or as 干支 convert back to the solar date shown on the first tab.
     */
    @Test
    public void lunarAndGanzhiDatesConvertThroughTheDateTable() {
        MainActivity form = form("王五");
        // Tab 0 is solar, 1 lunar and 2 干支; switching tabs rewrites the date row in the chosen
        // calendar.
        TabLayout tabs = row(form, R.id.bzi_recyclerview, 3).findViewById(R.id.paipan_tablayout);
        tabs.getTabAt(1).select();
        pickDate(form, R.id.bzi_recyclerview, 4, "2020", "正", "初一", "10");
        assertEquals("2020年正月初一日 10时", text(row(form, R.id.bzi_recyclerview, 4)));
        tabs.getTabAt(0).select();
        assertEquals("2020年01月25日 10时", text(row(form, R.id.bzi_recyclerview, 4)));

        // 己亥年丁丑月甲寅日 came 60 years earlier too: a list of both settles it
        pickDate(form, R.id.bzi_recyclerview, 4, "2020", "1", "12", "10");
        tabs.getTabAt(2).select();
        assertEquals("己亥年丁丑月甲寅日 巳时", text(row(form, R.id.bzi_recyclerview, 4)));
        row(form, R.id.bzi_recyclerview, 4).performClick();
        // Confirming the 干支 date again makes the app resolve it to solar dates; when more than one
        // matches, it asks with a list.
        ShadowDialog.getLatestDialog().findViewById(welnovel.telvitia.com.paipancore.R.id.common_paipan_select_date_sure).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        ListView days = (ListView) shadowOf((AlertDialog) choice).getView();
        assertEquals(2, days.getCount());
        // Picking the first of the two candidates selects the earlier date, shown once the tab is
        // back on solar.
        shadowOf(days).performItemClick(0);
        ((AlertDialog) choice).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tabs.getTabAt(0).select();
        assertEquals("1960年01月27日 10时", text(row(form, R.id.bzi_recyclerview, 4)));
    }

    /**
     * Idles the main looper first so pending UI posts are applied before the row's selected text
     * is read.
     */
    private static String text(View row) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) row.findViewById(R.id.paipan_selected_text)).getText().toString();
    }
}
