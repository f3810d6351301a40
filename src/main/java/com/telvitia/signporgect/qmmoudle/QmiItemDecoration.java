/*
 * Spaces the rows of a RecyclerView: every item gets a 1 dp bottom gap and no side or top offset,
 * except adapter position 3, which also gets a 15 dp top gap. DensityUtil.dip2px converts both dp
 * values to pixels using the stored context.
 */
package com.telvitia.signporgect.qmmoudle;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telvitia.signporgect.commonlib.utils.DensityUtil;

public class QmiItemDecoration extends RecyclerView.ItemDecoration {

    private Context mContext;

    public QmiItemDecoration(Context context) {
        this.mContext = context;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The super call runs first, but each side of outRect is then overwritten, so only the
        // values set here take effect.
        super.getItemOffsets(outRect, view, parent, state);
        // 设置间距
        outRect.left = 0;
        outRect.right = 0;
        outRect.top = 0;
        outRect.bottom = DensityUtil.dip2px(mContext,1);

        // A view with no adapter position reports -1, which never matches, so it gets only the
        // bottom gap.
        if(parent.getChildAdapterPosition(view) == 3 ){
            outRect.top = DensityUtil.dip2px(mContext,15);
        }
    }
}
