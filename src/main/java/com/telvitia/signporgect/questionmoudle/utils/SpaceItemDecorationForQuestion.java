/*
 * Adds mSpace below every item and also above the item at adapter position 0. This gives the same
 * gap at the top of the list, between items and after the last item.
 */
package com.telvitia.signporgect.questionmoudle.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecorationForQuestion extends RecyclerView.ItemDecoration {

    int mSpace;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left = 0;
        outRect.right = 0;
        outRect.bottom = mSpace;
        // The top offset is set only for the first adapter position; other items get space only
        // from the bottom offset.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = mSpace;
        }
    }

    public SpaceItemDecorationForQuestion(int space) {
        this.mSpace = space;
    }
}
