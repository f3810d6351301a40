/*
 * Checks that the video course list is narrowed by the filter popup, reordered by the sort popup,
 * and cut down by the search box. It also checks that tapping a course fires its deep link with
 * the right id. Course order is read off the screen by courses(), which collects name views in
 * layout order.
 */
package com.telvitia.signporgect.booksmoudle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telvitia.signporgect.booksmoudle.fragment.BooksMediaFragment;

import org.junit.Test;

import java.util.List;

/** The video courses, filtered, sorted and searched. */
public class VideoTest extends BooksScreens {

    /** The filters, the sorts and the search narrow and order the list; a course opens by its deep link. */
    @Test
    public void coursesFilterSortAndSearch() {
        BooksMediaFragment media = host(new BooksMediaFragment());
        View screen = media.getView();
        waitUntil("the courses", () -> texts(screen).contains("周易入门十讲"));
        tap(screen, "筛选");
        // Each popup is the latest popup window on the application, fetched anew after every tap
        // that opens one.
        View filters = shadowOf(app).getLatestPopupWindow().getContentView();
        waitUntil("the filters", () -> texts(filters).contains("付费"));
        tap(filters, "付费");
        waitUntil("paid courses only", () -> !texts(screen).contains("周易入门十讲"));
        tap(screen, "排序");
        tap(shadowOf(app).getLatestPopupWindow().getContentView(), "人气");
        // The first tap on the popularity sort orders by views descending; the second tap on the
        // same item reverses it to ascending.
        waitUntil("most viewed first", () -> courses(screen).equals(List.of("八字进阶：格局与用神", "八字基础精讲", "阳宅风水实务")));
        tap(shadowOf(app).getLatestPopupWindow().getContentView(), "人气");
        waitUntil("least viewed first", () -> courses(screen).equals(List.of("阳宅风水实务", "八字基础精讲", "八字进阶：格局与用神")));
        ((EditText) screen.findViewById(R.id.search_bg_view)).setText("风水");
        waitUntil("the search", () -> courses(screen).equals(List.of("阳宅风水实务")));

        tap(screen, "阳宅风水实务");
        Intent open = next(media.getActivity());
        assertEquals(Uri.parse("booksmoudle://app:8888/bookVideo"), open.getData());
        // The default of 0 makes a missing id extra fail as well.
        assertEquals(3, open.getIntExtra("video_id", 0));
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
}
