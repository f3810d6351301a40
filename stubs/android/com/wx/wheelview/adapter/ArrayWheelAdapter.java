/*
 * Stand-in for the wheel library's ArrayWheelAdapter (com.wx.wheelview, not served by any registry here): the rows of
 * a WheelView, one text each, the current one drawn in the wheel's selected style.
 */
package com.wx.wheelview.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class ArrayWheelAdapter<T> extends BaseAdapter {

    private final Context mContext;
    private List<T> mList = new ArrayList<>();
    private WheelView mWheel;

    public ArrayWheelAdapter(Context context) {
        mContext = context;
    }

    /** Called by the wheel that shows these rows. */
    public void attach(WheelView wheel, List<T> list) {
        mWheel = wheel;
        mList = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, 12, 0, 12);
        tv.setText(String.valueOf(mList.get(position)));
        WheelView.WheelViewStyle style = mWheel.getStyle();
        boolean current = position == mWheel.getCurrentPosition();
        tv.setTextSize(current ? style.selectedTextSize : style.textSize);
        tv.setTextColor(current ? style.selectedTextColor : style.textColor);
        tv.setTypeface(current ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        tv.setBackgroundColor(current ? style.holoBorderColor : style.backgroundColor);
        return tv;
    }
}
