/*
 * Shows a short message, as a Snackbar tied to a view or as a Toast on a context; the type of the
 * first argument picks the overload.
 */
package com.telvitia.signporgect.commonlib.utils;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

public class TosatUtils {
    public static void show(View view, String str) {
        Snackbar.make(view, str, Snackbar.LENGTH_SHORT).show();
    }

    public static void show(Context context, String str) {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }
}
