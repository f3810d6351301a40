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

/** The 紫薇斗数 form and its twelve palaces (job C7). */
public class ZwdsTest extends PaipanTestBase {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void birthPlacesTheLifePalaceAndTheStars() {
        MainActivity form = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) row(form, R.id.lr_recyclerview, 0).findViewById(R.id.paipan_edittext)).setText("唐四");
        pickDate(form, R.id.lr_recyclerview, 3, "1990", "5", "15", "10");
        row(form, R.id.lr_recyclerview, 4).findViewById(R.id.paipan_post).performClick();
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, next(form)).setup().get();

        // lunar 四月廿一 巳时 of a 庚午 year: 命宫 in 子 (戊子, 火六局), 紫微 and 天府 together in 寅
        assertEquals("唐四", text(result, R.id.name_tv));
        assertEquals("火六局", text(result, R.id.pan_tv));
        assertEquals("命宫", text(result, R.id.minggong_tv_11));
        LinearLayout yin = result.findViewById(R.id.ll_9);
        assertEquals("紫微", ((TextView) yin.getChildAt(0)).getText().toString());
        assertEquals("天府", ((TextView) yin.getChildAt(1)).getText().toString());
        assertEquals("乾造：", text(result, R.id.qianzao_view));
        PaipanEntity stored = DbUtils.daoSession.getPaipanEntityDao().loadAll().get(0);
        assertEquals("易论 紫薇斗数", stored.getPplx());
        assertEquals("唐四", stored.getXm());
    }
}
