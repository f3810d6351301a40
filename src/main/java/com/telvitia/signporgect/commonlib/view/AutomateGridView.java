/*
 * Grid view that measures itself tall enough to lay out every item instead of scrolling; only the
 * height spec is replaced, and the width spec passes through unchanged.
 */
package com.telvitia.signporgect.commonlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 自适应的GridView，全部展示
 */
public class AutomateGridView extends GridView {


    public AutomateGridView(Context context) {
        super(context);
    }

    public AutomateGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutomateGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //强制测量
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec's size bits, and
        // AT_MOST lets the grid grow to its full content height.
        super.onMeasure(widthMeasureSpec, expandSpec);

    }
}
