/*
 * One test drives the app through two launches and saves a numbered PNG of each screen it reaches.
 * The first launch goes from splash to guide, skips to home, and captures the sign-in screen that
 * home opens. After the email and password hash are stored, a second splash launch is expected to
 * lead straight to home with a current user set.
 */
package com.sydarel.chinesebon;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.sydarel.chinesebon.home.HomeActivity;
import com.sydarel.chinesebon.login.LoginRegisterActivity;
import com.sydarel.chinesebon.splash.GuideActivity;
import com.sydarel.chinesebon.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: launches the app at its splash screen against the stand-in server, follows
 * the screens the app opens, and writes a PNG of each into target/screens/. First a fresh start
 * (splash, guide, home and its sign-in prompt), then a start with the student's account stored
 * (splash, home signed in).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Counter for the file-name prefix. It lives on the test instance, so numbering starts again
     * for each test method.
     */
    private int shot;

    private void screen(Activity activity, String name) throws Exception {
        // Pending main-looper work runs first. The window is then laid out at a fixed 1080x1920,
        // so every picture has the same size.
        shadowOf(Looper.getMainLooper()).idle();
        View view = activity.getWindow().getDecorView();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // Produces names such as 01-splash.png, and the two-digit prefix keeps the files in
        // capture order.
        File file = new File(dir, String.format("%02d-%s.png", ++shot, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }

    private SplashActivity splash() throws Exception {
        SplashActivity splash = StandIn.startSplash();
        screen(splash, "splash");
        return splash;
    }

    @Test
    public void start() throws Exception {
        StandIn.setUp();
        GuideActivity guide = StandIn.next(splash(), GuideActivity.class);
        screen(guide, "guide");
        guide.findViewById(R.id.activity_guide_tv_skip).performClick();
        HomeActivity guest = StandIn.next(guide, HomeActivity.class);
        screen(guest, "home");
        screen(StandIn.next(guest, LoginRegisterActivity.class), "sign-in-prompt");

        PreferenceStore.saveEmail(StandIn.EMAIL);
        PreferenceStore.savePassword(StandIn.PASSWORD_MD5);
        HomeActivity home = StandIn.next(splash(), HomeActivity.class);
        // Throws if the signed-in start left no current user.
        System.out.println("signed in as: " + ChineseBon.currentUser.getNickname());
        screen(home, "home-signed-in");
    }
}
