/*
 * Builds a bottom-sheet dialog that shows a two-column grid of icon-and-label items and passes
 * taps on a cell to a listener the caller supplies. Each constructor stores the item list and the
 * listener, creates the BottomSheetDialog, inflates common_tools_view, wires it through initViews
 * and then sets it as the dialog content, so all wiring happens once at construction. The inner
 * SheetAdapter reads mList on every getCount and getView call, so the grid shows whatever that
 * list holds when it draws. After construction, callers use show() and dismissDialog().
 */
package com.telvitia.signporgect.commonlib.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvitia.signporgect.commonlib.R;
import com.telvitia.signporgect.commonlib.bean.BottomItemBean;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

public class BottomSheetView1 {
    private boolean isOwer = false;
    private Context mContext;
    /**
     * Backing data for SheetAdapter. The second constructor stores the caller's list without
     * copying it, so the caller and this sheet share the same list.
     */
    private List<BottomItemBean> mList;
    private AdapterView.OnItemClickListener mOnClickListener;
    private GridView listView;
    private SheetAdapter mAdapter;
    private Button mClose;
    private BottomSheetDialog dialog;

    /**
     * Default sheet with two fixed entries: a share entry with a literal label, and a collect
     * entry whose label comes from the common_collect string resource.
     */
    public BottomSheetView1(Context mContext, AdapterView.OnItemClickListener mOnClickListener) {
        this.mContext = mContext;
        this.mList = new ArrayList<>();
        BottomItemBean itembean1 = new BottomItemBean(R.mipmap.common_share, "分享");
        BottomItemBean itembean2 = new BottomItemBean(R.mipmap.common_collect, mContext.getString(R.string.common_collect));
        mList.add(itembean1);
        mList.add(itembean2);
        // Must be assigned before initViews runs, because initViews passes mOnClickListener to the
        // grid.
        this.mOnClickListener = mOnClickListener;
        dialog = new BottomSheetDialog(this.mContext);
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.common_tools_view, null);
        initViews(view);
        dialog.setContentView(view);
    }

    /**
     * Uses the caller's list as it is; a null list fails at the first getCount call.
     */
    public BottomSheetView1(Context mContext, List<BottomItemBean> mList, AdapterView.OnItemClickListener mOnClickListener) {
        this.mContext = mContext;
        this.mList = mList;
        this.mOnClickListener = mOnClickListener;
        dialog = new BottomSheetDialog(this.mContext);
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.common_tools_view, null);
        initViews(view);
        dialog.setContentView(view);
    }

    public void show() {
        dialog.show();
    }


    private void initViews(View v) {
        listView = v.findViewById(R.id.common_bottom_view);
        // Always two columns, whatever the number of items.
        listView.setNumColumns(2);
        mAdapter = new SheetAdapter();
        listView.setAdapter(mAdapter);
        // The grid passes the tapped cell's position to this listener, and that position indexes
        // mList.
        listView.setOnItemClickListener(mOnClickListener);
        mClose = v.findViewById(R.id.common_bottom_close);
        // The close button only dismisses the dialog; it does not call the item listener.
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });
    }

    public void dismissDialog() {
        dialog.dismiss();
    }


    /**
     * Supplies one cell per mList entry. The position passed to getView is the index into mList.
     */
    class SheetAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * These fields are shared across getView calls and hold only the views of the cell bound
         * most recently.
         */
        TextView textcontent;
        ImageView imagecontent;

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // Reuses a recycled cell when the grid supplies one and inflates
            // common_tools_view_item only when none is given.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.common_tools_view_item, null);
            }
            textcontent = convertView.findViewById(R.id.common_tools_text);
            imagecontent = convertView.findViewById(R.id.common_tools_image);

            BottomItemBean item = mList.get(i);
            // A null entry leaves the views untouched, so a recycled cell keeps the icon and text
            // of the item it showed before.
            if (item != null) {
                imagecontent.setImageResource(item.getImageResoue());
                String content = item.getContent();
                if (!TextUtils.isEmpty(content)) {
                    textcontent.setText(content);
                } else {
                    // Clearing the text explicitly stops a recycled cell from keeping the previous
                    // item's label when this item's content is null or empty.
                    textcontent.setText("");
                }

            }


            return convertView;
        }
    }

    public AdapterView.OnItemClickListener getmOnClickListener() {
        return mOnClickListener;
    }

    public void setmOnClickListener(AdapterView.OnItemClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    public List<BottomItemBean> getmList() {
        return mList;
    }

    public void setmList(List<BottomItemBean> mList) {
        this.mList = mList;
    }
}
