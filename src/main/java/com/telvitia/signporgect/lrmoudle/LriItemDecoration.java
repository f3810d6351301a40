/*
 * Spaces RecyclerView rows: every row gets 1dp below it, rows at adapter positions 0 and 4 also
 * get 15dp above, and no horizontal inset is added.
 */
package com.telvitia.signporgect.lrmoudle;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telvitia.signporgect.commonlib.utils.DensityUtil;

public class LriItemDecoration extends RecyclerView.ItemDecoration {
    private Context mContext;
    public LriItemDecoration(Context context){
        mContext = context;
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left = 0;
        outRect.right = 0;
        outRect.top = 0;
        outRect.bottom = DensityUtil.dip2px(mContext,1);
        if(parent.getChildAdapterPosition(view) == 0){
            outRect.top = DensityUtil.dip2px(mContext,15);
        }
        // Position 4 is the tab row in the list MainActivity builds, so this gap sets the first
        // four input rows apart from the rest.
        if(parent.getChildAdapterPosition(view) == 4){
            outRect.top = DensityUtil.dip2px(mContext,15);
        }
    }
}
