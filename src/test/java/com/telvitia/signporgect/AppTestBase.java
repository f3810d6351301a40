/*
 * Base for the Robolectric tests. Before each test it aims the app's HTTP base URLs at the
 * in-process backend, and its helpers drive the UI from the test thread. The main looper is
 * paused, so nothing posted to it runs until a helper calls idle. waitUntil and settle mix idling
 * with short sleeps, so replies from network threads get posted and then run. The other helpers
 * find, read and tap views by visible text, reach fragments and popups, and call the backend
 * directly for setup such as logging in.
 */
package com.telvitia.signporgect;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.telvitia.signporgect.commonlib.bean.UserBean;
import com.telvitia.signporgect.commonlib.utils.CommonHttpUtils;
import com.telvitia.signporgect.forummoudle.fragment.AwardDialog;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.Backend;

/**
 * What every test shares: the backend replacement on 127.0.0.1, the app's hosts pointed at it, and a bounded wait
 * that runs the main looper until the network calls have reached the screen.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {

    /**
     * Filled for each test by pointAppAtBackend; tests read its smsCodes and log.
     */
    protected Backend backend;
    protected Application app;

    @Before
    public void pointAppAtBackend() {
        backend = Backend.get();
        // All four static base URLs are overwritten, so requests built from any of them reach the
        // backend; they stay set after the test ends.
        CommonHttpUtils.basHost = backend.url();
        CommonHttpUtils.basPaipanUrl = backend.url();
        CommonHttpUtils.basurlHost = backend.url();
        CommonHttpUtils.basH5Host = backend.url();
        app = RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper (with short sleeps for the network) until the condition holds; fails after 10 s. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        // The deadline is checked after the condition, so a condition that becomes true on the
        // last idle still passes.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idles before the first check, so work already queued runs and a condition that holds
            // by then returns without any sleep.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // On interruption the flag is restored and the wait ends without an assertion.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Waits for the activity to start another screen and returns its intent. */
    protected static Intent next(Activity activity) {
        waitUntil("the next screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        // peek leaves the intent queued while waiting and get then removes it, so a second call
        // waits for a further start.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Lets pending calls finish: runs the looper for the given time. */
    protected static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        // A last idle runs anything posted during the final sleep; with millis 0 this is the only
        // idle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the snackbar the screen shows now, or "". */
    protected static String snackbar(Activity activity) {
        View text = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? "" : ((TextView) text).getText().toString();
    }

    /** The text of the text view with the id under the view. */
    protected static String text(View root, int id) {
        // Assumes the id exists under root and belongs to a TextView; otherwise the call throws.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of the shown text views under the view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A hidden or gone view drops its whole subtree, so texts inside an invisible container
        // are left out.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            // Buttons and other TextView subclasses count too, and a parent's own text comes
            // before its children's.
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** Taps the nearest clickable view around the shown text view that reads the text. */
    protected static void tap(View root, String text) {
        View v = find(root, text);
        assertNotNull("shown: " + text, v);
        // Climbs to the first ancestor with a click listener, since the text is often a plain
        // label inside a clickable row. If no ancestor has one, the topmost view is clicked.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matches the whole text exactly; the first match in depth-first child order wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first fragment of the type the activity holds, or null. */
    protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // Searches only the activity's own fragments, not fragments nested inside them.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** A tip from a row: its tip button, the amount in the tip dialog, confirm. */
    protected static void tip(FragmentActivity screen, View row, int awardButton, int amount) {
        row.findViewById(awardButton).performClick();
        // The fragment exists before its view is created, so the wait also needs getView to be
        // non-null.
        waitUntil("tip dialog", () -> fragment(screen, AwardDialog.class) != null && fragment(screen, AwardDialog.class).getView() != null);
        View dialog = fragment(screen, AwardDialog.class).getView();
        // amount is a view id in the dialog, not a sum; it is tapped before dashang_tv is.
        dialog.findViewById(amount).performClick();
        dialog.findViewById(R.id.dashang_tv).performClick();
    }

    /** The list in the latest popup (a tip list), or null. */
    protected static RecyclerView popupList() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Also null when the latest popup has no view with that id.
        return popup == null ? null : popup.getContentView().findViewById(R.id.recyclerview);
    }

    /**
     * Signs a user in the way the login screen does (sendmsg, the code from the server's log, applogin) and stores
     * the reply as the local user; returns the user.
     */
    protected UserBean login(String phone) {
        // A stale code is removed first, so the code read below is the one this sendmsg produced.
        backend.smsCodes.remove(phone);
        call("tour_manager/sendmsg.json", "phone=" + phone);
        String code = backend.smsCodes.get(phone);
        JSONObject reply = call("tour_manager/applogin.json", "phone=" + phone + "&code=" + code);
        // Stores the reply's data field, read as a string, as the local user, then reads it back.
        UserBean.updateUser(app, reply.getString("data"));
        return UserBean.getLocalUser(app);
    }

    /** A page fetched over HTTP (a test's own GET), as UTF-8 text. */
    protected static String get(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** How many lines of the backend's log contain the part (a path, say): the calls made so far. */
    protected long calls(String part) {
        // Counts by substring, so a part that occurs in several paths counts calls to all of them.
        return backend.log.stream().filter(line -> line.contains(part)).count();
    }

    /** A plain POST to the backend (a test's own call, not the app's); returns the envelope. */
    protected JSONObject call(String path, String form) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(backend.url() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            // The form is written as given, so its values must already be URL-encoded.
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            // HttpURLConnection throws an IOException here for an error status; it is wrapped
            // below so tests need not declare it.
            String body = new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            return JSONObject.parseObject(body);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
