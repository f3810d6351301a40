/*
 * Opens MainActivity, switches to tab index 3 and checks the Mine tab's RecyclerView row by row:
 * the header, the login gate, the intent each row starts, check-in points, cache clearing, sharing
 * and the update check. openMine() fills the controller, activity and list fields that row,
 * subtext and clickRow rely on, so it must run before them. The very tall screen qualifier lets
 * every row be laid out, since findViewHolderForAdapterPosition returns null for rows not on
 * screen. Many tests then build the target activity from the captured intent to check the screen
 * it opens.
 */
package com.telvitia.signporgect.minemoudle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.telvitia.signporgect.AppTestBase;
import com.telvitia.signporgect.commonlib.bean.MessageBean;
import com.telvitia.signporgect.commonlib.bean.UserBean;
import com.telvitia.signporgect.commonlib.fragment.UpdateDialog;
import com.telvitia.signporgect.commonlib.utils.CommonHttpUtils;
import com.telvitia.signporgect.commonlib.utils.RouterManager;
import com.telvitia.signporgect.commonlib.view.WebUtilsView;
import com.telvitia.signporgect.mainmoudle.MainActivity;
import com.telvitia.signporgect.minemoudle.activity.AboutUsActivity;
import com.telvitia.signporgect.minemoudle.activity.LoginActivity;
import com.telvitia.signporgect.minemoudle.activity.MineFragmentActivity;
import com.telvitia.signporgect.minemoudle.activity.MineTabFragmentActivity;
import com.telvitia.signporgect.minemoudle.activity.UserInfoActivity;
import com.telvitia.signporgect.questionmoudle.bean.QuestionDetailsRespon;
import com.telvitia.signporgect.utils.DbUtils;

import com.zhihu.matisse.ui.MatisseActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The Mine tab (main tab 3): its header and each row. */
@Config(qualifiers = "w400dp-h2000dp")
public class MineTabTest extends AppTestBase {

    /**
     * Kept so a test can pause and resume this same activity after logging in.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private RecyclerView list;

    private void openMine() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ((TabLayout) activity.findViewById(com.telvitia.signporgect.mainmoudle.R.id.main_tab)).getTabAt(3).select();
        // Lets the tab's fragment attach and its list lay out before the list is looked up.
        settle(100);
        list = activity.findViewById(R.id.mine_main_view);
    }

    private View row(int position) {
        // Settles first so any rebind after a data change has finished. A row that is not laid out
        // yields null and throws here.
        settle(50);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String subtext(int position) {
        return ((TextView) row(position).findViewById(R.id.mine_subtext)).getText().toString();
    }

    /**
     * Returns the intent the click started and consumes it. It returns null if the click started
     * nothing.
     */
    private Intent clickRow(int position) {
        row(position).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void headerShowsTheStoredUserAndRowsAskForLoginWithoutOne() {
        openMine();
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.mine_gotologin).getVisibility());
        // Rows 1 to 9 are gated: with no stored user, each click goes to the login deep link
        // instead of its own screen.
        for (int gated = 1; gated <= 9; gated++) {
            Intent gate = clickRow(gated);
            assertEquals("row " + gated, "mine://app:8888/login", gate.getDataString());
            assertEquals(LoginActivity.class.getName(), app.getPackageManager().resolveActivity(gate, 0).activityInfo.name);
        }
        row(0).findViewById(R.id.mine_gotologin).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        login("13900000030");
        // Pausing and resuming makes the header pick up the user that login() just stored.
        controller.pause().resume();
        assertEquals(View.GONE, row(0).findViewById(R.id.mine_gotologin).getVisibility());
        assertEquals("易友0030", ((TextView) row(0).findViewById(R.id.mine_username)).getText().toString());
        row(0).findViewById(R.id.mine_user_image).performClick();
        assertEquals(UserInfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void headerBackgroundIsThePickedPicture() throws Exception {
        login("13900000033");
        openMine();
        row(0);
        activity.findViewById(R.id.mine_clothes).performClick();
        // The picker is started for a result, and its intent is reused below to deliver that
        // result.
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MatisseActivity.class.getName(), picker.intent.getComponent().getClassName());

        // a picture twice as wide as high in the folder the picker lists
        java.io.File bg = new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), "bg.png");
        // Creates the folder so FileOutputStream can create the file.
        bg.getParentFile().mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(bg)) {
            // 64 by 32 pixels gives the 2:1 ratio that the header check looks for.
            android.graphics.Bitmap.createBitmap(64, 32, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        java.util.ArrayList<String> picked = new java.util.ArrayList<>();
        picked.add(bg.getPath());
        // Delivers the result the picker would return, with the chosen path in Matisse's selection
        // extra.
        shadowOf(activity).receiveResult(picker.intent, android.app.Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH, picked));
        // The path is stored synchronously, before the picture is drawn.
        assertEquals(bg.getPath(), UserBean.getTopImagePath(app));
        waitUntil("the picture in the header", () -> {
            android.graphics.drawable.Drawable shown = ((android.widget.ImageView) row(0).findViewById(R.id.mine_top_bg)).getDrawable();
            // Checks the aspect ratio rather than the size, since the shown drawable may be
            // scaled.
            return shown != null && shown.getIntrinsicWidth() == 2 * shown.getIntrinsicHeight();
        });
    }

    @Test
    public void rowsOpenTheirScreens() throws Exception {
        int uid = login("13900000031").getId();
        openMine();
        // the messages page is named by the config the home tab loads
        waitUntil("home config", () -> CommonHttpUtils.chatListUrl != null);

        // An empty MessageBean on the EventBus is enough to light row 1's dot.
        EventBus.getDefault().post(new MessageBean());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.mine_news_point).getVisibility());
        Intent messages = clickRow(1);
        assertEquals(WebUtilsView.class.getName(), messages.getComponent().getClassName());
        assertEquals(backend.url() + "tour_manager/chat/list.html?uid=" + uid, messages.getStringExtra("url"));
        // Opening the messages page clears the dot.
        assertEquals(View.GONE, row(1).findViewById(R.id.mine_news_point).getVisibility());
        // The message is added after the click and the page is fetched afterwards, so the page
        // must reflect the server's data at request time.
        stubs.server.AccountApi.messages.put(uid, java.util.List.of("2099-01-01 08:00:00"));
        String page = get(messages.getStringExtra("url"));
        assertTrue(page.contains("1条消息") && page.contains("2099-01-01 08:00:00"));

        Intent topics = clickRow(3);
        assertEquals(MineFragmentActivity.class.getName(), topics.getComponent().getClassName());
        // mContext names the fragment class that MineFragmentActivity will load.
        assertEquals("com.telvitia.signporgect.forummoudle.fragment.TopicFragment", topics.getStringExtra("mContext"));
        assertEquals("com.telvitia.signporgect.forummoudle.fragment.ChangeSkillFragment", clickRow(4).getStringExtra("mContext"));
        Intent charts = clickRow(5);
        // Row 5 resolves to an activity in another package, which is then built from the same
        // intent.
        assertEquals("welnovel.telvitia.com.paipancore.paipan.collect.CollectActivity",
                app.getPackageManager().resolveActivity(charts, 0).activityInfo.name);
        android.app.Activity chartList = Robolectric.buildActivity(
                welnovel.telvitia.com.paipancore.paipan.collect.CollectActivity.class, charts).setup().get();
        assertEquals("我的排盘", ((TextView) chartList.findViewById(R.id.common_toolbar_title)).getText().toString());
        assertEquals("com.telvitia.signporgect.questionmoudle.activity.MyQuestionActivity",
                app.getPackageManager().resolveActivity(clickRow(6), 0).activityInfo.name);

        Intent favourites = clickRow(8);
        assertEquals(MineTabFragmentActivity.class.getName(), favourites.getComponent().getClassName());
        // Favourites and history share MineTabFragmentActivity. mRouterPath says which one it is,
        // and mContexts lists the tab fragments: five for favourites and three for history.
        assertEquals(RouterManager.FROM_MINE_COLLENT, favourites.getSerializableExtra("mRouterPath"));
        assertEquals(5, favourites.getStringArrayListExtra("mContexts").size());
        Intent history = clickRow(9);
        assertEquals(RouterManager.FROM_HISTORY, history.getSerializableExtra("mRouterPath"));
        assertEquals(3, history.getStringArrayListExtra("mContexts").size());

        // Row 13 opens the about page, built here from the clicked intent.
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, clickRow(13)).setup().get();
        assertTrue(((TextView) about.findViewById(R.id.mine_aboutus)).getText().toString().endsWith("易论欢迎你！"));
    }

    @Test
    public void agreementRowsLoadTheAgreementPages() throws Exception {
        openMine();
        // Each entry holds the row position, a title fragment, the backend path and a phrase the
        // page must contain.
        String[][] rows = {{"14", "用户协议", "upload/user/xy.html", "使用本应用即表示同意本协议"}, {"15", "隐私协议", "upload/user/ys.html", "只保存你登录所需的手机号"}};
        for (String[] r : rows) {
            WebUtilsView page = Robolectric.buildActivity(WebUtilsView.class, clickRow(Integer.parseInt(r[0]))).setup().get();
            settle(100);
            assertTrue(((TextView) page.findViewById(R.id.common_toolbar_title)).getText().toString().contains(r[1]));
            // The Robolectric WebView shadow records the last URL the screen asked it to load.
            String url = shadowOf((android.webkit.WebView) page.findViewById(R.id.common_webview)).getLastLoadedUrl();
            assertEquals(backend.url() + r[2], url);
            // Fetches the same URL from the backend to check the page content itself.
            String html = get(url);
            assertTrue(html.contains(r[1]) && html.contains(r[3]));
        }
    }

    @Test
    public void myTopicsAndSkillCardsListWhatIPosted() {
        int uid = login("13900000034").getId();
        call("tour_manager/network/post.json", "uid=" + uid + "&type=1&content=我发的帖子");
        call("tour_manager/skill/post.json", "uid=" + uid + "&skillContent=我的技能&eContent=想学的技能");
        openMine();
        MineFragmentActivity topics = Robolectric.buildActivity(MineFragmentActivity.class, clickRow(3)).setup().get();
        waitUntil("my topic", () -> texts(topics.findViewById(R.id.mine_context)).contains("我发的帖子"));
        MineFragmentActivity skills = Robolectric.buildActivity(MineFragmentActivity.class, clickRow(4)).setup().get();
        waitUntil("my skill", () -> texts(skills.findViewById(R.id.mine_context)).contains("我的技能"));
    }

    @Test
    public void myTopicsStayMineOnceWhenTheScreenIsRecreated() {
        int uid = login("13900000036").getId();
        call("tour_manager/network/post.json", "uid=" + uid + "&type=1&content=我的一个帖子");
        openMine();
        // The controller is kept so the screen can be recreated below.
        ActivityController<MineFragmentActivity> topics = Robolectric.buildActivity(MineFragmentActivity.class, clickRow(3)).setup();
        waitUntil("my topic", () -> texts(topics.get().findViewById(R.id.mine_context)).contains("我的一个帖子"));
        java.util.List<String> mine = texts(topics.get().findViewById(R.id.mine_context));
        // After recreation the list must equal the first one exactly, so topics appended twice or
        // other users' topics fail the check.
        topics.recreate();
        waitUntil("only my topic again", () -> texts(topics.get().findViewById(R.id.mine_context)).equals(mine));
    }

    @Test
    public void favouritesAndHistoryShowTheirTabs() {
        int uid = login("13900000035").getId();
        call("tour_manager/network/post.json", "uid=" + uid + "&type=1&content=收藏的帖子");
        // Reads back the id of the topic just posted, from the first item of the user's own list.
        long id = call("tour_manager/network/my.json", "uid=" + uid).getJSONObject("data").getJSONArray("list")
                .getJSONObject(0).getLongValue("id");
        call("tour_manager/network/sc.json", "uid=" + uid + "&bbsid=" + id);
        com.telvitia.signporgect.forummoudle.bean.TopicBean seen = new com.telvitia.signporgect.forummoudle.bean.TopicBean();
        // History is read from the local database. id + 1 keeps this row distinct from the
        // favourited topic.
        seen.setId(id + 1);
        seen.setContent("看过的帖子");
        DbUtils.daoSession.getTopicBeanDao().insert(seen);
        openMine();

        MineTabFragmentActivity favourites = Robolectric.buildActivity(MineTabFragmentActivity.class, clickRow(8)).setup().get();
        TabLayout tabs = favourites.findViewById(R.id.mine_collect_tab);
        assertEquals(5, tabs.getTabCount());
        assertEquals("易经资讯", tabs.getTabAt(4).getText().toString());
        waitUntil("collected topic", () -> texts(favourites.findViewById(R.id.mine_collect_viewpager)).contains("收藏的帖子"));

        MineTabFragmentActivity history = Robolectric.buildActivity(MineTabFragmentActivity.class, clickRow(9)).setup().get();
        waitUntil("visited topic", () -> texts(history.findViewById(R.id.mine_collect_viewpager)).contains("看过的帖子"));
    }

    @Test
    public void checkInAddsPointsOnceADay() {
        int uid = login("13900000032").getId();
        openMine();
        // A new user starts at 0 points. One check-in adds 10, and a second one the same day is
        // refused, leaving 10 both on screen and on the server.
        assertEquals("0分", subtext(7));
        row(7).performClick();
        waitUntil("points", () -> "10分".equals(subtext(7)));
        assertEquals("签到成功", snackbar(activity));

        row(7).performClick();
        waitUntil("refusal", () -> "今天已经签到过了".equals(snackbar(activity)));
        assertEquals("10分", subtext(7));
        assertEquals(10, backend.users.get(uid).getIntValue("point"));
    }

    @Test
    public void clearCacheEmptiesTheLocalHistory() {
        // An empty question row in the local database is what the cache row reports as 200k.
        QuestionDetailsRespon visited = new QuestionDetailsRespon();
        DbUtils.daoSession.getQuestionDetailsResponDao().insert(visited);
        openMine();
        assertEquals("200k", subtext(10));
        row(10).performClick();
        // Advances the main looper three seconds so delayed work from the clear runs.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals(0, DbUtils.daoSession.getQuestionDetailsResponDao().count());
        assertEquals("", subtext(10));
    }

    @Test
    public void recommendOpensTheSharePanelWithTheLink() {
        // Set before opening, since the share text is built from this URL.
        CommonHttpUtils.recommendUrl = backend.url() + "tour_manager/page/recommend.html";
        openMine();
        row(11).performClick();
        // The share panel is an AlertDialog. Item 0 starts a chooser whose EXTRA_INTENT wraps the
        // send intent.
        ShadowAlertDialog panel = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        panel.clickOnItem(0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(CommonHttpUtils.recommendUrl));
    }

    @Test
    public void updateCheckFromTheRowOffersTheNewVersion() {
        openMine();
        // The start-up check shows one UpdateDialog. Clicking row 12 must add a second one.
        waitUntil("start-up check", () -> updateDialogs() == 1);
        row(12).performClick();
        waitUntil("second check", () -> updateDialogs() == 2);
    }

    /**
     * Counts the UpdateDialog fragments currently held by the activity's support fragment manager.
     */
    private int updateDialogs() {
        int n = 0;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            n += f instanceof UpdateDialog ? 1 : 0;
        }
        return n;
    }
}
