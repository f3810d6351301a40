/*
 * Binds a two-choice row whose radio buttons show the left and right titles of a
 * CheckWithBackBean. The buttons' selected flag, not their checked state, marks the choice. A tap
 * on the unselected button moves the flag to it and reports its title through
 * SelectedCallback.selectedFinish with null as the second argument. A tap on the already selected
 * button returns at once.
 */
package welnovel.telvitia.com.paipancore.paipan.viewhodler;

import welnovel.telvitia.com.paipancore.R;
import welnovel.telvitia.com.paipancore.paipan.bean.CheckWithBackBean;
import welnovel.telvitia.com.paipancore.paipan.callback.SelectedCallback;

import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

public class CheckViewWithBackHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public RadioButton leftRadioButton;
    public RadioButton rightRadioButton;

    private CheckWithBackBean backBean;
    private SelectedCallback mSelectedCallback;

    public CheckViewWithBackHolder(View itemView, SelectedCallback selectedCallback) {
        super(itemView);
        mSelectedCallback = selectedCallback;
        leftRadioButton = itemView.findViewById(R.id.left_rb);
        rightRadioButton = itemView.findViewById(R.id.right_rb);
    }

    public void reloadDatas(CheckWithBackBean bean) {
        backBean = bean;

        leftRadioButton.setText(bean.getLeftTitle());
        rightRadioButton.setText(bean.getRightTitle());
        // the left choice is the forms' default: a tap on it changes nothing
        if (!leftRadioButton.isSelected() && !rightRadioButton.isSelected()) {
            leftRadioButton.setSelected(true);
        }
        // Listeners are set here rather than in the constructor, so a tap can reach onClick only
        // after a bean is bound, which onClick needs to read the titles.
        leftRadioButton.setOnClickListener(this);
        rightRadioButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.right_rb) {
            if (rightRadioButton.isSelected()) {
                return;
            }
            rightRadioButton.setSelected(true);
            leftRadioButton.setSelected(false);

            mSelectedCallback.selectedFinish(backBean.getRightTitle(), null);
        } else if (viewId == R.id.left_rb) {
            if (leftRadioButton.isSelected()) {
                return;
            }
            leftRadioButton.setSelected(true);
            rightRadioButton.setSelected(false);

            mSelectedCallback.selectedFinish(backBean.getLeftTitle(), null);
        }
    }
}
