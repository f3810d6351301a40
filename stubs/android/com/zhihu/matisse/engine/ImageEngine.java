/*
 * Stand-in for the Matisse image picker's ImageEngine (README, "stubs"): what draws the picker's thumbnails.
 */
package com.zhihu.matisse.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageEngine {
    /**
     * The library's engine also loads full images and GIFs.
     */
    void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);
}
