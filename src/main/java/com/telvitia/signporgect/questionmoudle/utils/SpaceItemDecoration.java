/*
 * Adds mSpace pixels below every item and none on the other sides, so gaps appear between items
 * and after the last item but not above the first.
 */
package com.telvitia.signporgect.questionmoudle.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    int mSpace;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left = 0;
        outRect.right = 0;
        // The space sits only below each item, so for spacing 8 each pair of neighbours is 8 px
        // apart.
        outRect.bottom = mSpace;
        outRect.top = 0;
    }

    public SpaceItemDecoration(int space) {
        this.mSpace = space;
    }
}
