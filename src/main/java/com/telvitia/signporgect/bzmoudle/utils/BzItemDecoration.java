/*
 * Every list row in a RecyclerView gets a 1dp gap below it and no side or top gap, except adapter
 * positions 0 and 5, which also get a 15dp gap above them.
 */
package com.telvitia.signporgect.bzmoudle.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvitia.signporgect.commonlib.utils.DensityUtil;

public class BzItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left=0;
        outRect.right=0;
        outRect.top=0;
        outRect.bottom= DensityUtil.dip2px(view.getContext(),1);
        // getChildAdapterPosition reads the position in the adapter's data, not the child's index
        // on screen; a view being removed reports NO_POSITION (-1) and keeps a top of 0.
        if(parent.getChildAdapterPosition(view)==0){
            outRect.top=DensityUtil.dip2px(view.getContext(),15);
        }
        if(parent.getChildAdapterPosition(view)==5){
            outRect.top=DensityUtil.dip2px(view.getContext(),15);
        }
    }
}
