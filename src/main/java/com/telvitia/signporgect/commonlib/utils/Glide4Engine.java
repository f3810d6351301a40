/*
 * Adapter for the Matisse picker's ImageEngine. Each thumbnail is decoded as a bitmap, sized to a
 * resize-by-resize square and center-cropped, with the given placeholder shown until it loads.
 */
package com.telvitia.signporgect.commonlib.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zhihu.matisse.engine.ImageEngine;

/**
 * Draws the image picker's thumbnails with Glide.
 */
public class Glide4Engine implements ImageEngine {

    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .placeholder(placeholder)
                .override(resize, resize)
                .centerCrop()
                .into(imageView);
    }
}
