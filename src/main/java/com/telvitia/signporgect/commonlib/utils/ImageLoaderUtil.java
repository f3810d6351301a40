/*
 * Wraps Glide image loading behind a lazily created shared instance, so that callers get a
 * configured request from one method call. The display methods load a URL or a resource into an
 * ImageView, and every request in this class also asks for a thumbnail at 10% of full size, which
 * shows until the full image is decoded. Three loaders apply options that skip Glide's memory
 * cache and keep both source and transformed data in the disk cache. getBitmapByUrl returns a
 * Bitmap synchronously instead of filling a view. The inner BitmapTransformation cuts a bitmap
 * into a circle.
 */
package com.telvitia.signporgect.commonlib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class ImageLoaderUtil {
    private static final String TAG = ImageLoaderUtil.class.getSimpleName();

    private static ImageLoaderUtil instance;

    /**
     * Lazily creates the shared instance. The second null check, made inside the lock, stops two
     * threads that both passed the first check from each building an instance.
     */
    public static ImageLoaderUtil getInstance() {
        if (null == instance) {
            synchronized (ImageLoaderUtil.class) {
                if (null == instance) {
                    instance = new ImageLoaderUtil();
                }
            }
        }
        return instance;
    }

    /**
     * url may be any model Glide accepts, such as a String, Uri or resource id. errorId serves as
     * both the placeholder and the error image. dontAnimate makes the final image replace the
     * placeholder without a fade.
     */
    public void displayImage(final Context context, int errorId, Object url, final ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .placeholder(errorId)//加载成功之前占位图
                .error(errorId)//加载错误之后的错误图
                .dontAnimate()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.NORMAL)
                ;
        // When context is an Activity, Glide.with ties the request to that Activity's lifecycle.
        Glide.with(context)
                .load(url)
                .thumbnail(0.1f)
                .apply(options)
                .into(imageView);
    }


    /**
     * Loads url cropped to a circle and hands each result to a custom target instead of calling
     * into(imageView) directly, so imageView changes only when a drawable is ready.
     */
    public void displayRoundImage(final Context context, int errorId, Object url, final ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .placeholder(errorId)//加载成功之前占位图
                .error(errorId)//加载错误之后的错误图
                .dontAnimate()
                .fitCenter()
                .circleCrop()
                ;
        // CircleCrop center-crops to a square and masks it to a circle. This object also carries
        // the cache and priority settings applied below.
        RequestOptions circleOptions = RequestOptions.bitmapTransform(new CircleCrop())
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.NORMAL);
        Glide.with(context)
                .load(url)
                .thumbnail(0.1f)
                .apply(circleOptions)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        imageView.setImageDrawable(resource);
                    }
                });
    }


    /**
     * Cuts the centered square out of a bitmap and paints it as an anti-aliased circle.
     * updateDiskCacheKey writes a fixed ID, so the disk cache stores this transform's output under
     * a key separate from untransformed images.
     */
    public class GlideCircleTransform extends BitmapTransformation {
        private static final String ID = "com.bumptech.glide.transformations.FillSpace";
        /**
         * UTF-8 bytes of ID, built once per instance and fed into the cache key.
         */
        private  final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            return circleCrop(pool, toTransform);
        }

        private Bitmap circleCrop(BitmapPool pool, Bitmap source) {
            if (source == null) return null;
            // For a 400x300 source, size is 300, x is (400-300)/2 = 50 and y is 0. The square is
            // therefore taken from the horizontal middle.
            int size = Math.min(source.getWidth(), source.getHeight());
            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;
            Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
            // Reuses a pooled ARGB_8888 bitmap of the target size when one exists and allocates a
            // new one only if the pool returns null.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // The shader paints squared's pixels wherever the paint draws, so drawing a circle
            // keeps only the circular part of the image. CLAMP matters only beyond the bitmap
            // edges, which the circle never reaches.
            paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            // For size 300, r is 150. The circle is centered at (150, 150) and touches all four
            // edges.
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            return result;
        }


        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            messageDigest.update(ID_BYTES);
        }
    }


    public void displayBlurImage(final Context context, int errorId, String url, final ImageView imageView) {

        RequestOptions options = new RequestOptions()
                .placeholder(errorId)//加载成功之前占位图
                .error(errorId)//加载错误之后的错误图
                .dontAnimate()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.NORMAL)
                ;
        RequestOptions blurOptions = RequestOptions.bitmapTransform(new BlurTransformation(25));

        // If url is null or empty, loads the errorId resource itself; otherwise loads url. Both
        // branches go straight into imageView with a 10% thumbnail.
        if (TextUtils.isEmpty(url)){
            Glide.with(context)
                    .load(errorId)
                    .thumbnail(0.1f)
                    .into(imageView);
        }else{

            Glide.with(context)
                    .load(url)
                    .thumbnail(0.1f)
                    .into(imageView);
        }
    }

    /**
     * Like the Object-based displayImage, but it takes a String url and attaches listener. Glide
     * calls the listener when the load finishes or fails, and under Glide's contract a true return
     * stops Glide from updating imageView itself.
     */
    public void displayImage(Context context, int errorId, String url, final ImageView imageView, RequestListener listener) {
        RequestOptions options = new RequestOptions()
                .placeholder(errorId)//加载成功之前占位图
                .error(errorId)//加载错误之后的错误图
                .dontAnimate()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.NORMAL);
        Glide.with(context)
                .load(url)
                .listener(listener)
                .thumbnail(0.1f)
                .apply(options)
                .into(imageView);
    }

    /**
     * Blocks the calling thread until the bitmap is decoded. Glide's get() throws if called on the
     * main thread, so this must run on a background thread. Load failures come out of get() as
     * exceptions.
     */
    public Bitmap getBitmapByUrl(Context context, String url) throws Exception{
        RequestOptions options = new RequestOptions()
                .dontAnimate()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.NORMAL)
                ;

        return Glide.with(context)
                .asBitmap()
                .load(url)
                .thumbnail(0.1f)
                .submit(Integer.MIN_VALUE,Integer.MIN_VALUE)
                .get();
    }


    private String addParamToUseWebp(String url) {
        if (!TextUtils.isEmpty(url)) {
            url = url + "?format=.webp";
        }
        LogD.i("addParamToUseWebp", "url=>>" + url);
        return url;
    }
}
