/*
 * Builds a two-button confirmation in onCreateDialog. Only the confirm button reaches the
 * listener; cancel just closes the dialog. The listener is held only in a field of this instance,
 * so it has to be set on the very instance that is shown.
 */
package com.telvitia.signporgect.commonlib.fragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

/**
 * Asks whether the post's bounty goes to the chosen comment; the listener runs on confirm.
 */
public class AwardAlertDialog extends AppCompatDialogFragment {

    /**
     * Not saved in arguments or state, so a dialog the system rebuilds, for example after
     * rotation, has no listener and confirming it does nothing.
     */
    private DashangClick listener;

    public void setListener(DashangClick listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // requireContext throws if the fragment is not attached, which cannot happen here because
        // the system calls this only while it is shown.
        return new AlertDialog.Builder(requireContext())
                .setTitle("悬赏")
                .setMessage("确定把悬赏给这条评论吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    // The dialog closes on confirm whether or not a listener is set.
                    if (listener != null) {
                        listener.onDashangClick();
                    }
                })
                .create();
    }

    public interface DashangClick {
        void onDashangClick();
    }
}
