/*
 * Stand-in for the picker library's OptionsPickerView (bigkoo pickerview, not served by any registry here): a dialog
 * with two linked wheels (an option and its sub-options); 确定 hands the picked positions to the listener.
 */
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.contrarywind.interfaces.IPickerViewData;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {

    private final OptionsPickerBuilder mBuilder;
    private List<T> mOptions1 = new ArrayList<>();
    private List<? extends List<T>> mOptions2 = new ArrayList<>();

    public OptionsPickerView(OptionsPickerBuilder builder) {
        mBuilder = builder;
    }

    public void setPicker(List<T> options1, List<? extends List<T>> options2) {
        mOptions1 = options1;
        mOptions2 = options2;
    }

    public void show() {
        LinearLayout content = new LinearLayout(mBuilder.context);
        final WheelView<String> wheel1 = wheel(content);
        final WheelView<String> wheel2 = wheel(content);
        List<String> texts = new ArrayList<>();
        for (T t : mOptions1) {
            texts.add(t instanceof IPickerViewData ? ((IPickerViewData) t).getPickerViewText() : String.valueOf(t));
        }
        wheel1.setWheelData(texts);
        wheel1.setOnWheelItemSelectedListener((position, text) -> wheel2.setWheelData(subOptions(position)));
        wheel1.setSelection(mBuilder.option1);
        wheel2.setWheelData(subOptions(wheel1.getCurrentPosition()));
        wheel2.setSelection(mBuilder.option2);
        new AlertDialog.Builder(mBuilder.context)
                .setTitle(mBuilder.title)
                .setView(content)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> mBuilder.listener.onOptionsSelect(
                        wheel1.getCurrentPosition(), wheel2.getCurrentPosition(), 0, content))
                .show();
    }

    private WheelView<String> wheel(LinearLayout parent) {
        WheelView<String> wheel = new WheelView<>(mBuilder.context);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = mBuilder.textColorCenter;
        style.selectedTextSize = mBuilder.textSize;
        wheel.setStyle(style);
        parent.addView(wheel, new LinearLayout.LayoutParams(0, 600, 1));
        return wheel;
    }

    private List<String> subOptions(int position) {
        List<String> texts = new ArrayList<>();
        if (position < mOptions2.size()) {
            for (T t : mOptions2.get(position)) {
                // Sub-options always show String.valueOf, even when they implement
                // IPickerViewData. This is unlike the library, whose wheels show getPickerViewText
                // at every level.
                texts.add(String.valueOf(t));
            }
        }
        return texts;
    }
}
