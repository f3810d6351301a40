/*
 * Keeps three matrices. fit maps the drawable centered into the view, outer holds the user's zoom
 * and pan in view coordinates, and shown is fit followed by outer, which is what the view draws.
 * Every gesture, layout pass and new drawable first changes outer and then calls apply. apply
 * rebuilds shown and shifts outer so the image stays centered while smaller than the view and
 * covers it edge to edge while larger. Every touch goes to both detectors, and the view claims
 * every event.
 */
package com.telvitia.signporgect.commonlib.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image fitted to the view that zooms with two fingers (1x to 4x), pans while zoomed and toggles 1x / 2x on a
 * double tap; a single tap is a click.
 */
public class PinchImageView extends AppCompatImageView {
    /**
     * Upper bound for getScale; the lower bound is 1, the fitted size.
     */
    private static final float MAX_SCALE = 4f;
    private final Matrix fit = new Matrix();
    private final Matrix outer = new Matrix();
    private final Matrix shown = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PinchImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                float scale = getScale();
                // Clamps this step so the total stays between 1 and 4: at scale 3 a pinch factor
                // of 1.5 is cut to 4/3, landing exactly on 4, and at scale 1 any shrink is raised
                // back to 1.
                float factor = Math.max(1f / scale, Math.min(d.getScaleFactor(), MAX_SCALE / scale));
                outer.postScale(factor, factor, d.getFocusX(), d.getFocusY());
                apply();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A tap that is not part of a double tap runs the view's click listener.
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above 1 snaps back to the fitted view; at 1 it zooms 2x around the
                // tapped point.
                if (getScale() > 1f) {
                    outer.reset();
                } else {
                    outer.postScale(2f, 2f, e.getX(), e.getY());
                }
                apply();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // The scroll distances are previous minus current position, so they are negated to
                // move the image with the finger; apply then stops it at the edges.
                outer.postTranslate(-dx, -dy);
                apply();
                return true;
            }
        });
    }

    /** The zoom on top of the fitted image: 1 when not zoomed. */
    public float getScale() {
        float[] v = new float[9];
        outer.getValues(v);
        // outer only ever receives uniform scales and translations, so the x scale entry alone
        // gives the zoom.
        return v[Matrix.MSCALE_X];
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // fit depends on the view's size, so the image is refitted after every layout.
        apply();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new image always starts unzoomed and centered.
        outer.reset();
        apply();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Returning true keeps the rest of the gesture's events coming to this view.
        return true;
    }

    /** Fits the image into the view, adds the zoom and keeps the image from leaving an empty edge. */
    private void apply() {
        Drawable d = getDrawable();
        // Before the first layout, or with no sized image, there is nothing to fit, so the
        // matrices are left unchanged.
        if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) {
            return;
        }
        RectF view = new RectF(0, 0, getWidth(), getHeight());
        // fit is recomputed on each call, so it always matches the current view and drawable
        // sizes.
        fit.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()), view, Matrix.ScaleToFit.CENTER);
        shown.set(fit);
        shown.postConcat(outer);
        RectF image = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        shown.mapRect(image);
        // Example: in a view 1000 wide, an image mapped from left 100 to right 1300 is wider than
        // the view with left > 0, so dx = -100 makes it flush left; an image only 800 wide is
        // centered instead.
        float dx = image.width() <= view.width() ? view.centerX() - image.centerX()
                : image.left > 0 ? -image.left : image.right < view.right ? view.right - image.right : 0;
        float dy = image.height() <= view.height() ? view.centerY() - image.centerY()
                : image.top > 0 ? -image.top : image.bottom < view.bottom ? view.bottom - image.bottom : 0;
        // Added to outer so the correction carries into the next gesture, and to shown so this
        // frame is drawn with it.
        outer.postTranslate(dx, dy);
        shown.postTranslate(dx, dy);
        setImageMatrix(shown);
    }
}
