/*
 * Makes a text picture code and keeps the answer for checking. One shared instance is handed out
 * by getInstance(). getCaptchaBitmap() picks four random characters, stores them in code, and
 * returns a 200×70 white bitmap with each character in its own dark random colour and four random
 * lines over them. getCaptchaCode() returns the code from the latest drawing and is null before
 * the first. Each new bitmap replaces the stored code, so an input must be checked against the
 * code of the picture the user is looking at.
 */
package com.sydarel.chinesebon.login;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * The picture code on the sign-up screen: each getCaptchaBitmap() makes a new code and draws it;
 * getCaptchaCode() is the code last drawn.
 */
public class CaptchaManager {

    private static final String CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ";
    private static final int LENGTH = 4;
    private static final int WIDTH = 200;
    private static final int HEIGHT = 70;

    /**
     * Shared by every caller, so every caller also shares the one stored code.
     */
    private static CaptchaManager instance;

    private final Random random = new Random();
    private String code;

    /**
     * Synchronized, so two threads calling at once cannot each create an instance.
     */
    public static synchronized CaptchaManager getInstance() {
        if (instance == null) {
            instance = new CaptchaManager();
        }
        return instance;
    }

    public Bitmap getCaptchaBitmap() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < LENGTH; i++) {
            builder.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        code = builder.toString();

        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Text size is 70 × 0.6 = 42 pixels.
        paint.setTextSize(HEIGHT * 0.6f);
        paint.setFakeBoldText(true);
        for (int i = 0; i < LENGTH; i++) {
            // Each component is below 150, so every character stays dark on the white background.
            paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
            // Characters start at x = 15 + i × 180 / 4 (15, 60, 105, 150), worked left to right in
            // int arithmetic. The baseline is 49 plus 0–9 pixels, so each character sits at its
            // own height.
            canvas.drawText(code.substring(i, i + 1), 15 + i * (WIDTH - 20) / LENGTH,
                    HEIGHT * 0.7f + random.nextInt(10), paint);
        }
        // Lines are drawn after the text, so they cross over the characters; their colours can be
        // as light as 254.
        for (int i = 0; i < 4; i++) {
            paint.setColor(Color.rgb(random.nextInt(255), random.nextInt(255), random.nextInt(255)));
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH),
                    random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    public String getCaptchaCode() {
        return code;
    }
}
