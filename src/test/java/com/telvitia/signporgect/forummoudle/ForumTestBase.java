/*
 * Helpers shared by the forum tests, which bring up forum screens under Robolectric and read what
 * they show, plus server calls that create or inspect forum data without going through the UI.
 * Each screen is built with setup() and then polled through waitUntil until its list reaches a row
 * count, because data arrives asynchronously. rows and row read lists through their adapters. The
 * server helpers build query strings for call and pick fields out of the JSON it returns.
 */
package com.telvitia.signporgect.forummoudle;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.google.android.material.tabs.TabLayout;
import com.telvitia.signporgect.AppTestBase;
import com.telvitia.signporgect.forummoudle.activity.TopicDetailsActivity;
import com.telvitia.signporgect.mainmoudle.MainActivity;

import org.robolectric.Robolectric;

/** What the forum tests share: the forum tab opened in the app's main screen, reading list rows, a topic and its comments. */
abstract class ForumTestBase extends AppTestBase {

    /** The main screen with tab 1 (the forum) selected, once its topic list has loaded. */
    MainActivity openForum() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(com.telvitia.signporgect.mainmoudle.R.id.main_tab);
        // Selecting tab 1 switches the main screen to the forum. Only the wait below confirms that
        // the list has filled, so tests read the list only after openForum returns.
        tabs.getTabAt(1).select();
        // The forum list's id comes from this module's R, while the tab bar's id comes from the
        // main module's R. rows returns 0 while the list view cannot be found, so the wait keeps
        // polling instead of failing.
        waitUntil("topic list", () -> rows(main.findViewById(R.id.forum_topic_view)) > 1);
        return main;
    }

    static int rows(View list) {
        // Null counts as zero, so callers can poll before the view exists. Any non-null view must
        // be a RecyclerView with an adapter set.
        return list == null ? 0 : ((RecyclerView) list).getAdapter().getItemCount();
    }

    /** The row at a position, bound the way the list binds it. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Each call creates and binds a new holder that is detached from the list. Its view
        // therefore reflects the adapter's current data, even for positions off screen. Changes
        // made to it, such as selecting a tab inside it, never reach the displayed row.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** A topic's detail screen, once the topic and its comment count row are shown. */
    static TopicDetailsActivity openTopic(long id) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), TopicDetailsActivity.class).putExtra("id", id);
        TopicDetailsActivity detail = Robolectric.buildActivity(TopicDetailsActivity.class, intent).setup().get();
        // The detail list shows at least two rows for a topic before any comments. A count of 3 in
        // the tests therefore means one comment, at position 2.
        waitUntil("topic", () -> rows(detail.findViewById(R.id.forum_topic_details_recyclerview)) >= 2);
        return detail;
    }

    /** The topic's comments as the server lists them for the user (type 1: oldest first). */
    JSONArray comments(long id, int uid, int type) {
        // The uid and type go straight into the query. The result is the first-level comment array
        // under data, with the key spelled as the server returns it.
        return call("tour_manager/network/comments.json", "bbsid=" + id + "&uid=" + uid + "&type=" + type)
                .getJSONObject("data").getJSONArray("CommnetLevelOne");
    }

    /** Posts a topic as the user through the server (a test's own call); returns its id. */
    long postTopic(int uid, String content, String more) {
        // more is appended unchanged, so any extra parameters must begin with '&'. An empty string
        // posts plain content.
        call("tour_manager/network/post.json", "uid=" + uid + "&type=3&content=" + content + more);
        // The new id is taken from the first entry on the user's first page, which relies on that
        // listing putting the newest topic first.
        return call("tour_manager/network/my.json", "uid=" + uid + "&pageNo=1").getJSONObject("data")
                .getJSONArray("list").getJSONObject(0).getLongValue("id");
    }
}
