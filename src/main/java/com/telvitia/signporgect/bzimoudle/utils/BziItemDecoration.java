/*
 * Spaces RecyclerView rows apart. Every item gets a 1 dp gap below it, and the items at adapter
 * positions 0 and 3 also get a 15 dp gap above them.
 */
package com.telvitia.signporgect.bzimoudle.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telvitia.signporgect.commonlib.utils.DensityUtil;

public class BziItemDecoration extends RecyclerView.ItemDecoration {

    private Context mContext;

    public BziItemDecoration(Context con) {
        mContext = con;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // All four offsets are assigned outright, so whatever the super call wrote is overwritten
        // rather than added to.
        outRect.left = 0;
        outRect.right = 0;
        outRect.top = 0;
        outRect.bottom = DensityUtil.dip2px(mContext, 1);
        // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) for a view being removed,
        // so such a view gets only the bottom gap.
        if(parent.getChildAdapterPosition(view) == 0){
            outRect.top = DensityUtil.dip2px(mContext, 15);
        }
        if(parent.getChildAdapterPosition(view) == 3){
            outRect.top = DensityUtil.dip2px(mContext, 15);
        }
    }

}
