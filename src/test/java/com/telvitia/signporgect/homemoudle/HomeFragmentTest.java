/*
 * Starts the main screen and checks the home tab, which loads every block from the stub server's
 * home, lunar and weather calls. The home helper waits until all blocks are filled, and the other
 * tests begin from that state. The clicked and tapped helpers turn a tap into the Intent that the
 * main activity then starts. Each test then checks where a block leads: a web page, another tab of
 * the main screen, or a deep link into another module.
 */
package com.telvitia.signporgect.homemoudle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.telvitia.signporgect.AppTestBase;
import com.telvitia.signporgect.commonlib.utils.CommonHttpUtils;
import com.telvitia.signporgect.commonlib.utils.NetWorkUtil;
import com.telvitia.signporgect.commonlib.view.WebUtilsView;
import com.telvitia.signporgect.homemoudle.fragment.HomeFragment;
import com.telvitia.signporgect.mainmoudle.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

/** The home tab (tab 0 of the main screen): its blocks and where each one leads. */
public class HomeFragmentTest extends AppTestBase {

    /**
     * Set by home() or by the failure test. clicked and tapped read the next started activity from
     * it, because starts made from the home fragment are recorded on its host activity.
     */
    private MainActivity main;

    /** Starts the app and waits until the home tab has shown every block it loads. */
    private HomeFragment home() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = fragment(main, HomeFragment.class);
        assertNotNull(home);
        View v = home.getView();
        // Ready means four news rows, eight shortcut icons, a video adapter, a question text, the
        // calendar line, and weather no longer showing "--".
        waitUntil("home blocks", () -> ((ListView) v.findViewById(R.id.home_news_list)).getCount() == 4
                && ((ViewGroup) v.findViewById(R.id.home_fs)).getChildCount() == 8
                && ((RecyclerView) v.findViewById(R.id.video_rv)).getAdapter() != null
                && text(v, R.id.home_question_content).length() > 0
                && text(v, R.id.home_calendar_years).length() > 0
                && !text(v, R.id.home_weather_status).equals("--"));
        return home;
    }

    private Intent clicked(View view) {
        view.performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** A tap on a row of a list or grid: the list reports the row to its item listener. */
    private Intent tapped(android.widget.AdapterView<?> list, int position) {
        // The child view at the position is passed along, and the id is the position.
        list.performItemClick(list.getChildAt(position), position, position);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void homeShowsEveryBlockFromTheServerAndPullToRefreshReloadsThem() {
        HomeFragment home = home();
        View v = home.getView();
        ListView news = v.findViewById(R.id.home_news_list);
        assertEquals("紫微斗数十四主星", ((TextView) news.getChildAt(0).findViewById(R.id.home_news_title)).getText());
        ViewGroup books = v.findViewById(R.id.home_books);
        assertEquals(4, books.getChildCount());
        assertEquals("周易", text(books.getChildAt(0), R.id.home_books_title));
        assertEquals(2, ((RecyclerView) v.findViewById(R.id.video_rv)).getAdapter().getItemCount());
        assertEquals("每日必问：今天你起卦了吗？完成每日比武可得积分。", text(v, R.id.home_question_content));

        JSONObject day = call("tour_manager/lunar2.json", "").getJSONObject("data");
        assertEquals(day.getString("ganzhi"), text(v, R.id.home_calendar_years));
        assertEquals(day.getString("rq") + day.getString("week"), text(v, R.id.home_calendar_time));
        // Every space in the 24-term string becomes a line break, and one more line break is added
        // at the end.
        assertEquals(day.getString("jieqi24").replace(" ", "\n") + "\n", text(v, R.id.home_calendar_jq));
        JSONObject weather = call("tour_manager/weather.json", "ip=" + NetWorkUtil.getNetIp()).getJSONObject("data");
        assertEquals(weather.getString("wendu"), text(v, R.id.home_weather_temperatures));
        assertEquals(weather.getString("qujian"), text(v, R.id.home_weather_temperatures_range));
        // The share URL keeps its ${t} placeholder as given by the server.
        assertEquals(backend.url() + "tour_manager/share.htm?t=${t}", CommonHttpUtils.shareUrl);

        // a request line ends in its parameter names: none for the home call
        long calls = calls("tour_manager/home.json []");
        // Calls the refresh handler directly. It must issue exactly one more home.json request,
        // and the news list must fill back to four rows.
        home.onRefresh();
        waitUntil("reload", () -> calls("tour_manager/home.json []") == calls + 1 && news.getCount() == 4);
    }

    @Test
    public void eachBannerOpensItsPage() {
        View v = home().getView();
        ViewPager pager = (ViewPager) ((ViewGroup) v.findViewById(R.id.home_banner)).getChildAt(0);
        // Moving to page 1 makes the pager also keep the pages on both sides, so all three banner
        // pages exist as children.
        pager.setCurrentItem(1, false);
        waitUntil("all three banner pages", () -> pager.getChildCount() == 3);
        // Keyed by the title extra, so the checks do not depend on the order of the pager's
        // children.
        Map<String, Intent> opened = new HashMap<>();
        for (int i = 0; i < 3; i++) {
            Intent page = clicked(pager.getChildAt(i));
            assertEquals(WebUtilsView.class.getName(), page.getComponent().getClassName());
            opened.put(page.getStringExtra("title"), page);
        }
        // Each banner carries something different: a url, a context text, or an article id.
        assertEquals(backend.url() + "tour_manager/page/guide.html", opened.get("易论 使用指南").getStringExtra("url"));
        assertTrue(opened.get("冬至活动").getStringExtra("context").contains("双倍积分"));
        assertEquals("5", opened.get("易经资讯").getStringExtra("id"));
    }

    @Test
    public void calendarAndWeatherOpenTheirPages() {
        View v = home().getView();
        Intent calendar = clicked(v.findViewById(R.id.home_calendar_time));
        assertEquals("万年历", calendar.getStringExtra("title"));
        assertEquals(backend.url() + "tour_manager/wnl/lanur.htm", calendar.getStringExtra("url"));

        WebUtilsView page = Robolectric.buildActivity(WebUtilsView.class, calendar).setup().get();
        // Lets the web screen finish loading before its title and loaded URL are read.
        settle(100);
        // The toolbar title adds the 易论 prefix to the title extra.
        assertEquals("易论 万年历", text(page.getWindow().getDecorView(), R.id.common_toolbar_title));
        assertEquals(calendar.getStringExtra("url"), shadowOf((android.webkit.WebView) page.findViewById(R.id.common_webview)).getLastLoadedUrl());

        Intent weather = clicked(v.findViewById(R.id.home_weather_layout));
        assertEquals("天气", weather.getStringExtra("title"));
        // The weather page URL carries the same ip value that the weather call used.
        assertEquals(backend.url() + "tour_manager/weatherHtml.asp?ip=" + NetWorkUtil.getNetIp(), weather.getStringExtra("url"));
    }

    @Test
    public void contestAndBooksBlocksSwitchToTheQuestionTab() {
        View v = home().getView();
        TabLayout tabs = main.findViewById(R.id.main_tab);
        v.findViewById(R.id.home_gotoquestion).performClick();
        // The contest block switches the main screen to tab 2 and starts no activity.
        assertEquals(2, tabs.getSelectedTabPosition());
        // Goes back to tab 0 first, so the second tap has to switch tabs again for its check to
        // mean anything.
        tabs.getTabAt(0).select();
        v.findViewById(R.id.home_video_point).performClick();
        assertEquals(2, tabs.getSelectedTabPosition());
    }

    @Test
    public void booksVideosIconsAndNewsOpenTheirScreensByDeepLink() {
        View v = home().getView();
        Intent book = tapped(v.findViewById(R.id.home_books), 1);
        // Each block starts an Intent that holds only a deep-link URI and an id extra. Book row 1
        // carries bookid 2, and video 0 carries video_id 1.
        assertEquals("bookinfomoudle://app:8888/bookinfo", book.getDataString());
        assertEquals(2, book.getIntExtra("bookid", 0));

        RecyclerView videos = v.findViewById(R.id.video_rv);
        Intent video = clicked(videos.getChildAt(0));
        assertEquals("booksmoudle://app:8888/bookVideo", video.getDataString());
        assertEquals(1, video.getIntExtra("video_id", 0));

        ViewGroup icons = v.findViewById(R.id.home_fs);
        assertEquals("sign://qmmodule:8080/qmmain", clicked(icons.getChildAt(0)).getDataString());
        Intent category = clicked(icons.getChildAt(7));
        // The last shortcut icon passes categoryId 2 and resolves to the news module's
        // MainActivity.
        assertEquals(2, category.getIntExtra("categoryId", 0));
        assertEquals(com.telvitia.signporgect.newsmoudle.MainActivity.class.getName(),
                app.getPackageManager().resolveActivity(category, 0).activityInfo.name);

        Intent article = tapped(v.findViewById(R.id.home_news_list), 0);
        assertEquals("易经资讯", article.getStringExtra("title"));
        // News articles carry their id as a string extra, not an int.
        assertEquals("12", article.getStringExtra("id"));
        assertTrue(clicked(v.findViewById(R.id.home_dosearch)).getBooleanExtra("dosearch", false));
    }

    @Test
    public void aFailedHomeCallSaysSo() throws Exception {
        // Port 0 makes the system hand out a free port. The socket closes when the try block ends,
        // before the app starts, so nothing is listening at that address.
        try (ServerSocket closed = new ServerSocket(0)) {
            CommonHttpUtils.basHost = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The failure shows up as the 加载失败了 text somewhere in the window.
        waitUntil("the failure message", () -> texts(main.getWindow().getDecorView()).contains("加载失败了"));
    }
}
