/*
 * Draws 27 labels stacked in equal-height cells and maps the touch position to a cell. The
 * listener is told only when the finger enters a different cell. Lifting or cancelling clears the
 * tracked cell, so the next touch reports again even on the same label.
 */
package com.sydarel.chinesebon.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A column of the letters A to Z and #. Touching or sliding over it reports the letter under the
 * finger, each time it changes.
 */
public class SideBar extends View {

    public static final String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    private int touched = -1;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(11 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = getHeight() / (float) letters.length;
        for (int i = 0; i < letters.length; i++) {
            // Subtracting half of ascent plus descent from the cell centre centres the glyph
            // vertically. For a 540 px view each cell is 20 px, so label 0 is centred on y = 10.
            canvas.drawText(letters[i], getWidth() / 2f, cell * i + cell / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Scales y into a cell index: at a height of 540, y = 45 gives 2 ("C"). Positions far
        // enough outside the view give an index outside 0..26, which the range check drops.
        int index = (int) (event.getY() / getHeight() * letters.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            touched = -1;
        } else if (index != touched && index >= 0 && index < letters.length) {
            touched = index;
            if (listener != null) {
                listener.onTouchingLetterChanged(letters[index]);
            }
        }
        // The event is always consumed so that later move and up events of the same gesture keep
        // arriving here.
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
