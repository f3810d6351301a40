/*
 * Shows a text box with a send button as a dialog fragment. The hint travels in the fragment
 * arguments, but the send listener is a plain field. A caller therefore builds the dialog with
 * getInstance and calls setSendClick before showing it.
 */
package com.telvitia.signporgect.questionmoudle.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.telvitia.signporgect.commonlib.utils.TosatUtils;
import com.telvitia.signporgect.questionmoudle.R;

/**
 * A one-line text input (comment, reply, champion's share); getInstance sets its hint. Send hands
 * the trimmed text to the OnSendClickListener and closes; an empty text is refused.
 */
public class EditInputDialog extends AppCompatDialogFragment {
    private OnSendClickListener mSendClick;

    /**
     * Putting the hint in the arguments lets it survive the fragment being recreated, which
     * mSendClick does not.
     */
    public static EditInputDialog getInstance(String hint) {
        EditInputDialog dialog = new EditInputDialog();
        Bundle args = new Bundle();
        args.putString("hint", hint);
        dialog.setArguments(args);
        return dialog;
    }

    public void setSendClick(OnSendClickListener sendClick) {
        this.mSendClick = sendClick;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.question_edit_input_dialog, container, false);
        final EditText input = view.findViewById(R.id.content_et);
        // Arguments are null only when the dialog was made without getInstance; the hint is then
        // left as the layout sets it.
        if (getArguments() != null) {
            input.setHint(getArguments().getString("hint"));
        }
        view.findViewById(R.id.send_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // trim means input of only spaces becomes empty and is refused with a toast, which
                // leaves the dialog open.
                String content = input.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    TosatUtils.show(v, "内容不能为空");
                    return;
                }
                // The listener is optional; without one, send still closes the dialog and the text
                // is dropped.
                if (mSendClick != null) {
                    mSendClick.onSendClick(content);
                }
                // Closes even after the host has saved its state, where a plain dismiss would
                // throw.
                dismissAllowingStateLoss();
            }
        });
        return view;
    }

    public interface OnSendClickListener {
        void onSendClick(String content);
    }
}
