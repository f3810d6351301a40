/*
 * Checks the 六爻 form's casting methods and the charts they open, in portrait and in landscape. The
 * form helper fills the name and date and can switch the method in row 5. Row 6 holds the method's
 * own inputs, and row 7 holds submit when a line row exists. The chart helper skips the form: it
 * asks the backend for a hand-picked cast and opens the chart screen with the returned data. The
 * results show that line value 1 is yang and 2 is yin, that y1 is the bottom line, and that the
 * chart's text1 cells are the top line.
 */
package com.telvitia.signporgect.lymoudle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvitia.signporgect.paipan.PaipanTestBase;
import com.telvitia.signporgect.utils.DbUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** The 六爻 form, its casting methods and the chart, upright and landscape. */
public class LyTest extends PaipanTestBase {

    /**
     * A null method keeps the form's default method, which is 手动摇卦 as shown by the first test.
     */
    private MainActivity form(String method) {
        MainActivity form = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) row(form, R.id.ly_recyclerview, 0).findViewById(R.id.paipan_edittext)).setText("何二");
        pickDate(form, R.id.ly_recyclerview, 4, "2020", "1", "25", "10");
        if (method != null) {
            choose(form, R.id.ly_recyclerview, 5, method);
        }
        return form;
    }

    @Test
    public void shakenLinesMakeTheChartAndItsMovingMarks() {
        MainActivity form = form(null);
        row(form, R.id.ly_recyclerview, 7).findViewById(R.id.paipan_post).performClick();
        // Flushes the main looper so that any start caused by the early submit would be recorded.
        // None may be.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("no chart before shaking", shadowOf(form).peekNextStartedActivity());

        View qg = row(form, R.id.ly_recyclerview, 6);
        // Twelve taps on the shake button fill all six line labels before submit.
        for (int i = 0; i < 12; i++) {
            qg.findViewById(R.id.paipan_yg_button).performClick();
        }
        String[] lines = new String[6];
        int[] ids = {R.id.paipan_yg1, R.id.paipan_yg2, R.id.paipan_yg3, R.id.paipan_yg4, R.id.paipan_yg5, R.id.paipan_yg6};
        for (int i = 0; i < 6; i++) {
            // Drops the first four characters of each label, which leaves the line name such as 老阳
            // or 老阴.
            lines[i] = ((TextView) qg.findViewById(ids[i])).getText().toString().substring(4);
        }
        ResultActivity result = submit(form, R.id.ly_recyclerview, 7, ResultActivity.class);

        assertEquals("何二", text(result, R.id.paipan_ly_name));
        assertEquals("手动摇卦", text(result, R.id.paipan_ly_qgfs));
        assertTrue(text(result, R.id.paipan_ly_lg).startsWith("本卦："));
        // The marks are listed top down, fh_text6 to fh_text1, so the first shaken line (yg1) is
        // matched with fh_text6. A moving yang line shows ○, a moving yin line shows ×, and other
        // lines show nothing.
        int[] marks = {R.id.paipan_ly_fh_text6, R.id.paipan_ly_fh_text5, R.id.paipan_ly_fh_text4,
                R.id.paipan_ly_fh_text3, R.id.paipan_ly_fh_text2, R.id.paipan_ly_fh_text1};
        for (int i = 0; i < 6; i++) {
            assertEquals(lines[i], "老阳".equals(lines[i]) ? "○" : "老阴".equals(lines[i]) ? "×" : "", text(result, marks[i]));
        }
        assertEquals("易论 六爻排盘", DbUtils.daoSession.getPaipanEntityDao().loadAll().get(0).getPplx());
    }

    @Test
    public void shakingCanStartAgainAfterTheMethodIsPickedAgain() {
        MainActivity form = form(null);
        View qg = row(form, R.id.ly_recyclerview, 6);
        for (int i = 0; i < 12; i++) {
            qg.findViewById(R.id.paipan_yg_button).performClick();
        }
        // the first pick's change animation moves the row to a new holder; the second binds the shaken one again
        for (int i = 0; i < 2; i++) {
            choose(form, R.id.ly_recyclerview, 5, "手动摇卦");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        TextView button = row(form, R.id.ly_recyclerview, 6).findViewById(R.id.paipan_yg_button);
        // After the method is picked again, the shake button is enabled and shows its start text,
        // ready for a new cast.
        assertTrue(button.isEnabled());
        assertEquals(form.getString(R.string.paipan_yg_start), button.getText().toString());
    }

    @Test
    public void namedTrigramsWithAMovingTopLine() {
        MainActivity form = form("指定排卦");
        View qg = row(form, R.id.ly_recyclerview, 6);
        // text_tv_1 picks 乾 as the upper trigram and text_tv_5 picks 坤 as the lower one. syd_tv
        // sets the top line moving, so 天地否 changes to 泽地萃.
        qg.findViewById(R.id.text_tv_1).performClick();
        qg.findViewById(R.id.text_tv_5).performClick();
        qg.findViewById(R.id.syd_tv).performClick();
        ResultActivity result = submit(form, R.id.ly_recyclerview, 7, ResultActivity.class);

        assertEquals("本卦：天地否（乾宫）", text(result, R.id.paipan_ly_lg));
        assertEquals("变卦：泽地萃", text(result, R.id.paipan_ly_qg));
        assertEquals("○", text(result, R.id.paipan_ly_fh_text1));
        // The moving top line uses the first of its two line views and hides the second.
        assertEquals(View.VISIBLE, result.findViewById(R.id.paipan_ly_yy_view1).getVisibility());
        assertEquals(View.INVISIBLE, result.findViewById(R.id.paipan_ly_yy2_view1).getVisibility());
    }

    /** The 报数起卦 form with the two numbers, submitted: the chart it opens. */
    private ResultActivity numbers(String up, String down) {
        MainActivity form = form("报数起卦");
        View qg = row(form, R.id.ly_recyclerview, 6);
        ((EditText) qg.findViewById(R.id.paipan_yg_up)).setText(up);
        ((EditText) qg.findViewById(R.id.paipan_yg_down)).setText(down);
        return submit(form, R.id.ly_recyclerview, 7, ResultActivity.class);
    }

    /** The chart screen for a hand-picked cast (qigua_type 2) of the given lines y1..y6. */
    private ResultActivity chart(String lines) {
        // qigua_type 2 with y1..y6 is the hand-picked cast. The response's data string is what the
        // form would pass as datas.
        String datas = call("api/paipan_ly.php", "name=何二&year=2020&month=1&day=25&hour=10&minute=0&qigua_type=2" + lines).getString("data");
        return Robolectric.buildActivity(ResultActivity.class, new Intent(app, ResultActivity.class).putExtra("datas", datas)).setup().get();
    }

    @Test
    public void numbersPickTheTrigramsAndTheHourTheMovingLine() {
        ResultActivity result = numbers("1", "8");

        // 乾 over 坤; 1 + 8 + 6 (巳 hour) moves the third line: 天地否 turns into 天山遁
        assertEquals("本卦：天地否（乾宫）", text(result, R.id.paipan_ly_lg));
        assertEquals("变卦：天山遁", text(result, R.id.paipan_ly_qg));
        // The moving third line shows at fh_text4, because text1 is the top line. Likewise
        // bg_text1 is the top line and bg_text4 the third.
        assertEquals("×", text(result, R.id.paipan_ly_fh_text4));
        assertTrue(text(result, R.id.paipan_ly_bg_text1).endsWith("应"));
        assertTrue(text(result, R.id.paipan_ly_bg_text4).endsWith("世"));
    }

    @Test
    public void handPickedLinesMakeTheChart() {
        MainActivity form = form("手工指定");
        View qg = row(form, R.id.ly_recyclerview, 6);
        int[] ids = {R.id.paipan_yg1, R.id.paipan_yg2, R.id.paipan_yg3, R.id.paipan_yg4, R.id.paipan_yg5, R.id.paipan_yg6};
        for (int i = 0; i < 6; i++) {
            qg.findViewById(ids[i]).performClick();
            PopupWindow popup = shadowOf(app).getLatestPopupWindow();
            // The first three lines take the first popup choice and the top three take the second.
            // That gives yang below and yin above, so 地天泰.
            popup.getContentView().findViewById(i < 3 ? R.id.paipan_index1 : R.id.paipan_index2).performClick();
        }
        ResultActivity result = submit(form, R.id.ly_recyclerview, 7, ResultActivity.class);
        assertEquals("本卦：地天泰（坤宫）", text(result, R.id.paipan_ly_lg));
    }

    @Test
    public void timeAndComputerCastingNeedNoLines() {
        MainActivity form = form("时间起卦");
        // no line row: the submit button moves up
        ResultActivity result = submit(form, R.id.ly_recyclerview, 6, ResultActivity.class);
        // 庚子年正月初一 巳时: 子1 + 1 + 1 = 3 离 above, + 巳6 = 9 乾 below, the third line moves
        assertEquals("本卦：火天大有（乾宫）", text(result, R.id.paipan_ly_lg));
        assertEquals("变卦：火泽睽", text(result, R.id.paipan_ly_qg));

        MainActivity computer = form("电脑自动");
        ResultActivity cast = submit(computer, R.id.ly_recyclerview, 6, ResultActivity.class);
        assertEquals("电脑自动", text(cast, R.id.paipan_ly_qgfs));
        assertTrue(text(cast, R.id.paipan_ly_lg).startsWith("本卦："));
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeScreenPutsTheChartBesideTheDetails() {
        // Three yang lines below and three yin lines above make 地天泰.
        ResultActivity result = chart("&y1=1&y2=1&y3=1&y4=2&y5=2&y6=2");
        assertEquals("本卦：地天泰（坤宫）", text(result, R.id.paipan_ly_lg));
        // The name text sits three levels below the page layout. In landscape that layout runs
        // horizontally, so the chart and the details sit side by side.
        LinearLayout page = (LinearLayout) result.findViewById(R.id.paipan_ly_name).getParent().getParent().getParent();
        assertEquals(LinearLayout.HORIZONTAL, page.getOrientation());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void uprightChartShowsTheChangedHexagramWithinTheScreen() {
        // 1 and 5 give 乾 over 巽, which is 天风姤.
        ResultActivity result = numbers("1", "5");
        settle(100);

        // 天风姤 has a 伏神 (妻财寅木) beside its lines: the widest table; the top line moves, 泽风大过
        assertEquals("妻财寅木", text(result, R.id.paipan_ly_fs_text5));
        TextView changed = result.findViewById(R.id.paipan_ly_big_text1);
        assertEquals("父母未土", changed.getText().toString());
        int[] at = new int[2];
        changed.getLocationInWindow(at);
        // The changed hexagram's column must end within the window width. The failure message
        // shows the right edge in pixels.
        assertTrue(at[0] + changed.getWidth() + " px", at[0] + changed.getWidth() <= result.getWindow().getDecorView().getWidth());
        // The text must fit on one line without ellipsis, so nothing is cut short to fit the
        // width.
        assertTrue(changed.getLayout().getLineCount() == 1 && changed.getLayout().getEllipsisCount(0) == 0);
    }

    @Test
    public void aStillHexagramHasNoChangedColumn() {
        // Six yang lines with none moving make 乾为天, so there is no changed hexagram.
        ResultActivity result = chart("&y1=1&y2=1&y3=1&y4=1&y5=1&y6=1");
        assertEquals("本卦：乾为天（乾宫）", text(result, R.id.paipan_ly_lg));
        // With no moving line, the changed column's title is GONE and takes no space.
        assertEquals(View.GONE, result.findViewById(R.id.paipan_ly_bg_title).getVisibility());
        assertTrue(text(result, R.id.paipan_ly_xk).startsWith("旬空戌亥"));
    }
}
