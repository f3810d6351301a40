/*
 * Gives the books and video tests two ways in. One places a fragment on a freshly set-up shell
 * activity; the other starts the activity an intent names, after checking that it is the expected
 * one.
 */
package com.telvitia.signporgect.booksmoudle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.telvitia.signporgect.AppTestBase;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * What the books and video tests share: a tall screen (so lists lay out all their rows), a host for a fragment,
 * and the screen an intent starts (the texts on screen, a tap on a text and the next screen are AppTestBase's).
 */
@Config(qualifiers = "w400dp-h2400dp")
abstract class BooksScreens extends AppTestBase {

    /** Shows the fragment on the module's own shell activity. */
    protected <F extends Fragment> F host(F fragment) {
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its view exists when host returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** Starts the activity that the intent resolves to through the manifest, with that intent. */
    @SuppressWarnings("unchecked")
    protected <A extends Activity> A start(Class<A> expected, Intent intent) {
        assertNotNull("an intent was started", intent);
        // An implicit intent is checked against the activity the manifest resolves it to, and an
        // explicit one by its component class name.
        if (intent.getComponent() == null) {
            assertEquals(expected.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        } else {
            assertEquals(expected.getName(), intent.getComponent().getClassName());
        }
        // Built with the same intent, so its extras reach the started activity.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
