/*
 * Tests the skill exchange side of the forum: the list, search, opening a detail, the three-step
 * exchange between the author and a commenter, the detail's comment tabs, likes, the author-only
 * filter and replies. Setup goes through server calls so each test starts from a known post.
 * Screens are then opened as whichever user logged in last. In the detail list, position 0 carries
 * the author's confirm control and position 1 the comment tabs, and comments start at position 2,
 * which is the row status and exchangeStep read.
 */
package com.telvitia.signporgect.forummoudle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.telvitia.signporgect.forummoudle.activity.ChangeSkillDetailsActivity;
import com.telvitia.signporgect.forummoudle.activity.ChangeSkillSearchActivity;
import com.telvitia.signporgect.forummoudle.activity.SendChangeSkillCommentActivity;
import com.telvitia.signporgect.forummoudle.activity.SendTopicCommentActivity;
import com.telvitia.signporgect.forummoudle.bean.ChangeSkillEntity;
import com.telvitia.signporgect.mainmoudle.MainActivity;
import com.telvitia.signporgect.utils.DbUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Skill exchanges: the list, search, the detail with its exchange workflow, and comments. */
public class SkillTest extends ForumTestBase {

    long postSkill(int uid, String skill, String wanted) {
        // skillContent is the skill offered and eContent the one wanted. The new id is read from
        // the first entry of the user's own skills, which relies on newest-first order.
        call("tour_manager/skill/post.json", "uid=" + uid + "&skillContent=" + skill + "&eContent=" + wanted);
        return call("tour_manager/skill/me.json", "uid=" + uid + "&pageNo=1").getJSONObject("data")
                .getJSONArray("list").getJSONObject(0).getLongValue("id");
    }

    static ChangeSkillDetailsActivity open(long id) {
        // The detail screen takes the id under detailsId, unlike the topic screen's id extra.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ChangeSkillDetailsActivity.class).putExtra("detailsId", id);
        ChangeSkillDetailsActivity detail = Robolectric.buildActivity(ChangeSkillDetailsActivity.class, intent).setup().get();
        // At least two rows appear before any comments load. With one comment the list has three
        // rows.
        waitUntil("skill", () -> rows(detail.findViewById(R.id.forum_changeskill_details_recyclerview)) >= 2);
        return detail;
    }

    @Test
    public void skillsListOnThesecondPageAndOpenedOnesGoToTheHistory() {
        login("13900000631");
        MainActivity main = openForum();
        RecyclerView list = main.findViewById(R.id.forum_changeskill_view);
        waitUntil("skills", () -> rows(list) >= 3);
        // The newest skill on the server's first page must be the first row of the list.
        JSONObject newest = call("tour_manager/skills.json", "pageNo=1").getJSONObject("data").getJSONArray("list").getJSONObject(0);
        assertEquals(newest.getString("fbjn"), text(row(list, 0), R.id.forum_changeskill_jn));

        row(list, 0).findViewById(R.id.forum_topic_boomtoolbar).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ChangeSkillDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // Opening a skill records it in the local history table, and the first stored entry must
        // have the opened id.
        List<ChangeSkillEntity> history = DbUtils.daoSession.getChangeSkillEntityDao().loadAll();
        assertEquals(newest.getLongValue("id"), history.get(0).getId());
        assertEquals(newest.getLongValue("id"), detail.getLongExtra("detailsId", 0));

        // the skill page has the search button
        ((com.google.android.material.tabs.TabLayout) main.findViewById(R.id.forum_tab)).getTabAt(1).select();
        assertEquals(View.VISIBLE, main.findViewById(R.id.forum_search_button).getVisibility());
        main.findViewById(R.id.forum_search_button).performClick();
        assertEquals(ChangeSkillSearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchKeepsTheMatchingSkills() {
        login("13900000632");
        ChangeSkillSearchActivity search = Robolectric.buildActivity(ChangeSkillSearchActivity.class).setup().get();
        EditText words = search.findViewById(R.id.news_search_text);
        words.setText("玄空");
        // Sending the search editor action starts the query.
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = search.findViewById(R.id.forum_changeskill_view);
        // A match shows as one row of view type 1 holding the skill's text.
        waitUntil("one match", () -> rows(list) == 1 && list.getAdapter().getItemViewType(0) == 1
                && text(row(list, 0), R.id.forum_changeskill_jn).equals("玄空飞星实地勘察经验"));
        words.setText("没有这个技能");
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // With no match the list still holds one row, but of another view type. The view type, not
        // the count, tells the two cases apart.
        waitUntil("no match", () -> rows(list) == 1 && list.getAdapter().getItemViewType(0) != 1);
    }

    /** The status of the comment row, tapped: the workflow dialog's button with the given id. */
    static void exchangeStep(ChangeSkillDetailsActivity detail, int button) {
        RecyclerView list = detail.findViewById(R.id.forum_changeskill_details_recyclerview);
        // Tapping the status text on the first comment row opens the workflow dialog. The button
        // is then clicked inside that latest dialog.
        row(list, 2).findViewById(R.id.forum_changeskill_status_text).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    static String status(ChangeSkillDetailsActivity detail) {
        // Reads the status text from a freshly bound copy of row 2, so it follows the adapter's
        // data after reloads.
        return text(row(detail.findViewById(R.id.forum_changeskill_details_recyclerview), 2), R.id.forum_changeskill_status_text);
    }

    @Test
    public void theAuthorProposesThePartnerAgreesAndTheAuthorConfirms() {
        int author = login("13900000633").getId();
        long id = postSkill(author, "教六爻", "学奇门");
        int partner = login("13900000634").getId();
        call("tour_manager/skill/addComment.json", "skillId=" + id + "&uid=" + partner + "&content=我会奇门");

        login("13900000633");
        ChangeSkillDetailsActivity detail = open(id);
        // Once the comment has loaded, the author sees the status's starting text, before any
        // proposal.
        waitUntil("comment", () -> status(detail).equals("交换技能"));
        exchangeStep(detail, R.id.forum_changeskill_sure);
        // After proposing, the author's status switches to the pending text.
        waitUntil("proposed", () -> status(detail).equals("正在申请交换技能"));

        login("13900000634");
        ChangeSkillDetailsActivity seen = open(id);
        // The partner's view words the request differently from the author's view.
        waitUntil("asked", () -> rows(seen.findViewById(R.id.forum_changeskill_details_recyclerview)) == 3 && status(seen).equals("申请人正在申请交换技能"));
        exchangeStep(seen, R.id.forum_skill_agree);
        waitUntil("agreed", () -> status(seen).equals("正在交换"));

        login("13900000633");
        ChangeSkillDetailsActivity mine = open(id);
        RecyclerView list = mine.findViewById(R.id.forum_changeskill_details_recyclerview);
        // The author's confirm control sits on row 0 and becomes visible after the partner has
        // agreed.
        waitUntil("confirm offered", () -> row(list, 0).findViewById(R.id.forum_changeskill_forsure_layout).getVisibility() == View.VISIBLE);
        row(list, 0).findViewById(R.id.forum_changeskill_forsure).performClick();
        // Completion is checked on the server: the author's newest skill must reach state 2.
        waitUntil("done", () -> call("tour_manager/skill/me.json", "pageNo=1&uid=" + author).getJSONObject("data").getJSONArray("list")
                .getJSONObject(0).getIntValue("state") == 2);
    }

    @Test
    public void theOtherCommentsTabShowsTheCommentsBesideTheExchange() {
        int author = login("13900000639").getId();
        long id = postSkill(author, "教风水", "学八字");
        int[] users = new int[3];
        for (int i = 0; i < 3; i++) {
            users[i] = login("1390000068" + i).getId();
            call("tour_manager/skill/addComment.json", "skillId=" + id + "&uid=" + users[i] + "&content=评论" + i);
        }
        // The first comment in the detail belongs to the first commenter, who becomes the exchange
        // partner.
        long partner = call("tour_manager/skill/detail.json", "skillId=" + id + "&uid=" + author).getJSONObject("data")
                .getJSONArray("comments").getJSONObject(0).getLongValue("id");
        call("tour_manager/skill/exchange.json", "skillId=" + id + "&commentId=" + partner + "&uid=" + author);
        // The partner accepts through the server, so the exchange is already under way before
        // either screen opens.
        call("tour_manager/skill/ok.json", "skillId=" + id + "&uid=" + users[0]);
        // Both the author and the third commenter, who takes no part in the exchange, must see the
        // same tabs.
        for (String viewer : new String[]{"13900000639", "13900000682"}) {
            login(viewer);
            ChangeSkillDetailsActivity detail = open(id);
            RecyclerView list = detail.findViewById(R.id.forum_changeskill_details_recyclerview);
            // The tab bar lives in the attached holder at position 1, so the wait requires that
            // holder to be laid out. A copy from row would not change the list.
            waitUntil("the exchange", () -> rows(list) == 3 && list.findViewHolderForAdapterPosition(1) != null);
            assertEquals("评论0", text(row(list, 2), R.id.forum_changeskill_comment_content));
            com.google.android.material.tabs.TabLayout tabs = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.forum_changeskill_tab);
            // Tab 1 lists the other two comments at positions 2 and 3. Tab 0 then returns to the
            // exchange comment alone.
            tabs.getTabAt(1).select();
            assertEquals(4, rows(list));
            assertEquals("评论1", text(row(list, 2), R.id.forum_changeskill_comment_content));
            assertEquals("评论2", text(row(list, 3), R.id.forum_changeskill_comment_content));
            // The reply bar is shown while the other-comments tab is selected.
            assertEquals(View.VISIBLE, detail.findViewById(R.id.reply_ll).getVisibility());
            tabs.getTabAt(0).select();
            assertEquals(3, rows(list));
        }
    }

    @Test
    public void aLikeOnTheExchangeTabGoesToItsCommentAndOwnerOnlyShowsTheAuthorsComments() {
        int author = login("13900000635").getId();
        long id = postSkill(author, "教八宅", "学六爻");
        for (int i = 0; i < 2; i++) {
            call("tour_manager/skill/addComment.json", "skillId=" + id + "&uid=" + login("1390000069" + i).getId() + "&content=评论" + i);
        }
        call("tour_manager/skill/addComment.json", "skillId=" + id + "&uid=" + author + "&content=楼主补充");
        long partner = call("tour_manager/skill/detail.json", "skillId=" + id + "&uid=" + author).getJSONObject("data")
                .getJSONArray("comments").getJSONObject(1).getLongValue("id");
        call("tour_manager/skill/exchange.json", "skillId=" + id + "&commentId=" + partner + "&uid=" + author);
        // Logs in as that second commenter to accept the exchange.
        call("tour_manager/skill/ok.json", "skillId=" + id + "&uid=" + login("13900000691").getId());

        login("13900000635");
        ChangeSkillDetailsActivity detail = open(id);
        RecyclerView list = detail.findViewById(R.id.forum_changeskill_details_recyclerview);
        waitUntil("the exchange", () -> rows(list) == 3);
        // On the exchange tab, row 2 shows the partner's comment, not the first comment and not
        // the author's.
        assertEquals("评论1", text(row(list, 2), R.id.forum_changeskill_comment_content));
        row(list, 2).findViewById(R.id.forum_changeskill_comment_doassist).performClick();
        // The like is confirmed first on the server, as one like on that comment, then on the
        // row's counter.
        waitUntil("the like", () -> call("tour_manager/skill/detail.json", "skillId=" + id + "&uid=" + author).getJSONObject("data")
                .getJSONArray("comments").getJSONObject(1).getIntValue("dzs") == 1);
        assertEquals("1", text(row(list, 2), R.id.forum_changeskill_comment_assist_text));

        // Item 3 of the more menu switches to the author's comments only. The list stays at three
        // rows, with the author's comment at position 2.
        detail.findViewById(com.telvitia.signporgect.commonlib.R.id.common_more).performClick();
        ((android.widget.GridView) ShadowDialog.getLatestDialog().findViewById(com.telvitia.signporgect.commonlib.R.id.common_bottom_view))
                .performItemClick(null, 3, 3);
        waitUntil("owner only", () -> text(row(list, 2), R.id.forum_changeskill_comment_content).equals("楼主补充"));
        assertEquals(3, rows(list));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "h2000dp")
    public void tappingAReplyUnderASkillCommentAnswersItsAuthor() {
        int author = login("13900000638").getId();
        long id = postSkill(author, "教紫微", "学六壬");
        call("tour_manager/skill/addComment.json", "skillId=" + id + "&uid=" + author + "&content=欢迎交流");
        long commentId = call("tour_manager/skill/detail.json", "skillId=" + id + "&uid=" + author).getJSONObject("data")
                .getJSONArray("comments").getJSONObject(0).getLongValue("id");
        String[] names = new String[2];
        for (int i = 0; i < 2; i++) {
            com.telvitia.signporgect.commonlib.bean.UserBean u = login("1390000066" + i);
            names[i] = u.getName();
            // Replies go under the author's comment, and each replier's name is kept for checking
            // the hint later.
            call("tour_manager/skill/comment/addcomment.json", "commentid=" + commentId + "&uid=" + u.getId() + "&content=想学" + i);
        }
        login("13900000638");
        ChangeSkillDetailsActivity detail = open(id);
        RecyclerView list = detail.findViewById(R.id.forum_changeskill_details_recyclerview);
        waitUntil("the replies", () -> list.findViewHolderForAdapterPosition(2) != null && ((android.widget.ListView) list
                .findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.forum_changeskill_comment_replys)).getChildCount() == 2);
        android.widget.ListView replys = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.forum_changeskill_comment_replys);
        for (int i = 0; i < 2; i++) {
            // Clicking a reply row puts that reply's author into the input hint.
            replys.performItemClick(replys.getChildAt(i), i, 0);
            assertEquals("您正在对\"" + names[i] + "\"的评论进行回复",
                    ((EditText) detail.findViewById(R.id.forum_changeskill_comment_content_send)).getHint().toString());
        }
    }

    @Test
    public void theFullCommentEditorsPostToTheSkillAndToTheTopic() {
        int uid = login("13900000637").getId();
        long skill = postSkill(uid, "教奇门", "学紫微");
        // The skill editor takes the id as an int extra and fills its content field with the
        // comment draft.
        Intent intent = new Intent(app, SendChangeSkillCommentActivity.class).putExtra("id", (int) skill).putExtra("comment", "草稿");
        SendChangeSkillCommentActivity editor = Robolectric.buildActivity(SendChangeSkillCommentActivity.class, intent).setup().get();
        assertEquals("草稿", ((EditText) editor.findViewById(R.id.forum_topic_content)).getText().toString());
        ((EditText) editor.findViewById(R.id.forum_topic_content)).setText("可以交流");
        editor.findViewById(R.id.forum_topic_send).performClick();
        waitUntil("sent", editor::isFinishing);
        ChangeSkillDetailsActivity detail = open(skill);
        // Three rows confirm that the one new comment shows on the skill's detail.
        waitUntil("comment shown", () -> rows(detail.findViewById(R.id.forum_changeskill_details_recyclerview)) == 3);

        long topic = postTopic(uid, "六壬问病", "");
        openTopic(topic).findViewById(R.id.forum_comment_imageview).performClick();
        // The start from the comment button is read from the application's shadow rather than the
        // detail activity's.
        Intent next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SendTopicCommentActivity.class.getName(), next.getComponent().getClassName());
        SendTopicCommentActivity topicEditor = Robolectric.buildActivity(SendTopicCommentActivity.class, next).setup().get();
        ((EditText) topicEditor.findViewById(R.id.forum_topic_content)).setText("宜静养");
        topicEditor.findViewById(R.id.forum_topic_send).performClick();
        waitUntil("sent", topicEditor::isFinishing);
        // The topic's first comment, with comments listed oldest first, must be the one just sent.
        assertEquals("宜静养", comments(topic, uid, 1).getJSONObject(0).getString("content"));
    }
}
