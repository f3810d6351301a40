/*
 * Fills the 六壬 form, submits it, and checks the chart screen and the history row it saves. Row
 * positions in lr_recyclerview are fixed: 0 is the name, 3 is the question, 5 is the date picker
 * and 9 is the submit button. A second test recreates the chart screen and edits its note, which
 * must leave exactly one history row.
 */
package com.telvitia.signporgect.lrmoudle;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;

import com.nlf.calendar.Solar;
import com.telvitia.signporgect.paipan.PaipanTestBase;
import com.telvitia.signporgect.utils.DbUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The 六壬 form and chart. */
public class LrTest extends PaipanTestBase {

    @Test
    public void chartBuiltFromTheFormPutsTheMonthGeneralOverTheHour() {
        MainActivity form = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) row(form, R.id.lr_recyclerview, 0).findViewById(R.id.paipan_edittext)).setText("陈十");
        ((EditText) row(form, R.id.lr_recyclerview, 3).findViewById(R.id.paipan_edittext)).setText("问事业");
        pickDate(form, R.id.lr_recyclerview, 5, "1990", "5", "15", "10");
        ResultActivity result = submit(form, R.id.lr_recyclerview, 9, ResultActivity.class);

        assertEquals("陈十", text(result, R.id.name_tv));
        assertEquals("问事业", text(result, R.id.zhanshi_tv));
        // The four pillars are checked against the lunar library's EightChar for the same moment,
        // so the chart must agree with that library.
        assertEquals(Solar.fromYmdHms(1990, 5, 15, 10, 0, 0).getLunar().getEightChar().toString(), text(result, R.id.gz_tv));
        // after 谷雨 the general is 酉; at a 巳 hour it stands over 巳 (the first cell of the top row)
        assertEquals("酉将（谷雨后）", text(result, R.id.yj_tv));
        assertEquals("巳", text(result, R.id.text_tv_5));
        assertEquals("酉", text(result, R.id.text_tv_1));
        // The chart saves a history row whose pplx names the chart kind.
        assertEquals("易论 六壬排盘", DbUtils.daoSession.getPaipanEntityDao().loadAll().get(0).getPplx());
    }

    @Test
    public void recreatedChartKeepsItsOneHistoryRowAndItsNote() {
        MainActivity form = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) row(form, R.id.lr_recyclerview, 0).findViewById(R.id.paipan_edittext)).setText("陈十");
        ((EditText) row(form, R.id.lr_recyclerview, 3).findViewById(R.id.paipan_edittext)).setText("问事业");
        // No date is picked here, so the form's default time is used.
        row(form, R.id.lr_recyclerview, 9).findViewById(R.id.paipan_post).performClick();
        // the landscape toggle (or a rotation) recreates the chart screen
        ActivityController<ResultActivity> result = Robolectric.buildActivity(ResultActivity.class, next(form)).setup().recreate();
        // The note is edited after recreation, so the note has to reach the row that already
        // exists.
        result.get().findViewById(com.telvitia.signporgect.commonlib.R.id.common_edit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.paipan_edittext)).setText("再看三年");
        dialog.findViewById(R.id.paipan_ok).performClick();
        // One row after recreating the screen means that building the chart again did not save a
        // second history row.
        assertEquals(1, DbUtils.daoSession.getPaipanEntityDao().count());
        assertEquals("再看三年", DbUtils.daoSession.getPaipanEntityDao().loadAll().get(0).getFk());
    }
}
