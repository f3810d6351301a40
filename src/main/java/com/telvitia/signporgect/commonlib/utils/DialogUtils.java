/*
 * Each instance owns at most one dialog. Showing a new one first dismisses and forgets the
 * previous one, and dismissing always clears the reference.
 */
package com.telvitia.signporgect.commonlib.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telvitia.signporgect.commonlib.R;

/**
 * Shows one dialog with a layout; the caller binds the layout's views in DailogInit.init.
 */
public class DialogUtils {
    private Dialog mDialog;

    public interface DailogInit {
        void init(View view);
    }

    public void showDailog(Context context, int layoutId, DailogInit init, boolean cancelable) {
        dismissDailog();
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        mDialog = new Dialog(context, R.style.common_dialog);
        mDialog.setContentView(view);
        mDialog.setCancelable(cancelable);
        mDialog.setCanceledOnTouchOutside(cancelable);
        if (init != null) {
            // The callback runs after the view becomes the dialog's content but before show, so it
            // can bind views and listeners before anything is visible.
            init.init(view);
        }
        mDialog.show();
    }

    public void dismissDailog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // Cleared even when the dialog is not showing, so no reference to a finished dialog is
        // kept.
        mDialog = null;
    }
}
