/*
 * Checks yibi payments between users on topics: tips on comments and bounties set while posting.
 * Each test sets up the situation through server calls, then opens the screens as a chosen user
 * and pays through the UI. Amounts are checked by reading balances straight from the backend stub.
 * Refusals appear as a snackbar, and the same action succeeds once the payer is credited through
 * the stub.
 */
package com.telvitia.signporgect.forummoudle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.telvitia.signporgect.commonlib.fragment.AwardAlertDialog;
import com.telvitia.signporgect.forummoudle.activity.SendTopicActivity;
import com.telvitia.signporgect.forummoudle.activity.TopicDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Tips, bounties and the balance they rest on; with no yibi (unpaid) they are refused and the wallet opens. */
public class RewardTest extends ForumTestBase {

    int balance(int uid) {
        // Reads the yb field of the user's record in the backend stub directly, bypassing the app.
        // It therefore shows a payment as soon as the server applies it.
        return backend.users.get(uid).getIntValue("yb");
    }

    @Test
    public void aTipIsRefusedWithoutYibiAndPaidOnceTheWalletHoldsThem() {
        int author = login("13900000611").getId();
        long id = postTopic(author, "六壬课传", "");
        // Each login switches the current user, and screens opened afterwards act as whoever
        // logged in last, here the tipper.
        int commenter = login("13900000612").getId();
        call("tour_manager/network/addcomment.json", "bbsid=" + id + "&uid=" + commenter + "&content=发用为财");
        int tipper = login("13900000613").getId();
        TopicDetailsActivity detail = openTopic(id);
        RecyclerView list = detail.findViewById(R.id.forum_topic_details_recyclerview);
        // Three rows: the topic, its comment count row and the one comment at position 2.
        waitUntil("comment", () -> rows(list) == 3);

        // The first award option is a tip of 10, as the balances checked below show.
        tip(detail, row(list, 2), R.id.forum_topic_comment_award, R.id.award_1_tv);
        waitUntil("refusal", () -> snackbar(detail).equals("易币余额不足，请先充值"));
        // The refusal leaves the commenter's balance at zero.
        assertEquals(0, balance(commenter));

        // 100 is credited through the stub. After a tip of 10 the tipper holds 100 − 10 = 90.
        stubs.server.MineApi.credit(backend, tipper, 100, "充值");
        tip(detail, row(list, 2), R.id.forum_topic_comment_award, R.id.award_1_tv);
        waitUntil("tip paid", () -> balance(commenter) == 10);
        assertEquals(90, balance(tipper));

        // the tip list under the comment's total
        TopicDetailsActivity again = openTopic(id);
        RecyclerView shown = again.findViewById(R.id.forum_topic_details_recyclerview);
        waitUntil("total", () -> rows(shown) == 3 && text(row(shown, 2), R.id.total_award_tv).equals("10易币"));
        row(shown, 2).findViewById(R.id.total_award_tv).performClick();
        // popupList may return null until the popup from the click is shown. Its list must hold
        // exactly the one tip made above.
        waitUntil("tip list", () -> {
            RecyclerView tips = popupList();
            return tips != null && tips.getAdapter() != null && tips.getAdapter().getItemCount() == 1;
        });
    }

    @Test
    public void aBountyNeedsTheYibiAtPostingAndGoesToTheChosenComment() {
        int author = login("13900000614").getId();
        SendTopicActivity send = Robolectric.buildActivity(SendTopicActivity.class).setup().get();
        ((EditText) send.findViewById(R.id.forum_topic_content)).setText("悬赏求解八字");
        // Switching on the bounty reveals the amount field.
        send.findViewById(R.id.xs_tv).performClick();
        assertEquals(View.VISIBLE, send.findViewById(R.id.award_et).getVisibility());
        ((EditText) send.findViewById(R.id.award_et)).setText("30");
        // the balance check 1.5 s after typing: too little sends the user to the wallet
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1600));
        waitUntil("wallet", () -> {
            // peekNextStartedActivity leaves the intent in place, so this check can be polled
            // repeatedly.
            android.content.Intent next = shadowOf(send).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().endsWith("commonlib.activity.CashActivity");
        });
        send.findViewById(R.id.forum_topic_send).performClick();
        waitUntil("refused", () -> snackbar(send).equals("易币余额不足，请先充值"));

        stubs.server.MineApi.credit(backend, author, 50, "充值");
        send.findViewById(R.id.forum_topic_send).performClick();
        waitUntil("posted", send::isFinishing);
        // The bounty is taken at posting: 50 credited minus the 30 bounty leaves 20.
        assertEquals(20, balance(author));
        long id = call("tour_manager/network/my.json", "uid=" + author + "&pageNo=1").getJSONObject("data")
                .getJSONArray("list").getJSONObject(0).getLongValue("id");

        int commenter = login("13900000615").getId();
        call("tour_manager/network/addcomment.json", "bbsid=" + id + "&uid=" + commenter + "&content=食神生财");
        // Logging back in as the author before opening the detail, because the award control is
        // checked from the author's view.
        login("13900000614");
        TopicDetailsActivity detail = openTopic(id);
        RecyclerView list = detail.findViewById(R.id.forum_topic_details_recyclerview);
        waitUntil("comment", () -> rows(list) == 3);
        View comment = row(list, 2);
        assertEquals(View.VISIBLE, comment.findViewById(R.id.shang_iv).getVisibility());
        comment.findViewById(R.id.shang_iv).performClick();
        // The confirm dialog is a fragment whose dialog is created asynchronously, so the test
        // waits for both the fragment and its dialog.
        waitUntil("confirm", () -> fragment(detail, AwardAlertDialog.class) != null && fragment(detail, AwardAlertDialog.class).getDialog() != null);
        ((AlertDialog) fragment(detail, AwardAlertDialog.class).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("bounty paid", () -> balance(commenter) == 30);
        // paid once: a second award is refused
        long commentId = comments(id, author, 1).getJSONObject(0).getLongValue("id");
        // A second award sent directly for the same post and comment returns an error description.
        // The commenter's balance stays at 30.
        JSONObject again = call("tour_manager/reward/amount/post.json", "postId=" + id + "&objectId=" + commentId + "&toUserId=" + commenter + "&userId=" + author);
        assertEquals("该帖子没有可发放的悬赏", again.getString("desc"));
        assertEquals(30, balance(commenter));
    }
}
