/*
 * Plain stand-in for the Umeng share SDK (not served here; the platforms are vendor services): open() shows the share
 * panel with the listed platforms; picking one hands the link to the system's share sheet and reports the result.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA[] platforms = SHARE_MEDIA.values();
    private UMWeb web;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.platforms = platforms;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void open() {
        String[] names = new String[platforms.length];
        for (int i = 0; i < platforms.length; i++) {
            names[i] = platforms[i].label;
        }
        new AlertDialog.Builder(activity)
                .setTitle(web == null || web.getTitle() == null ? "分享" : web.getTitle())
                .setItems(names, (dialog, which) -> share(platforms[which]))
                .setOnCancelListener(dialog -> {
                    if (listener != null) {
                        listener.onCancel(null);
                    }
                })
                .show();
    }

    private void share(SHARE_MEDIA media) {
        if (listener != null) {
            listener.onStart(media);
        }
        try {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_SUBJECT, web.getTitle());
            send.putExtra(Intent.EXTRA_TEXT, web.getDescription() + "\n" + web.toUrl());
            activity.startActivity(Intent.createChooser(send, media.label));
            // onResult fires as soon as the chooser opens, not after the share is done. In Umeng
            // it comes only once the platform reports success.
            if (listener != null) {
                listener.onResult(media);
            }
        } catch (RuntimeException e) {
            if (listener != null) {
                listener.onError(media, e);
            }
        }
    }
}
