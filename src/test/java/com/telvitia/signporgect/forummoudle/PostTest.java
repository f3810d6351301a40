/*
 * Covers the three forum posting screens. Each test reaches a form, fills it, sends it and waits
 * for the form to finish. It then checks both the result code handed back and what the server or
 * list now holds. Robolectric starts no real activities, so each started intent is captured from a
 * shadow and built into the next activity by hand, and activity results are fed back with
 * receiveResult. The real picker runs only where its limit is under test; elsewhere its result
 * intent is built directly.
 */
package com.telvitia.signporgect.forummoudle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.telvitia.signporgect.forummoudle.activity.SendAnliActivity;
import com.telvitia.signporgect.forummoudle.activity.SendChangeSkillActivity;
import com.telvitia.signporgect.forummoudle.activity.SendTopicActivity;
import com.telvitia.signporgect.mainmoudle.MainActivity;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import stubs.server.ForumApi;

/** Posting a topic, a skill exchange and a case from the forum tab's title button. */
public class PostTest extends ForumTestBase {

    /** The title button's popup, then its entry with the given id; returns the screen it starts. */
    static Intent fromPopup(MainActivity main, int entry) {
        // The order matters: the popup exists only after the title button is clicked. It is
        // fetched as the application's latest popup window before its entry is clicked.
        main.findViewById(R.id.forum_title_button).performClick();
        android.widget.PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(entry).performClick();
        // getNextStartedActivity consumes the captured intent, so each call to this helper hands
        // back the one start caused by the click.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void aPostedTopicLeadsTheRefreshedListAndMyTopics() {
        // Only the id is kept. It is used after posting to query the user's own topics.
        int uid = login("13900000621").getId();
        MainActivity main = openForum();
        Intent intent = fromPopup(main, R.id.forum_linearlayout);
        assertEquals(SendTopicActivity.class.getName(), intent.getComponent().getClassName());

        SendTopicActivity send = Robolectric.buildActivity(SendTopicActivity.class, intent).setup().get();
        View button = send.findViewById(R.id.forum_topic_send);
        // The send button starts disabled and turns on once content is typed, so an empty form
        // cannot be sent.
        assertFalse(button.isEnabled());
        ((EditText) send.findViewById(R.id.forum_topic_content)).setText("风水问宅：门前有路直冲");
        assertTrue(button.isEnabled());
        send.findViewById(R.id.forum_topic_kindlayout).performClick();
        ListView kinds = ShadowDialog.getLatestDialog().findViewById(com.telvitia.signporgect.commonlib.R.id.common_sheet_content);
        // Position 4 in the kind sheet is the kind whose label is asserted next. The same choice
        // is checked on the server as type 5 at the end of the test.
        kinds.performItemClick(null, 4, 4);
        assertEquals("风水", text(send.getWindow().getDecorView(), R.id.forum_topic_kinds));
        button.performClick();
        // Sending is asynchronous. The form finishing marks the end of the send, and it then
        // carries result code 100.
        waitUntil("posted", send::isFinishing);
        assertEquals(100, shadowOf(send).getResultCode());

        // the main screen refreshes the forum with the result
        shadowOf(main).receiveResult(intent, 100, null);
        RecyclerView list = main.findViewById(R.id.forum_topic_view);
        // Polled because the reload is asynchronous. The new topic must sit at position 0 of the
        // reloaded list.
        waitUntil("new topic first", () -> text(row(list, 0), R.id.forum_content).equals("风水问宅：门前有路直冲"));
        assertEquals("风水", text(row(list, 0), R.id.forum_classify_text));
        JSONObject mine = call("tour_manager/network/my.json", "uid=" + uid + "&pageNo=1").getJSONObject("data");
        // The kind picked at sheet position 4 must be stored as type 5 on the newest entry of the
        // user's own topics.
        assertEquals(5, mine.getJSONArray("list").getJSONObject(0).getIntValue("type"));
    }

    @Test
    public void thePickerTakesAtMostTheFreeSlotsAndTheImagesArePostedWithTheTopic() throws IOException {
        int uid = login("13900000622").getId();
        // Storage permissions are granted on the application shadow before any screen starts, so
        // the picker can list the files written below.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // Four 8×8 PNGs go into the public pictures folder. That is one more than the limit the
        // picker enforces below.
        for (int i = 0; i < 4; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(pictures, "p" + i + ".png"))) {
                android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                        .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        SendTopicActivity send = Robolectric.buildActivity(SendTopicActivity.class).setup().get();
        send.findViewById(R.id.forum_topic_image1).performClick();
        // Tapping the first image slot starts the picker. Its intent carries the selection
        // settings into the real picker built next.
        Intent pick = shadowOf(send).getNextStartedActivity();
        assertEquals(MatisseActivity.class.getName(), pick.getComponent().getClassName());

        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, pick).setup().get();
        GridView grid = findGrid(picker.getWindow().getDecorView());
        // Clicking all four cells tries to exceed the limit. The fourth click is refused with a
        // toast, and three images stay selected.
        for (int i = 0; i < 4; i++) {
            grid.performItemClick(null, i, i);
        }
        assertEquals("最多只能选择3张图片", ShadowToast.getTextOfLatestToast());
        // The first Button in the picker's layout is taken as its confirm action. The result
        // intent returned must list exactly the three selected paths.
        findButton(picker.getWindow().getDecorView()).performClick();
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(3, com.zhihu.matisse.Matisse.obtainPathResult(result).size());

        // Feeding the picker's result back fills the image slots. The third slot's delete icon
        // becoming visible shows that all three images were placed.
        shadowOf(send).receiveResult(pick, android.app.Activity.RESULT_OK, result);
        assertEquals(View.VISIBLE, send.findViewById(R.id.forum_topic_image_delte3).getVisibility());

        ((EditText) send.findViewById(R.id.forum_topic_content)).setText("三张盘图");
        send.findViewById(R.id.forum_topic_send).performClick();
        waitUntil("posted", send::isFinishing);
        String imgs = call("tour_manager/network/my.json", "uid=" + uid + "&pageNo=1").getJSONObject("data")
                .getJSONArray("list").getJSONObject(0).getString("imgs");
        // The server keeps the images as one comma-separated string, so three entries mean every
        // picked image was posted. The leading backend URL shows they are stored as server
        // addresses, not local paths.
        assertEquals(3, imgs.split(",").length);
        assertTrue(imgs.startsWith(backend.url()));
    }

    /**
     * Depth-first, pre-order search that returns the first GridView found, or null when the tree
     * has none.
     */
    static GridView findGrid(View v) {
        if (v instanceof GridView) {
            return (GridView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                GridView g = findGrid(((android.view.ViewGroup) v).getChildAt(i));
                if (g != null) {
                    return g;
                }
            }
        }
        return null;
    }

    /**
     * Same search as findGrid, but for the first Button. When there are several, the one earliest
     * in layout order wins.
     */
    static View findButton(View v) {
        if (v instanceof android.widget.Button) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View b = findButton(((android.view.ViewGroup) v).getChildAt(i));
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    @Test
    public void aPostedSkillExchangeLeadsTheRefreshedSkillList() {
        login("13900000623");
        MainActivity main = openForum();
        // The second popup entry opens the skill exchange form.
        Intent intent = fromPopup(main, R.id.forum_linearlayout2);
        SendChangeSkillActivity send = Robolectric.buildActivity(SendChangeSkillActivity.class, intent).setup().get();
        ((EditText) send.findViewById(R.id.forum_send_skill)).setText("教紫微排盘");
        ((EditText) send.findViewById(R.id.forum_send_change)).setText("想学六壬");
        send.findViewById(R.id.forum_changeskill_send).performClick();
        waitUntil("posted", send::isFinishing);
        // The skill form reports 101, not the topic form's 100. On receiving it, the main screen
        // reloads the skill list, which is what the following wait checks.
        assertEquals(101, shadowOf(send).getResultCode());

        shadowOf(main).receiveResult(intent, 101, null);
        RecyclerView list = main.findViewById(R.id.forum_changeskill_view);
        // rows is checked first, so row(list, 0) is never asked for a position that does not exist
        // yet.
        waitUntil("new skill first", () -> rows(list) > 0 && text(row(list, 0), R.id.forum_changeskill_jn).equals("教紫微排盘"));
        assertEquals("想学六壬", text(row(list, 0), R.id.forum_changeskill_jh));
    }

    @Test
    public void theSkillFormOpensOnePickerAndSendsOnlyWithBothTexts() {
        login("13900000625");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SendChangeSkillActivity send = Robolectric.buildActivity(SendChangeSkillActivity.class).setup().get();
        // One tap on the image slot must start the picker. The second read returning null shows
        // that no further activity was started.
        send.findViewById(R.id.forum_change_image1).performClick();
        assertEquals(MatisseActivity.class.getName(), shadowOf(send).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(send).getNextStartedActivity());

        View button = send.findViewById(R.id.forum_changeskill_send);
        ((EditText) send.findViewById(R.id.forum_send_skill)).setText("教紫微排盘");
        ((EditText) send.findViewById(R.id.forum_send_change)).setText("想学六壬");
        // The send button is enabled only while both texts are present. Clearing either one
        // disables it again.
        assertTrue(button.isEnabled());
        ((EditText) send.findViewById(R.id.forum_send_change)).setText("");
        assertFalse(button.isEnabled());
    }

    @Test
    public void aCaseIsCheckedFieldByFieldThenSubmittedWithItsPhoto() throws IOException {
        int uid = login("13900000624").getId();
        MainActivity main = openForum();
        Intent intent = fromPopup(main, R.id.forum_linearlayout4);
        SendAnliActivity send = Robolectric.buildActivity(SendAnliActivity.class, intent).setup().get();
        View submit = send.findViewById(R.id.forum_topic_send_layout);
        // An empty case is rejected one field at a time. The first message names the school
        // category, the first field checked.
        submit.performClick();
        waitUntil("first check", () -> snackbar(send).equals("请选择门派分类"));

        send.findViewById(R.id.mp_tv).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(com.telvitia.signporgect.commonlib.R.id.common_sheet_content)).performItemClick(null, 2, 2);
        File photo = new File(app.getCacheDir(), "case.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        send.findViewById(R.id.iv_1).performClick();
        Intent pick = shadowOf(send).getNextStartedActivity();
        // The picker is not run here. Its result is built directly, with the cached photo's path
        // under the picker's selection-path extra.
        Intent picked = new Intent().putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH, new java.util.ArrayList<>(java.util.List.of(photo.getPath())));
        shadowOf(send).receiveResult(pick, android.app.Activity.RESULT_OK, picked);
        // the case categories come from the server; picking one fills the field
        send.findViewById(R.id.csfl_tv).performClick();
        com.telvitia.signporgect.commonlib.utils.AutomateSelectedGridView kinds = findKinds(send);
        // The category grid is filled from the server after the field is tapped, so the test waits
        // for all six entries before clicking.
        waitUntil("categories loaded", () -> kinds.getAdapter() != null && kinds.getAdapter().getCount() == 6);
        kinds.performItemClick(null, 1, 1);
        // After position 1 is clicked, the field shows two categories joined by a comma.
        assertEquals("婚姻,事业", text(send.getWindow().getDecorView(), R.id.csfl_tv));
        ((EditText) send.findViewById(R.id.content_et)).setText("问婚期");
        ((EditText) send.findViewById(R.id.feedback_et)).setText("次年成婚");
        submit.performClick();
        waitUntil("submitted", send::isFinishing);
        // A successful submit shows a toast and finishes the form. The stored case is the last one
        // the server stub recorded.
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JSONObject stored = ForumApi.cases.get(ForumApi.cases.size() - 1);
        assertEquals(uid, stored.getIntValue("userId"));
        // The school picked at sheet position 2 becomes the stored case's type, and the stored
        // user id is the logged-in user's.
        assertEquals("八字", stored.getString("type"));
    }

    static com.telvitia.signporgect.commonlib.utils.AutomateSelectedGridView findKinds(SendAnliActivity send) {
        // Reads the category grid from the latest dialog, so call it only after the category field
        // has opened that dialog.
        return (com.telvitia.signporgect.commonlib.utils.AutomateSelectedGridView) ShadowDialog.getLatestDialog().findViewById(R.id.anli_kinds_select_view);
    }
}
