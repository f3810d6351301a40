/*
 * Spaces the rows of a RecyclerView vertically: each row gets a 10dp gap below it, and the row at
 * adapter position 0 also gets 10dp above, so the list opens with the same gap that separates
 * rows.
 */
package welnovel.telvitia.com.paipancore.paipan.collect.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telvitia.signporgect.commonlib.utils.DensityUtil;

public class PaipnItemDecoration extends RecyclerView.ItemDecoration {

    private Context mContext;

    public PaipnItemDecoration(Context context) {
        mContext = context;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left = 0;
        outRect.right = 0;
        outRect.top = 0;
        outRect.bottom = DensityUtil.dip2px(mContext, 10.0F);
        // A row being removed can report NO_POSITION (-1) here, so it never gets the top gap.
        int pos = parent.getChildAdapterPosition(view);
        if (pos == 0) {
            outRect.top = DensityUtil.dip2px(mContext, 10.0F);
        }
    }
}
