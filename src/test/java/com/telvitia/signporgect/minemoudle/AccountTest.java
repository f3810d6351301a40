package com.telvitia.signporgect.minemoudle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.telvitia.signporgect.AppTestBase;
import com.telvitia.signporgect.commonlib.bean.UserBean;
import com.telvitia.signporgect.minemoudle.activity.LoginActivity;
import com.telvitia.signporgect.minemoudle.activity.MineFragmentActivity;
import com.telvitia.signporgect.minemoudle.activity.UserInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Sign-in by SMS code, the user's own page and log-out, another user's centre. */
public class AccountTest extends AppTestBase {

    @Test
    public void logsInWithTheCodeFromTheServersLogAndRefusesAWrongOne() {
        String phone = "13900000009";
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.mine_phone_text)).setText(phone);
        activity.findViewById(R.id.mine_getcheckcode).performClick();
        // The backend records the generated code per phone once the request arrives.
        waitUntil("code sent", () -> backend.smsCodes.containsKey(phone));
        String code = backend.smsCodes.get(phone);
        // The code must also appear in the backend's log, in exactly this line format.
        assertTrue(backend.log.stream().anyMatch(line -> line.equals("sms to " + phone + ": " + code)));

        EditText codeField = activity.findViewById(R.id.mine_checkcode_text);
        // Picks a code sure to differ from the real one: if the real code is 000000 it types
        // 111111, otherwise 000000.
        codeField.setText(code.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.mine_login_button).performClick();
        waitUntil("refusal", () -> "验证码错误".equals(snackbar(activity)));
        // A refused code must leave no user stored locally.
        assertNull(UserBean.getLocalUser(activity));

        codeField.setText(code);
        activity.findViewById(R.id.mine_login_button).performClick();
        // A successful login finishes the screen, which is the signal waited for.
        waitUntil("login", activity::isFinishing);
        assertEquals(phone, UserBean.getLocalUser(activity).getPhone());
        // a first login goes on to the user's own page
        assertEquals(UserInfoActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void userInfoShowsTheStoredUserAndLogsOut() {
        login("13900000010");
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // The expected name ends in the phone's last four digits.
        assertEquals("易友0010", ((TextView) activity.findViewById(R.id.mine_username)).getText().toString());
        assertEquals("13900000010", ((TextView) activity.findViewById(R.id.mine_user_phone)).getText().toString());

        activity.findViewById(R.id.mine_logout).performClick();
        // Log-out acts synchronously: the stored user is gone and the screen finishing with no
        // wait.
        assertNull(UserBean.getLocalUser(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anotherUsersCentreListsTheirTopics() {
        int author = login("13900000012").getId();
        // Posts a topic (type=1) as the author straight to the backend.
        call("tour_manager/network/post.json", "uid=" + author + "&type=1&content=" + "作者的帖子");
        // A different user is then signed in, so the centre shown belongs to someone else.
        login("13900000011");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mine://app:8888/mine"));
        intent.putExtra("userId", String.valueOf(author));
        // The fragment to load is named by its class name as a string. userId is passed as a
        // string too.
        intent.putExtra("loadfragment", "com.telvitia.signporgect.forummoudle.fragment.TopicFragment");
        assertEquals(MineFragmentActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);

        MineFragmentActivity activity = Robolectric.buildActivity(MineFragmentActivity.class, intent).setup().get();
        waitUntil("their topic", () -> texts(activity.findViewById(R.id.mine_context)).contains("作者的帖子"));
    }
}
