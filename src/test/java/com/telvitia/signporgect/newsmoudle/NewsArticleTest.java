/*
 * Drives the article web page screen against the backend and checks both what the screen shows and
 * what the server then holds. article builds a WebUtilsView from the title and id extras, adding
 * the page URL from page only when asked. The tests click toolbar views and then read the result
 * in three ways: the server state through shareContent, the icon state through icon, and the
 * started screens through the shadow's next started activity. The collect and like test depends on
 * its order: a guest click first, then a login, then fresh screens that must show what the server
 * stored.
 */
package com.telvitia.signporgect.newsmoudle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.telvitia.signporgect.AppTestBase;
import com.telvitia.signporgect.commonlib.view.WebUtilsView;
import com.telvitia.signporgect.newsmoudle.fragment.NewsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * A news article in the web page screen: collect, like and share it, its in-page links, and the news
 * favourites list.
 */
public class NewsArticleTest extends AppTestBase {

    /**
     * With withUrl false only the id travels, so the screen must find its page itself;
     * anArticleGivenByIdAloneLoadsTheServersPageAndSharesIt checks that it reaches the same URL
     * that page builds.
     */
    private WebUtilsView article(int id, boolean withUrl) {
        Intent intent = new Intent(app, WebUtilsView.class).putExtra("title", "易经资讯").putExtra("id", String.valueOf(id));
        if (withUrl) {
            intent.putExtra("url", page(id));
        }
        return Robolectric.buildActivity(WebUtilsView.class, intent).setup().get();
    }

    private String page(int id) {
        // The path is appended directly to the backend's address, so id 5 gives that address
        // followed by tour_manager/news/page.htm?id=5.
        return backend.url() + "tour_manager/news/page.htm?id=" + id;
    }

    private static int icon(WebUtilsView page, int id) {
        // Compares icon state by the resource the ImageView's drawable was created from, not by
        // pixels, so the view must hold a drawable when this is called.
        return shadowOf(((ImageView) page.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private JSONObject shareContent(int id, int userId) {
        // Server-side view of one article for one user. The tests read newsCollectionId from it,
        // which is nonzero once collected and 0 when not, and likeNumber.
        return call("tour_manager/news/getNewsShareContent.json", "id=" + id + "&userId=" + userId).getJSONObject("data");
    }

    @Test
    public void collectAndLikeNeedALoginThenChangeOnTheServerAndOnScreen() {
        WebUtilsView guest = article(1, true);
        TextView likes = guest.findViewById(R.id.zan_tv);
        // The like count arrives from the server, so it is awaited before any click; this article
        // starts at 12.
        waitUntil("like count", () -> "12".contentEquals(likes.getText()));
        guest.findViewById(R.id.common_collect).performClick();
        // Without a login, the collect click starts the login deep link instead of reaching the
        // server.
        assertEquals("mine://app:8888/login", shadowOf(guest).getNextStartedActivity().getDataString());

        int uid = login("13900000031").getId();
        // A new screen is built after login so that it loads the user's state rather than the
        // guest's.
        WebUtilsView page = article(1, true);
        TextView zan = page.findViewById(R.id.zan_tv);
        waitUntil("like count", () -> "12".contentEquals(zan.getText()));

        page.findViewById(R.id.common_collect).performClick();
        // Collecting is confirmed on the server first. The icon is read after a short settle
        // because it changes on the reply.
        waitUntil("collected", () -> shareContent(1, uid).getIntValue("newsCollectionId") != 0);
        settle(100);
        assertEquals(R.mipmap.news_collect_1, icon(page, R.id.common_collect_image));

        page.findViewById(R.id.zan_iv).performClick();
        waitUntil("liked", () -> "13".contentEquals(zan.getText()));
        // The like is counted on the server too, so 12 becomes 13 there as well.
        assertEquals(13, shareContent(1, uid).getIntValue("likeNumber"));
        assertEquals(R.mipmap.news_zan_1, icon(page, R.id.zan_iv));

        // what was stored comes back when the article is opened again
        WebUtilsView again = article(1, true);
        TextView zanAgain = again.findViewById(R.id.zan_tv);
        waitUntil("stored state", () -> "13".contentEquals(zanAgain.getText())
                && icon(again, R.id.common_collect_image) == R.mipmap.news_collect_1);
        // A second like on a liked article takes it back (13 to 12), and collect on a collected
        // one removes the favourite, so the test leaves article 1 as it found it.
        again.findViewById(R.id.zan_iv).performClick();
        waitUntil("unliked", () -> "12".contentEquals(zanAgain.getText()));
        again.findViewById(R.id.common_collect).performClick();
        waitUntil("uncollected", () -> shareContent(1, uid).getIntValue("newsCollectionId") == 0);
        assertEquals(12, shareContent(1, uid).getIntValue("likeNumber"));
    }

    @Test
    public void collectedNewsShowInTheFavouritesList() {
        int uid = login("13900000032").getId();
        // The favourite for news 11 is added straight on the server, so the list can only show it
        // if the fragment loads it.
        call("tour_manager/news/addNewsCollection.json", "newsId=11&userId=" + uid);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views can be found on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NewsFragment()).commitNow();
        RecyclerView list = host.findViewById(R.id.news_recyclerview);
        // Waits for exactly one row that is a news row with a title view, not a placeholder.
        waitUntil("favourites", () -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.news_item_title) != null);
        assertEquals("八字中的用神", ((TextView) list.getChildAt(0).findViewById(R.id.news_item_title)).getText());
    }

    @Test
    public void anArticleGivenByIdAloneLoadsTheServersPageAndSharesIt() {
        WebUtilsView page = article(5, false);
        WebView web = page.findViewById(R.id.common_webview);
        // Given only the id, the web view must end up on the same URL that page(5) builds.
        waitUntil("article page", () -> page(5).equals(shadowOf(web).getLastLoadedUrl()));

        page.findViewById(R.id.common_share).performClick();
        // Item 2 of the share dialog is picked. The share intent comes wrapped in a chooser, so
        // the real intent is read from EXTRA_INTENT.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2);
        Intent chooser = shadowOf(page).getNextStartedActivity();
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("梅花易数的起卦方法", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith(page(5)));
    }

    @Test
    public void aScreenShareUploadsTheScreenshotAndLinksItsPage() throws Exception {
        // Sets the static share link base as the home screen would have, before any share runs.
        com.telvitia.signporgect.commonlib.utils.CommonHttpUtils.shareUrl =
                call("tour_manager/index/config.json", "").getJSONObject("data").getString("shareUrl");
        WebUtilsView page = article(3, true);
        com.telvitia.signporgect.commonlib.utils.ShareUtils.doShare(page, null, "我的排盘", "");
        waitUntil("share panel", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Item 0 is picked in the same share panel that item 2 used for the article's own link.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        Intent sent = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The link to the uploaded page is the second line of the shared text.
        String link = sent.getStringExtra(Intent.EXTRA_TEXT).split("\n")[1];
        String html = get(link);
        // Takes the first src attribute in the fetched HTML as the screenshot's address, from just
        // after src=" up to the next quote. The image must then download with at least one byte.
        String img = html.substring(html.indexOf("src=\"") + 5, html.indexOf('"', html.indexOf("src=\"") + 5));
        assertTrue(new java.net.URL(img).openStream().readAllBytes().length > 0);
    }

    @Test
    public void anUnknownArticleSaysSo() {
        WebUtilsView page = article(999, false);
        // An unknown id, given without a URL, must put the server's refusal message somewhere in
        // the window's text.
        waitUntil("the server's refusal on screen", () -> texts(page.getWindow().getDecorView()).contains("资讯不存在"));
    }

    @Test
    public void inPageLinksOpenTheTopicOrTheCoursePurchase() throws Exception {
        WebUtilsView page = article(1, true);
        WebView web = page.findViewById(R.id.common_webview);
        // The client is called directly, so each URL's routing is checked without a real
        // navigation.
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();

        // Article 1's goto link opens the forum topic, with id 1 as a long extra.
        client.shouldOverrideUrlLoading(web, link(1));
        Intent topic = shadowOf(page).getNextStartedActivity();
        assertEquals("sign://forummoudle:8080/topicdetail", topic.getDataString());
        assertEquals(1L, topic.getLongExtra("id", 0));

        // Article 2's goto link opens the course purchase with video_id 2 and work_type 3.
        client.shouldOverrideUrlLoading(web, link(2));
        Intent pay = shadowOf(page).getNextStartedActivity();
        assertEquals("booksmoudle://app:8888/bookMediaPay", pay.getDataString());
        assertEquals(2, pay.getIntExtra("video_id", 0));
        assertEquals(3, pay.getIntExtra("work_type", 0));

        // An ordinary page URL is loaded in the web view itself rather than started as another
        // screen.
        client.shouldOverrideUrlLoading(web, page(3));
        assertEquals(page(3), shadowOf(web).getLastLoadedUrl());
    }

    /** The goto:// link that the served article holds. */
    private String link(int id) throws Exception {
        String html = get(page(id));
        int start = html.indexOf("goto://");
        return html.substring(start, html.indexOf('"', start));
    }
}
