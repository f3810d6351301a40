/*
 * Drives the chart form end to end: it types a name, picks a date and submits. It then checks the
 * result screen's header, one palace cell and the record stored in the database. A second case
 * flips the mode radios and checks the extra row this adds and the chart kind shown.
 */
package com.telvitia.signporgect.qmmoudle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.telvitia.signporgect.paipan.PaipanTestBase;
import com.telvitia.signporgect.paipan.bean.PaipanEntity;
import com.telvitia.signporgect.utils.DbUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The 奇门 form and chart. */
public class QmTest extends PaipanTestBase {

    @Test
    public void chartBuiltFromTheFormShowsItsBureauAndNinePalaces() {
        MainActivity form = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) row(form, R.id.lr_recyclerview, 0).findViewById(R.id.paipan_edittext)).setText("林一");
        // Positions follow the form's rows: 0 is the name, 4 the date and 6 the submit row while
        // no extra row is shown.
        pickDate(form, R.id.lr_recyclerview, 4, "2020", "1", "25", "10");
        ResultActivity result = submit(form, R.id.lr_recyclerview, 6, ResultActivity.class);

        assertEquals("林一", text(result, R.id.name_tv));
        // 2020-01-25 (丁卯 day, 符头 甲子: upper 元) after 大寒: 阳遁三局, 戊 in 震三
        assertEquals("阳遁3局（大寒，上元，转盘）", text(result, R.id.cj_tv));
        assertEquals("震三", text(result, R.id.text_tv_4_8));
        assertEquals("戊", text(result, R.id.text_tv_4_9));
        // Reads the first stored record, so the database must hold no earlier chart when the test
        // starts.
        PaipanEntity stored = DbUtils.daoSession.getPaipanEntityDao().loadAll().get(0);
        assertEquals("易论 奇门遁甲", stored.getPplx());
        assertEquals("林一", stored.getXm());
    }

    @Test
    public void flyingChartAddsItsOrderRowAndKeepsTheSubmitButton() {
        MainActivity form = Robolectric.buildActivity(MainActivity.class).setup().get();
        row(form, R.id.lr_recyclerview, 5).findViewById(R.id.left_rb).performClick();
        row(form, R.id.lr_recyclerview, 5).findViewById(R.id.right_rb).performClick();
        assertEquals("阴阳遁", ((TextView) row(form, R.id.lr_recyclerview, 6).findViewById(R.id.left_rb)).getText().toString());
        // The extra order row pushes submit from position 6 to 7.
        ResultActivity result = submit(form, R.id.lr_recyclerview, 7, ResultActivity.class);
        assertTrue(text(result, R.id.cj_tv), text(result, R.id.cj_tv).endsWith("飞盘）"));
    }
}
