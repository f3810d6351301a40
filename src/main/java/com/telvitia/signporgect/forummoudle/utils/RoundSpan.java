/*
 * Replaces a run of TextView text with the same text drawn inside a dashed rounded border, padded
 * by the corner radius on each side.
 */
package com.telvitia.signporgect.forummoudle.utils;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * 自定义TextView Span,用于话题展示
 */
public class RoundSpan extends ReplacementSpan {

    private int bgColor;      //背景颜色
    private int textColor;    //文字颜色
    /**
     * getSize writes this value and draw reads it, so the text must be measured before it is
     * drawn.
     */
    private int mSize;        //Span 宽度
    private int mRadius;      //矩形边角弧度

    public RoundSpan(int bgColor,int textColor, int radius) {
        super();
        this.bgColor = bgColor;
        this.textColor=textColor;
        this.mRadius=radius;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Example: text 40px wide with radius 6 gives mSize 52 and a returned width of 57, which
        // leaves 5px after the border.
        mSize = (int) (paint.measureText(text, start, end) + 2 * mRadius);
        return mSize+5;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // The paint is shared with the surrounding text, so its color and stroke width are saved
        // here and restored afterwards.
        int color = paint.getColor();
        float strokeWidth=paint.getStrokeWidth();

        //设置边框属性
        // 设置边框颜色
        paint.setColor(bgColor);
        // 设置边框样式,点环绕边框
        paint.setStyle(Paint.Style.STROKE);
        //点环绕样式效果
        paint.setPathEffect(new DashPathEffect(new float[]{3, 2}, 0));
        //设置边框宽度
        paint.setStrokeWidth(2);
        //设置抗锯齿
        paint.setAntiAlias(true);
        // 设置背景框尺寸大小
        RectF mRectF = new RectF(x, y + paint.ascent()-8, x + mSize, y + paint.descent()+8);
        // The border extends 8px beyond the ascent and descent around baseline y, drawn as 3px
        // dashes with 2px gaps.
        canvas.drawRoundRect(mRectF, mRadius, mRadius, paint);

        // 设置文字颜色
        paint.setColor(textColor);
        //设置 FILL，这样才能正常画出文字
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawText(text, start, end, x + mRadius, y, paint);
        paint.setColor(color);
    }
}
