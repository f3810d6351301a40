/*
 * Shows an update notice as a frameless dialog fragment. getInstance stores the remark and the
 * force flag in the fragment arguments and keeps the listener in a field; onCreate reads both
 * values back, and onCreateView fills the layout from them. A download tap calls the listener.
 * Either button dismisses the dialog, except when the update is forced: then the later button is
 * hidden and the dialog stays up.
 */
package com.telvitia.signporgect.commonlib.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.telvitia.signporgect.commonlib.R;

/**
 * Tells of a new version: what changed, a download button, and (unless the update is forced) a later button.
 */
public class UpdateDialog extends DialogFragment implements View.OnClickListener {
    private String mRemark;
    private boolean mForce;
    private DownLoadClickListener mListener;

    public interface DownLoadClickListener {
        void onDownLoadClick();
    }

    public static UpdateDialog getInstance(String remark, boolean force, DownLoadClickListener listener) {
        UpdateDialog dialog = new UpdateDialog();
        // kept in the arguments, so that a dialog restored after a recreation shows the same
        Bundle args = new Bundle();
        args.putString("remark", remark);
        args.putBoolean("force", force);
        dialog.setArguments(args);
        // The listener is not part of the arguments, so a dialog rebuilt from its arguments alone
        // has none; the null check in onClick allows for that.
        dialog.mListener = listener;
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is filled only by getInstance, so the dialog has to be created through it.
        mRemark = getArguments().getString("remark");
        mForce = getArguments().getBoolean("force");
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.CommonUpdateDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_update_dialog, container, false);
        ((TextView) view.findViewById(R.id.update_remark)).setText(mRemark);
        view.findViewById(R.id.update_download).setOnClickListener(this);
        View later = view.findViewById(R.id.update_cancel);
        later.setVisibility(mForce ? View.GONE : View.VISIBLE);
        later.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this handler; the id check keeps the later button from starting a
        // download.
        if (v.getId() == R.id.update_download && mListener != null) {
            mListener.onDownLoadClick();
        }
        if (!mForce) {
            dismiss();
        }
    }
}
