/*
 * Binds a title and an on/off switch to a SwitchBean, keeping the bean's selected flag in step
 * with the switch.
 */
package welnovel.telvitia.com.paipancore.paipan.viewhodler;

import welnovel.telvitia.com.paipancore.R;
import welnovel.telvitia.com.paipancore.paipan.bean.SwitchBean;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

public class SwitchViewHolder extends RecyclerView.ViewHolder {

    private SwitchBean bean;
    public SwitchCompat mSwitchCompat;
    public TextView mTextView;

    public SwitchViewHolder(View itemView) {
        super(itemView);
        mSwitchCompat = itemView.findViewById(R.id.switch_view);
        mTextView = itemView.findViewById(R.id.paipan_title_textview);
        // Registered once in the constructor; it writes into whichever bean is bound at the moment
        // the switch changes.
        mSwitchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                bean.setSelected(isChecked);
            }
        });
    }

    public void reloadDatas(SwitchBean bean) {
        this.bean = bean;
        mTextView.setText(bean.getTitle());
        // setChecked can fire the listener above when the state changes. bean is assigned first,
        // so that write lands on the new bean and not on the one bound before.
        mSwitchCompat.setChecked(bean.isSelected());
    }

}
