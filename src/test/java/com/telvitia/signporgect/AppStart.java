/*
 * A single test with no assertions on content. Its output is the console listing and the image,
 * and it fails only if launching throws or the PNG cannot be written.
 */
package com.telvitia.signporgect;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.telvitia.signporgect.mainmoudle.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: the host's part and no more. The backend replacement runs on 127.0.0.1 and the app's hosts point at it
 * (AppTestBase); Robolectric has created AppAplication from the manifest; this launches the launcher activity, lets
 * the network calls settle, prints the texts on screen and saves a picture of the window as target/app-start.png.
 * Run it with: mvn -B test -Dtest=AppStart
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits a fixed time rather than for a condition, since nothing in particular is awaited.
        // Calls slower than 1.5 s will not be on screen yet.
        settle(1500);
        View decor = activity.getWindow().getDecorView();
        StringBuilder shown = new StringBuilder();
        collectTexts(decor, shown);
        // Dialog fragments draw in their own windows, outside the activity's decor view, so their
        // texts are collected separately.
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof androidx.fragment.app.DialogFragment && ((androidx.fragment.app.DialogFragment) f).getDialog() != null) {
                collectTexts(((androidx.fragment.app.DialogFragment) f).getDialog().getWindow().getDecorView(), shown);
            }
        }
        System.out.println("---- on screen ----\n" + shown + "-------------------");
        // 720 x 1280 pixels is 360 x 640 dp at the xhdpi factor of 2 set in @Config, so the
        // picture matches the configured screen.
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/app-start.png");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // Fails the test if the encoder reports failure.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos));
        }
        System.out.println("window saved as " + out.getAbsolutePath());
    }

    /** The shown, non-empty texts under the view, a line each. */
    private static void collectTexts(View view, StringBuilder into) {
        for (String text : texts(view)) {
            // texts includes empty text views; they are skipped here so the listing has no blank
            // lines.
            if (!text.isEmpty()) {
                into.append(text).append('\n');
            }
        }
    }
}
