/*
 * Sends a book to one of two readers. readBooks picks the path: html-file books go through
 * readHtml, and all others start BooksDetailsActivity with the book id, title and section.
 * readHtml opens a cached copy at once, or else downloads on a pool thread and posts the result
 * back to the main thread, which opens the reader or shows a failure toast. download writes to a
 * temporary .part file and renames it only on success, so the cache check in readHtml never finds
 * a half-written book.
 */
package com.telvitia.signporgect.booksmoudle.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.telvitia.signporgect.booksmoudle.activity.BooksDetailsActivity;
import com.telvitia.signporgect.booksmoudle.activity.HtmlReadActivity;
import com.telvitia.signporgect.booksmoudle.bean.BooksBean;
import com.telvitia.signporgect.commonlib.utils.DownloadUtil;
import com.telvitia.signporgect.commonlib.utils.ThreadPoolProxyFactory;
import com.telvitia.signporgect.commonlib.utils.TosatUtils;

import java.io.File;

/**
 * Opens a book for reading. A book kept as one html file (isfile 1) is downloaded once into the
 * app's files and read from there; any other book is read section by section.
 */
public class ReadBooksUtils {

    /**
     * Reads from the first section.
     */
    public static void readBooks(Context context, BooksBean book) {
        // Passes the sentinel value on, so this overload behaves like the other one with no
        // section chosen.
        readBooks(context, book, -2147483647);
    }

    /**
     * Reads from the given section; -2147483647 means from the first one.
     */
    public static void readBooks(Context context, BooksBean book, int sectionId) {
        // Html-file books ignore sectionId altogether, because the whole book is one page.
        if (1 == book.getIsfile()) {
            readHtml(context, book);
            return;
        }
        Intent intent = new Intent(context, BooksDetailsActivity.class);
        intent.putExtra("booksid", book.getId());
        intent.putExtra("booksname", book.getTitle());
        // The sentinel is passed through as it is, so the receiving screen has to recognise
        // -2147483647 itself.
        intent.putExtra("sectionid", sectionId);
        context.startActivity(intent);
    }

    private static void readHtml(final Context context, final BooksBean book) {
        // The cache is keyed only by book id: a book with id 42 is kept at <files
        // dir>/books/42.html, whatever its download address.
        final File file = new File(context.getFilesDir(), "books/" + book.getId() + ".html");
        // A cached copy opens with no network access at all.
        if (file.exists()) {
            HtmlReadActivity.startActivity(context, file.getPath(), book.getTitle());
            return;
        }
        // Built here so that the result of the background download can be handed back to the main
        // thread, where activities may be started and toasts shown.
        final Handler main = new Handler(Looper.getMainLooper());
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the pool thread, because the download blocks until it finishes or fails.
                final boolean ok = download(book.getFilepath(), file);
                // The result is posted to the main thread instead of being acted on here, because
                // UI work is not allowed on the pool thread.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            HtmlReadActivity.startActivity(context, file.getPath(), book.getTitle());
                        } else {
                            // No retry happens here; a later call to readBooks starts a fresh
                            // download because no file was cached.
                            TosatUtils.show(context, "下载失败");
                        }
                    }
                });
            }
        });
    }

    /**
     * Writes the file beside its final name first, so a broken download never passes for a book.
     */
    private static boolean download(String url, File file) {
        // For the book at books/42.html this is books/42.html.part, which sits in the same folder,
        // so the rename does not cross file systems.
        File part = new File(file.getPath() + ".part");
        // The && short-circuit means the rename is tried only after a successful download, and a
        // rename that fails also counts as a failure.
        boolean ok = DownloadUtil.download(url, part) && part.renameTo(file);
        if (!ok) {
            // Removes any partial file so it does not pile up; on success the part file has
            // already been renamed, so this branch does not run.
            part.delete();
        }
        return ok;
    }
}
