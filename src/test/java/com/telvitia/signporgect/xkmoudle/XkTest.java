package com.telvitia.signporgect.xkmoudle;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.telvitia.signporgect.paipan.PaipanTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The 玄空 form and chart (job C6). */
public class XkTest extends PaipanTestBase {

    private static void choose(MainActivity form, int position, String item) {
        row(form, R.id.xk_recyclerview, position).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        pick(sheet.findViewById(R.id.common_paipan_select_picker), item);
        sheet.findViewById(R.id.common_paipan_select_date_sure).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static ResultActivity submit(MainActivity form) {
        row(form, R.id.xk_recyclerview, 13).findViewById(R.id.paipan_post).performClick();
        return Robolectric.buildActivity(ResultActivity.class, next(form)).setup().get();
    }

    @Test
    public void starsFlyFromThePeriodAndTheMountain() {
        MainActivity form = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) row(form, R.id.xk_recyclerview, 0).findViewById(R.id.paipan_edittext)).setText("钱七");
        pickDate(form, R.id.xk_recyclerview, 1, "1990", "5", "15", "10");
        ((EditText) row(form, R.id.xk_recyclerview, 2).findViewById(R.id.paipan_edittext)).setText("苏州");
        choose(form, 5, "八运");
        choose(form, 6, "子山午向");
        choose(form, 10, "2024");
        ResultActivity chart = submit(form);

        assertEquals("八运", text(chart, R.id.tv_dayun));
        assertEquals("子山午向 挨星下卦", text(chart, R.id.gua_tv));
        // 八运子山午向: both 8s reach the facing palace (离, top middle); 山星 4 and 向星 3 in the centre
        assertEquals("8 8 三", text(chart, R.id.tv_4) + " " + text(chart, R.id.tv_5) + " " + text(chart, R.id.tv_6));
        assertEquals("4 3 八", text(chart, R.id.tv_13) + " " + text(chart, R.id.tv_14) + " " + text(chart, R.id.tv_15));
        assertEquals("双星会向 坐子向午，山星4、向星3入中", text(chart, R.id.result_desc_tv));
        assertEquals("壬", text(chart, R.id.shuikou_tv));
        assertEquals("贪狼壬", text(chart, R.id.text_left_1) + text(chart, R.id.text_left_2));
        // 2024 flies 3 into the centre, its 寅月 5; a man born in 1990 has 坎 (bottom middle) as 命卦
        assertEquals("3 5", text(chart, R.id.tv_13_1) + " " + text(chart, R.id.tv_14_1));
        assertEquals("坎·命", text(chart, R.id.tv_24_1));
        assertEquals("钱七", text(chart, R.id.name_tv));
        assertEquals("苏州", text(chart, R.id.add_tv));

        // without 排龙诀 the 水口 block goes; 替卦 sends 子's stand-in star 1 to fly
        ((CompoundButton) row(form, R.id.xk_recyclerview, 7).findViewById(R.id.switch_view)).setChecked(false);
        choose(form, 4, "挨星替卦");
        ResultActivity replaced = submit(form);
        assertEquals(View.GONE, replaced.findViewById(R.id.left_view).getVisibility());
        assertEquals("替卦图", text(replaced, R.id.panname_tv));
        assertEquals("钱七", text(replaced, R.id.name_tv));
    }

    @Test
    public void replacementStarsAndRefusals() {
        // 八运 子山午向 替卦: 山星 from 巽 (替 6, yang) and 向星 from 卯 (替 2, yin) enter the centre
        JSONArray grid = call("api/paipan_xkfx.php", "dy=7&sx=1&gm=2&pailong=0&mingua=0").getJSONObject("data")
                .getJSONArray("paipan").getJSONObject(3).getJSONArray("value");
        assertEquals("[6,2,\"八\"]", grid.getJSONArray(4).toJSONString());
        assertEquals("请选择大运与山向", call("api/paipan_xkfx.php", "dy=-1&sx=1").getString("desc"));
        assertEquals("请选择流年与流月", call("api/paipan_xkfx.php", "dy=7&sx=1&mingua=1&year=2024&month=0").getString("desc"));
    }
}
