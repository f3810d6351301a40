package com.telvitia.signporgect.newsmoudle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.telvitia.signporgect.AppTestBase;
import com.telvitia.signporgect.commonlib.utils.CommonHttpUtils;
import com.telvitia.signporgect.commonlib.view.WebUtilsView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/** News by category with paging, news search, and a news item opening its article. */
public class NewsTest extends AppTestBase {

    private MainActivity open(Intent extras) {
        // buildActivity names the class directly, so the uri is only data the activity may read;
        // it is not what selects the screen.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sign://newsmoudle:8080/newsmain"));
        // Copies the extras of the given intent; an empty Intent adds none.
        intent.putExtras(extras);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** The titles of the rows on screen; the empty placeholder row has none. */
    private static List<String> titles(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.news_recyclerview);
        List<String> out = new ArrayList<>();
        // Only the attached child views are walked, so this lists the rows laid out on screen, not
        // every adapter item.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.news_item_title);
            if (title != null) {
                out.add(title.getText().toString());
            }
        }
        return out;
    }

    private static int count(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.news_recyclerview);
        // Counts adapter items rather than laid-out rows, so rows scrolled off screen still count.
        return list.getAdapter().getItemCount();
    }

    /** A finger drag up the list and release: the list goes back to idle. */
    private static void drag(View list) {
        long t = SystemClock.uptimeMillis();
        // Touch down at y 400, then a move to y 200 fifty milliseconds later.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        // The release comes long after the last move at the same point, so it carries no fling;
        // the list ends up idle at its end, where the activity checks for more pages.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 100, 200, 0));
    }

    @Test
    public void categoriesBecomeTabsAndTheListPagesOnUntilTheLastPage() {
        MainActivity activity = open(new Intent());
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // The first page of the default category holds five items.
        waitUntil("first page", () -> count(activity) == 5);
        assertEquals(3, tabs.getTabCount());
        assertEquals("易学动态", tabs.getTabAt(0).getText());
        assertEquals("干支纪年的起点", titles(activity).get(0));

        // pull to refresh reloads page 1 (and, here, lets the spinner of the first load go: Robolectric delivered
        // that load before the window was attached, so the spinner came up after the reply)
        SwipeRefreshLayout refresh = activity.findViewById(R.id.news_refresh);
        activity.onRefresh();
        waitUntil("refreshed", () -> !refresh.isRefreshing() && count(activity) == 5);

        RecyclerView list = activity.findViewById(R.id.news_recyclerview);
        // Scrolling to the last of the five rows and then dragging is what triggers the request
        // for page 2.
        list.scrollToPosition(4);
        settle(100);
        drag(list);
        // Seven items means page 2 added two, fewer than the five of a full page.
        waitUntil("second page", () -> list.getAdapter().getItemCount() == 7);
        // The request count is taken after page 2 arrived, so any further page request would raise
        // it.
        long calls = calls("news/getNewsList.json");
        list.scrollToPosition(6);
        settle(100);
        drag(list);
        settle(300);
        assertEquals("a short page is the last one", calls, calls("news/getNewsList.json"));
    }

    /** From Home's news "more", a category tapped after paging shows its own first page, and paging works again. */
    @Test
    public void anotherCategoryAfterPagingStartsAtItsFirstPage() {
        // The shell's activity is written out in full because MainActivity in this package means
        // the news module's own class.
        com.telvitia.signporgect.mainmoudle.MainActivity main =
                Robolectric.buildActivity(com.telvitia.signporgect.mainmoudle.MainActivity.class).setup().get();
        main.findViewById(R.id.home_news_goto).performClick();
        Intent more = shadowOf(main).getNextStartedActivity();
        // resolveActivity goes through the manifest's intent filters, so this proves the "more"
        // intent reaches the news activity.
        assertEquals(MainActivity.class.getName(), app.getPackageManager().resolveActivity(more, 0).activityInfo.name);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, more).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        RecyclerView list = activity.findViewById(R.id.news_recyclerview);
        waitUntil("first page", () -> count(activity) == 5);
        list.scrollToPosition(4);
        settle(100);
        drag(list);
        waitUntil("second page", () -> count(activity) == 7);

        tabs.getTabAt(1).select();
        // Category 2 has three items; seeing exactly three titles shows the list was cleared and
        // not appended to the seven from category 1.
        waitUntil("category 2 from its first page", () -> titles(activity).size() == 3);
        assertEquals("八宅的东四命与西四命", titles(activity).get(0));
        tabs.getTabAt(0).select();
        // Five items on returning to category 1, and a later page 2, show the page number went
        // back to 1 on each switch.
        waitUntil("category 1 from its first page", () -> count(activity) == 5);
        assertEquals("干支纪年的起点", titles(activity).get(0));
        list.scrollToPosition(4);
        settle(100);
        drag(list);
        waitUntil("its second page again", () -> count(activity) == 7);
    }

    @Test
    public void aCategoryFromTheHomeIconOpensOnItsTab() {
        // categoryId 2 is expected to select the second tab, at position 1.
        Intent extras = new Intent().putExtra("categoryId", 2);
        MainActivity activity = open(extras);
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        waitUntil("category 2", () -> titles(activity).size() == 3);
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals("八宅的东四命与西四命", titles(activity).get(0));

        tabs.getTabAt(2).select();
        waitUntil("category 3", () -> titles(activity).contains("八字中的用神"));
        // Category 3 holds two items.
        assertEquals(2, titles(activity).size());
    }

    @Test
    public void searchFindsWhatTheNewsHoldAndSaysSoWhenNothingMatches() {
        MainActivity activity = open(new Intent().putExtra("dosearch", true));
        EditText keywords = activity.findViewById(R.id.news_search_text);
        // The no-data view is looked up inside the list itself, as a placeholder row, not as a
        // separate view.
        View nodata = activity.findViewById(R.id.news_recyclerview);

        keywords.setText("节气");
        keywords.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil("results", () -> titles(activity).size() == 1);
        assertEquals("节气与农事", titles(activity).get(0));

        // Both a keyword that matches nothing and an empty keyword must end with no titled rows
        // and a visible common_nodata row.
        for (String none : new String[]{"不存在的词", ""}) {
            keywords.setText(none);
            keywords.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            waitUntil("no results for '" + none + "'", () -> titles(activity).isEmpty()
                    && nodata.findViewById(R.id.common_nodata) != null
                    && nodata.findViewById(R.id.common_nodata).getVisibility() == View.VISIBLE);
        }

        activity.findViewById(R.id.news_search_cancle).performClick();
        // The cancel button of the search bar finishes the activity.
        assertTrue(activity.isFinishing());
    }

    /** A first page that fails leaves only the empty row; scrolling to it asks for no second page behind it. */
    @Test
    public void aFailedFirstPageIsNotFollowedByTheSecond() throws Exception {
        MainActivity activity = open(new Intent().putExtra("dosearch", true));
        // Port 0 makes the system pick a free port; the socket closes when the try block ends, so
        // requests to that host are refused and the search fails at once.
        try (ServerSocket closed = new ServerSocket(0)) {
            CommonHttpUtils.basHost = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
        EditText keywords = activity.findViewById(R.id.news_search_text);
        keywords.setText("的");
        keywords.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle(500);
        // The real host is restored before dragging, so any page request made afterwards would
        // reach the backend and be counted.
        CommonHttpUtils.basHost = backend.url();
        long calls = calls("tour_manager/search.json");
        // The list now holds only the empty row; dragging it must not ask for page 2.
        drag(activity.findViewById(R.id.news_recyclerview));
        settle(300);
        assertEquals(calls, calls("tour_manager/search.json"));
    }

    @Test
    public void aNewsItemOpensItsArticle() {
        MainActivity activity = open(new Intent());
        waitUntil("first page", () -> count(activity) == 5);
        RecyclerView list = activity.findViewById(R.id.news_recyclerview);
        // getChildAt(1) is the second laid-out row; the expected id, title and url come from that
        // row's item in the backend data.
        list.getChildAt(1).performClick();

        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebUtilsView.class.getName(), article.getComponent().getClassName());
        assertEquals("易经资讯", article.getStringExtra("title"));
        assertEquals("6", article.getStringExtra("id"));
        // The article url is the backend base plus the news page path, with the item's id as the
        // query.
        assertEquals(backend.url() + "tour_manager/news/page.htm?id=6", article.getStringExtra("url"));
    }
}
