/*
 * Draws one fixed sentence with a Paint whose typeface callers can swap. onMeasure sizes the view
 * from that text's bounds and the font metrics, and setTypeface triggers a redraw with the new
 * face.
 */
package com.peltanex.nby.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;

public class TypefaceTextView extends View {
    private Paint paint = new Paint();
    private Rect textBounds = new Rect();
    private int textWidth;
    private int textHeight;

    public TypefaceTextView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // The font metrics' top is negative, as ascent lies above the baseline, so -top +
        // paddingTop places the baseline low enough that the tallest glyphs begin at the top
        // padding.
        canvas.drawText("This is a custom view with setTypeface support", 0, -fontMetrics.top + getPaddingTop(), paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Reports the size of the text as measured with the current paint.
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        paint.getTextBounds("This is a custom view with setTypeface support", 0, "This is a custom view with setTypeface support".length(), textBounds);
        this.textWidth = textBounds.left + textBounds.right + getPaddingLeft() + getPaddingRight();
        // Height spans from the highest ascent to the lowest descent, e.g. a top of -30 and a
        // bottom of 8 give 38.
        this.textHeight = (int)(Math.abs(fontMetrics.top) + fontMetrics.bottom);
        setMeasuredDimension(this.textWidth, this.textHeight);
    }

    public void setTypeface(Typeface tf) {
        paint.setTypeface(tf);
        invalidate();
    }
}
