/*
 * Builds web share cards and opens the share library's platform chooser for them. The url-based
 * doShare fills in a default url, title, thumbnail and description for each empty argument. The
 * Activity overload captures the window, uploads the image, and puts the server's Base64-encoded
 * reply into CommonHttpUtils.shareUrl before passing the card to the private doShare. Both paths
 * report success or failure through TosatUtils on the window's decor view. The context must be an
 * Activity, because it is cast to one.
 */
package com.telvitia.signporgect.commonlib.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import androidx.collection.LruCache;
import androidx.recyclerview.widget.RecyclerView;

import com.telvitia.signporgect.commonlib.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.util.ArrayList;

public class ShareUtils extends Application {

    private static final String TAG = ShareUtils.class.getSimpleName();

    public static void doShare(Context context, String url, String title, String des, String thumUrl) {


        // Any Context that is not an Activity throws ClassCastException here. The decor view is
        // captured now so that the callbacks can show their messages on it.
        Activity act = (Activity) context;
        final View decorView = act.getWindow().getDecorView();

        // A null or empty url falls back to a fixed default page.
        if (TextUtils.isEmpty(url)){
            url = "http://www.baidu.com";
        }
        UMWeb web = new UMWeb(url);

        // A null or empty title falls back to a fixed app title.
        if (TextUtils.isEmpty(title)){
            title = "易论";
        }
        web.setTitle(title);                                         //标题

        if (TextUtils.isEmpty(thumUrl)){
            // With no thumbnail URL, looks up the ic_launcher mipmap by name at runtime.
            // getIdentifier returns 0 if the app package has no such resource.
            int id = context.getResources().getIdentifier("ic_launcher", "mipmap", context.getPackageName());

            web.setThumb(new UMImage(context, id));
        }else{
            web.setThumb(new UMImage(context, thumUrl));
        }

        // A null or empty description falls back to a fixed promotional text.
        if (TextUtils.isEmpty(des)){
            des = "免费囊括 六爻 八字 风水 六壬 奇门 紫薇等排盘，具备案例收集，比武修炼等功能！";
        }

        web.setDescription(des);

        // setDisplayList limits the chooser to four platforms, and open() shows it. Only onResult
        // and onError give the user any feedback.
        new ShareAction(act).withMedia(web)
                .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        TosatUtils.show(decorView, "分享成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        // TAG is a String, so LogD uses it directly as the log tag.
                        LogD.e(TAG, throwable.getMessage(), throwable);
                        TosatUtils.show(decorView, "分享失败啦");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                }).open();
    }

    /****
     * 截取当前窗口并上传后分享
     *
     * @param title 标题
     * @param des    描述
     */
    public static void doShare(final Activity context, RecyclerView rv, final String title, final String des) {

        // Enabling the drawing cache and reading it gives a bitmap of the decor view's current
        // contents, which is the whole window.
        View decorView = context.getWindow().getDecorView();
        decorView.setDrawingCacheEnabled(true);
        Bitmap bm = decorView.getDrawingCache();

        // FileUtils writes the bitmap to a file, which is sent as the only file in the upload
        // request.
        File file = FileUtils.saveBitmapFile(context, bm);

        ArrayList<File> files = new ArrayList<>();
        files.add(file);
        CommonHttpUtils.postFile("tour_manager/file/upload.json", files, new CommonHttpUtils.HttpCallBack() {
            @Override
            public void doSuccess(String s) {
                // The server's reply is Base64 encoded with its line breaks stripped. For example,
                // a reply of abc becomes YWJj, which is then URL-encoded and put in place of
                // t=${t}, giving t=YWJj.
                String newUrl = Base64.encodeToString(s.getBytes(), Base64.DEFAULT).replaceAll("\r|\n","");

                // The replacement happens only if shareUrl contains the literal text t=${t}.
                // Otherwise the URL is used unchanged.
                String url = CommonHttpUtils.shareUrl.replace("t=${t}","t=" + Uri.encode(newUrl));

                UMWeb web = new UMWeb(url);

                web.setTitle(title);                                         //标题

                // The same captured bitmap is reused as the card's thumbnail.
                web.setThumb(new UMImage(context, bm));  //缩略图

                // An empty description falls back to the title.
                web.setDescription(TextUtils.isEmpty(des) ? title : des);//描述
                doShare(context, web);
            }

            @Override
            public void doFailed(String s) {
                // An upload failure or missing network shows a message and opens no chooser.
                TosatUtils.show(decorView, "分享失败啦");
            }

            @Override
            public void noNetWork() {
                TosatUtils.show(decorView, context.getResources().getString(R.string.common_nonetwork));

            }
        });

    }

    /**
     * Shared last step of the screenshot flow: opens the chooser for a finished card with the same
     * four platforms and the same feedback as the url-based overload.
     */
    private static void doShare(Context context, UMWeb web){
        Activity act = (Activity) context;
        final View decorView = act.getWindow().getDecorView();
        new ShareAction(act).withMedia(web)
                .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        TosatUtils.show(decorView, "分享成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        LogD.e(TAG, throwable.getMessage(), throwable);
                        TosatUtils.show(decorView, "分享失败啦");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                }).open();
    }

    /**
     * RecyclerView截屏实现。
     *
     * @param recyclerView The RecyclerView to screenShot.
     * @return RecyclerView长截图
     */
    private static Bitmap shotRecyclerView(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        Bitmap bigBitmap = null;
        if (adapter != null) {
            int size = adapter.getItemCount();
            int height = 0;
            Paint paint = new Paint();
            int iHeight = 0;
            final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

            // Use 1/8th of the available memory for this memory cache.
            final int cacheSize = maxMemory / 8;
            LruCache<String, Bitmap> bitmapCache = new LruCache<>(cacheSize);
            for (int i = 0; i < size; i++) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder(recyclerView, adapter.getItemViewType(i));
                adapter.onBindViewHolder(holder, i);
                holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                holder.itemView.layout(0, 0, holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());
                holder.itemView.setDrawingCacheEnabled(true);
                holder.itemView.buildDrawingCache();
                Bitmap drawingCache = holder.itemView.getDrawingCache();
                if (drawingCache != null) {
                    bitmapCache.put(String.valueOf(i), drawingCache);
                }
                height += holder.itemView.getMeasuredHeight();
            }

            bigBitmap = Bitmap.createBitmap(recyclerView.getMeasuredWidth(), height, Bitmap.Config.ARGB_8888);

            Canvas bigCanvas = new Canvas(bigBitmap);
            Drawable lBackground = recyclerView.getBackground();
            if (lBackground instanceof ColorDrawable) {
                ColorDrawable lColorDrawable = (ColorDrawable) lBackground;
                int lColor = lColorDrawable.getColor();
                bigCanvas.drawColor(lColor);
            }

            for (int i = 0; i < size; i++) {
                Bitmap bitmap = bitmapCache.get(String.valueOf(i));
                bigCanvas.drawBitmap(bitmap, 0f, iHeight, paint);
                iHeight += bitmap.getHeight();
                bitmap.recycle();
            }
        }
        return bigBitmap;
    }

}
