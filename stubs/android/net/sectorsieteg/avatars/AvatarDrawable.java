// Stand-in for the avatars library (net.sectorsieteg.avatars): a drawable that draws a bitmap
// clipped to a circle (scaled to cover it, centred), with an optional border ring.
package net.sectorsieteg.avatars;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class AvatarDrawable extends Drawable {

    private final Bitmap bitmap;
    private final int width;
    private final int height;
    private final float borderWidth;
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final BitmapShader shader;
    private final Matrix matrix = new Matrix();

    /**
     * @param density     the target density (dpi) the bitmap's size is scaled to
     * @param borderWidth border ring width in pixels, 0 for none
     * @param borderColor border ring colour
     */
    public AvatarDrawable(Bitmap bitmap, int density, float borderWidth, int borderColor) {
        this.bitmap = bitmap;
        this.width = bitmap.getScaledWidth(density);
        this.height = bitmap.getScaledHeight(density);
        this.borderWidth = borderWidth;
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        bitmapPaint.setShader(shader);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(borderColor);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Scale so the bitmap covers the bounds, then centre it.
        float scale = Math.max(bounds.width() / (float) bitmap.getWidth(),
                bounds.height() / (float) bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate(bounds.left + (bounds.width() - bitmap.getWidth() * scale) / 2f,
                bounds.top + (bounds.height() - bitmap.getHeight() * scale) / 2f);
        shader.setLocalMatrix(matrix);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, bitmapPaint);
        if (borderWidth > 0) {
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius - borderWidth / 2f, borderPaint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void setAlpha(int alpha) {
        bitmapPaint.setAlpha(alpha);
        borderPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        bitmapPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
