/*
 * Exercises the contest detail screens against the QuestionApi maps. A logged-in user starts and
 * answers a contest and edits the answer, then likes, replies and leaves a champion's note on a
 * finished one. Other tests tip answers, read a case and comment on it, browse the champion
 * ranking and answer through the day's start screen. Loading and posting finish after the clicks,
 * so each test drives the UI and then polls with waitUntil until the stored data or the list rows
 * show the effect. Rows are found by visible text through QuestionTabTest's row and shows, so only
 * rows laid out on screen can be found.
 */
package com.telvitia.signporgect.questionmoudle;

import static com.telvitia.signporgect.questionmoudle.QuestionTabTest.row;
import static com.telvitia.signporgect.questionmoudle.QuestionTabTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.telvitia.signporgect.AppTestBase;
import com.telvitia.signporgect.questionmoudle.activity.QuestionAnswerActivity;
import com.telvitia.signporgect.questionmoudle.activity.QuestionAnswerPostSuccessActivity;
import com.telvitia.signporgect.questionmoudle.activity.QuestionDetailNewActivity;
import com.telvitia.signporgect.questionmoudle.activity.QuestionStartActivity;
import com.telvitia.signporgect.questionmoudle.activity.QuestionZYOrderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.server.QuestionApi;

/** A contest: its detail and answer form, its champion ranking, the quick answer of a day. */
@Config(qualifiers = "h2000dp")
public class QuestionDetailTest extends AppTestBase {

    /**
     * Runs the activity through setup so its views exist before the test touches them.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Linear scan of the stored answers for the first one by this user on this question. It
     * returns null until the post has been stored, which is what the waitUntil checks poll for.
     */
    private JSONObject answerOf(int questionId, int uid) {
        for (JSONObject a : QuestionApi.answers.values()) {
            if (a.getIntValue("questionId") == questionId && a.getIntValue("userId") == uid) {
                return a;
            }
        }
        return null;
    }

    /** Types the text into the open input dialog and sends it. */
    private static void send(FragmentActivity activity, String text) {
        // Waits so a dialog shown by the preceding click has been attached before it is looked up.
        settle(100);
        DialogFragment f = fragment(activity, DialogFragment.class);
        if (f == null) {
            throw new AssertionError("no input dialog");
        }
        ((EditText) f.getView().findViewById(R.id.content_et)).setText(text);
        f.getView().findViewById(R.id.send_tv).performClick();
    }

    @Test
    public void startingAContestAnswersItAndScoresTheRightOptions() {
        int uid = login("13800000702").getId();
        Intent intent = new Intent(app, QuestionDetailNewActivity.class).putExtra("questionid", 101L);
        QuestionDetailNewActivity detail = open(QuestionDetailNewActivity.class, intent);
        TextView start = detail.findViewById(R.id.publish_tv);
        // The start button only becomes visible once the detail has loaded, so it is polled rather
        // than clicked at once.
        waitUntil("start button", () -> start.getVisibility() == View.VISIBLE);
        start.performClick();
        Intent formIntent = shadowOf(detail).getNextStartedActivity();
        // The click does not answer. It starts the same screen again with start_bw set, and that
        // screen is opened next as the answer form.
        assertTrue(formIntent.getBooleanExtra("start_bw", false));

        QuestionDetailNewActivity form = open(QuestionDetailNewActivity.class, formIntent);
        RecyclerView list = form.findViewById(R.id.recyclerview);
        waitUntil("answer form", () -> row(list, "应期在何时") != null);
        // Clicks each wanted option in every attached row whose answer text matches it exactly.
        for (String option : new String[]{"能", "本月", "下月"}) {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView tv = list.getChildAt(i).findViewById(R.id.answer_tv);
                if (tv != null && option.equals(tv.getText().toString())) {
                    tv.performClick();
                }
            }
        }
        row(list, "提交答案").findViewById(R.id.publish_tv).performClick();
        waitUntil("submitted", () -> answerOf(101, uid) != null);
        settle(200);
        // With 能, 本月 and 下月 picked the answer scores 15. The edit below removes 下月 and the score
        // falls to 10.
        assertEquals("提交成功，得分15分", ShadowToast.getTextOfLatestToast());
        // After posting, the form starts the detail of the same contest.
        assertEquals(101L, shadowOf(form).getNextStartedActivity().getLongExtra("questionid", 0));

        // answered: the detail shows the player's own answer with its edit button, and no start button
        QuestionDetailNewActivity again = open(QuestionDetailNewActivity.class, intent);
        RecyclerView answers = again.findViewById(R.id.recyclerview);
        waitUntil("own answer", () -> row(answers, "修改答案") != null);
        assertEquals(View.GONE, again.findViewById(R.id.publish_tv).getVisibility());

        // editing opens the form with the player's picks; dropping one of the two right ones costs its points
        row(answers, "修改答案").findViewById(R.id.answer_edit_tv).performClick();
        Intent editIntent = shadowOf(again).getNextStartedActivity();
        // The edit intent carries the stored answer's id, so the form loads that answer's picks
        // rather than a blank form.
        assertEquals(answerOf(101, uid).getIntValue("id"), editIntent.getIntExtra("skillSelfAnswerAllId", 0));
        QuestionDetailNewActivity edit = open(QuestionDetailNewActivity.class, editIntent);
        RecyclerView editList = edit.findViewById(R.id.recyclerview);
        waitUntil("edit form", () -> row(editList, "下月") != null);
        TextView later = row(editList, "下月").findViewById(R.id.answer_tv);
        // The edit form opens with the earlier picks selected, and clicking 下月 unselects it before
        // resubmitting.
        assertTrue(later.isSelected());
        later.performClick();
        row(editList, "提交答案").findViewById(R.id.publish_tv).performClick();
        waitUntil("edited", () -> answerOf(101, uid).getIntValue("score") == 10);
    }

    @Test
    public void finishedContestShowsTheRightAnswersAndTakesLikesRepliesAndTheChampionsNote() {
        login("13900000012"); // the seeded champion of contest 103
        QuestionDetailNewActivity detail = open(QuestionDetailNewActivity.class,
                new Intent(app, QuestionDetailNewActivity.class).putExtra("questionid", 103L));
        RecyclerView list = detail.findViewById(R.id.recyclerview);
        waitUntil("finished detail", () -> row(list, "第3楼") != null);
        // A finished contest shows its right options in the question row, here 正财 followed by a
        // semicolon.
        assertTrue(shows(row(list, "财从何来"), "正财;"));

        View champion = row(list, "第1楼");
        champion.findViewById(R.id.share_tv).performClick();
        send(detail, "生门为要");
        // The note is stored on answer 501, the answer whose row is 第1楼 here.
        waitUntil("note stored", () -> "生门为要".equals(QuestionApi.answers.get(501).getString("zyShareRemark")));

        row(list, "第2楼").findViewById(R.id.zan_tv).performClick();
        // The like is counted once the value 12 appears in answer 502's likes array.
        waitUntil("like stored", () -> QuestionApi.answers.get(502).getJSONArray("likes").contains(12));

        row(list, "第3楼").findViewById(R.id.reply_tv).performClick();
        send(detail, "看法独到");
        waitUntil("reply shown", () -> row(list, "看法独到") != null);

        row(list, "状元榜").findViewById(R.id.order_tv).performClick();
        Intent order = shadowOf(detail).getNextStartedActivity();
        // The ranking link starts QuestionZYOrderActivity for the same contest id.
        assertEquals(QuestionZYOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(103L, order.getLongExtra("questionid", 0));
    }

    @Test
    public void aReplyToAReplyIsAddressedToThatRepliesAuthor() {
        // Two other users each post a comment on answer 502 directly through call. Their names are
        // kept to build the expected reply text.
        String[] authors = new String[2];
        for (int i = 0; i < 2; i++) {
            com.telvitia.signporgect.commonlib.bean.UserBean u = login("1380000071" + i);
            authors[i] = u.getName();
            call("tour_manager/martial/addcomment.json", "answerid=502&uid=" + u.getId() + "&touid=11&content=看法" + i);
        }
        String me = login("13800000712").getName();
        QuestionDetailNewActivity detail = open(QuestionDetailNewActivity.class,
                new Intent(app, QuestionDetailNewActivity.class).putExtra("questionid", 103L));
        RecyclerView list = detail.findViewById(R.id.recyclerview);
        for (int i = 0; i < 2; i++) {
            // A reply to comment i is expected to read as the replier's name, 回复, that comment
            // author's name and the reply, e.g. me:回复<author 0>:同意0.
            String said = "看法" + i, answer = me + ":回复" + authors[i] + ":同意" + i;
            waitUntil("reply " + i, () -> row(list, said) != null);
            // The comment row sits in the answer row's nested replys_rv list. Clicking it
            // addresses the input dialog to that comment's author.
            row(row(list, said).findViewById(R.id.replys_rv), said).performClick();
            send(detail, "同意" + i);
            waitUntil(answer, () -> row(list, answer) != null);
        }
    }

    @Test
    public void collapsedRepliesStayAsTheyAreWhenTheirRowIsBoundAgain() {
        for (int i = 0; i < 3; i++) {
            call("tour_manager/martial/addcomment.json", "answerid=501&uid=" + login("1380000073" + i).getId() + "&touid=12&content=见解" + i);
        }
        // Read after the three extra comments are posted, so the count includes them.
        int replies = QuestionApi.answers.get(501).getJSONArray("replys").size();
        QuestionDetailNewActivity detail = open(QuestionDetailNewActivity.class,
                new Intent(app, QuestionDetailNewActivity.class).putExtra("questionid", 103L));
        RecyclerView list = detail.findViewById(R.id.recyclerview);
        waitUntil("collapsed replies", () -> row(list, "第1楼") != null && shows(row(list, "第1楼"), "查看其他评论"));
        // Rebinding every row checks that the collapsed state and the reply count survive a second
        // bind, not only the first.
        list.getAdapter().notifyDataSetChanged(); // as when the row scrolls back into view
        settle(100);
        View floor = row(list, "第1楼");
        // reply_tv shows the full number of replies even while most of them are collapsed.
        assertEquals(String.valueOf(replies), text(floor, R.id.reply_tv));
        RecyclerView replys = floor.findViewById(R.id.replys_rv);
        row(replys, "查看其他评论").performClick();
        settle(100);
        // Expanding shows every reply as one child each and drops the 查看其他评论 link.
        assertEquals(replies, replys.getChildCount());
        assertFalse(shows(replys, "查看其他评论"));
    }

    @Test
    public void tippedAnswersShowTheirTotalAndTheTipList() {
        int tipper = login("13800000705").getId();
        // Credits 100 to the tipper. Tips of 10 and 50 leave 100 − 10 − 50 = 40, which is checked
        // below.
        stubs.server.MineApi.credit(backend, tipper, 100, "充值");
        QuestionDetailNewActivity detail = open(QuestionDetailNewActivity.class,
                new Intent(app, QuestionDetailNewActivity.class).putExtra("questionid", 103L));
        RecyclerView list = detail.findViewById(R.id.recyclerview);
        String[][] tips = {{"第1楼", "10易币"}, {"第2楼", "50易币"}};
        for (String[] tip : tips) {
            waitUntil("answers", () -> row(list, tip[0]) != null);
            // A tip of 10 uses the first award button and any other amount the second. The floor's
            // total label must then show that amount.
            tip(detail, row(list, tip[0]), R.id.dashang_tv, tip[1].startsWith("10") ? R.id.award_1_tv : R.id.award_2_tv);
            waitUntil("total of " + tip[0], () -> row(list, tip[0]) != null && shows(row(list, tip[0]).findViewById(R.id.total_award_tv), tip[1]));
        }
        assertEquals(40, backend.users.get(tipper).getIntValue("yb"));
        row(list, "第2楼").findViewById(R.id.total_award_tv).performClick();
        // Tapping the total opens a popup whose list holds one entry, the single tip on floor 2.
        waitUntil("tip list", () -> {
            RecyclerView tipList = popupList();
            return tipList != null && tipList.getAdapter() != null && tipList.getAdapter().getItemCount() == 1;
        });
    }

    @Test
    public void aCaseShowsItsAnswerOnDemandAndTakesComments() {
        int uid = login("13800000704").getId();
        // from_anli and from_type open case 201, where the answer stays hidden until asked for and
        // the feedback row has no ranking link.
        QuestionDetailNewActivity detail = open(QuestionDetailNewActivity.class, new Intent(app, QuestionDetailNewActivity.class)
                .putExtra("questionid", 201L).putExtra("from_anli", true).putExtra("from_type", true));
        RecyclerView list = detail.findViewById(R.id.recyclerview);
        waitUntil("case detail", () -> row(list, "合作能否成功") != null);
        assertFalse(shows(list, "成功;"));
        assertEquals(View.GONE, row(list, "反馈答案").findViewById(R.id.order_tv).getVisibility());
        list.findViewById(R.id.answer_show_tv).performClick();
        waitUntil("answer shown", () -> shows(list, "成功;") && shows(list, "世应相生"));
        assertTrue(shows(row(list, "同意能成"), "11-02 10:30")); // the seeded comment, an hour after the case

        View send = detail.findViewById(R.id.send_tv);
        // Send starts disabled while the field is empty. After text is set, the click posts the
        // comment, which is stored as an answer by this user on 201.
        assertFalse(send.isEnabled());
        ((EditText) detail.findViewById(R.id.reply_et)).setText("应期在秋");
        send.performClick();
        waitUntil("comment shown", () -> row(list, "应期在秋") != null);
        assertEquals(uid, answerOf(201, uid).getIntValue("userId"));
    }

    @Test
    public void championRankingOrdersThePlayersAndOpensTheirAnswers() {
        QuestionZYOrderActivity ranking = open(QuestionZYOrderActivity.class,
                new Intent(app, QuestionZYOrderActivity.class).putExtra("questionid", 103L));
        RecyclerView list = ranking.findViewById(R.id.recyclerview);
        waitUntil("ranking", () -> row(list, "探花") != null);
        // The header gives the total score and the number of players, 20 and 3 in this data.
        assertTrue(shows(list, "总分：20分 共有3人参加比武"));
        View first = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView flag = list.getChildAt(i).findViewById(R.id.flag_tv);
            // Keeps the last row flagged 状元. If no row carries the flag, first stays null and the
            // assertion below fails.
            first = flag != null && "状元".equals(flag.getText().toString()) ? list.getChildAt(i) : first;
        }
        assertTrue(shows(first, "青囊客"));
        assertTrue(shows(row(list, "榜眼"), "玄机子"));
        first.performClick();
        Intent detail = shadowOf(ranking).getNextStartedActivity();
        // The champion's row opens answer 501 through link_id.
        assertEquals(501, detail.getIntExtra("link_id", 0));
    }

    @Test
    public void theDaysStartScreenOpensTheOpenContestForAQuickAnswer() {
        int uid = login("13800000703").getId();
        // Reads the date that the contest list reports, so the start screen opens for the day the
        // backend treats as current.
        String today = JSONObject.parseObject(call("tour_manager/martial/skill/list.json", "").getString("data")).getString("date");
        QuestionStartActivity start = open(QuestionStartActivity.class,
                new Intent(app, QuestionStartActivity.class).putExtra("date", today));
        View button = start.findViewById(R.id.question_start);
        // The start button is polled until it becomes enabled, after the screen has loaded for
        // that date.
        waitUntil("start enabled", button::isEnabled);
        button.performClick();
        Intent answerIntent = shadowOf(start).getNextStartedActivity();
        assertEquals(QuestionAnswerActivity.class.getName(), answerIntent.getComponent().getClassName());

        QuestionAnswerActivity answer = open(QuestionAnswerActivity.class, answerIntent);
        RecyclerView list = answer.findViewById(R.id.question_answer_mian);
        waitUntil("options", () -> row(list, "1A：能") != null);
        row(list, "1A：能").findViewById(R.id.question_answer_bg).performClick();
        // Option rows are labelled by question number, letter and text, so 1A and 2C pick one
        // option in each of two questions.
        row(list, "2C：明年").findViewById(R.id.question_answer_bg).performClick();
        ((EditText) list.findViewById(R.id.question_answer_edittext)).setText("官鬼持世");
        list.findViewById(R.id.question_start).performClick();
        // Polled with peek so the started intent stays queued for the get that follows.
        waitUntil("posted", () -> shadowOf(answer).peekNextStartedActivity() != null);
        assertEquals(QuestionAnswerPostSuccessActivity.class.getName(),
                shadowOf(answer).getNextStartedActivity().getComponent().getClassName());
        // The quick answer is stored on contest 101. These picks score 10, and the typed text is
        // kept as unscramble.
        assertEquals(10, answerOf(101, uid).getIntValue("score"));
        assertEquals("官鬼持世", answerOf(101, uid).getString("unscramble"));
    }
}
