/*
 * Draws an image span centered vertically on its text line rather than sitting on the baseline.
 */
package com.sydarel.chinesebon.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float left, int top, int originY, int bottom, Paint paint) {
        Drawable drawable = getDrawable();

        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        // vertical middle of the text line, between ascent and descent
        int centerY = (originY + metrics.descent + originY + metrics.ascent) / 2;
        // Treats the bounds' bottom as the height, so bounds should start at 0. For example,
        // baseline 100, ascent -30 and descent 10 give centerY 90, so a 40-high image is drawn
        // from 70 to 110.
        int transY = centerY - (drawable.getBounds().bottom / 2);
        canvas.save();
        canvas.translate(left, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
