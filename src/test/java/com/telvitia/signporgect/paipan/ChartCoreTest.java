/*
 * Robolectric tests of behaviour shared by the chart result screens, driven mostly through the 八字
 * ResultActivity. They cover the date conversion table in PaipanDbUtils, and collecting a chart
 * into the backend's favourites and reopening it from CollectActivity. They also cover notes kept
 * locally and on the server, sharing and forum posts, the landscape toggle, the history list and
 * the deep links of every chart screen. Charts come from the test backend's engine endpoint, so
 * each screen gets the data its form would pass. Assertions read the backend stores
 * (PaipanApi.favourites, backend.log) and the local database session in DbUtils.
 */
package com.telvitia.signporgect.paipan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.telvitia.signporgect.bzimoudle.ResultActivity;
import com.telvitia.signporgect.commonlib.utils.CommonHttpUtils;
import com.telvitia.signporgect.paipan.bean.DateChangeText;
import com.telvitia.signporgect.utils.DbUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import stubs.server.PaipanApi;
import welnovel.telvitia.com.paipancore.R;
import welnovel.telvitia.com.paipancore.paipan.collect.CollectActivity;
import welnovel.telvitia.com.paipancore.utils.PaipanDbUtils;

/** What every chart shares: the date table, favourites, notes, share, forum post, landscape, history. */
public class ChartCoreTest extends PaipanTestBase {

    /** A 八字 chart from the engine, as the form would receive it. */
    private String chart(String name) {
        // Only the data field of the reply is kept: the chart as JSON text, which ResultActivity
        // takes as its datas extra. Only the name varies between tests.
        return call("api/paipan_bz.php", "name=" + name + "&sex=1&year=1990&month=5&day=15&hour=10&minute=0&yezis=1").getString("data");
    }

    private ActivityController<ResultActivity> open(Intent intent) {
        return Robolectric.buildActivity(ResultActivity.class, intent).setup();
    }

    private ActivityController<ResultActivity> open(String datas) {
        return open(new Intent(app, ResultActivity.class).putExtra("datas", datas));
    }

    private static JSONObject favourite(int uid) {
        // The favourite stored for that user, or null; tests wait on it to appear after collecting
        // and to vanish after uncollecting.
        return PaipanApi.favourites.values().stream().filter(f -> f.getIntValue("uid") == uid).findFirst().orElse(null);
    }

    private static RecyclerView list(CollectActivity activity) {
        RecyclerView list = activity.findViewById(R.id.paipan_recyclerview);
        // The list is measured and laid out by hand at 480 by 2000, so its adapter's rows become
        // child views that getChildAt can reach.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list;
    }

    @Test
    public void dateTableHoldsEachDayOnceInAllThreeCalendars() {
        PaipanDbUtils.fillDateTable();
        long rows = DbUtils.daoSession.getDateChangeTextDao().count();
        // Filling a second time must add no rows, so the table holds each day once however often
        // it is filled.
        PaipanDbUtils.fillDateTable();
        assertEquals(rows, DbUtils.daoSession.getDateChangeTextDao().count());

        Calendar day = Calendar.getInstance();
        day.set(2020, Calendar.JANUARY, 25, 10, 0);
        // A Gregorian day and hour convert to the lunar new year's first day, with the hour kept.
        assertEquals("2020年正月初一日 10时", PaipanDbUtils.getGLtoNL(day.getTime()));
        assertTrue(PaipanDbUtils.getNlMonths("2020").contains("闰四"));
        assertEquals("庚子", PaipanDbUtils.getGZYearFromGLYear("2020"));
        DateChangeText newYear = PaipanDbUtils.getDateByNlDate("2020", "正", "初一");
        assertEquals("2020-1-25", newYear.getGlyear() + "-" + newYear.getGlmouth() + "-" + newYear.getGldate());
        // This goes through the question module's own PaipanDbUtils, not the paipancore one
        // imported above; the asked leap month is not in that year's table, so null comes back.
        assertNull(com.telvitia.signporgect.questionmoudle.utils.PaipanDbUtils.getDateByNlDate("2021", "闰四", "初一"));
        List<DateChangeText> same = PaipanDbUtils.getDateByGzDate("己亥", "丁丑", "甲寅");
        // Two days in the table share these year, month and day pillars, and the first one
        // returned lies in the expected year.
        assertEquals(2, same.size());
        assertEquals("1960", same.get(0).getGlyear());
    }

    @Test
    public void collectedChartIsListedAmongTheFavouritesAndCanBeUncollected() {
        int uid = login("13900000101").getId();
        ResultActivity result = open(chart("赵六")).get();
        // The collect button sits in the shared toolbar, so its id comes from commonlib's R.
        result.findViewById(com.telvitia.signporgect.commonlib.R.id.common_collect).performClick();
        waitUntil("the favourite", () -> favourite(uid) != null);
        // A short settle lets the local record take the collected flag after the server reply.
        settle(100);
        assertTrue(DbUtils.daoSession.getPaipanEntityDao().loadAll().get(0).getIscollect());

        // The lx filter for 八字 charts with the title 收藏 makes CollectActivity list server
        // favourites.
        CollectActivity favourites = Robolectric.buildActivity(CollectActivity.class, new Intent()
                .putExtra("lx", "易论 八字排盘").putExtra("title", "收藏")).setup().get();
        waitUntil("the list", () -> list(favourites).getAdapter().getItemCount() == 1);
        RecyclerView list = list(favourites);
        assertEquals("赵六", ((TextView) list.getChildAt(0).findViewById(R.id.paipan_name)).getText().toString());
        list.getChildAt(0).findViewById(R.id.paipan_button).performClick();
        Intent reopen = shadowOf(favourites).getNextStartedActivity();
        assertEquals("sign://bzimodule:8080/bziresult", reopen.getDataString());
        assertTrue(reopen.getBooleanExtra("iscollect", false));
        // The reopen intent carries the server favourite's id and iscollect true, so the result
        // screen knows it is already collected.
        assertEquals(favourite(uid).getString("id"), reopen.getStringExtra("id"));

        // A second tap on the same button uncollects, removing the favourite on the server.
        result.findViewById(com.telvitia.signporgect.commonlib.R.id.common_collect).performClick();
        waitUntil("the favourite gone", () -> favourite(uid) == null);
    }

    private static void note(ResultActivity result, String text) {
        result.findViewById(com.telvitia.signporgect.commonlib.R.id.common_edit).performClick();
        // The edit button opens a dialog, and ShadowDialog hands back the latest one, the note
        // editor.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.paipan_edittext)).setText(text);
        dialog.findViewById(R.id.paipan_ok).performClick();
    }

    @Test
    public void noteIsKeptLocallyAndOnTheServerOnceCollected() {
        int uid = login("13900000102").getId();
        ResultActivity result = open(chart("钱七")).get();
        note(result, "财运佳");
        assertEquals("财运佳", ((TextView) result.findViewById(R.id.paipan_edittext_show)).getText().toString());
        // Before collecting, the note lives only in the shown text and the local record.
        assertEquals("财运佳", DbUtils.daoSession.getPaipanEntityDao().loadAll().get(0).getFk());

        result.findViewById(com.telvitia.signporgect.commonlib.R.id.common_collect).performClick();
        waitUntil("the favourite", () -> favourite(uid) != null);
        // Collecting sends the note already written along with the favourite, as fknr.
        assertEquals("财运佳", favourite(uid).getString("fknr"));
        settle(100);
        note(result, "再看三年");
        // Once collected, a later edit of the note is sent to the server as well.
        waitUntil("the note on the server", () -> "再看三年".equals(favourite(uid).getString("fknr")));
        settle(100);
        assertEquals("再看三年", DbUtils.daoSession.getPaipanEntityDao().loadAll().get(0).getFk());
    }

    @Test
    public void shareUploadsTheScreenshotAndOpensTheSharePanel() {
        // the home screen has loaded the app's links, the share page among them
        CommonHttpUtils.shareUrl = call("tour_manager/index/config.json", "").getJSONObject("data").getString("shareUrl");
        ResultActivity result = open(chart("冯五")).get();
        result.findViewById(com.telvitia.signporgect.commonlib.R.id.common_share).performClick();
        // Waited for because the screenshot upload comes first; the share panel is an AlertDialog
        // whose title is the chart type.
        waitUntil("the share panel", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("易论 八字排盘", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        // backend.log holds the requested paths; the upload call must be among them.
        assertTrue(backend.log.stream().anyMatch(l -> l.contains("tour_manager/file/upload.json")));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void titleBarShowsTheRedShareIconTheCollectIconEditAndTitle() {
        ResultActivity result = open(chart("郑六")).get();
        settle(100);
        View bar = result.findViewById(com.telvitia.signporgect.commonlib.R.id.common_toolbar);
        Bitmap picture = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(picture));
        // The bar's top-left pixel is taken as its plain background colour.
        int background = picture.getPixel(0, 0);
        int[] barAt = new int[2], at = new int[2];
        // Window locations of the bar and of each part give the part's box in bitmap coordinates,
        // by subtracting the bar's position.
        bar.getLocationInWindow(barAt);
        int[] parts = {com.telvitia.signporgect.commonlib.R.id.common_share_image, com.telvitia.signporgect.commonlib.R.id.common_collect_image,
                com.telvitia.signporgect.commonlib.R.id.common_edit, com.telvitia.signporgect.commonlib.R.id.common_toolbar_title};
        for (int id : parts) {
            View part = result.findViewById(id);
            part.getLocationInWindow(at);
            int shown = 0;
            for (int x = at[0] - barAt[0]; x < at[0] - barAt[0] + part.getWidth(); x++) {
                for (int y = at[1] - barAt[1]; y < at[1] - barAt[1] + part.getHeight(); y++) {
                    shown += picture.getPixel(x, y) != background ? 1 : 0;
                }
            }
            // More than 20 pixels differing from the background counts as shown; a hidden or empty
            // part leaves its whole box at the background colour.
            assertTrue(result.getResources().getResourceEntryName(id) + " shows on the bar", shown > 20);
        }
    }

    @Test
    public void forumPostNeedsLoginThenCarriesTheScreenshotAndCategory() {
        ResultActivity result = open(chart("孙八")).get();
        result.findViewById(R.id.ltjg).performClick();
        // Without a login, the forum button opens the login deep link instead of the post screen.
        assertEquals("mine://app:8888/login", shadowOf(result).getNextStartedActivity().getDataString());

        login("13900000103");
        result.findViewById(R.id.ltjg).performClick();
        Intent post = shadowOf(result).getNextStartedActivity();
        assertEquals("sign://forummoudle:8080/sendtopic", post.getDataString());
        assertEquals("论坛解卦", post.getStringExtra("title"));
        assertEquals("八字", post.getStringExtra("topicname"));
        // The path extra names the saved screenshot, which must be a non-empty file.
        assertTrue(new File(post.getStringExtra("path")).length() > 0);
    }

    @Test
    public void landscapeToggleTurnsTheScreenAndBack() {
        ActivityController<ResultActivity> controller = open(chart("周九"));
        ResultActivity result = controller.get();
        TextView label = result.findViewById(R.id.paipan_middle);
        assertEquals("横屏放大", label.getText().toString());
        result.findViewById(R.id.hpfd).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, result.getRequestedOrientation());
        // The label is read after a pause and resume, not straight after the click.
        controller.pause().resume();
        assertEquals("竖屏查看", label.getText().toString());
        result.findViewById(R.id.hpfd).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, result.getRequestedOrientation());
    }

    @Test
    public void historyListsNewestFirstAndReopensTheChart() throws InterruptedException {
        open(chart("吴一"));
        // Over a second between the two charts, so their stored times differ even at one-second
        // resolution and newest first has one answer.
        Thread.sleep(1100);
        open(chart("郑二"));
        // Without an lx filter, the history lists charts of every type.
        CollectActivity history = Robolectric.buildActivity(CollectActivity.class, new Intent().putExtra("title", "历史记录")).setup().get();
        RecyclerView list = list(history);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("郑二", ((TextView) list.getChildAt(0).findViewById(R.id.paipan_name)).getText().toString());
        assertEquals("八字", ((TextView) list.getChildAt(0).findViewById(R.id.paipan_lx_text)).getText().toString());
        list.getChildAt(0).findViewById(R.id.paipan_button).performClick();
        Intent reopen = shadowOf(history).getNextStartedActivity();
        assertEquals("sign://bzimodule:8080/bziresult", reopen.getDataString());
        // Opened from the history, the chart is not treated as collected.
        assertFalse(reopen.getBooleanExtra("iscollect", true));
        ResultActivity again = open(reopen).get();
        assertEquals("郑二", ((TextView) again.findViewById(com.telvitia.signporgect.bzimoudle.R.id.bzi_result_name)).getText().toString());
        // Two rows for two charts: reopening a record does not insert a new one.
        assertEquals("reopening keeps the record's one row", 2, DbUtils.daoSession.getPaipanEntityDao().count());

        CollectActivity bazhai = Robolectric.buildActivity(CollectActivity.class, new Intent()
                .putExtra("lx", "易论 八宅排盘").putExtra("title", "历史记录")).setup().get();
        // Both charts are 八字, so the history filtered to 八宅 is empty.
        assertEquals(0, list(bazhai).getAdapter().getItemCount());
    }

    @Test
    public void deepLinksOfTheHomeIconsAndOfTheListsOpenTheChartScreens() {
        String[][] links = {{"sign://bzimodule:8080/bzimain", "com.telvitia.signporgect.bzimoudle.MainActivity"},
                {"sign://bzimodule:8080/bziresult", "com.telvitia.signporgect.bzimoudle.ResultActivity"},
                {"sign://bzmodule:8080/bzmain", "com.telvitia.signporgect.bzmoudle.MainActivity"},
                {"sign://bzmodule:8080/bzresult", "com.telvitia.signporgect.bzmoudle.ResultActivity"},
                {"sign://lymodule:8080/lymain", "com.telvitia.signporgect.lymoudle.MainActivity"},
                {"sign://lymodule:8080/lyresult", "com.telvitia.signporgect.lymoudle.ResultActivity"},
                {"sign://xkmodule:8080/xkmain", "com.telvitia.signporgect.xkmoudle.MainActivity"},
                {"sign://xkmodule:8080/xkresult", "com.telvitia.signporgect.xkmoudle.ResultActivity"},
                {"sign://zwdsmodule:8080/zwdsmain", "com.telvitia.signporgect.zwdsmoudle.MainActivity"},
                {"sign://zwdsmodule:8080/zwdsresult", "com.telvitia.signporgect.zwdsmoudle.ResultActivity"},
                {"sign://paipancoremoudle:8080/paipancorecollect", CollectActivity.class.getName()}};
        for (String[] link : links) {
            android.content.pm.ResolveInfo target = app.getPackageManager().resolveActivity(
                    new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(link[0])), 0);
            // Each link resolves through the manifest's intent filters; the link itself is the
            // failure message, so a broken route names itself.
            assertEquals(link[0], link[1], target.activityInfo.name);
        }
    }

}
