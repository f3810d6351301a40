/*
 * Shows an address picker inside a bottom-sheet dialog and passes the user's confirmation to a
 * listener set from outside. The listener is handed to the picker only while show() builds the
 * sheet, so setmOnClickListener must be called before show(); setting it later does not reach a
 * picker already on screen. Each show() creates a new dialog and overwrites the field, so
 * dismissDialog() closes only the latest one and needs show() to have run first.
 */
package com.telvitia.signporgect.commonlib.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telvitia.signporgect.commonlib.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ywp.addresspickerlib.AddressPickerView;

public class SheetSelectCityView {
    private Context mContext;
    private BottomSheetDialog dialog;
    private AddressPickerView mAddressPickerView;
    private AddressPickerView.OnAddressPickerSureListener mOnClickListener;

    public SheetSelectCityView(Context context) {
        this.mContext = context;
    }

    public void show() {
        dialog = new BottomSheetDialog(mContext);
        View sheetView = LayoutInflater.from(mContext).inflate(R.layout.common_sheet_city_layout, null);
        initViews(sheetView);

        dialog.setContentView(sheetView);
        dialog.show();
    }

    private void initViews(View sheetView) {
        mAddressPickerView = sheetView.findViewById(R.id.apvAddress);
        mAddressPickerView.setOnAddressPickerSure(mOnClickListener);
    }

    public void dismissDialog() {
        dialog.dismiss();
    }

    public AddressPickerView.OnAddressPickerSureListener getmOnClickListener() {
        return mOnClickListener;
    }

    public void setmOnClickListener(AddressPickerView.OnAddressPickerSureListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }
}
