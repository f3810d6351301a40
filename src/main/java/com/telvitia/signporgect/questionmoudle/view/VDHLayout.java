/*
 * Lets the user drag any child of this frame with a finger and leaves it where it is dropped. A
 * ViewDragHelper built in the constructor does the tracking. Both touch overrides feed it every
 * event, its callback keeps each move inside the padded interior, and on release the child's
 * position goes into its layout params so a later layout keeps it there.
 */
package com.telvitia.signporgect.questionmoudle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

/**
 * A layer over the screen whose children (the floating question image) the user can drag anywhere
 * inside it; a child stays where it was let go.
 */
public class VDHLayout extends FrameLayout {
    private final ViewDragHelper mDragHelper;

    public VDHLayout(Context context) {
        this(context, null);
    }

    public VDHLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every child may be captured, so the topmost child under the finger is the one that
        // moves.
        mDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(@NonNull View child, int pointerId) {
                return true;
            }

            @Override
            public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                // Keeps the child inside the padding. With width 1000, no padding and a child 200
                // wide, a left of -50 becomes 0 and a left of 900 becomes 800.
                return Math.max(getPaddingLeft(), Math.min(left, getWidth() - getPaddingRight() - child.getWidth()));
            }

            @Override
            public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
                return Math.max(getPaddingTop(), Math.min(top, getHeight() - getPaddingBottom() - child.getHeight()));
            }

            @Override
            public int getViewHorizontalDragRange(@NonNull View child) {
                // A non-zero range lets the helper start a drag even on a child that handles
                // clicks itself.
                return getWidth();
            }

            @Override
            public int getViewVerticalDragRange(@NonNull View child) {
                return getHeight();
            }

            @Override
            public void onViewReleased(@NonNull View child, float xvel, float yvel) {
                // keep the dropped place across later layouts
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                // With gravity 0 the margins alone decide the place. Left and top are read after
                // the drag has already moved the child.
                lp.gravity = 0;
                lp.leftMargin = child.getLeft();
                lp.topMargin = child.getTop();
                child.setLayoutParams(lp);
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This call comes first because capturing a child on the down event happens inside it, and
        // getCapturedView below depends on that.
        mDragHelper.processTouchEvent(event);
        // only touches on a child are taken, the rest reach the screen below
        return mDragHelper.getCapturedView() != null
                || mDragHelper.findTopChildUnder((int) event.getX(), (int) event.getY()) != null;
    }
}
