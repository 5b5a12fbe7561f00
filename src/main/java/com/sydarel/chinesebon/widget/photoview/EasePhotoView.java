/*
 * Each click flips one flag that switches between fit-centre display and a matrix showing the
 * fitted picture at twice its size. The view falls back to fit-centre when there is no drawable or
 * its size is not positive.
 */
package com.sydarel.chinesebon.widget.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/** Full-screen picture: fitted to the view, a tap zooms it to twice the size and back. */
public class EasePhotoView extends ImageView {

    private boolean zoomed;

    public EasePhotoView(Context context) {
        this(context, null);
    }

    public EasePhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                zoomed = !zoomed;
                if (zoomed && getDrawable() != null && getDrawable().getIntrinsicWidth() > 0
                        && getDrawable().getIntrinsicHeight() > 0) {
                    // The fitted picture, then doubled around the view's centre.
                    float dw = getDrawable().getIntrinsicWidth();
                    float dh = getDrawable().getIntrinsicHeight();
                    // The smaller ratio makes the whole picture fit. For a 200x100 picture in a
                    // 400x400 view the scale is min(2, 4) = 2, the offset is (0, 100), and the
                    // result is then doubled around (200, 200).
                    float fit = Math.min(getWidth() / dw, getHeight() / dh);
                    Matrix matrix = new Matrix();
                    matrix.setScale(fit, fit);
                    matrix.postTranslate((getWidth() - dw * fit) / 2f, (getHeight() - dh * fit) / 2f);
                    matrix.postScale(2f, 2f, getWidth() / 2f, getHeight() / 2f);
                    setScaleType(ScaleType.MATRIX);
                    setImageMatrix(matrix);
                } else {
                    // This branch also runs when zooming was requested but could not be done, so
                    // the flag is cleared to stay in step with the fit-centre display.
                    zoomed = false;
                    setScaleType(ScaleType.FIT_CENTER);
                }
            }
        });
    }
}
