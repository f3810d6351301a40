/*
 * A full-width dialog, anchored to the bottom of the screen, that lets the user pick one of four
 * amounts and confirm it. The picked view is kept in mMoneySelectedTV. Each option click clears
 * the previous pick's selected state and selects the clicked view. The confirm view reads the
 * picked view's text, strips the 易币 unit and passes the rest to the DashangClick listener, then
 * dismisses. Confirming with nothing picked does nothing, and the dialog stays open.
 */
package com.telvitia.signporgect.forummoudle.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telvitia.signporgect.forummoudle.R;

public class AwardDialog extends AppCompatDialogFragment implements View.OnClickListener {

    /**
     * Optional: without a listener, confirming still dismisses the dialog but the amount is not
     * passed anywhere.
     */
    public void setListener(DashangClick listener) {
        this.listener = listener;
    }

    private TextView awardTV1;
    private TextView awardTV2;
    private TextView awardTV3;
    /**
     * The fourth option is editable, so whatever text the user typed is sent when it is the picked
     * option.
     */
    private EditText awardTV4;
    private TextView mMoneySelectedTV;
    private DashangClick listener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before onCreateDialog builds the dialog, for the frameless
        // bottom theme to apply.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Forum_Theme_Dialog_Bottom_BG);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.forum_award_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        awardTV1 = view.findViewById(R.id.award_1_tv);
        awardTV2 = view.findViewById(R.id.award_2_tv);
        awardTV3 = view.findViewById(R.id.award_3_tv);
        awardTV4 = view.findViewById(R.id.award_4_tv);
        awardTV1.setOnClickListener(this);
        awardTV2.setOnClickListener(this);
        awardTV3.setOnClickListener(this);
        awardTV4.setOnClickListener(this);
        view.findViewById(R.id.dashang_tv).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The size is set here, once the dialog's window is showing, so the dialog spans the
        // screen width and is only as tall as its content.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 创建对话框
     */
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;   //显示在底部
        dialog.onWindowAttributesChanged(params);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * 显示对话框，以允许状态丢失的方式提交
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show((FragmentManager) null, tag);
        } catch (Exception e) {

        }
        // The fragment is added through the given manager with commitAllowingStateLoss. Showing it
        // after the host has saved its state therefore does not throw, but the dialog may not
        // survive a restore of the host.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.award_1_tv) {
            if (mMoneySelectedTV != null) {
                mMoneySelectedTV.setSelected(false);
            }
            // Re-tapping the picked option keeps it selected: the line above first clears it, so
            // the toggle turns it back on.
            view.setSelected(!view.isSelected());
            mMoneySelectedTV = awardTV1;
        } else if (id == R.id.award_2_tv) {
            if (mMoneySelectedTV != null) {
                mMoneySelectedTV.setSelected(false);
            }
            view.setSelected(!view.isSelected());
            mMoneySelectedTV = awardTV2;
        } else if (id == R.id.award_3_tv) {
            if (mMoneySelectedTV != null) {
                mMoneySelectedTV.setSelected(false);
            }
            view.setSelected(!view.isSelected());
            mMoneySelectedTV = awardTV3;
        } else if (id == R.id.award_4_tv) {
            if (mMoneySelectedTV != null) {
                mMoneySelectedTV.setSelected(false);
            }
            view.setSelected(!view.isSelected());
            mMoneySelectedTV = awardTV4;
        } else if (id == R.id.dashang_tv) {
            if (mMoneySelectedTV != null) {
                // Example: a picked text of "10易币" yields "10"; text without the unit is passed
                // unchanged.
                String money = mMoneySelectedTV.getText().toString().replace("易币", "");
                if (listener != null) {
                    listener.onDashangClick(money);
                }
                dismissAllowingStateLoss();
            }
        }
    }

    public interface DashangClick {
        void onDashangClick(String money);
    }
}
