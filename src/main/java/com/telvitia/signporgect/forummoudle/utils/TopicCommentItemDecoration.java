/*
 * Separates RecyclerView items with mSpace pixels below each one, except adapter position 0, which
 * gets 15dp above and only 1px below.
 */
package com.telvitia.signporgect.forummoudle.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telvitia.signporgect.commonlib.utils.DensityUtil;

public class TopicCommentItemDecoration extends RecyclerView.ItemDecoration {
    int mSpace;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        outRect.left = 0;
        outRect.right = 0;
        outRect.bottom = mSpace;

        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = DensityUtil.dip2px(view.getContext(),15);
            // Overrides the bottom set above, so the first item is followed by a thin 1px gap
            // instead of mSpace.
            outRect.bottom = 1;
        }
    }

    public TopicCommentItemDecoration(int space) {
        this.mSpace = space;
    }
}
