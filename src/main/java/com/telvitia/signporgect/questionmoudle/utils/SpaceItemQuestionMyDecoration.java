/*
 * Adds mSpace below every item and also above the item at adapter position 0, so the list has
 * equal gaps at its top, between items and at its end.
 */
package com.telvitia.signporgect.questionmoudle.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemQuestionMyDecoration extends RecyclerView.ItemDecoration {
    int mSpace;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left = 0;
        outRect.right = 0;
        outRect.bottom = mSpace;
        // Top is zeroed first so that, of all items, only position 0 keeps the extra gap; for
        // spacing 10, item 0 gets 10 above and 10 below.
        outRect.top = 0;
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = mSpace;
        }
    }

    public SpaceItemQuestionMyDecoration(int space) {
        this.mSpace = space;
    }
}
