/*
 * Shows a list of strings in a bottom-sheet dialog and reports taps through an item-click
 * listener. show() builds a new dialog, and initViews wires the ListView, a touch handler that
 * shares drags with the sheet, and the inner SheetAdapter, which reads mList on every call. The
 * listener is read only while the sheet is built, so set it before show(); dismissDialog() closes
 * the dialog from the latest show() and needs show() to have run.
 */
package com.telvitia.signporgect.commonlib.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telvitia.signporgect.commonlib.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;

public class SheetSelectView {
    private Context mContext;
    private ListView listView;
    private SheetAdapter mAdapter;
    private List<String> mList;
    private BottomSheetDialog dialog;
    private AdapterView.OnItemClickListener mOnClickListener;

    public SheetSelectView(Context context, List<String> data) {
        this.mContext = context;
        this.mList = data;
    }

    public void show() {
        dialog = new BottomSheetDialog(mContext);
        View sheetView = LayoutInflater.from(mContext).inflate(R.layout.common_sheet_layout, null);
        initViews(sheetView);

        dialog.setContentView(sheetView);
        dialog.show();
    }

    private void initViews(View sheetView) {
        listView = sheetView.findViewById(R.id.common_sheet_content);

        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // At the top of the list, an upward drag can no longer scroll it, so the parent is
                // allowed to take the gesture and move the sheet; otherwise the list keeps the
                // drag to scroll its own rows.
                if (!listView.canScrollVertically(-1)) {
                    //允许父控件截获触摸事件
                    listView.requestDisallowInterceptTouchEvent(false);
                } else {
                    //禁止父控件截获触摸事件
                    listView.requestDisallowInterceptTouchEvent(true);
                }
                // Returning false leaves the event unconsumed, so the ListView still runs its
                // normal scrolling and click handling.
                return false;
            }
        });
        mAdapter = new SheetAdapter();
        listView.setAdapter(mAdapter);
        // The listener is copied at this moment, so one set after show() is not used until the
        // next show().
        listView.setOnItemClickListener(mOnClickListener);
    }

    public void dismissDialog() {
        dialog.dismiss();
    }

    public AdapterView.OnItemClickListener getmOnClickListener() {
        return mOnClickListener;
    }

    public void setmOnClickListener(AdapterView.OnItemClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    public List<String> getmList() {
        return mList;
    }

    public void setmList(List<String> mList) {
        this.mList = mList;
    }

    /**
     * Binds each string of mList to one row; row count and text come straight from the outer list.
     */
    class SheetAdapter extends BaseAdapter {

        /**
         * These fields are overwritten on each getView call and hold only the views of the last
         * row bound.
         */
        TextView textcontent;
        LinearLayout rootlayout;

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            // Items and ids carry nothing, so click listeners must use the position to look up
            // mList themselves.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            // Recycled rows are reused as they are, and only new rows are inflated.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.common_sheet_layout_item, null);
            }
            textcontent = convertView.findViewById(R.id.common_sheet_text);
            rootlayout = convertView.findViewById(R.id.common_sheet_layout);

            String content = mList.get(position);

            // Null or empty entries set blank text so a recycled row does not keep the text of the
            // row it showed before.
            if (!TextUtils.isEmpty(content)) {
                textcontent.setText(content);
            } else {
                textcontent.setText("");

            }
            return convertView;
        }
    }
}
