// Stand-in for the Hyphenate chat SDK: decodes an image file scaled down to about the given size.
package com.hyphenate.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtils {
    /** Returns null when the file cannot be decoded. */
    public static Bitmap decodeScaleImage(String path, int width, int height) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        while (width > 0 && height > 0
                && (bounds.outWidth / (sample * 2) >= width || bounds.outHeight / (sample * 2) >= height)) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
