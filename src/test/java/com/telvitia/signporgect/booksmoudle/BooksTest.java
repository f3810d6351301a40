/*
 * Drives the books module's screens under Robolectric against the test backend that the base class
 * exposes. Each test hosts a fragment or starts an activity, then polls with waitUntil until text
 * served by the backend shows up. It then clicks or taps, takes the Intent the screen fired
 * through next(), and often launches that Intent with start() to keep walking the flow. Counts of
 * backend calls and the URLs a WebView last loaded are used where no screen text proves the step.
 */
package com.telvitia.signporgect.booksmoudle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telvitia.signporgect.booksmoudle.activity.BooksActivity;
import com.telvitia.signporgect.booksmoudle.activity.BooksDetailsActivity;
import com.telvitia.signporgect.booksmoudle.activity.BooksInfoActivity;
import com.telvitia.signporgect.booksmoudle.activity.BooksKindsActivity;
import com.telvitia.signporgect.booksmoudle.activity.HtmlReadActivity;
import com.telvitia.signporgect.booksmoudle.fragment.BooksChildFragment;
import com.telvitia.signporgect.booksmoudle.fragment.BooksFragment;
import com.telvitia.signporgect.commonlib.utils.CommonHttpUtils;
import com.telvitia.signporgect.commonlib.view.WebUtilsView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

/** The books home, book lists and search, book info and shelf, reading, categories. */
public class BooksTest extends BooksScreens {

    /** The books home shows its banner and three pages; the tabs switch them; a banner opens its page. */
    @Test
    public void booksHomeShowsCoursesBooksAndTeacherPages() {
        BooksFragment home = host(new BooksFragment());
        ViewPager pager = home.getView().findViewById(R.id.view_pager);
        // The pager's first page fills from the backend asynchronously, so the test polls for a
        // known course title instead of asserting at once.
        waitUntil("the courses page", () -> texts(home.getView()).contains("周易入门十讲"));
        // Clicking the books radio button must move the pager to page index 1; the order is
        // courses 0, books 1, teacher 2.
        home.getView().findViewById(R.id.book_rb).performClick();
        assertEquals(1, pager.getCurrentItem());
        waitUntil("the book categories", () -> texts(home.getView()).contains("命理"));
        assertTrue(texts(home.getView()).contains("滴天髓"));
        // This checks the other direction: changing the page in code must check the matching radio
        // button.
        pager.setCurrentItem(2);
        assertTrue("the tab follows the page", ((RadioButton) home.getView().findViewById(R.id.web_rb)).isChecked());

        // The banner's clickable view is a descendant that clickable() finds; until the banner
        // content loads it is null, hence the wait before clicking.
        View banner = home.getView().findViewById(R.id.books_banner);
        waitUntil("the banner", () -> clickable(banner) != null);
        clickable(banner).performClick();
        // The banner opens a generic web page screen whose title and full URL travel as Intent
        // extras; the URL is built from the backend's base URL.
        Intent page = next(home.getActivity());
        assertEquals(WebUtilsView.class.getName(), page.getComponent().getClassName());
        assertEquals("经典共读", page.getStringExtra("title"));
        assertEquals(backend.url() + "tour_manager/books/page/banner.html", page.getStringExtra("url"));
    }

    /** The books home, recreated by the system, still refreshes its current page on a pull. */
    @Test
    public void booksHomeRefreshesAfterItIsRecreated() {
        // commitNow adds the fragment synchronously, so it is already in the fragment manager when
        // the activity is recreated.
        ActivityController<MainActivity> host = Robolectric.buildActivity(MainActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new BooksFragment()).commitNow();
        // After recreate the controller holds a new activity and the fragment is restored there,
        // so it is looked up again rather than reusing the instance added above.
        host.recreate();
        BooksFragment home = fragment(host.get(), BooksFragment.class);
        waitUntil("the courses page", () -> texts(home.getView()).contains("周易入门十讲"));
        // The call count is taken before the pull so a rise proves onRefresh sent a fresh request
        // instead of showing what was loaded.
        long before = calls("tour_manager/video/list.json");
        home.onRefresh();
        waitUntil("the courses asked again", () -> calls("tour_manager/video/list.json") > before);
    }

    /**
     * Depth-first search that returns the view itself if it has click listeners, else the first
     * such descendant in child order, or null when none exists; for a view that is not a ViewGroup
     * the loop condition fails at once, so leaves end the recursion.
     */
    private static View clickable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = clickable(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A category shows its first four books; "more" lists them all, its title opens the categories. */
    @Test
    public void categoryOpensItsBooksAndTheCategoriesPage() {
        BooksChildFragment books = host(new BooksChildFragment());
        waitUntil("the categories", () -> texts(books.getView()).contains("易学经典"));
        // A category lists only its first four books, so the fifth title must not be on screen
        // until "more" is opened.
        assertFalse("the fifth book waits behind more", texts(books.getView()).contains("黄帝宅经"));
        tap(books.getView(), "更多");
        // The tap fires an Intent that start() launches as a real BooksActivity, which here shows
        // the whole category.
        BooksActivity more = start(BooksActivity.class, next(books.getActivity()));
        waitUntil("all five books", () -> texts(more.getWindow().getDecorView()).contains("黄帝宅经"));
        // The end-of-list footer proves the full list was loaded, not just a first page.
        assertTrue(texts(more.getWindow().getDecorView()).contains("没有更多了"));

        tap(books.getView(), "易学经典");
        BooksKindsActivity kinds = start(BooksKindsActivity.class, next(books.getActivity()));
        waitUntil("every category", () -> texts(kinds.getWindow().getDecorView()).contains("葬书"));
        tap(kinds.getWindow().getDecorView(), "滴天髓");
        Intent read = next(kinds);
        assertEquals(BooksDetailsActivity.class.getName(), read.getComponent().getClassName());
        // The default of 0 makes the assertion fail if the book id extra is missing, not only if
        // it is wrong.
        assertEquals(6, read.getIntExtra("booksid", 0));
    }

    /** The search row opens the search by its deep link; a keyword finds title or author, another finds none. */
    @Test
    public void searchFindsBooksByTitleOrAuthor() {
        BooksChildFragment books = host(new BooksChildFragment());
        waitUntil("the search row", () -> texts(books.getView()).contains("搜索书名或作者"));
        tap(books.getView(), "搜索书名或作者");
        BooksActivity search = start(BooksActivity.class, next(books.getActivity()));
        EditText box = search.findViewById(R.id.books_search_text);
        // The search runs on the keyboard's search action, so each keyword is followed by
        // onEditorAction with IME_ACTION_SEARCH.
        box.setText("老子");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil("the book by that author", () -> texts(search.getWindow().getDecorView()).contains("道德经"));
        // Matching by author must not also return unrelated books.
        assertFalse(texts(search.getWindow().getDecorView()).contains("周易"));
        box.setText("无此书");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A keyword with no match has to clear the previous results; waiting for the old title to
        // vanish proves the empty case.
        waitUntil("no books", () -> !texts(search.getWindow().getDecorView()).contains("道德经"));
    }

    /** A book opens from its deep link; putting it on the shelf needs a user, then it shows on the shelf. */
    @Test
    public void bookGoesOnTheShelf() {
        // Opens the book through its deep link URI with the book id as an extra, as another module
        // would.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("bookinfomoudle://app:8888/bookinfo")).putExtra("bookid", 4);
        BooksInfoActivity info = start(BooksInfoActivity.class, link);
        waitUntil("the book", () -> texts(info.getWindow().getDecorView()).contains("老子"));
        Button shelf = info.findViewById(R.id.books_list_button);
        shelf.performClick();
        // With no user logged in, the shelf button sends the user to the login route instead of
        // changing the shelf.
        assertEquals(Uri.parse("mine://app:8888/login"), next(info).getData());

        login("13800000801");
        // After login the same button now adds the book, and its label switches once the server
        // confirms.
        shelf.performClick();
        waitUntil("on the shelf", () -> shelf.getText().toString().equals("已在书架"));
        // A plain launch with no search or category extras shows the user's shelf, titled
        // accordingly.
        BooksActivity mine = start(BooksActivity.class, new Intent(app, BooksActivity.class));
        waitUntil("the shelf", () -> texts(mine.getWindow().getDecorView()).contains("道德经"));
        assertEquals("我的书架", ((TextView) mine.findViewById(R.id.common_toolbar_title)).getText().toString());
        // The button toggles: a third click takes the book off the shelf and restores the add
        // label.
        shelf.performClick();
        waitUntil("off the shelf", () -> shelf.getText().toString().equals("加入书架"));
    }

    /** Reading starts at the first section or at the one chosen; the drawer moves to another section. */
    @Test
    public void bookReadsSectionBySection() {
        BooksInfoActivity info = start(BooksInfoActivity.class, new Intent(app, BooksInfoActivity.class).putExtra("bookid", 4));
        // Section rows are shown as a number, a dot and two spaces before the title, so the wait
        // matches that exact row text.
        waitUntil("the sections", () -> texts(info.getWindow().getDecorView()).contains(".  上善若水"));
        info.findViewById(R.id.books_read).performClick();
        BooksDetailsActivity reader = start(BooksDetailsActivity.class, next(info));
        TextView content = reader.findViewById(R.id.books_content);
        waitUntil("the first section", () -> content.getText().toString().startsWith("道可道"));
        reader.findViewById(R.id.books_list).performClick();
        // the drawer's slide needs frames that this host never draws: let it end where it is going
        ((DrawerLayout) reader.findViewById(R.id.books_details_drawerlayout)).openDrawer(Gravity.LEFT, false);
        // Polling for visibility confirms the drawer's list is shown before an item in it is
        // tapped.
        waitUntil("the open drawer", () -> reader.findViewById(R.id.books_sections).getVisibility() == View.VISIBLE);
        tap(reader.findViewById(R.id.books_sections), "上善若水");
        // Tapping a section in the drawer replaces the reader's text in place rather than opening
        // a new screen.
        waitUntil("the chosen section", () -> content.getText().toString().startsWith("上善若水。"));

        ListView list = info.findViewById(R.id.books_list);
        // Clicking the info page's list row at position 1, the second section, opens a new reader
        // positioned at that section instead of the first.
        list.performItemClick(list.getChildAt(1), 1, 0);
        BooksDetailsActivity second = start(BooksDetailsActivity.class, next(info));
        TextView text = second.findViewById(R.id.books_content);
        waitUntil("the section tapped on the info page", () -> text.getText().toString().startsWith("天下皆知"));
    }

    /** A book kept as an html file is downloaded once and read from the local file. */
    @Test
    public void htmlBookIsDownloadedAndReadLocally() throws Exception {
        // Book 7 is stored as an html file, so reading goes through HtmlReadActivity rather than
        // the section reader.
        BooksInfoActivity info = start(BooksInfoActivity.class, new Intent(app, BooksInfoActivity.class).putExtra("bookid", 7));
        waitUntil("the book", () -> texts(info.getWindow().getDecorView()).contains("郭璞"));
        info.findViewById(R.id.books_read).performClick();
        HtmlReadActivity reader = start(HtmlReadActivity.class, next(info));
        // The reader gets a local file path in its "url" extra; the file must already hold the
        // book's text, decoded as UTF-8.
        String path = reader.getIntent().getStringExtra("url");
        assertTrue(new String(Files.readAllBytes(new File(path).toPath()), "UTF-8").contains("乘生气"));
        // The WebView loads that same path with a file scheme, proving the book is read from local
        // storage and not fetched again.
        assertEquals("file://" + path, shadowOf((WebView) reader.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** From the app's start, tab 2, 书籍, 名师问答 loads the Q&A page that the app's configuration names. */
    @Test
    public void teacherPageLoadsTheConfiguredPage() throws Exception {
        // Clearing the static first makes the wait below prove this start fetched the
        // configuration, rather than passing on a value left by an earlier test.
        CommonHttpUtils.teacherAnswerUrl = null;
        com.telvitia.signporgect.mainmoudle.MainActivity main =
                Robolectric.buildActivity(com.telvitia.signporgect.mainmoudle.MainActivity.class).setup().get();
        waitUntil("the configuration", () -> CommonHttpUtils.teacherAnswerUrl != null);
        ((TabLayout) main.findViewById(R.id.main_tab)).getTabAt(2).select();
        // Tab selection commits fragments and pages asynchronously, so the looper is given time
        // before the next lookup.
        settle(100);
        ((TabLayout) main.findViewById(R.id.question_main_tab)).getTabAt(0).select();
        main.findViewById(R.id.web_rb).performClick();
        settle(100);
        String url = shadowOf((WebView) main.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The teacher page must load exactly the URL that the configuration set, and that URL must
        // serve the expected page.
        assertEquals(backend.url() + "tour_manager/books/page/mswd.html", url);
        assertTrue(get(url).contains("<h3>名师问答</h3>"));
    }
}
