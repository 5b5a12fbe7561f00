package com.sydarel.chinesebon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes pictures for upload into the app's cache folder: a video's thumbnail frame, and a picked
 * or captured photo scaled down and compressed.
 */
public class BitmapUtils {

    /** The longest side of a compressed photo, in pixels. */
    private static final int MAX_SIDE = 1280;

    /** Saves the bitmap as a JPEG file in the cache folder and returns that file. */
    public static File saveBitmapToCache(Context context, Bitmap bitmap) throws IOException {
        File file = new File(context.getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } finally {
            out.close();
        }
        return file;
    }

    /**
     * Decodes the picture at path, scaled so its longest side is at most MAX_SIDE, and saves it
     * compressed in the cache folder. Returns the original file when it cannot be decoded or
     * saved.
     */
    public static File saveCompressedImage(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return new File(path);
        }
        try {
            return saveBitmapToCache(context, bitmap);
        } catch (IOException e) {
            return new File(path);
        }
    }
}
