/*
 * Spaces RecyclerView items with mSpace pixels below each one, and only a fixed 2px gap above the
 * first adapter position.
 */
package com.telvitia.signporgect.forummoudle.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    int mSpace;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // super zeroes the rect, so the top stays 0 for every other item.
        super.getItemOffsets(outRect, view, parent, state);

        outRect.left = 0;
        outRect.right = 0;
        outRect.bottom = mSpace;

        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = 2;
        }
    }

    public SpaceItemDecoration(int space) {
        this.mSpace = space;
    }
}
