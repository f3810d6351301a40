/*
 * Lets the banner library load its images through the shared ImageLoaderUtil instance, passing
 * each source object and target view on with 0 as the second argument.
 */
package com.telvitia.signporgect.homemoudle.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.telvitia.signporgect.commonlib.utils.ImageLoaderUtil;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object obj, ImageView imageView) {
        ImageLoaderUtil.getInstance().displayImage(context, 0, obj, imageView);
    }

}
