/*
 * Drives the topic detail screen against the stub forum backend and checks each action both on
 * screen and in what the server stores. Each test signs a user in, posts a topic through the
 * backend, then opens the screen for it. The RecyclerView holds the topic in row 0 and the
 * comment-count header in row 1, and comments start at row 2, so one comment makes three rows. The
 * comment box is shared: tapping a comment or a reply retargets it, and the next send goes to that
 * target. The more-sheet acts as whichever user signed in last.
 */
package com.telvitia.signporgect.forummoudle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvitia.signporgect.commonlib.activity.ShowImageActivity;
import com.telvitia.signporgect.forummoudle.activity.TopicDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** A topic's detail page: comments, replies, likes, the more-sheet (sort, owner, collect, report), images. */
public class TopicDetailTest extends ForumTestBase {

    /**
     * Fills the shared comment box and taps send. Whether this makes a comment or a reply depends
     * on what was last tapped in the list.
     */
    void send(TopicDetailsActivity detail, String text) {
        ((EditText) detail.findViewById(R.id.forum_topic_comment_content_send)).setText(text);
        detail.findViewById(R.id.forum_topic_comment_send).performClick();
    }

    @Test
    public void commentReplyAndLikeAreStoredAndShown() {
        // The signed-in user is also the author of the topic, the comment and the reply. The reply
        // hint therefore names this same user.
        com.telvitia.signporgect.commonlib.bean.UserBean me = login("13900000601");
        int uid = me.getId();
        long id = postTopic(uid, "八字日柱坐财", "");
        TopicDetailsActivity detail = openTopic(id);
        RecyclerView list = detail.findViewById(R.id.forum_topic_details_recyclerview);
        // A new topic starts with zero comments, and the header in row 1 shows the count.
        assertEquals("0条评论", text(row(list, 1), R.id.forum_topic_comment_count));

        send(detail, "财星有根");
        waitUntil("the comment", () -> rows(list) == 3);
        View comment = row(list, 2);
        assertEquals("财星有根", text(comment, R.id.forum_topic_comment_content));
        // The floor index counts comments from 1, so the first comment is 第1楼 while it sits in row
        // 2.
        assertEquals("第1楼", text(comment, R.id.forum_topic_comment_index));

        comment.findViewById(R.id.forum_topic_comment_doassist).performClick();
        // The like count on screen is checked right after the tap, with no wait. The stored count,
        // field dzs, is only waited for on the next line.
        assertEquals("1", text(comment, R.id.forum_topic_comment_assist_text));
        waitUntil("the like", () -> comments(id, uid, 1).getJSONObject(0).getIntValue("dzs") == 1);

        // a tap on the comment turns the box into a reply to it
        comment.findViewById(R.id.forum_topic_comment_details).performClick();
        assertEquals("您正在对\"" + me.getName() + "\"的评论进行回复",
                ((EditText) detail.findViewById(R.id.forum_topic_comment_content_send)).getHint().toString());
        send(detail, "谢谢");
        // Replies come back nested in the comment's replys array, not as separate comments.
        waitUntil("the reply", () -> comments(id, uid, 1).getJSONObject(0).getJSONArray("replys").size() == 1);
        waitUntil("reply shown", () -> {
            android.widget.ListView replys = row(list, 2).findViewById(R.id.forum_topic_comment_replys);
            // Each reply row's text ends with ":" plus the reply text, so endsWith checks the
            // content without depending on the name prefix.
            return replys.getAdapter() != null && replys.getAdapter().getCount() == 1 && ((TextView) replys.getAdapter()
                    .getView(0, null, replys).findViewById(R.id.forum_topic_comment_textview)).getText().toString().endsWith(":谢谢");
        });
    }

    /**
     * The very tall screen gives the list and the nested reply ListView room to lay out every row.
     * That lets the child counts and view holders checked below cover all items.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "h2000dp")
    public void tappingAReplyAnswersItsAuthorAndTheMoreRowShowsTheOthers() {
        int owner = login("13900000605").getId();
        long id = postTopic(owner, "六爻测行人", "");
        // Top-level comments go to addcomment.json with bbsid. Replies go to
        // comment/addcomment.json with the commentid of the comment they belong to.
        call("tour_manager/network/addcomment.json", "bbsid=" + id + "&uid=" + owner + "&content=何时归来");
        long commentId = comments(id, owner, 1).getJSONObject(0).getLongValue("id");
        String[] names = new String[3];
        for (int i = 0; i < 3; i++) {
            // Each reply comes from a different account, so the three reply authors have different
            // names for the hint checks.
            com.telvitia.signporgect.commonlib.bean.UserBean u = login("1390000065" + i);
            names[i] = u.getName();
            call("tour_manager/network/comment/addcomment.json", "commentid=" + commentId + "&uid=" + u.getId() + "&content=回复" + i);
        }
        // Signs the topic owner back in, so the screen opens as that user.
        login("13900000605");
        TopicDetailsActivity detail = openTopic(id);
        RecyclerView list = detail.findViewById(R.id.forum_topic_details_recyclerview);
        waitUntil("the replies", () -> rows(list) == 3 && list.findViewHolderForAdapterPosition(2) != null
                && ((android.widget.ListView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.forum_topic_comment_replys)).getChildCount() == 3);
        android.widget.ListView replys = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.forum_topic_comment_replys);
        EditText box = detail.findViewById(R.id.forum_topic_comment_content_send);
        for (int i = 0; i < 2; i++) {
            // Each tap retargets the box to that reply's author. The loop ends on the second
            // reply, so the send below answers names[1].
            replys.performItemClick(replys.getChildAt(i), i, 0);
            assertEquals("您正在对\"" + names[i] + "\"的评论进行回复", box.getHint().toString());
        }
        send(detail, "明日可归");
        waitUntil("the reply to the second", () -> comments(id, owner, 1).getJSONObject(0).getJSONArray("replys").size() == 4);
        // The new reply is the fourth in replys (index 3), and its toname must be the author of
        // the reply tapped last.
        assertEquals(names[1], comments(id, owner, 1).getJSONObject(0).getJSONArray("replys").getJSONObject(3).getString("toname"));

        // With four replies the row shows only two of them and then a third child reading 查看其它评论.
        // The answer count still shows 4.
        waitUntil("the more row under 4 replies", () -> {
            View comment = list.findViewHolderForAdapterPosition(2).itemView;
            android.widget.ListView now = comment.findViewById(R.id.forum_topic_comment_replys);
            return text(comment, R.id.forum_content_answer_text).equals("4") && now.getChildCount() == 3
                    && "查看其它评论".equals(((TextView) now.getChildAt(2)).getText().toString());
        });
        android.widget.ListView now = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.forum_topic_comment_replys);
        // Tapping the 查看其它评论 row at position 2 expands the list to all four replies. The newest
        // one is last.
        now.performItemClick(now.getChildAt(2), 2, 0);
        waitUntil("all four", () -> {
            android.widget.ListView all = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.forum_topic_comment_replys);
            return all.getChildCount() == 4 && ((TextView) all.getChildAt(3)).getText().toString().endsWith(":明日可归");
        });
    }

    @Test
    public void theMoreSheetSortsFiltersCollectsAndReports() {
        // The owner posts the topic, and then the other account signs in. So the screen below, and
        // everything done from the sheet, act as other.
        int owner = login("13900000602").getId();
        long id = postTopic(owner, "奇门问事", "");
        int other = login("13900000603").getId();
        call("tour_manager/network/addcomment.json", "bbsid=" + id + "&uid=" + other + "&content=一楼");
        call("tour_manager/network/addcomment.json", "bbsid=" + id + "&uid=" + owner + "&content=楼主补充");
        call("tour_manager/network/addcomment.json", "bbsid=" + id + "&uid=" + other + "&content=三楼");
        TopicDetailsActivity detail = openTopic(id);
        RecyclerView list = detail.findViewById(R.id.forum_topic_details_recyclerview);
        // Three comments plus the topic and header rows make five rows. The default order is
        // oldest first, so 一楼 is in row 2.
        waitUntil("comments", () -> rows(list) == 5);
        assertEquals("一楼", text(row(list, 2), R.id.forum_topic_comment_content));

        // Sheet position 1 flips the order, so the last comment (三楼) comes first.
        sheet(detail, 1);
        waitUntil("newest first", () -> text(row(list, 2), R.id.forum_topic_comment_content).equals("三楼"));
        // Position 3 keeps only the topic owner's comments, which is one comment, so three rows
        // remain.
        sheet(detail, 3);
        waitUntil("owner only", () -> rows(list) == 3 && text(row(list, 2), R.id.forum_topic_comment_content).equals("楼主补充"));
        // Position 2 collects the topic for the signed-in user. That shows up as one entry in that
        // user's collection list from sc/bbs.json.
        sheet(detail, 2);
        waitUntil("collected", () -> call("tour_manager/network/sc/bbs.json", "uid=" + other + "&pageNo=1")
                .getJSONObject("data").getJSONArray("list").size() == 1);
        // Position 4 reports the topic. The stub records each report with the topic id and the uid
        // of the reporter.
        sheet(detail, 4);
        waitUntil("reported", () -> stubs.server.ForumApi.reports.stream().anyMatch(r -> r.getLongValue("id") == id && r.getIntValue("uid") == other));
    }

    @Test
    public void shareOnATopicThatFailedToLoadDoesNothing() {
        // No topic has this id, so loading fails and the snackbar shows 帖子不存在.
        Intent intent = new Intent(app, TopicDetailsActivity.class).putExtra("id", 999999L);
        TopicDetailsActivity detail = Robolectric.buildActivity(TopicDetailsActivity.class, intent).setup().get();
        waitUntil("the failure", () -> snackbar(detail).equals("帖子不存在"));
        // No assertion follows: the test passes as long as tapping share on the failed screen does
        // not throw.
        detail.findViewById(com.telvitia.signporgect.commonlib.R.id.common_share).performClick();
    }

    @Test
    public void aCommentSentAfterSigningInFromThePromptIsTheUsers() {
        // The topic is posted for a fixed uid while no one is signed in on the device. The first
        // send below therefore comes from a signed-out screen.
        long id = postTopic(501, "紫微问财", "");
        Intent intent = new Intent(app, TopicDetailsActivity.class).putExtra("id", id);
        org.robolectric.android.controller.ActivityController<TopicDetailsActivity> screen =
                Robolectric.buildActivity(TopicDetailsActivity.class, intent).setup();
        send(screen.get(), "财帛宫有禄");
        int uid = login("13900000606").getId();
        // Takes the same activity instance through pause to resume after signing in. The second
        // send then runs on a screen that has come back to the front.
        screen.pause().stop().restart().start().resume();
        send(screen.get(), "财帛宫有禄");
        // Exactly one comment is stored, and it carries the signed-in user's uid. So the send made
        // while signed out stored nothing.
        waitUntil("the comment", () -> comments(id, uid, 1).size() == 1);
        assertEquals(uid, comments(id, uid, 1).getJSONObject(0).getIntValue("uid"));
    }

    /** Opens the title bar's more-sheet and taps the item at the position. */
    static void sheet(TopicDetailsActivity detail, int position) {
        // Tapping common_more shows a dialog. ShadowDialog.getLatestDialog returns it, and the
        // grid inside it holds the sheet items.
        detail.findViewById(com.telvitia.signporgect.commonlib.R.id.common_more).performClick();
        GridView grid = ShadowDialog.getLatestDialog().findViewById(com.telvitia.signporgect.commonlib.R.id.common_bottom_view);
        // The item view is passed as null, and the id is simply the position.
        grid.performItemClick(null, position, position);
    }

    @Test
    public void theTopicsImagesOpenTheZoomableViewer() {
        int uid = login("13900000604").getId();
        // The imgs parameter gives the topic two image URLs on the stub server.
        long id = postTopic(uid, "看图", "&imgs=" + backend.url() + "a.png," + backend.url() + "b.png");
        TopicDetailsActivity detail = openTopic(id);
        RecyclerView list = detail.findViewById(R.id.forum_topic_details_recyclerview);
        // Taps the second image, so the viewer opens at the second picture.
        row(list, 0).findViewById(R.id.forum_imageview2).performClick();
        Intent viewer = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShowImageActivity.class.getName(), viewer.getComponent().getClassName());

        ShowImageActivity show = Robolectric.buildActivity(ShowImageActivity.class, viewer).setup().get();
        TextView index = show.findViewById(com.telvitia.signporgect.commonlib.R.id.common_index_textview);
        // The index label reads current over total, with the current picture counted from 1.
        assertEquals("2/2", index.getText().toString());
        androidx.viewpager.widget.ViewPager pager = show.findViewById(com.telvitia.signporgect.commonlib.R.id.common_showimages_viewpager);
        pager.setCurrentItem(0);
        assertEquals("1/2", index.getText().toString());
        // Tapping a page closes the viewer.
        pager.getChildAt(0).performClick();
        assertTrue(show.isFinishing());
    }
}
