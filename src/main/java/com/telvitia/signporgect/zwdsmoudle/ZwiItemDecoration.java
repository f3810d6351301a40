/*
 * Gives each RecyclerView item a 1dp gap below it and no offset on the other sides.
 */
package com.telvitia.signporgect.zwdsmoudle;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telvitia.signporgect.commonlib.utils.DensityUtil;

/**
 * 描述 列表Item间隔
 */
public class ZwiItemDecoration extends RecyclerView.ItemDecoration {
    private Context mContext;

    public ZwiItemDecoration(Context context) {
        this.mContext = context;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left = 0;
        outRect.right = 0;
        outRect.top = 0;
        // Converts dp to pixels with the context given to the constructor.
        outRect.bottom = DensityUtil.dip2px(mContext, 1.0F);
    }
}
