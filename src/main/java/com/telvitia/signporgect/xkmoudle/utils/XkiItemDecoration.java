/*
 * Gives every RecyclerView item a 1dp gap below it. Items at adapter positions 0, 3, 7 and 9 also
 * get a 15dp gap above them, so the list reads as separate groups with thin dividers.
 */
package com.telvitia.signporgect.xkmoudle.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telvitia.signporgect.commonlib.utils.DensityUtil;

/**
 * recyclerview 分组加底部间隔线
 */
public class XkiItemDecoration extends RecyclerView.ItemDecoration {

    private Context mContext;

    public XkiItemDecoration(Context context){

        mContext = context;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left = 0;
        outRect.right = 0;
        outRect.top = 0;
        outRect.bottom = DensityUtil.dip2px(mContext, 1);

        // Position checks are independent of each other. Example: position 3 gets 15dp on top and
        // 1dp below, while position 4 keeps only the 1dp bottom gap.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = DensityUtil.dip2px(mContext, 15);
        }
        if (parent.getChildAdapterPosition(view) == 3) {
            outRect.top = DensityUtil.dip2px(mContext, 15);
        }
        if (parent.getChildAdapterPosition(view) == 7) {
            outRect.top = DensityUtil.dip2px(mContext, 15);
        }
        if (parent.getChildAdapterPosition(view) == 9) {
            outRect.top = DensityUtil.dip2px(mContext, 15);
        }
    }
}
