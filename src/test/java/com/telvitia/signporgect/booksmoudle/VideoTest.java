package com.telvitia.signporgect.booksmoudle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.telvitia.signporgect.booksmoudle.fragment.BooksMediaFragment;
import com.telvitia.signporgect.commonlib.bean.UserBean;

import org.junit.Test;

import java.util.List;

import stubs.server.BooksApi;
import stubs.server.MineApi;

/** Jobs F7 to F9: the video courses, watching one, collecting it and buying it (which stays unpaid). */
public class VideoTest extends BooksScreens {

    /** F7: the filters, the sorts and the search narrow and order the list; a course opens by its deep link. */
    @Test
    public void coursesFilterSortAndSearch() {
        BooksMediaFragment media = host(new BooksMediaFragment());
        View screen = media.getView();
        waitUntil("the courses", () -> texts(screen).contains("周易入门十讲"));
        tap(screen, "筛选");
        View filters = shadowOf(app).getLatestPopupWindow().getContentView();
        waitUntil("the filters", () -> texts(filters).contains("付费"));
        tap(filters, "付费");
        waitUntil("paid courses only", () -> !texts(screen).contains("周易入门十讲"));
        tap(screen, "排序");
        tap(shadowOf(app).getLatestPopupWindow().getContentView(), "人气");
        waitUntil("most viewed first", () -> courses(screen).equals(List.of("八字进阶：格局与用神", "八字基础精讲", "阳宅风水实务")));
        tap(shadowOf(app).getLatestPopupWindow().getContentView(), "人气");
        waitUntil("least viewed first", () -> courses(screen).equals(List.of("阳宅风水实务", "八字基础精讲", "八字进阶：格局与用神")));
        ((EditText) screen.findViewById(R.id.search_bg_view)).setText("风水");
        waitUntil("the search", () -> courses(screen).equals(List.of("阳宅风水实务")));

        tap(screen, "阳宅风水实务");
        Intent open = next(media.getActivity());
        assertEquals(Uri.parse("booksmoudle://app:8888/bookVideo"), open.getData());
        assertEquals(3, open.getIntExtra("video_id", 0));
    }

    /** F9: the 易币 balance buys a course only when it covers the price; then the course is open for good. */
    @Test
    public void balancePaysOnlyWhenItCoversThePrice() {
        UserBean user = login("13800000804");
        String buy = "userId=" + user.getId() + "&workType=2&orderAmount=9.9&payType=4&payYbFlag=1&workId=2";
        assertEquals("易币余额不足", call("tour_manager/order/pay.json", buy).getString("desc"));
        MineApi.credit(backend, user.getId(), 100, "充值");
        assertEquals("200", call("tour_manager/order/pay.json", buy).getString("code"));
        assertEquals(1, backend.users.get(user.getId()).getIntValue("yb"));
        JSONObject spent = call("tour_manager/user/account/record.json", "userId=" + user.getId() + "&changeType=2")
                .getJSONArray("data").getJSONObject(0);
        assertEquals(99, spent.getIntValue("changeYb"));
        JSONObject detail = call("tour_manager/video/detail.json", "id=2&userId=" + user.getId()).getJSONObject("data");
        assertEquals(0, detail.getIntValue("payFlag"));
        assertEquals("该课程无需购买", call("tour_manager/order/pay.json", buy).getString("desc"));
    }

    /** The wallet's top-up shares order/pay.json: it gets an order string and stays unpaid; no amount is refused. */
    @Test
    public void topUpGetsAnUnpaidOrder() {
        UserBean user = login("13800000805");
        JSONObject reply = call("tour_manager/order/pay.json", "userId=" + user.getId() + "&workType=1&orderAmount=30&payType=1");
        assertTrue(reply.getString("data").contains("total_amount=30.00"));
        assertFalse(orders(user).get(0).getBooleanValue("paid"));
        assertEquals(0, backend.users.get(user.getId()).getIntValue("yb"));
        assertEquals("充值金额不正确", call("tour_manager/order/pay.json",
                "userId=" + user.getId() + "&workType=1&orderAmount=0&payType=1").getString("desc"));
    }

    /** The course names on the list, in their order. */
    private static List<String> courses(View view) {
        List<String> names = new java.util.ArrayList<>();
        if (view.getId() == R.id.media_name_tv) {
            names.add(((TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                names.addAll(courses(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return names;
    }

    static List<JSONObject> orders(UserBean user) {
        List<JSONObject> mine = new java.util.ArrayList<>();
        synchronized (BooksApi.orders) {
            for (JSONObject o : BooksApi.orders) {
                if (o.getIntValue("userId") == user.getId()) {
                    mine.add(o);
                }
            }
        }
        return mine;
    }
}
