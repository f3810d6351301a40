/*
 * A text span that draws its characters over a filled rounded rectangle in its own background and
 * text colours. setTop and setBottom stretch the rectangle upward and downward by that many
 * pixels. The line's height is left unchanged.
 */
package com.telvitia.signporgect.questionmoudle.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class RoundBackgroundColorSpan extends ReplacementSpan {
    private int backgroundColor = 0;
    private int textColor = 0;
    /**
     * Used as both the x and y corner radius, in pixels.
     */
    private static int CORNER_RADIUS = 8;
    private int top;
    private int bottom;


    public void setTop(int top) {
        this.top = top;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public RoundBackgroundColorSpan(int bgColor, int textColor) {
        super();
        backgroundColor = bgColor;
        this.textColor = textColor;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // This is the unrounded text width, while getSize reserves the rounded width, so the
        // rectangle can differ from the reserved space by up to half a pixel.
        float width = measureText(paint, text, start, end);

        // The bottom edge is the font height offset from the line's top, so the rectangle
        // follows the text down on every line.
        RectF rect = new RectF(x, top-this.top, x + width, top + fm.bottom - fm.top + 8+this.bottom);
        // The shared paint is recoloured for the rectangle and then for the text, so the text must
        // be drawn after the rectangle. The paint keeps the text colour when this method returns.
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(rect, CORNER_RADIUS, CORNER_RADIUS, paint);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x, y, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Only the width is reported and the font metrics object is not changed, so the span does
        // not change the line height.
        return Math.round(paint.measureText(text, start, end));
    }

    private float measureText(Paint paint, CharSequence text, int start, int end) {
        return paint.measureText(text, start, end);
    }
}
