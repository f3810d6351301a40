/*
 * Tests the shared HTTP helper that every module calls: how a server reply maps onto the success,
 * failure and no-network callbacks, and that nothing is sent without a network. It also checks
 * that starting the SDK refreshes the locally stored user from the server. Outcome records which
 * callback fired so the tests can poll for and compare it.
 */
package com.telvitia.signporgect.commonlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.telvitia.signporgect.AppTestBase;
import com.telvitia.signporgect.commonlib.bean.UserBean;
import com.telvitia.signporgect.commonlib.utils.CommonHttpUtils;
import com.telvitia.signporgect.commonlib.utils.OriginalSDK;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

/** The envelope the whole app rests on, and the refresh of the stored user at start. */
public class CommonHttpUtilsTest extends AppTestBase {

    /** Records which callback a call ended in. */
    static class Outcome implements CommonHttpUtils.HttpCallBack {
        /**
         * Stays null until a callback fires, which is what the waits poll for.
         */
        String result;

        @Override
        public void noNetWork() {
            result = "no network";
        }

        @Override
        public void doFailed(String msg) {
            result = "failed: " + msg;
        }

        @Override
        public void doSuccess(String data) {
            result = "ok: " + data;
        }
    }

    @Test
    public void onlyCode200CountsAsSuccessAndOtherCodesHandOnTheirText() {
        // Three calls run at once: a valid send, a login with a wrong code, and an endpoint that
        // does not exist, which also passes null params.
        Outcome ok = new Outcome();
        Map<String, String> params = new HashMap<>();
        params.put("phone", "13800000002");
        CommonHttpUtils.post("tour_manager/sendmsg.json", params, ok);
        Outcome wrongCode = new Outcome();
        params.put("code", "not-the-code");
        CommonHttpUtils.get("tour_manager/applogin.json", params, wrongCode);
        Outcome unknown = new Outcome();
        CommonHttpUtils.post("tour_manager/no/such.json", null, unknown);
        waitUntil("three replies", () -> ok.result != null && wrongCode.result != null && unknown.result != null);

        // Only a reply with code 200 reaches doSuccess, carrying its data; any other code hands
        // its message text to doFailed.
        assertEquals("ok: 验证码已发送", ok.result);
        assertEquals("failed: 验证码错误", wrongCode.result);
        assertTrue(unknown.result, unknown.result.startsWith("failed: no such endpoint"));
    }

    @Test
    public void withoutNetworkNothingIsSent() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the helper see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        Outcome outcome = new Outcome();
        int before = backend.log.size();
        CommonHttpUtils.post("tour_manager/userinfo.json", null, outcome);
        // The no-network callback runs at once, before any request, so no wait is needed.
        assertEquals("no network", outcome.result);
        settle(200);
        // After a pause the backend log has not grown, so no request was sent.
        assertEquals(before, backend.log.size());
    }

    @Test
    public void startRefreshesTheStoredUserFromTheServer() {
        UserBean user = login("13800000003");
        // The name is changed only on the server, so the local user can only pick it up by
        // refreshing at start.
        backend.users.get(user.getId()).put("name", "新名字");
        OriginalSDK.init(app);
        waitUntil("refreshed user", () -> "新名字".equals(UserBean.getLocalUser(app).getName()));
    }
}
