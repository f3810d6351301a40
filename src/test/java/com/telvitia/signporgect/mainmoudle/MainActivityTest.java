/*
 * Robolectric tests of the shell activity. They cover the tab icons switching between selected and
 * unselected mipmaps, and the agreement dialog, which stores protocol_version when accepted and
 * finishes the activity when declined. They also cover the update dialog downloading an apk and
 * handing it to the installer, its text surviving a recreate, and the unread-message dot raised by
 * MessagesService. Asynchronous work is awaited with the base class's waitUntil and settle
 * helpers, not asserted straight after setup.
 */
package com.telvitia.signporgect.mainmoudle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.tabs.TabLayout;
import com.telvitia.signporgect.AppTestBase;
import com.telvitia.signporgect.commonlib.fragment.UpdateDialog;
import com.telvitia.signporgect.commonlib.service.MessagesService;
import com.telvitia.signporgect.commonlib.utils.SharedPreferencesUtils;
import com.telvitia.signporgect.commonlib.view.WebUtilsView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubs.server.AccountApi;

/** The shell: tabs, the agreement, the update check, the message dot. */
public class MainActivityTest extends AppTestBase {

    private MainActivity start() {
        // setup runs create, start, postCreate, resume and visible, so views and any dialog posted
        // during startup are in place or on their way when this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static int icon(TabLayout tabs, int i) {
        ImageView image = tabs.getTabAt(i).getCustomView().findViewById(R.id.main_item_iamge);
        // The image view holds only a Drawable, so the Robolectric shadow is asked which resource
        // id it was created from; that id is what the assertions compare.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void fourTabsAndSwitchingMovesTheSelectedIcon() {
        MainActivity activity = start();
        TabLayout tabs = activity.findViewById(R.id.main_tab);
        assertEquals(4, tabs.getTabCount());
        // Tab 0 starts selected and shows the selected home icon while tab 1 shows its unselected
        // one; selecting tab 1 must swap both.
        assertEquals(R.mipmap.main_home_item_selected, icon(tabs, 0));
        assertEquals(R.mipmap.main_forum_item_unselected, icon(tabs, 1));

        tabs.getTabAt(1).select();
        assertEquals(R.mipmap.main_home_item_unselected, icon(tabs, 0));
        assertEquals(R.mipmap.main_forum_item_selected, icon(tabs, 1));
    }

    @Test
    public void agreementShowsUntilAcceptedAndItsLinksOpenTheWebPage() {
        MainActivity activity = start();
        waitUntil("agreement dialog", () -> fragment(activity, ProtocolDialog.class) != null);
        ProtocolDialog protocol = fragment(activity, ProtocolDialog.class);

        protocol.getView().findViewById(R.id.protocol_tv_1).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebUtilsView.class.getName(), web.getComponent().getClassName());
        assertEquals("用户协议", web.getStringExtra("title"));
        // The agreement link is expected under the backend's base url, so the activity must build
        // it from the configured host.
        assertEquals(backend.url() + "tour_manager/page/agreement.html", web.getStringExtra("url"));

        protocol.getView().findViewById(R.id.ok_tv).performClick();
        // Accepting stores "2" as the agreement version; a later start that finds it there does
        // not show the dialog again.
        assertEquals("2", SharedPreferencesUtils.getParam(activity, "protocol_version", ""));

        MainActivity again = start();
        // The settle gives a possible dialog time to be posted, so its absence is not just a
        // dialog that has not shown yet.
        settle(500);
        assertNull(fragment(again, ProtocolDialog.class));
    }

    @Test
    public void decliningTheAgreementClosesTheApp() {
        MainActivity activity = start();
        waitUntil("agreement dialog", () -> fragment(activity, ProtocolDialog.class) != null);
        fragment(activity, ProtocolDialog.class).getView().findViewById(R.id.cancel_tv).performClick();
        assertTrue(activity.isFinishing());
        // Declining stores nothing, so the empty default comes back and the agreement will be
        // asked again on the next start.
        assertEquals("", SharedPreferencesUtils.getParam(activity, "protocol_version", ""));
    }

    @Test
    public void newerVersionOffersTheUpdateAndDownloadsIt() {
        // Granted before the activity starts, because the apk is written to public external
        // storage.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity activity = start();
        waitUntil("update dialog", () -> fragment(activity, UpdateDialog.class) != null);
        DialogFragment update = fragment(activity, UpdateDialog.class);
        assertTrue(update.isCancelable());

        update.getView().findViewById(R.id.update_download).performClick();
        waitUntil("installer", () -> {
            // peek leaves the intent queued, so the getNextStartedActivity below still returns it;
            // only the next started intent is examined.
            Intent next = shadowOf(activity).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        });
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(android.os.Environment.getExternalStoragePublicDirectory("UpdateApk"), "_v1.3.2.apk");
        // A non-empty file under the public UpdateApk directory shows the download really wrote
        // bytes before the installer intent went out.
        assertTrue(apk.length() > 0);
    }

    @Test
    public void theUpdateDialogKeepsItsTextWhenTheScreenIsRecreated() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil("update dialog", () -> fragment(controller.get(), UpdateDialog.class) != null);
        // recreate destroys the activity and rebuilds it from saved state; the restored
        // UpdateDialog gets its remark from its arguments, not from the code that first showed it.
        controller.recreate();
        View restored = fragment(controller.get(), UpdateDialog.class).getView();
        assertEquals("1. 新增八字排盘收藏\n2. 修复已知问题", text(restored, R.id.update_remark));
    }

    @Test
    public void unreadMessagesShowTheRedDot() {
        int uid = login("13800000001").getId();
        MainActivity activity = start();
        View dot = activity.findViewById(R.id.main_news_point);
        assertEquals(View.GONE, dot.getVisibility());

        List<String> inbox = new ArrayList<>();
        inbox.add("2099-01-01 00:00:00");
        // The inbox is keyed by the logged-in user's id; its one create time lies far ahead of the
        // stored poll cursor, so the message counts as unread.
        AccountApi.messages.put(uid, inbox);
        MessagesService service = Robolectric.buildService(MessagesService.class).create().get();
        // The job is run by hand with null parameters instead of waiting for JobScheduler to start
        // it.
        service.onStartJob(null);
        waitUntil("red dot", () -> dot.getVisibility() == View.VISIBLE);

        // the poll cursor moved on, and the poll was scheduled again after the success
        assertFalse(String.valueOf(SharedPreferencesUtils.getParam(app, "createtime", "")).startsWith("1970"));
        // Exactly one pending job: the service scheduled its next poll once after the success.
        assertEquals(1, app.getSystemService(android.app.job.JobScheduler.class).getAllPendingJobs().size());
    }
}
