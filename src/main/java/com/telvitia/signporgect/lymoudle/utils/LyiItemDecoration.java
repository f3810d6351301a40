/*
 * Spaces a RecyclerView's items: every item gets a 1dp gap below it, and the items at adapter
 * positions 0, 3 and 6 also get a 15dp gap above. This splits the list into the rows before 3,
 * rows 3 to 5, and rows from 6 on. All values are converted from dp to pixels through the stored
 * Context.
 */
package com.telvitia.signporgect.lymoudle.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telvitia.signporgect.commonlib.utils.DensityUtil;

public class LyiItemDecoration extends RecyclerView.ItemDecoration{

    private Context mContext;
    public LyiItemDecoration(Context context)
    {
        this.mContext=context;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left=0;
        outRect.right=0;
        outRect.top=0;
        outRect.bottom= DensityUtil.dip2px(mContext,1);
        // A view with no adapter position gets -1 here, so it keeps only the bottom gap.
        if(parent.getChildAdapterPosition(view)==0)
        {
            outRect.top= DensityUtil.dip2px(mContext,15);
        }
        if(parent.getChildAdapterPosition(view)==3)
        {
            outRect.top= DensityUtil.dip2px(mContext,15);
        }
        if(parent.getChildAdapterPosition(view)==6)
        {
            outRect.top= DensityUtil.dip2px(mContext,15);
        }
    }
}
