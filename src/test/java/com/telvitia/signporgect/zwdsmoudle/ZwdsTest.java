/*
 * Drives the 紫薇 form of MainActivity under Robolectric. It enters a name, picks 女, sets the birth
 * through pickDate in row 3, and submits from row 4 to open ResultActivity. It then checks the
 * lunar date, the chart type, the 坤造 label, two palace cells with their 大限 and stems, and the
 * stars in one cell. Last, it checks the type and name of the stored record.
 */
package com.telvitia.signporgect.zwdsmoudle;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvitia.signporgect.paipan.PaipanTestBase;
import com.telvitia.signporgect.paipan.bean.PaipanEntity;
import com.telvitia.signporgect.utils.DbUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The 紫薇 form and chart. */
public class ZwdsTest extends PaipanTestBase {

    /**
     * Joins the texts of every child of the cell in child order with no separator, so 紫微 then 天府
     * reads "紫微天府". An empty cell gives "", and a child that is not a TextView throws
     * ClassCastException.
     */
    private static String stars(Activity a, int id) {
        LinearLayout cell = a.findViewById(id);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < cell.getChildCount(); i++) {
            s.append(((TextView) cell.getChildAt(i)).getText());
        }
        return s.toString();
    }

    @Test
    public void chartIsPlacedFromTheBirthAndKeptInHistory() {
        MainActivity form = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) row(form, R.id.lr_recyclerview, 0).findViewById(R.id.paipan_edittext)).setText("赵六");
        choose(form, R.id.lr_recyclerview, 1, "女");
        pickDate(form, R.id.lr_recyclerview, 3, "1990", "5", "15", "10");
        ResultActivity chart = submit(form, R.id.lr_recyclerview, 4, ResultActivity.class);

        // 庚午年四月廿一巳时: 命宫 戊子 (霹雳火, 火六局) in the 子 cell, 紫微 and 天府 together in 寅
        assertEquals("赵六", text(chart, R.id.name_tv));
        assertEquals("庚午年四月廿一 巳时", text(chart, R.id.nongli_tv));
        assertEquals("天盘 火六局", text(chart, R.id.pan_tv));
        assertEquals("坤造：", text(chart, R.id.qianzao_view));
        // The first 大限 starts at the 局 number, so 火六局 gives 6-15, and the next palace adds ten to
        // give 16-25.
        assertEquals("命宫 6-15", text(chart, R.id.minggong_tv_11));
        assertEquals("戊子 冠带", text(chart, R.id.dptg_tv_11));
        assertEquals("紫微天府", stars(chart, R.id.ll_9));
        // 阴女 (庚 is yang) count the 大限 and the stages from 长生 (寅 for 火) backwards: 亥 comes next
        assertEquals("兄弟 16-25", text(chart, R.id.minggong_tv_12));
        assertEquals("丁亥 临官", text(chart, R.id.dptg_tv_12));
        // get(0) is the first stored record, so the checks hold only when this run's chart is the
        // first row.
        PaipanEntity stored = DbUtils.daoSession.getPaipanEntityDao().loadAll().get(0);
        assertEquals("易论 紫薇斗数", stored.getPplx());
        assertEquals("赵六", stored.getXm());
    }
}
