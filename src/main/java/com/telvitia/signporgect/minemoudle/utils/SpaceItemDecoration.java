/*
 * Gives the rows at adapter positions 1 and 10 a 20dp top gap, converted to pixels by DensityUtil,
 * and all other rows no offset.
 */
package com.telvitia.signporgect.minemoudle.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvitia.signporgect.commonlib.utils.DensityUtil;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
   @Override
   public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
      super.getItemOffsets(outRect, view, parent, state);
      state.getItemCount();
      // All four offsets are reset to zero, so only the two chosen positions get space.
      outRect.top = 0;
      outRect.bottom = 0;
      outRect.right = 0;
      outRect.left = 0;
      if (parent.getChildAdapterPosition(view) == 1 || parent.getChildAdapterPosition(view) == 10) {
         outRect.top = DensityUtil.dip2px(view.getContext(), 20f);
      }
   }
}
