/*
 * Runs a blocking OkHttp download on the shared pool and reports the result on the main thread.
 * download streams the body into the file and returns a flag rather than throwing. downLoadApkFile
 * wraps it, shows a toast on failure and, when install is set, opens the file with the
 * package-archive type through a content uri from FileUtils.
 */
package com.telvitia.signporgect.commonlib.utils;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the new app package to the given file, then (when asked) hands it to the system installer;
 * download also fetches the books that are read offline.
 */
public class DownloadUtil {

    public static void downLoadApkFile(final AppCompatActivity context, final String url, final String path, final boolean install) {
        TosatUtils.show(context, "开始下载");
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(() -> {
            final File file = new File(path);
            final boolean done = download(url, file);
            // Toasts and startActivity must run on the UI thread, so the result is posted to the
            // main looper.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!done) {
                    TosatUtils.show(context, "下载失败");
                } else if (install) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(FileUtils.getUri(context, file.getPath()), "application/vnd.android.package-archive");
                    // The read permission lets the installer open the provider's content uri, and
                    // the new-task flag starts the installer as its own task.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        });
    }

    /** Fetches the url into the file (its folder made first); false when the server or the connection fails. */
    public static boolean download(String url, File file) {
        // A new client is made per call, and try-with-resources closes the response on every path,
        // including the early false return.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return false;
            }
            file.getParentFile().mkdirs();
            try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                // read returns -1 at the end of the stream, so the loop stops on any count below
                // 1.
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            return true;
        } catch (Exception e) {
            // Any exception, whether from the connection, the folder or the write, is logged and
            // turned into false.
            LogD.e("DownloadUtil", e.getMessage(), e);
            return false;
        }
    }
}
