package com.telvitia.signporgect.forummoudle;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.telvitia.signporgect.AppTestBase;
import com.telvitia.signporgect.mainmoudle.MainActivity;

import org.robolectric.Robolectric;

/** What the forum tests share: the forum tab opened in the app's main screen, and reading list rows. */
abstract class ForumTestBase extends AppTestBase {

    /** The main screen with tab 1 (the forum) selected, once its topic list has loaded. */
    MainActivity openForum() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(com.telvitia.signporgect.mainmoudle.R.id.main_tab);
        tabs.getTabAt(1).select();
        waitUntil("topic list", () -> rows(main.findViewById(R.id.forum_topic_view)) > 1);
        return main;
    }

    static int rows(View list) {
        return list == null ? 0 : ((RecyclerView) list).getAdapter().getItemCount();
    }

    /** The row at a position, bound the way the list binds it. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The text of the snackbar the screen shows now, or "". */
    static String snackbar(android.app.Activity activity) {
        View text = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? "" : ((TextView) text).getText().toString();
    }

    /** Posts a topic as the user through the server (a test's own call); returns its id. */
    long postTopic(int uid, String content, String more) {
        call("tour_manager/network/post.json", "uid=" + uid + "&type=3&content=" + content + more);
        return call("tour_manager/network/my.json", "uid=" + uid + "&pageNo=1").getJSONObject("data")
                .getJSONArray("list").getJSONObject(0).getLongValue("id");
    }
}
