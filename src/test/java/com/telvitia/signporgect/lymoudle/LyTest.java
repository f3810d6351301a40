package com.telvitia.signporgect.lymoudle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telvitia.signporgect.paipan.PaipanTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import welnovel.telvitia.com.paipancore.paipan.collect.CollectActivity;

/** The 六爻 form, its casting methods and its chart (job C3). */
public class LyTest extends PaipanTestBase {

    private MainActivity form(String name) {
        MainActivity form = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) row(form, R.id.ly_recyclerview, 0).findViewById(R.id.paipan_edittext)).setText(name);
        ((EditText) row(form, R.id.ly_recyclerview, 1).findViewById(R.id.paipan_edittext)).setText("问事业");
        pickDate(form, R.id.ly_recyclerview, 4, "2020", "1", "25", "10");
        return form;
    }

    private void method(MainActivity form, String name) {
        row(form, R.id.ly_recyclerview, 5).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        pick(sheet.findViewById(R.id.common_paipan_select_picker), name);
        sheet.findViewById(R.id.common_paipan_select_date_sure).performClick();
    }

    private static View submit(MainActivity form) {
        RecyclerView list = form.findViewById(R.id.ly_recyclerview);
        View post = row(form, R.id.ly_recyclerview, list.getAdapter().getItemCount() - 1).findViewById(R.id.paipan_post);
        post.performClick();
        return post;
    }

    private static ResultActivity result(Intent intent) {
        return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static final int[] YY = {R.id.paipan_ly_yy_view1, R.id.paipan_ly_yy_view2, R.id.paipan_ly_yy_view3,
            R.id.paipan_ly_yy_view4, R.id.paipan_ly_yy_view5, R.id.paipan_ly_yy_view6};

    @Test
    public void sixShakesCastTheChartWhichReopensFromHistory() {
        MainActivity form = form("张三");
        View shaking = row(form, R.id.ly_recyclerview, 6);
        View button = shaking.findViewById(R.id.paipan_yg_button);
        for (int i = 0; i < 6; i++) {
            button.performClick();
            button.performClick();
        }
        assertEquals(false, button.isEnabled());
        int[] rows = {R.id.paipan_yg1, R.id.paipan_yg2, R.id.paipan_yg3, R.id.paipan_yg4, R.id.paipan_yg5, R.id.paipan_yg6};
        String[] lines = new String[6];
        for (int i = 0; i < 6; i++) {
            lines[i] = ((TextView) shaking.findViewById(rows[i])).getText().toString().substring(4);
        }
        submit(form);
        ResultActivity chart = result(next(form));

        assertEquals("张三", text(chart, R.id.paipan_ly_name));
        assertEquals("问事业", text(chart, R.id.paipan_ly_things));
        assertEquals("手动摇卦", text(chart, R.id.paipan_ly_qgfs));
        assertEquals("庚子年 丁丑月 丁卯日 乙巳时", text(chart, R.id.paipan_ly_gz));
        assertEquals("旬空戌亥", text(chart, R.id.paipan_ly_xk));
        // the first shake is the bottom line, shown in the last row; a yang line joins its bar
        for (int i = 0; i < 6; i++) {
            assertEquals(lines[i], lines[i].endsWith("阳") ? View.VISIBLE : View.INVISIBLE, chart.findViewById(YY[5 - i]).getVisibility());
        }

        CollectActivity history = Robolectric.buildActivity(CollectActivity.class, new Intent()
                .putExtra("lx", "易论 六爻排盘").putExtra("title", "历史记录")).setup().get();
        RecyclerView list = history.findViewById(welnovel.telvitia.com.paipancore.R.id.paipan_recyclerview);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).findViewById(R.id.paipan_button).performClick();
        Intent reopen = shadowOf(history).getNextStartedActivity();
        assertEquals("sign://lymodule:8080/lyresult", reopen.getDataString());
        RuntimeEnvironment.setQualifiers("+land"); // reopened in landscape: the ly_result_2 layout
        ResultActivity again = result(reopen);
        assertEquals(text(chart, R.id.paipan_ly_lg), text(again, R.id.paipan_ly_lg));
    }

    @Test
    public void homeIconsAndHistoryLinksOpenTheFormsAndCharts() {
        String[][] links = {{"lymodule", "ly", "lymoudle"}, {"xkmodule", "xk", "xkmoudle"}, {"zwdsmodule", "zwds", "zwdsmoudle"}};
        for (String[] l : links) {
            for (String[] screen : new String[][]{{"main", "MainActivity"}, {"result", "ResultActivity"}}) {
                Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("sign://" + l[0] + ":8080/" + l[1] + screen[0]));
                assertEquals("com.telvitia.signporgect." + l[2] + "." + screen[1],
                        app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
            }
        }
    }

    @Test
    public void chosenTrigramsAndMovingLinesGiveTheHexagramAndItsChange() {
        MainActivity form = form("李四");
        method(form, "指定排卦");
        View pick = row(form, R.id.ly_recyclerview, 6);
        pick.findViewById(R.id.text_tv_1).performClick();
        pick.findViewById(R.id.text_tv_5).performClick();
        pick.findViewById(R.id.cyd_tv).performClick();
        submit(form);
        ResultActivity chart = result(next(form));

        assertEquals("乾宫：天地否", text(chart, R.id.paipan_ly_lg));
        assertEquals("巽宫：天雷无妄", text(chart, R.id.paipan_ly_qg));
        assertEquals("父母戌土  应", text(chart, R.id.paipan_ly_bg_text1));
        assertEquals("妻财卯木  世", text(chart, R.id.paipan_ly_bg_text4));
        assertEquals("子孙子水", text(chart, R.id.paipan_ly_fs_text6));
        assertEquals("×", text(chart, R.id.paipan_ly_fh_text6));
        assertEquals("", text(chart, R.id.paipan_ly_fh_text5));
        assertEquals(View.VISIBLE, chart.findViewById(R.id.paipan_ly_yy2_view6).getVisibility());
        assertEquals("指定排卦", text(chart, R.id.paipan_ly_qgfs));
    }

    @Test
    public void theFormRefusesWhatIsMissing() {
        MainActivity form = form("王五");
        submit(form);
        waitUntil("请先摇卦", () -> snackbar(form).equals("请先摇卦"));
        method(form, "指定排卦");
        submit(form);
        waitUntil("请选择上卦", () -> snackbar(form).equals("请选择上卦"));
        method(form, "报数起卦");
        submit(form);
        waitUntil("请输入上挂数", () -> snackbar(form).equals("请输入上挂数"));
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    private static String snackbar(Activity activity) {
        View text = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? "" : ((TextView) text).getText().toString();
    }

    private JSONObject gua(String form) {
        JSONObject reply = call("api/paipan_ly.php", "name=x&year=2020&month=1&day=25&minute=0&" + form);
        assertEquals(reply.getString("desc"), "200", reply.getString("code"));
        JSONArray paipan = reply.getJSONObject("data").getJSONArray("paipan");
        return paipan.getJSONObject(paipan.size() - 1).getJSONObject("value");
    }

    private static String titles(JSONObject gua) {
        return gua.getJSONObject("bengua").getString("title") + " " + gua.getJSONObject("biangua").getString("title");
    }

    @Test
    public void numbersAndTheTimeCastByTheirRules() {
        // 1 乾 over 8 坤; 1 + 8 moves the third line, with the hour (午, 7) added the fourth
        assertEquals("乾宫：天地否 乾宫：天山遁", titles(gua("hour=10&qigua_type=5&bsnums_up=1&bsnums_down=8&addhour=0")));
        assertEquals("乾宫：天地否 乾宫：风地观", titles(gua("hour=12&qigua_type=5&bsnums_up=1&bsnums_down=8&addhour=1")));
        // 庚子 year (子 1), first month, first day: 3 离 above; with 巳 (6) 9 乾 below, and the third line moves
        assertEquals("乾宫：火天大有 艮宫：火泽睽", titles(gua("hour=10&qigua_type=3")));
        JSONObject still = gua("hour=10&qigua_type=4&y1=1&y2=1&y3=1&y4=2&y5=2&y6=2");
        assertEquals("坤宫：地天泰 ", titles(still));
        assertEquals(0, still.getJSONObject("biangua").getJSONArray("value").size());
        assertEquals(6, gua("hour=10&qigua_type=1").getJSONObject("bengua").getJSONArray("value").size());

        assertEquals("请先摇卦", call("api/paipan_ly.php", "year=2020&month=1&day=25&hour=1&qigua_type=4&y1=1").getString("desc"));
        assertEquals("卦名不正确", call("tour_manager/paipan/ly.json", "sgName=天&xgName=坤").getString("desc"));
        JSONObject lines = call("tour_manager/paipan/ly.json", "sgName=坎&xgName=离&y1=0&y2=1&y3=0&y4=0&y5=1&y6=0").getJSONObject("data");
        assertEquals("1 4 1 2 3 2", String.join(" ", lines.getString("y1"), lines.getString("y2"), lines.getString("y3"),
                lines.getString("y4"), lines.getString("y5"), lines.getString("y6")));
    }
}
