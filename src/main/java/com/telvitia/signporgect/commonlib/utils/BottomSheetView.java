/*
 * Wraps a BottomSheetDialog that holds a five-column grid of icon-and-label actions and a close
 * button. Both constructors set the item list and listener before inflating the layout, because
 * initViews binds the adapter and the item-click listener at that moment. The adapter reads mList
 * on every getView, so changes to items, such as the label swap in defulySelectWithOwer, appear
 * when the grid redraws. Item clicks go straight to the caller's listener with the tapped
 * position, and only the close button dismisses the sheet here.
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

public class BottomSheetView {
    private Context mContext;
    private GridView listView;
    private List<BottomItemBean> mList;
    private SheetAdapter mAdapter;
    private BottomSheetDialog dialog;
    private AdapterView.OnItemClickListener mOnClickListener;
    private Button mClose;

    private boolean isOwer = false;

    public BottomSheetView(Context context, AdapterView.OnItemClickListener mOnClickListener) {
        this.mContext = context;
        mList = new ArrayList<>();
        // The default list has five fixed entries. Position 3 is the build-owner entry that
        // defulySelectWithOwer toggles, so reordering these entries changes which item that method
        // edits.
        BottomItemBean item2 = new BottomItemBean(R.mipmap.common_positive_sequence, context.getString(R.string.common_positive_sequence));
        BottomItemBean item3 = new BottomItemBean(R.mipmap.common_inverted_order, context.getString(R.string.common_inverted_order));
        BottomItemBean item4 = new BottomItemBean(R.mipmap.common_collect, context.getString(R.string.common_collect));
        BottomItemBean item5 = new BottomItemBean(R.mipmap.common_build_ower, context.getString(R.string.common_build_ower));
        BottomItemBean item6 = new BottomItemBean(R.mipmap.common_report, context.getString(R.string.common_report));
        mList.add(item2);
        mList.add(item3);
        mList.add(item4);
        mList.add(item5);
        mList.add(item6);
        // The listener has to be stored before initViews runs, because initViews passes this field
        // to the grid.
        this.mOnClickListener = mOnClickListener;
        dialog = new BottomSheetDialog(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.common_tools_view, null);
        initViews(view);
        dialog.setContentView(view);
    }

    public BottomSheetView(Context context, List<BottomItemBean> list, AdapterView.OnItemClickListener mOnClickListener) {
        this.mContext = context;
        this.mList = list;
        this.mOnClickListener = mOnClickListener;
        dialog = new BottomSheetDialog(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.common_tools_view, null);
        initViews(view);
        dialog.setContentView(view);
    }

    public void show() {
        dialog.show();
    }

    private void initViews(View view) {
        listView = view.findViewById(R.id.common_bottom_view);
        listView.setNumColumns(5);
        mAdapter = new SheetAdapter();
        listView.setAdapter(mAdapter);
        // Only the listener held at construction time is attached; a later setmOnClickListener
        // call updates the field but not the grid's listener.
        listView.setOnItemClickListener(mOnClickListener);
        mClose = view.findViewById(R.id.common_bottom_close);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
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

    public List<BottomItemBean> getmList() {
        return mList;
    }

    /**
     * Replacing the list swaps the field that getCount and getView read, but nothing notifies the
     * grid, so the new items appear only once it redraws.
     */
    public void setmList(List<BottomItemBean> mList) {
        this.mList = mList;
    }

    /**
     * Toggles the label of the item at position 3 between the build-owner and "all" strings. It
     * returns true when that item showed build-owner before the call. The list needs at least four
     * items; in the default list this is the build-owner entry, and the grid is not refreshed
     * here.
     */
    public boolean defulySelectWithOwer() {
        BottomItemBean bottomItemBean = mList.get(3);
        String all = mContext.getResources().getString(R.string.common_all);
        String ower = mContext.getResources().getString(R.string.common_build_ower);
        boolean sel = false;
        if (ower.equals(bottomItemBean.getContent())) {
            sel = true;
            bottomItemBean.setContent(all);
        } else {
            bottomItemBean.setContent(ower);
        }
        return sel;
    }

    class SheetAdapter extends BaseAdapter {
        TextView textcontent;
        ImageView imagecontent;

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused when convertView is given; the child views are looked up again on
            // every call because no holder is kept, so the adapter fields refer only to the latest
            // row.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.common_tools_view_item, null);
            }
            textcontent = convertView.findViewById(R.id.common_tools_text);
            imagecontent = convertView.findViewById(R.id.common_tools_image);
            BottomItemBean item = mList.get(position);
            if (item != null) {
                imagecontent.setImageResource(item.getImageResoue());
                String content = item.getContent();
                // An empty or null label is set to "" explicitly so a reused row does not keep the
                // text of its previous item.
                if (!TextUtils.isEmpty(content)) {
                    textcontent.setText(content);
                } else {
                    textcontent.setText("");
                }
            }
            return convertView;
        }
    }

}
