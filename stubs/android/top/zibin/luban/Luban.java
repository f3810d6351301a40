/*
 * Stand-in for the Luban image compression library (not served by any registry here), written from the app's calls:
 * with(ctx).load(files).ignoreBy(kb).setFocusAlpha(b).setCompressListener(l).launch(). In the background each image
 * larger than ignoreBy KB is scaled down (long side at most 1280 px) and written to the cache folder as JPEG (PNG when
 * alpha is to be kept); smaller files and files that are not images are handed on as they are. The listener is
 * called on the main thread, once per file.
 */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class Luban {
    private final Context context;
    private final List<File> files = new ArrayList<>();
    private int ignoreKb = 100;
    private boolean focusAlpha;
    private OnCompressListener listener;

    private Luban(Context context) {
        this.context = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(File file) {
        files.add(file);
        return this;
    }

    public Luban load(List<File> list) {
        files.addAll(list);
        return this;
    }

    public Luban ignoreBy(int kb) {
        ignoreKb = kb;
        return this;
    }

    public Luban setFocusAlpha(boolean focusAlpha) {
        this.focusAlpha = focusAlpha;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * An empty list calls the listener not at all in this stub, unlike Luban, which reports a
     * NullPointerException through onError.
     */
    public void launch() {
        final Handler main = new Handler(Looper.getMainLooper());
        for (final File file : new ArrayList<>(files)) {
            main.post(() -> listener.onStart());
            new Thread(() -> {
                try {
                    final File out = compress(file);
                    main.post(() -> listener.onSuccess(out));
                } catch (final Exception e) {
                    main.post(() -> listener.onError(e));
                }
            }).start();
        }
    }

    private File compress(File file) throws Exception {
        // A missing file fails through onError here, unlike Luban, which hands it on unchanged, as
        // it does a small one.
        if (!file.exists()) {
            throw new java.io.FileNotFoundException(file.getPath());
        }
        if (file.length() <= ignoreKb * 1024L) {
            return file;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return file;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        int longSide = Math.max(bounds.outWidth, bounds.outHeight);
        while (longSide / (opts.inSampleSize == 0 ? 1 : opts.inSampleSize) > 1280) {
            opts.inSampleSize = opts.inSampleSize == 0 ? 2 : opts.inSampleSize * 2;
        }
        // The bitmap is not turned by the JPEG's EXIF orientation here, unlike Luban, which
        // rotates it.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), opts);
        if (bitmap == null) {
            return file;
        }
        boolean png = focusAlpha && bitmap.hasAlpha();
        File out = new File(context.getCacheDir(), "luban_" + System.nanoTime() + (png ? ".png" : ".jpg"));
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 60, fos);
        }
        bitmap.recycle();
        return out;
    }
}
