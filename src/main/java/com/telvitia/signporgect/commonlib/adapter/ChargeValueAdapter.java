/*
 * Shows recharge amount choices from a CashBean config list. Ordinary entries become selectable
 * text tiles, and entries flagged as "other value" become an editable field. Selection lives in
 * currentMoney (the chosen tile amount, or -1 for none) and in each view's selected state. Each
 * click toggles its view, updates currentMoney, reports the choice through ValueSelect and rebinds
 * every row. Binding works out each tile's selected state by comparing its amount with
 * currentMoney.
 */
package com.telvitia.signporgect.commonlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvitia.signporgect.commonlib.R;
import com.telvitia.signporgect.commonlib.bean.CashBean;

import java.util.List;

public class ChargeValueAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<CashBean.AmountChageInfo> objectList;
    private ValueSelect listener;
    private final static int TYPE_TEXT = 1;
    private final static int TYPE_EDIT = 2;
    /**
     * Assigned whenever a VHEdit holder is created, so it points at the most recently created edit
     * row.
     */
    private EditText editText;
    /**
     * Amount of the selected tile, or -1 after a deselect. It stays 0 until the first click.
     */
    private int currentMoney;

    public ChargeValueAdapter(Context mContext, List<CashBean.AmountChageInfo> arrayList, ValueSelect listener) {
        this.mContext = mContext;
        this.listener = listener;
        objectList = arrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The type comes from getItemViewType, which reads the entry's otherValue flag.
        if (viewType == TYPE_EDIT) {
            return new VHEdit(LayoutInflater.from(mContext).inflate(R.layout.common_edit_view, parent, false));
        }
        return new VHItem(LayoutInflater.from(mContext).inflate(R.layout.common_text_view, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VHItem) {
            CashBean.AmountChageInfo amountChageInfo = objectList.get(position);
            TextView textView = ((VHItem) holder).textView;
            textView.setText(amountChageInfo.getShow());
            // The amount goes in the tag because the click listener is set once per holder. The
            // tag lets it read the amount of whichever entry the holder is bound to now.
            textView.setTag(amountChageInfo.getMoney());
            // Only text tiles are bound here. The edit row's selected state changes only through
            // its own click listener.
            textView.setSelected(currentMoney == amountChageInfo.getMoney());
        }
    }

    @Override
    public int getItemCount() {
        return objectList == null ? 0 : objectList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (objectList.get(position).isOtherValue()) {
            return TYPE_EDIT;
        }
        return TYPE_TEXT;
    }

    private class VHItem extends RecyclerView.ViewHolder {
        private TextView textView;

        public VHItem(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.text_tv);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a tile flips its state. If tile 100 is tapped while unselected,
                    // currentMoney becomes 100, the edit field is unselected and the listener gets
                    // 100. A second tap sets currentMoney to -1 and reports 0.
                    v.setSelected(!v.isSelected());
                    if (v.isSelected()) {
                        currentMoney = (int) v.getTag();
                        editText.setSelected(false);
                    } else {
                        currentMoney = -1;
                    }
                    if (listener != null) {
                        listener.valueSelect(v.isSelected() ? (int) v.getTag() : 0);
                    }
                    // A full refresh is needed because the other tiles get their selected state
                    // from currentMoney only at bind time.
                    notifyDataSetChanged();
                }
            });
        }
    }

    private class VHEdit extends RecyclerView.ViewHolder {
        public VHEdit(View itemView) {
            super(itemView);
            editText = (EditText) itemView.findViewById(R.id.other_tv);
            editText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selecting the edit field sets currentMoney to -1, so every tile rebinds as
                    // unselected. Deselecting it leaves currentMoney as it was. The callback gets
                    // the EditText when the field is selected and null otherwise.
                    v.setSelected(!v.isSelected());
                    if (v.isSelected()) {
                        currentMoney = -1;
                    }
                    if (listener != null) {
                        listener.valueSelect(v.isSelected() ? editText : null);
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * The int overload reports a tile amount, with 0 meaning cleared. The EditText overload
     * reports the custom field, with null meaning cleared.
     */
    public interface ValueSelect {
        void valueSelect(int value);

        void valueSelect(EditText editText);
    }
}
