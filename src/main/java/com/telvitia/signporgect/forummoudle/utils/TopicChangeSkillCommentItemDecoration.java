/*
 * Puts 15dp, converted to pixels with the view's context, below every RecyclerView item except
 * adapter position 1, which gets a 1px gap. No item gets side or top spacing.
 */
package com.telvitia.signporgect.forummoudle.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telvitia.signporgect.commonlib.utils.DensityUtil;

public class TopicChangeSkillCommentItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        outRect.left = 0;
        outRect.right = 0;
        outRect.top = 0;
        outRect.bottom = DensityUtil.dip2px(view.getContext(),15);

        // This check must come after the default bottom is set, because it overrides that value
        // for position 1.
        if (parent.getChildAdapterPosition(view) == 1){
            outRect.bottom = 1;
        }
    }
}
