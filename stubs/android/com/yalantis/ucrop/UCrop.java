/*
 * Stand-in for the uCrop library (com.yalantis.ucrop), which no registry serves here: only the members the app calls.
 * of(source, destination).withOptions(options).start(activity) opens UCropActivity for REQUEST_CROP; that activity
 * crops the source image (the whole frame with free-style cropping, else the centred square, as no one drags a frame
 * here), writes it as JPEG to the destination and answers RESULT_OK with it, which getOutput reads.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class UCrop {
    public static final int REQUEST_CROP = 69;
    static final String EXTRA_INPUT = "com.yalantis.ucrop.InputUri";
    static final String EXTRA_OUTPUT = "com.yalantis.ucrop.OutputUri";
    static final String EXTRA_FREE_STYLE = "com.yalantis.ucrop.FreeStyleCrop";

    private final Intent mIntent = new Intent();

    private UCrop(Uri source, Uri destination) {
        mIntent.putExtra(EXTRA_INPUT, source);
        mIntent.putExtra(EXTRA_OUTPUT, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withOptions(Options options) {
        // Of uCrop's options only free-style cropping is kept; the library passes its whole
        // options bundle on to the crop screen.
        mIntent.putExtra(EXTRA_FREE_STYLE, options.freeStyle);
        return this;
    }

    public void start(Activity activity) {
        mIntent.setClass(activity, UCropActivity.class);
        activity.startActivityForResult(mIntent, REQUEST_CROP);
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(EXTRA_OUTPUT);
    }

    public static class Options {
        boolean freeStyle;

        public void setFreeStyleCropEnabled(boolean enabled) {
            freeStyle = enabled;
        }
    }
}
