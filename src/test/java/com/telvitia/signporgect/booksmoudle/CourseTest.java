/*
 * Covers a course's video screen: login gating, which lessons play for free and trial courses,
 * collecting into favourites, filling after launch or recreation, and the purchase flow. Courses
 * open through their deep link via watch(), which waits until the course list has loaded. Playback
 * is checked through the player view's data source. Orders are counted straight from the stub
 * server's shared order list.
 */
package com.telvitia.signporgect.booksmoudle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.telvitia.signporgect.booksmoudle.activity.BooksMediaPayActivity;
import com.telvitia.signporgect.booksmoudle.activity.VideoActivity;
import com.telvitia.signporgect.booksmoudle.fragment.BooksMediaFragment4SC;
import com.telvitia.signporgect.booksmoudle.view.JzvdStd;
import com.telvitia.signporgect.commonlib.bean.UserBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.server.BooksApi;

/** Watching a course, collecting it and buying it (which stays unpaid). */
public class CourseTest extends BooksScreens {

    /** A free course plays its files; a paid one plays its trial only; collecting shows in the favourites. */
    @Test
    public void courseVideosPlayWhenFreeOrTrial() {
        VideoActivity signedOut = start(VideoActivity.class, new Intent(app, VideoActivity.class).putExtra("video_id", 1));
        // Without a logged-in user the course screen redirects to the login route before showing
        // anything.
        assertEquals(Uri.parse("mine://app:8888/login"), next(signedOut).getData());
        login("13800000802");
        VideoActivity free = watch(1);
        tap(free.getWindow().getDecorView(), "第二讲 卦与爻");
        // In a free course any lesson plays; the player's current URL names the lesson's file.
        assertTrue(playing(free).endsWith("v1_2.mp4"));

        VideoActivity paid = watch(2);
        // A paid course shows the buy button, and a lesson outside the trial only shows a toast,
        // leaving the player with no data source at all.
        assertEquals(View.VISIBLE, paid.findViewById(R.id.pay_tv).getVisibility());
        tap(paid.getWindow().getDecorView(), "第二节 十神");
        assertEquals("请购买课程", ShadowToast.getTextOfLatestToast());
        assertNull(paid.<JzvdStd>findViewById(R.id.jz_video).jzDataSource);
        tap(paid.getWindow().getDecorView(), "第一节 天干地支");
        assertTrue(playing(paid).endsWith("v2_1.mp4"));

        paid.findViewById(R.id.share_tv).performClick();
        GridView sheet = ShadowDialog.getLatestDialog().findViewById(R.id.common_bottom_view);
        // The share sheet's item at position 1 is the collect action; the view argument is unused
        // by the click, so null is passed.
        sheet.performItemClick(null, 1, 1);
        waitUntil("the collect", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        BooksMediaFragment4SC favourites = host(new BooksMediaFragment4SC());
        waitUntil("the favourites", () -> texts(favourites.getView()).contains("八字基础精讲"));
    }

    /** A course row on Home opens its course filled (intro, list, cover, share) by a plain launch. */
    @Test
    public void courseFromHomeFillsTheScreen() {
        login("13800000804");
        com.telvitia.signporgect.mainmoudle.MainActivity main =
                Robolectric.buildActivity(com.telvitia.signporgect.mainmoudle.MainActivity.class).setup().get();
        RecyclerView rows = main.findViewById(R.id.video_rv);
        // The adapter is null until the home course list arrives, so rows cannot be clicked before
        // then.
        waitUntil("the home courses", () -> rows.getAdapter() != null);
        // Each entry is a course id, its title and one lesson title that must appear once the
        // course loads.
        String[][] courses = {{"1", "周易入门十讲", "第二讲 卦与爻"}, {"2", "八字基础精讲", "第三节 排盘实例"}};
        for (int i = 0; i < 2; i++) {
            // Scrolling first makes sure a view holder exists, since
            // findViewHolderForAdapterPosition returns null for rows not laid out.
            rows.scrollToPosition(i);
            settle(100);
            rows.findViewHolderForAdapterPosition(i).itemView.performClick();
            VideoActivity course = start(VideoActivity.class, next(main));
            View screen = course.getWindow().getDecorView();
            String[] c = courses[i];
            waitUntil("the course list", () -> texts(screen).containsAll(List.of(c[1], c[2], "相关推荐")));
            // The intro page URL is built from the course id, for example id 2 gives
            // intro.html?id=2.
            assertEquals(backend.url() + "tour_manager/video/intro.html?id=" + c[0],
                    shadowOf((WebView) course.findViewById(R.id.web_view)).getLastLoadedUrl());
            assertEquals(View.VISIBLE, course.findViewById(R.id.share_tv).getVisibility());
            // The cover image loads asynchronously, so it is polled rather than asserted.
            waitUntil("the cover", () -> course.<ImageView>findViewById(R.id.bg_iv).getDrawable() != null);
        }
    }

    /** A course screen that the system recreates fills its course list again. */
    @Test
    public void courseFillsAgainWhenTheScreenIsRecreated() {
        login("13800000805");
        ActivityController<VideoActivity> course = Robolectric.buildActivity(VideoActivity.class,
                new Intent(app, VideoActivity.class).putExtra("video_id", 1)).setup();
        waitUntil("the course list", () -> texts(course.get().getWindow().getDecorView()).contains("相关推荐"));
        course.recreate();
        // The same "related" marker that signals a loaded list must reappear on the recreated
        // activity.
        waitUntil("the course list again", () -> texts(course.get().getWindow().getDecorView()).contains("相关推荐"));
    }

    /** Buying through Alipay ends unpaid and the course stays locked; a payment the SDK reports done unlocks it. */
    @Test
    public void buyingStaysUnpaidUnlessThePaymentSucceeds() {
        UserBean user = login("13800000803");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        VideoActivity course = watch(2);
        course.findViewById(R.id.pay_tv).performClick();
        BooksMediaPayActivity pay = start(BooksMediaPayActivity.class, next(course));
        View screen = pay.getWindow().getDecorView();
        // The order screen shows the price and the user's balance, which is zero for a new user.
        waitUntil("the order", () -> texts(screen).contains("￥9.9"));
        assertTrue(texts(screen).contains("当前余额：0枚易币（0.00元）"));
        pay.findViewById(R.id.ok_tv).performClick();
        // Confirming with no payment method chosen only shows a toast.
        assertEquals("请勾选支付方式", ShadowToast.getTextOfLatestToast());
        pay.findViewById(R.id.yb_pay_view).performClick();
        // With a zero balance, tapping the balance option must leave its checkbox unselected.
        assertFalse("no balance to pay with", pay.findViewById(R.id.yb_checkbox_iv).isSelected());

        pay.findViewById(R.id.alipay_tv).performClick();
        pay.findViewById(R.id.ok_tv).performClick();
        // Choosing Alipay creates exactly one order on the server even though the payment never
        // completes.
        waitUntil("the unpaid order", () -> orders(user) == 1);
        settle(300);
        // After the payment fails, the pay screen stays open and the course stays locked.
        assertFalse(pay.isFinishing());
        assertEquals(View.VISIBLE, course.findViewById(R.id.pay_tv).getVisibility());
        
        // Sets the status that the next PayTask call reports; with it the same confirm must unlock
        // the course and play a lesson that was locked before.
        PayTask.nextResultStatus = "9000";
        pay.findViewById(R.id.ok_tv).performClick();
        waitUntil("the payment", () -> course.findViewById(R.id.pay_tv).getVisibility() == View.GONE);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        tap(course.getWindow().getDecorView(), "第二节 十神");
        assertTrue(playing(course).endsWith("v2_2.mp4"));
    }

    /**
     * Opens the course through its deep link and returns only once the related list, the last part
     * to load, is shown.
     */
    private VideoActivity watch(int id) {
        VideoActivity video = start(VideoActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("booksmoudle://app:8888/bookVideo")).putExtra("video_id", id));
        waitUntil("the course list", () -> texts(video.getWindow().getDecorView()).contains("相关推荐"));
        return video;
    }

    /**
     * String.valueOf turns a null current URL into the text "null", so the caller's endsWith check
     * fails instead of throwing.
     */
    private static String playing(VideoActivity video) {
        return String.valueOf(video.<JzvdStd>findViewById(R.id.jz_video).jzDataSource.getCurrentUrl());
    }

    /** How many orders the user has on the server. */
    private static int orders(UserBean user) {
        List<JSONObject> mine = new java.util.ArrayList<>();
        // The loop runs while holding the list's monitor, so it does not overlap with other code
        // that locks the same list.
        synchronized (BooksApi.orders) {
            for (JSONObject o : BooksApi.orders) {
                if (o.getIntValue("userId") == user.getId()) {
                    mine.add(o);
                }
            }
        }
        return mine.size();
    }
}
