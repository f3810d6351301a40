/*
 * Part of the uCrop stand-in (see UCrop): crops the image named by the intent and answers with the written file.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT);
        try (InputStream in = open(intent.getParcelableExtra(UCrop.EXTRA_INPUT))) {
            Bitmap source = BitmapFactory.decodeStream(in);
            int w = source.getWidth();
            int h = source.getHeight();
            Bitmap cropped = source;
            if (!intent.getBooleanExtra(UCrop.EXTRA_FREE_STYLE, false)) {
                int side = Math.min(w, h);
                cropped = Bitmap.createBitmap(source, (w - side) / 2, (h - side) / 2, side, side);
            }
            try (OutputStream out = "file".equals(output.getScheme()) ? new FileOutputStream(output.getPath())
                    : getContentResolver().openOutputStream(output)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT, output));
        } catch (Exception e) {
            // On a failure uCrop answers RESULT_ERROR with the error in the result; this stub
            // answers RESULT_CANCELED with no data at all.
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private InputStream open(Uri uri) throws java.io.IOException {
        return "file".equals(uri.getScheme()) ? new FileInputStream(uri.getPath()) : getContentResolver().openInputStream(uri);
    }
}
