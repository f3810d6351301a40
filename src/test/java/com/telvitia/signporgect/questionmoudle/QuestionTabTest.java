/*
 * Covers the question tab and its lists: the three pages, and how home-screen blocks and a posted
 * event switch and show them. It also checks pictures in the contest and case lists and in the
 * image viewer, the case library's source filter, paging and history, and the my-questions
 * screens. The static row, shows and picture helpers here are shared with the other question
 * tests. They find list rows by visible text and read a shown picture's centre colour.
 */
package com.telvitia.signporgect.questionmoudle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.telvitia.signporgect.AppTestBase;
import com.telvitia.signporgect.commonlib.BooksEvent;
import com.telvitia.signporgect.commonlib.utils.RouterManager;
import com.telvitia.signporgect.mainmoudle.MainActivity;
import com.telvitia.signporgect.questionmoudle.activity.MyQuestionActivity;
import com.telvitia.signporgect.questionmoudle.activity.MyQuestionDetailsActivity;
import com.telvitia.signporgect.questionmoudle.activity.QuestionDetailNewActivity;
import com.telvitia.signporgect.questionmoudle.activity.QuestionStartActivity;
import com.telvitia.signporgect.questionmoudle.fragment.QuestionFragment;
import com.telvitia.signporgect.questionmoudle.fragment.QuestionMainFragment;
import com.telvitia.signporgect.questionmoudle.fragment.QuestionOldFragment;
import com.telvitia.signporgect.utils.DbUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubs.server.ForumApi;

/** Tab 2 and its lists: the three pages, the day's contests, the case library, my questions. */
@Config(qualifiers = "h2000dp")
public class QuestionTabTest extends AppTestBase {

    /** The item view of the list that shows the text, or null. */
    static View row(RecyclerView list, String text) {
        // Only attached children are scanned, so a row scrolled off screen or not yet laid out
        // yields null, and callers poll with waitUntil. The first match in child order is
        // returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * A TextView counts when it is itself VISIBLE and its text contains the wanted text as a
     * substring; its parents' visibility is not checked. Groups are searched depth first, stopping
     * at the first child that shows the text.
     */
    static boolean shows(View v, String text) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void homeBlockOpensTheContestPageAndTheTabsSwitchPages() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.home_gotoquestion).performClick();
        settle(100);
        QuestionFragment tab = fragment(activity, QuestionFragment.class);
        ViewPager pager = tab.getView().findViewById(R.id.question_main_viewpager);
        TabLayout tabs = tab.getView().findViewById(R.id.question_main_tab);
        // The tab holds three pages, the third labelled 案例, and it opens on the middle one.
        assertEquals(3, tabs.getTabCount());
        assertEquals("案例", tabs.getTabAt(2).getText().toString());
        assertEquals(1, pager.getCurrentItem());

        // The day's contests, the notice, a contest opens its detail, the champions row the day
        RecyclerView list = tab.getView().findViewById(R.id.question_main_recyclerview);
        waitUntil("contest list", () -> row(list, "近期能否升职") != null);
        TextView warn = tab.getView().findViewById(R.id.question_warn_text);
        assertTrue(warn.getText().toString().contains("比武")); // the notice, then the list's preview
        // The status label of a contest row opens the detail of that contest, id 101.
        row(list, "近期能否升职").findViewById(R.id.question_status).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuestionDetailNewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(101L, detail.getLongExtra("questionid", 0));
        // A tap on the first row itself opens the day's start screen, with the row's date text as
        // its date extra.
        list.getChildAt(0).performClick();
        Intent start = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuestionStartActivity.class.getName(), start.getComponent().getClassName());
        assertEquals(((TextView) list.getChildAt(0).findViewById(R.id.date_tv)).getText().toString(), start.getStringExtra("date"));

        tabs.getTabAt(2).select();
        assertEquals(2, pager.getCurrentItem());
        // back on Home, its books block opens the books page
        ((TabLayout) activity.findViewById(R.id.main_tab)).getTabAt(0).select();
        // The books block on home switches the question tab's pager to page 0.
        activity.findViewById(R.id.home_books_goto).performClick();
        settle(100);
        assertEquals(0, pager.getCurrentItem());

        // the books page's search shows while its books list is on screen
        View search = tab.getView().findViewById(R.id.question_main_search);
        // The search entry follows the BooksEvent flag posted on the default EventBus: true shows
        // it and false hides it.
        EventBus.getDefault().post(new BooksEvent(true));
        assertEquals(View.VISIBLE, search.getVisibility());
        search.performClick();
        // Search opens the books page through its deep link rather than by class.
        assertEquals("booksmoudle://app:8888/books", shadowOf(activity).getNextStartedActivity().getDataString());
        EventBus.getDefault().post(new BooksEvent(false));
        assertEquals(View.GONE, search.getVisibility());
    }

    /** The colour at the centre of the picture the image view shows (0 while it shows none). */
    static int picture(View image) {
        // Only a BitmapDrawable yields a colour. Any other drawable, or none, gives 0, so callers
        // keep polling until the loaded picture is set.
        android.graphics.drawable.Drawable d = ((android.widget.ImageView) image).getDrawable();
        if (!(d instanceof android.graphics.drawable.BitmapDrawable)) {
            return 0;
        }
        android.graphics.Bitmap bitmap = ((android.graphics.drawable.BitmapDrawable) d).getBitmap();
        // Reads the middle pixel, e.g. (6, 4) for a 12×8 bitmap.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void contestAndCasePicturesShowInTheListsAndTheViewer() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Selects the question tab directly and settles, so its fragment is attached before it is
        // looked up.
        activity.doSelected(2, 1);
        settle(100);
        QuestionFragment tab = fragment(activity, QuestionFragment.class);
        RecyclerView contests = tab.getView().findViewById(R.id.question_main_recyclerview);
        // The list's picture must have the contest picture's colour, and the viewer must then show
        // that same colour.
        waitUntil("contest picture", () -> row(contests, "近期能否升职") != null
                && picture(row(contests, "近期能否升职").findViewById(R.id.question_content_image)) == 0xff5d4037);
        row(contests, "近期能否升职").findViewById(R.id.question_content_image).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        Activity shown = Robolectric.buildActivity(com.telvitia.signporgect.commonlib.activity.ShowImageActivity.class, viewer).setup().get();
        ViewPager pages = shown.findViewById(com.telvitia.signporgect.commonlib.R.id.common_showimages_viewpager);
        // The viewer is expected to hold exactly one page, for the contest's single picture.
        waitUntil("viewer picture", () -> pages.getChildCount() == 1 && picture(pages.getChildAt(0)) == 0xff5d4037);

        ((TabLayout) tab.getView().findViewById(R.id.question_main_tab)).getTabAt(2).select();
        RecyclerView cases = tab.getView().findViewById(R.id.question_old_main_recyclerview);
        waitUntil("case picture", () -> row(cases, "测合作生意") != null
                && picture(row(cases, "测合作生意").findViewById(R.id.question_content_image)) == 0xff004d40);
    }

    @Test
    public void caseLibraryFiltersBySourceAndOpenedCasesGoToTheHistory() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        QuestionOldFragment cases = new QuestionOldFragment();
        // commitNow attaches the fragment synchronously, so its view exists for the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, cases).commitNow();
        RecyclerView list = cases.getView().findViewById(R.id.question_old_main_recyclerview);
        waitUntil("cases", () -> row(list, "测合作生意") != null && row(list, "八字看身体") != null);

        // source filter: 易友卦例 (user cases) only
        GridView from = cases.getView().findViewById(R.id.question_from_select_view);
        // Grid position 2 is the user-case source. Position 1, used in the next test, is contest
        // cases.
        from.performItemClick(from.getChildAt(2), 2, 2);
        waitUntil("user cases only", () -> row(list, "八字看身体") == null && row(list, "测合作生意") != null);
        assertNotNull(row(list, "奇门测考试"));

        // a case opens its detail in case mode and is kept in the local history
        DbUtils.daoSession.getQuestionDetailsResponDao().deleteAll();
        row(list, "测合作生意").findViewById(R.id.question_boomtoolbar).performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(201L, detail.getLongExtra("questionid", 0));
        assertTrue(detail.getBooleanExtra("from_anli", false));
        // Opening a case stores it once in the local history table.
        assertEquals(1, DbUtils.daoSession.getQuestionDetailsResponDao().loadAll().size());

        QuestionOldFragment history = new QuestionOldFragment();
        // FROM_HISTORY makes the fragment list the stored history and hide its search bar.
        history.setPassDatas(RouterManager.FROM_HISTORY, null);
        FragmentActivity historyHost = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        historyHost.getSupportFragmentManager().beginTransaction().add(android.R.id.content, history).commitNow();
        RecyclerView historyList = history.getView().findViewById(R.id.question_old_main_recyclerview);
        waitUntil("history", () -> row(historyList, "测合作生意") != null);
        assertEquals(View.GONE, history.getView().findViewById(R.id.question_search_layout).getVisibility());
    }

    @Test
    public void aNewSourceFilterLoadsItsNextPageAfterTheLastPageOfTheOldOne() {
        for (int i = 1; i <= 10; i++) { // older user cases: 易友卦例 now runs to a second page
            // JSONObject(true) keeps the keys in insertion order.
            JSONObject c = new JSONObject(true);
            c.put("id", backend.nextId());
            c.put("userId", 11);
            c.put("title", "旧案" + i);
            c.put("type", "六爻");
            c.put("category", "财运");
            c.put("thinking", "用神旺相");
            c.put("createtime", String.format("2020-01-%02d 08:00:00", i));
            ForumApi.cases.add(c);
        }
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        QuestionOldFragment cases = new QuestionOldFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, cases).commitNow();
        RecyclerView list = cases.getView().findViewById(R.id.question_old_main_recyclerview);
        GridView from = cases.getView().findViewById(R.id.question_from_select_view);
        waitUntil("cases", () -> row(list, "八字看身体") != null);
        from.performItemClick(from.getChildAt(1), 1, 1); // 比武卦例: a single page, so its last
        waitUntil("contest cases only", () -> row(list, "测合作生意") == null);
        // Switching back from a source whose last page was reached must still load user cases from
        // their first page and then page on.
        from.performItemClick(from.getChildAt(2), 2, 2);
        // The first page holds 10 cases, and scrolling to the tenth brings in the second page.
        waitUntil("first page of user cases", () -> list.getAdapter().getItemCount() == 10);
        list.smoothScrollToPosition(9);
        waitUntil("second page of user cases", () -> list.getAdapter().getItemCount() > 10);
    }

    @Test
    public void myQuestionsListTheDaysWithScoresAndOpenTheDay() {
        int uid = login("13800000701").getId();
        // Posts an answer to contest 101 directly through call, so one day is listed, with its
        // score of 10.
        call("tour_manager/martial/post.json", "uid=" + uid + "&questionid=101&answerid=10111&thinking=x");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("question://app:8888/myquestion"));
        assertEquals(MyQuestionActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        Activity mine = Robolectric.buildActivity(MyQuestionActivity.class, link).setup().get();
        RecyclerView days = mine.findViewById(R.id.mine_question_view);
        waitUntil("my days", () -> days.getChildCount() == 1);
        TextView date = days.getChildAt(0).findViewById(R.id.question_mine_date);
        assertEquals("10", ((TextView) days.getChildAt(0).findViewById(R.id.question_mine_scro)).getText().toString());
        days.getChildAt(0).performClick();
        Intent start = shadowOf(mine).getNextStartedActivity();
        assertEquals(QuestionStartActivity.class.getName(), start.getComponent().getClassName());
        // Tapping a day opens the start screen for the same date text the row shows.
        assertEquals(date.getText().toString(), start.getStringExtra("date"));

        // The contests of that day
        Intent dayIntent = new Intent(app, MyQuestionDetailsActivity.class).putExtra("mdate", date.getText().toString());
        // The controller is kept so the same screen can be recreated below.
        ActivityController<MyQuestionDetailsActivity> dayRun = Robolectric.buildActivity(MyQuestionDetailsActivity.class, dayIntent).setup();
        RecyclerView list = dayRun.get().findViewById(R.id.question_main_recyclerview);
        waitUntil("the day's contests", () -> row(list, "近期能否升职") != null);

        // turned, the screen keeps its one list of that day
        MyQuestionDetailsActivity turned = dayRun.recreate().get();
        // After recreate the fragment manager holds exactly one QuestionMainFragment, still
        // flagged as opened from my questions, so recreation does not add a second list.
        assertEquals(1, turned.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof QuestionMainFragment).count());
        assertTrue(fragment(turned, QuestionMainFragment.class).ismIsFromMine());
    }
}
