/*
 * Gives every RecyclerView item mSpace pixels of spacing below, and the first adapter position the
 * same space above, so the list is evenly padded at both ends.
 */
package com.telvitia.signporgect.forummoudle.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceChangeSkillItemDecoration extends RecyclerView.ItemDecoration {
    int mSpace;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // super zeroes the rect, so the top stays 0 for every item except position 0.
        super.getItemOffsets(outRect, view, parent, state);

        outRect.left = 0;
        outRect.right = 0;
        outRect.bottom = mSpace;

        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = mSpace;
        }
    }

    public SpaceChangeSkillItemDecoration(int space) {
        this.mSpace = space;
    }
}
