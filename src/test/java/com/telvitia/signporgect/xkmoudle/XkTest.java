/*
 * Drives the 玄空 form of MainActivity under Robolectric. It types a name into row 0, picks 八运 and
 * 子山午向 in rows 5 and 6, and submits from row 13 to open ResultActivity. It then checks the name,
 * period, chart name, several star cells and the 水口 shown there, and the type of the record saved
 * through DbUtils.daoSession.
 */
package com.telvitia.signporgect.xkmoudle;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.telvitia.signporgect.paipan.PaipanTestBase;
import com.telvitia.signporgect.utils.DbUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The 玄空 form and flying-star chart. */
public class XkTest extends PaipanTestBase {

    @Test
    public void periodAndMountainGiveTheFlyingStars() {
        MainActivity form = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) row(form, R.id.xk_recyclerview, 0).findViewById(R.id.paipan_edittext)).setText("宋三");
        choose(form, R.id.xk_recyclerview, 5, "八运");
        choose(form, R.id.xk_recyclerview, 6, "子山午向");
        ResultActivity result = submit(form, R.id.xk_recyclerview, 13, ResultActivity.class);

        assertEquals("宋三", text(result, R.id.name_tv));
        assertEquals("八运", text(result, R.id.tv_dayun));
        // period 8: 4 sits in 坎 and goes to the centre forward (巽), 3 faces from 离 and goes backward (卯)
        assertEquals("双星到向", text(result, R.id.panname_tv));
        assertEquals("4", text(result, R.id.tv_13));
        assertEquals("3", text(result, R.id.tv_14));
        assertEquals("八", text(result, R.id.tv_15));
        assertEquals("8", text(result, R.id.tv_4));
        assertEquals("8", text(result, R.id.tv_5));
        assertEquals("壬", text(result, R.id.shuikou_tv));
        // get(0) reads the first stored record, so this check holds only when this run's chart is
        // the first row in the table.
        assertEquals("易论 玄空排盘", DbUtils.daoSession.getPaipanEntityDao().loadAll().get(0).getPplx());
    }
}
