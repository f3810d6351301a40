package com.telvitia.signporgect.forummoudle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.telvitia.signporgect.commonlib.utils.RouterManager;
import com.telvitia.signporgect.forummoudle.activity.TopicDetailsActivity;
import com.telvitia.signporgect.forummoudle.bean.TopicBean;
import com.telvitia.signporgect.forummoudle.fragment.TopicFragment;
import com.telvitia.signporgect.forummoudle.utils.AutomateSelectedGridView;
import com.telvitia.signporgect.mainmoudle.MainActivity;
import com.telvitia.signporgect.utils.DbUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** D1: the topic list of the forum tab, its category filter, paging and the browsing history. */
public class TopicTest extends ForumTestBase {

    @Test
    public void topicsShowNewestFirstAndTheFilterNarrowsThemToACategory() {
        MainActivity main = openForum();
        RecyclerView list = main.findViewById(R.id.forum_topic_view);
        assertEquals(10, rows(list));
        JSONObject newest = call("tour_manager/network/bbs.json", "pageNo=1&type=0").getJSONObject("data").getJSONArray("list").getJSONObject(0);
        assertEquals(newest.getString("content"), text(row(list, 0), R.id.forum_content));

        AutomateSelectedGridView filter = main.findViewById(R.id.forum_select_view);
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
        row(list, 1).findViewById(R.id.forum_topic_boomtoolbar).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(TopicDetailsActivity.class.getName(), detail.getComponent().getClassName());
        List<TopicBean> history = DbUtils.daoSession.getTopicBeanDao().loadAll();
        assertEquals(1, history.size());
        assertEquals(history.get(0).getId(), detail.getLongExtra("id", 0));
        String content = history.get(0).getContent();

        // the history page is the same list fragment, fed from the local table
        com.telvitia.signporgect.forummoudle.MainActivity host = Robolectric.buildActivity(com.telvitia.signporgect.forummoudle.MainActivity.class).setup().get();
        TopicFragment page = new TopicFragment();
        page.setPassDatas(RouterManager.FROM_HISTORY, "0");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        RecyclerView shown = page.getView().findViewById(R.id.forum_topic_view);
        waitUntil("history row", () -> rows(shown) == 1 && text(row(shown, 0), R.id.forum_content).equals(content));
    }

    @Test
    public void pagesFollowEachOtherAndTheLastOneSaysSo() {
        JSONObject first = call("tour_manager/network/bbs.json", "pageNo=1&type=0").getJSONObject("data");
        JSONObject second = call("tour_manager/network/bbs.json", "pageNo=2&type=0").getJSONObject("data");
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
