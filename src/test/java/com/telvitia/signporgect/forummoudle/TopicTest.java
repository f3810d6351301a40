package com.telvitia.signporgect.forummoudle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.telvitia.signporgect.commonlib.utils.RouterManager;
import com.telvitia.signporgect.forummoudle.activity.SendTopicActivity;
import com.telvitia.signporgect.forummoudle.activity.TopicDetailsActivity;
import com.telvitia.signporgect.forummoudle.bean.TopicBean;
import com.telvitia.signporgect.forummoudle.fragment.TopicFragment;
import com.telvitia.signporgect.forummoudle.utils.AutomateSelectedGridView;
import com.telvitia.signporgect.mainmoudle.MainActivity;
import com.telvitia.signporgect.utils.DbUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** The topic list of the forum tab, its category filter, paging and the browsing history. */
public class TopicTest extends ForumTestBase {

    @Test
    public void topicsShowNewestFirstAndTheFilterNarrowsThemToACategory() {
        MainActivity main = openForum();
        RecyclerView list = main.findViewById(R.id.forum_topic_view);
        // The first page holds ten topics, and the list shows exactly that page.
        assertEquals(10, rows(list));
        // The first entry of page 1 for type 0 is the newest topic, and it must be row 0.
        JSONObject newest = call("tour_manager/network/bbs.json", "pageNo=1&type=0").getJSONObject("data").getJSONArray("list").getJSONObject(0);
        assertEquals(newest.getString("content"), text(row(list, 0), R.id.forum_content));
        waitUntil("notice", () -> text(main.getWindow().getDecorView(), R.id.forum_warn_text).equals("论坛公告：请文明发帖，禁止广告。"));

        // tapping the topic tab again opens the category panel
        com.google.android.material.tabs.TabLayout tabs = main.findViewById(R.id.forum_tab);
        // Tab 0 is already selected, so selecting it again opens the category panel and sets the ▲
        // on its title.
        tabs.getTabAt(0).select();
        assertEquals(View.VISIBLE, main.findViewById(R.id.forum_popupbg).getVisibility());
        assertEquals("话题 ▲", tabs.getTabAt(0).getText().toString());
        AutomateSelectedGridView filter = main.findViewById(R.id.forum_select_view);
        // Grid position 3 is the 六爻 category, which the backend asks for as type 2 (see the next
        // line).
        filter.performItemClick(null, 3, 3);
        int liuyao = call("tour_manager/network/bbs.json", "pageNo=1&type=2").getJSONObject("data").getJSONArray("list").size();
        waitUntil("六爻 topics only", () -> rows(list) == liuyao);
        for (int i = 0; i < liuyao; i++) {
            assertEquals("六爻", text(row(list, i), R.id.forum_classify_text));
        }
    }

    @Test
    public void openedTopicsAreKeptInTheBrowsingHistory() {
        MainActivity main = openForum();
        RecyclerView list = main.findViewById(R.id.forum_topic_view);
        // Opening a topic from the row's bottom toolbar starts the detail screen and also writes
        // the topic to the local history table.
        row(list, 1).findViewById(R.id.forum_topic_boomtoolbar).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(TopicDetailsActivity.class.getName(), detail.getComponent().getClassName());
        List<TopicBean> history = DbUtils.daoSession.getTopicBeanDao().loadAll();
        assertEquals(1, history.size());
        // The saved topic and the started screen share one topic id, passed as the long extra id.
        assertEquals(history.get(0).getId(), detail.getLongExtra("id", 0));
        String content = history.get(0).getContent();

        // the history page is the same list fragment, fed from the local table
        com.telvitia.signporgect.forummoudle.MainActivity host = Robolectric.buildActivity(com.telvitia.signporgect.forummoudle.MainActivity.class).setup().get();
        TopicFragment page = new TopicFragment();
        page.setPassDatas(RouterManager.FROM_HISTORY, "0");
        // commitNow attaches the fragment at once, so getView is available on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        RecyclerView shown = page.getView().findViewById(R.id.forum_topic_view);
        waitUntil("history row", () -> rows(shown) == 1 && text(row(shown, 0), R.id.forum_content).equals(content));
    }

    @Test
    public void theLinksOfChartsAndWebPagesOpenTheEditorAndTheDetail() {
        android.content.pm.PackageManager pm = app.getPackageManager();
        // Both URIs resolve through the manifest's intent filters. The test checks which activity
        // each one reaches, without starting it.
        Intent post = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("sign://forummoudle:8080/sendtopic"));
        assertEquals(SendTopicActivity.class.getName(), pm.resolveActivity(post, 0).activityInfo.name);
        Intent detail = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("sign://forummoudle:8080/topicdetail"));
        assertEquals(TopicDetailsActivity.class.getName(), pm.resolveActivity(detail, 0).activityInfo.name);

        // a chart posts with its title, screenshot and category, which is then fixed
        login("13900000641");
        post.setClass(app, SendTopicActivity.class).putExtra("title", "论坛解卦").putExtra("path", "/sdcard/chart.png").putExtra("topicname", "六爻");
        SendTopicActivity send = Robolectric.buildActivity(SendTopicActivity.class, post).setup().get();
        assertEquals("论坛解卦", text(send.getWindow().getDecorView(), com.telvitia.signporgect.commonlib.R.id.common_toolbar_title));
        assertEquals("六爻", text(send.getWindow().getDecorView(), R.id.forum_topic_kinds));
        // The screenshot path fills the first image slot, so its delete button is visible.
        assertEquals(View.VISIBLE, send.findViewById(R.id.forum_topic_image_delte1).getVisibility());
        send.findViewById(R.id.forum_topic_kindlayout).performClick();
        // The category passed in is fixed, so tapping the category row opens no picker dialog.
        assertEquals(null, org.robolectric.shadows.ShadowDialog.getLatestDialog());
    }

    @Test
    public void pagesFollowEachOtherAndTheLastOneSaysSo() {
        JSONObject first = call("tour_manager/network/bbs.json", "pageNo=1&type=0").getJSONObject("data");
        JSONObject second = call("tour_manager/network/bbs.json", "pageNo=2&type=0").getJSONObject("data");
        // There are two pages in all: ten topics on the first, and at least two on the second.
        assertEquals(2, second.getIntValue("totalPages"));
        assertEquals(10, first.getJSONArray("list").size());
        assertEquals(2, second.getIntValue("currPage"));
        assertTrue(second.getJSONArray("list").size() >= 2);
        // 精华 (9) picks the marked topics, whatever their category
        for (Object t : call("tour_manager/network/bbs.json", "pageNo=1&type=9").getJSONObject("data").getJSONArray("list")) {
            assertEquals(1, ((JSONObject) t).getIntValue("isjh"));
        }
    }
}
