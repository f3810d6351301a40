/*
 * Lets the banner library load images through ImageLoaderUtil, passing the path on unchanged
 * together with a fixed 0.
 */
package com.telvitia.signporgect.booksmoudle.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.telvitia.signporgect.commonlib.utils.ImageLoaderUtil;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        ImageLoaderUtil.getInstance().displayImage(context,0,path,imageView);
    }

}
