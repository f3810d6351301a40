/*
 * A GridView that measures its height against a huge AT_MOST limit, so it reports the full height
 * of all its rows instead of a bounded, scrolling height.
 */
package com.telvitia.signporgect.booksmoudle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class BooksGridView extends GridView {
    public BooksGridView(Context context) {
        super(context);
    }

    public BooksGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BooksGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec's 30 size bits,
        // because the top two bits hold the mode.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
