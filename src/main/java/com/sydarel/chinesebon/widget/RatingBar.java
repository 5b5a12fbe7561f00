/*
 * Builds a horizontal row of five star glyphs that start grey. setStar recolours them from a
 * score, and a click on any star first recolours up to that star's grade and then reports that
 * grade to the listener.
 */
package com.sydarel.chinesebon.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Five stars: setStar shows a score (rounded to whole stars); a tap on a star picks that grade and
 * tells the OnRatingChangeListener.
 */
public class RatingBar extends LinearLayout {

    private static final int STAR_COUNT = 5;
    private static final int COLOR_ON = Color.rgb(0xF5, 0xA6, 0x23);
    private static final int COLOR_OFF = Color.rgb(0xCC, 0xCC, 0xCC);

    public interface OnRatingChangeListener {
        void onRatingChange(int grade);
    }

    private OnRatingChangeListener onRatingChangeListener;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STAR_COUNT; i++) {
            // Copied into a final local so that each click listener keeps its own 1-based grade,
            // because the loop index changes and cannot be captured by the anonymous class.
            final int grade = i + 1;
            TextView star = new TextView(context);
            star.setText("\u2605");
            star.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            star.setTextColor(COLOR_OFF);
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The stars are repainted before the listener hears the grade, and this also
                    // happens when no listener is set.
                    setStar(grade);
                    if (onRatingChangeListener != null) {
                        onRatingChangeListener.onRatingChange(grade);
                    }
                }
            });
            addView(star);
        }
    }

    public void setStar(float score) {
        // Math.round rounds half up, so 3.5 fills four stars and 3.4 fills three. Scores of 5 or
        // more fill all five stars, and zero or negative scores fill none.
        int filled = Math.round(score);
        for (int i = 0; i < STAR_COUNT; i++) {
            ((TextView) getChildAt(i)).setTextColor(i < filled ? COLOR_ON : COLOR_OFF);
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        onRatingChangeListener = listener;
    }
}
