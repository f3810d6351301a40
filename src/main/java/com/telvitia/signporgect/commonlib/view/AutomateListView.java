/*
 * List view that measures itself tall enough to lay out every row instead of scrolling; only the
 * height spec is replaced, and the width spec passes through unchanged.
 */
package com.telvitia.signporgect.commonlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 自适应的ListView，全部展示
 */
public class AutomateListView extends ListView {

    public AutomateListView(Context context) {
        super(context);
    }

    public AutomateListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutomateListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //强制测量
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec's size bits, and
        // AT_MOST lets the list grow to its full content height.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
