/*
 * Shows a list of money records in a RecyclerView, one row each with a name, a time line and a
 * signed amount. setData swaps in the whole list and a display flag, then refreshes.
 * onBindViewHolder picks the text by the runtime class of each element, so one list can mix two
 * kinds of record. Only one view type and one row layout are used.
 */
package com.telvitia.signporgect.commonlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvitia.signporgect.commonlib.R;
import com.telvitia.signporgect.commonlib.bean.CashBuyRecordBean;
import com.telvitia.signporgect.commonlib.bean.CashRecordBean;

import java.util.List;

public class CashRecordAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * Mixed list of CashRecordBean and CashBuyRecordBean elements. It is null until setData is
     * first called, and getItemCount then reports no rows.
     */
    private List<Object> objectList;
    // true: show the changed amount, false: show the balance after the change
    private boolean change;

    public CashRecordAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Keeps the caller's list reference as is. Later changes to that list appear only after
     * another refresh.
     */
    public void setData(List<Object> list, boolean change) {
        objectList = list;
        this.change = change;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VHItem(LayoutInflater.from(mContext).inflate(R.layout.common_cash_record_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VHItem) {
            Object object = objectList.get(position);
            if (object instanceof CashRecordBean) {
                CashRecordBean cashRecord = (CashRecordBean) object;
                VHItem vhItem = (VHItem) holder;
                vhItem.nameTV.setText(cashRecord.getRemark());
                vhItem.timeTV.setText(cashRecord.getCreateDate());
                // Change type 1 gets a "+" sign and every other value gets "-". The flag then
                // picks the changed amount or the after-change balance. For example, type 1 with
                // change true and a changed amount of 50 shows "+50" followed by the unit suffix.
                if (cashRecord.getChangeType() == 1) {
                    if (change) {
                        vhItem.amountTV.setText("+" + cashRecord.getChangeYb() + "易币");
                    } else {
                        vhItem.amountTV.setText("+" + cashRecord.getAfterYb() + "易币");
                    }
                } else {
                    if (change) {
                        vhItem.amountTV.setText("-" + cashRecord.getChangeYb() + "易币");
                    } else {
                        vhItem.amountTV.setText("-" + cashRecord.getAfterYb() + "易币");
                    }
                }
            } else {
                // Any element that is not a CashRecordBean is cast directly to CashBuyRecordBean,
                // so the list must hold only these two types.
                CashBuyRecordBean cashBuyRecordBean = (CashBuyRecordBean) object;
                VHItem vhItem = (VHItem) holder;
                vhItem.nameTV.setText(cashBuyRecordBean.getOrderName());
                // The time view gets two lines: the order number label first, then the creation
                // date.
                vhItem.timeTV.setText("订单编号：" + cashBuyRecordBean.getOrderGroupNumber() + "\n" + cashBuyRecordBean.getCreateDate());
                vhItem.amountTV.setText("-" + cashBuyRecordBean.getOrderAmount() + "元");
            }
        }
    }

    @Override
    public int getItemCount() {
        return objectList == null ? 0 : objectList.size();
    }

    private class VHItem extends RecyclerView.ViewHolder {
        private TextView nameTV, timeTV, amountTV;

        public VHItem(View itemView) {
            super(itemView);
            nameTV = (TextView) itemView.findViewById(R.id.name_tv);
            timeTV = (TextView) itemView.findViewById(R.id.time_tv);
            amountTV = (TextView) itemView.findViewById(R.id.amount_tv);
        }
    }
}
