/*
 * Puts mSpace above every item and nothing on the other sides. The first item is pushed down from
 * the list's top edge, and the last item has no gap after it.
 */
package com.telvitia.signporgect.questionmoudle.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemTopDecoration extends RecyclerView.ItemDecoration {
    int mSpace;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left = 0;
        outRect.right = 0;
        outRect.bottom = 0;
        outRect.top = mSpace;
    }

    public SpaceItemTopDecoration(int space) {
        this.mSpace = space;
    }
}
