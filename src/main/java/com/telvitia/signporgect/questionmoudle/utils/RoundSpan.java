/*
 * Draws a span of text inside a rounded, stroked outline instead of plain text. getSize reserves
 * the text width plus one radius of padding on each side and five extra pixels. draw then strokes
 * the outline at that padded width and fills the text in its own color.
 */
package com.telvitia.signporgect.questionmoudle.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class RoundSpan extends ReplacementSpan {
    private int mRadius;
    /**
     * Set by getSize and read by draw, so draw depends on getSize having measured the same text
     * first.
     */
    private int mSize;
    private int bgColor;
    private int textColor;

    public RoundSpan(int bgColor, int textColor, int radius) {
        this.bgColor = bgColor;
        this.textColor = textColor;
        mRadius = radius;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Example: text measuring 40 px with radius 6 gives mSize 52, and the span reports 57,
        // leaving a 5 px gap after the outline.
        mSize = (int) (paint.measureText(text, start, end) + mRadius * 2);
        return mSize + 5;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int oldColor = paint.getColor();
        float oldStrokeWidth = paint.getStrokeWidth();

        //画背景矩形
        paint.setColor(bgColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setAntiAlias(true);
        // The outline reaches 8 px above the ascent and below the descent.
        RectF rect = new RectF(x, y + paint.ascent() - 8, x + mSize, y + paint.descent() + 8);
        canvas.drawRoundRect(rect, mRadius, mRadius, paint);
        //写字
        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(oldStrokeWidth);
        canvas.drawText(text, start, end, x + mRadius, y, paint);
        // Only the color and stroke width are put back on the shared Paint.
        paint.setColor(oldColor);
    }
}
