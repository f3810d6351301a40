/*
 * Shows a bottom sheet with a title, a single-column wheel of strings and cancel and confirm
 * buttons, and reports the confirmed index through SelectedForSure. To use it, construct it with
 * the list, the default item and the title, optionally set the listener, then call show(). Each
 * call to show() builds a new dialog and new views. Back press and outside touches cannot close
 * the sheet; only the buttons or dismissDialog() do.
 */
package com.telvitia.signporgect.commonlib.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telvitia.signporgect.commonlib.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.List;

public class SheetSelectByPickerView {

    private Context mContext;
    private BottomSheetDialog dialog;
    private List<String> mList;
    /**
     * Item selected when the sheet opens, if an equal string is in mList. Otherwise the wheel
     * keeps its starting position.
     */
    private String mDeful;
    private SelectedForSure mSelectedForSure;
    private String title;
    private WheelView wheelView;

    /**
     * title is shown as the sheet's title.
     */
    public SheetSelectByPickerView(Context context, List<String> list, String deful, String title) {
        this.mContext = context;
        this.mList = list;
        this.mDeful = deful;
        this.title = title;
    }

    public void show() {

        // A new dialog is made on each call and replaces the reference that dismissDialog uses.
        dialog = new BottomSheetDialog(mContext);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // Inflated with a null parent, because setContentView places the view in the dialog's own
        // container.
        View v = LayoutInflater.from(mContext).inflate(R.layout.common_sheet_picker_layout, null);
        initViews(v);

        dialog.setContentView(v);
        dialog.show();
    }

    private void initViews(View v) {
        wheelView = v.findViewById(R.id.common_paipan_select_picker);
        TextView tvSelectedTitle = v.findViewById(R.id.paipan_selected_title);
        tvSelectedTitle.setText(title);

        //取消按钮
        Button cancleBtn = v.findViewById(R.id.common_paipan_select_date_cancle);
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //确定按钮
        Button submitBtn = v.findViewById(R.id.common_paipan_select_date_sure);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; without it, confirm just closes the sheet. The index
                // is the wheel's current position in mList.
                if (mSelectedForSure != null) {
                    mSelectedForSure.onItemSelected(wheelView.getCurrentPosition());
                }
                dialog.dismiss();
            }
        });

        WheelView.WheelViewStyle wheelViewStyle = new WheelView.WheelViewStyle();
        wheelViewStyle.backgroundColor = ContextCompat.getColor(mContext, R.color.common_transport);//选项背景色
        wheelViewStyle.textColor = ContextCompat.getColor(mContext, R.color.common_text_black);//普通字体颜色
        wheelViewStyle.holoBorderColor = Color.parseColor("#EDEDED");//中间选项颜色
        wheelViewStyle.selectedTextSize = 17;//中间字体大小
        wheelViewStyle.textSize = 15;
        wheelViewStyle.textAlpha = 0.8f;
        wheelView.setWheelAdapter(new ArrayWheelAdapter(mContext));
        wheelView.setSkin(WheelView.Skin.Holo);
        wheelView.setStyle(wheelViewStyle);

        // With looping off, the wheel stops at the first and last items instead of wrapping
        // around.
        wheelView.setLoop(false);
        wheelView.setWheelData(mList);
        // Linear search for the first item equal to mDeful. With list [A, B, C] and default B, the
        // wheel starts at index 1. Items must be non-null, since equals is called on each one.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).equals(mDeful)) {
                wheelView.setSelection(i);
                break;
            }
        }

    }

    public SelectedForSure getmSelectedForSure() {
        return mSelectedForSure;
    }

    public void setmSelectedForSure(SelectedForSure mSelectedForSure) {
        this.mSelectedForSure = mSelectedForSure;
    }

    /**
     * Valid only after show(); before that, dialog is null.
     */
    public void dismissDialog(){
        dialog.dismiss();
    }

    public List<String> getmList() {
        return mList;
    }

    /**
     * initViews reads mList and mDeful only inside show(), so a change takes effect on the next
     * show().
     */
    public void setmList(List<String> mList) {
        this.mList = mList;
    }

    public String getmDeful() {
        return mDeful;
    }

    public void setmDeful(String mDeful) {
        this.mDeful = mDeful;
    }

    /**
     * Receives the zero-based index of the confirmed item.
     */
    public interface SelectedForSure {
        void onItemSelected(int position);
    }


}
