package com.telvitia.signporgect.questionmoudle.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.telvitia.signporgect.commonlib.utils.TosatUtils;
import com.telvitia.signporgect.questionmoudle.R;

/**
 * The tip picker of an answer: three fixed amounts or one typed in; the tip button hands the amount
 * (a number of 易币, as text) to the DashangClick listener and closes.
 */
public class AwardDialog extends AppCompatDialogFragment implements View.OnClickListener {
    private DashangClick listener;
    private EditText mAmountET;

    public void setListener(DashangClick listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.question_award_dialog, container, false);
        mAmountET = view.findViewById(R.id.award_et);
        view.findViewById(R.id.award_1_tv).setOnClickListener(this);
        view.findViewById(R.id.award_2_tv).setOnClickListener(this);
        view.findViewById(R.id.award_3_tv).setOnClickListener(this);
        view.findViewById(R.id.dashang_tv).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dashang_tv) {
            String money = mAmountET.getText().toString().trim();
            if (TextUtils.isEmpty(money)) {
                TosatUtils.show(v, getString(R.string.question_award_empty));
                return;
            }
            if (listener != null) {
                listener.onDashangClick(money);
            }
            dismissAllowingStateLoss();
        } else {
            // a fixed amount reads "10易币": its number goes into the field
            mAmountET.setText(((TextView) v).getText().toString().replace("易币", ""));
        }
    }

    public interface DashangClick {
        void onDashangClick(String money);
    }
}
