/*
 * Helpers for chart-form tests that drive a form held in a RecyclerView. row brings an adapter
 * position on screen, and pick turns a WheelView to a text. pickDate, choose and submit build on
 * both: they open a row's dialog, set its wheels and confirm, or tap submit and build the next
 * screen. Every step that clicks then idles the main looper, so queued layout and dialog work has
 * run before the next lookup.
 */
package com.telvitia.signporgect.paipan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvitia.signporgect.AppTestBase;
import com.wx.wheelview.widget.WheelView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import welnovel.telvitia.com.paipancore.R;

/** What the chart tests share: the rows of a form, the date dialog's wheels, the screen a tap opens, a chart's texts. */
public abstract class PaipanTestBase extends AppTestBase {

    /** The row at the adapter position of a form's list, scrolled into view. */
    protected static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // Scrolling alone only queues layout. Idling the main looper lays the list out so the
        // holder for the position exists; without it findViewHolderForAdapterPosition can return
        // null and the dereference throws.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Makes the wheel's row with this text (or, for a number, this value) the current one. */
    protected static void pick(WheelView wheel, String text) {
        for (int i = 0; i < wheel.getAdapter().getCount(); i++) {
            String item = String.valueOf(wheel.getAdapter().getItem(i));
            // Numeric texts compare by value, so "1" selects an item "01". The first matching row
            // wins.
            if (item.equals(text) || text.matches("\\d+") && item.matches("\\d+") && Integer.parseInt(item) == Integer.parseInt(text)) {
                wheel.setSelection(i);
                return;
            }
        }
        // Reached only when no row matched, so a misspelled option fails the test here rather than
        // leaving the wheel on its old row.
        throw new AssertionError(text + " not on the wheel");
    }

    /** Opens the date row's dialog, turns its four wheels to these texts and confirms. */
    protected static void pickDate(Activity activity, int listId, int position, String year, String month, String day, String hour) {
        row(activity, listId, position).performClick();
        // The dialog opened by the click is taken as the latest one shown, so no other dialog may
        // open between the click and this lookup.
        Dialog dialog = ShadowDialog.getLatestDialog();
        pick(dialog.findViewById(R.id.common_paipan_select_date_year), year);
        pick(dialog.findViewById(R.id.common_paipan_select_date_mouth), month);
        pick(dialog.findViewById(R.id.common_paipan_select_date_day), day);
        pick(dialog.findViewById(R.id.common_paipan_select_date_hour), hour);
        dialog.findViewById(R.id.common_paipan_select_date_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the row's option sheet, turns its wheel to the option and confirms. */
    protected static void choose(Activity form, int listId, int position, String option) {
        row(form, listId, position).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        pick(sheet.findViewById(R.id.common_paipan_select_picker), option);
        sheet.findViewById(R.id.common_paipan_select_date_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the submit button in the row at the position and builds the screen it starts. */
    protected static <A extends Activity> A submit(Activity form, int listId, int position, Class<A> result) {
        row(form, listId, position).findViewById(R.id.paipan_post).performClick();
        return Robolectric.buildActivity(result, next(form)).setup().get();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
