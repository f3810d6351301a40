/*
 * Stand-in for the wheel library's WheelView (com.wx.wheelview, not served by any registry here): a list of texts of
 * which one is current. Tapping a row (or setSelection) makes it current, draws it in the selected style and tells
 * the listener (new data alone does not); getCurrentPosition and getSelectionItem read it back.
 */
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ListView;

import com.wx.wheelview.adapter.ArrayWheelAdapter;

import java.util.List;

public class WheelView<T> extends ListView {

    public enum Skin { Common, Holo, None }

    /** Colours and text sizes of the rows. */
    public static class WheelViewStyle {
        public int backgroundColor = Color.TRANSPARENT;
        public int holoBorderColor = Color.LTGRAY;
        public int textColor = Color.DKGRAY;
        public int selectedTextColor = Color.BLACK;
        public int textSize = 15;
        public int selectedTextSize = 17;
        public float textAlpha = 1f;
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    private ArrayWheelAdapter<T> mAdapter;
    private List<T> mList;
    private int mCurrent;
    private WheelViewStyle mStyle = new WheelViewStyle();
    private OnWheelItemSelectedListener<T> mListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Here a row becomes current only when it is tapped or set in code; in the library, the
        // row the wheel settles on after a scroll becomes current.
        setOnItemClickListener((parent, view, position, id) -> setSelection(position));
    }

    public void setWheelAdapter(ArrayWheelAdapter<T> adapter) {
        mAdapter = adapter;
        setAdapter(adapter);
        if (mList != null) {
            adapter.attach(this, mList);
        }
    }

    /**
     * Ignored here. In the library, the skin decides how the wheel and its selected row are drawn,
     * for example the Holo lines around the current row.
     */
    public void setSkin(Skin skin) {
    }

    public void setStyle(WheelViewStyle style) {
        mStyle = style;
    }

    public WheelViewStyle getStyle() {
        return mStyle;
    }

    /**
     * Ignored here, so the rows never wrap round. In the library, turning loop on lets the wheel
     * move past the last row back to the first.
     */
    public void setLoop(boolean loop) {
    }

    /** New rows; the first one becomes current. */
    public void setWheelData(List<T> list) {
        mList = list;
        mCurrent = 0;
        if (mAdapter == null) {
            setWheelAdapter(new ArrayWheelAdapter<T>(getContext()));
        } else {
            mAdapter.attach(this, list);
        }
    }

    @Override
    public void setSelection(int position) {
        if (mList == null || position < 0 || position >= mList.size()) {
            return;
        }
        mCurrent = position;
        super.setSelection(position);
        mAdapter.notifyDataSetChanged();
        notifySelected();
    }

    public int getCurrentPosition() {
        return mCurrent;
    }

    public T getSelectionItem() {
        return mList == null || mList.isEmpty() ? null : mList.get(mCurrent);
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        mListener = listener;
    }

    private void notifySelected() {
        if (mListener != null && mList != null && !mList.isEmpty()) {
            mListener.onItemSelected(mCurrent, mList.get(mCurrent));
        }
    }
}
