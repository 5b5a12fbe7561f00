/*
 * Checks what the splash screen does at start: it signs in with the email and password hash kept
 * in PreferenceStore, shows the guide on a first run, offers an update when the installed version
 * code is older, and otherwise goes to HomeActivity. Tests on the sign-in path call storeAccount
 * first; without markStartUpDone the splash takes the first-run path to GuideActivity. Several
 * tests idle the main looper for three seconds after the screen has moved on, to show that late
 * answers or a screen the user left start nothing more.
 */
package com.sydarel.chinesebon.splash;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.android.volley.VolleyError;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.PreferenceStore;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.StandIn;
import com.sydarel.chinesebon.home.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.setUp();
    }

    /**
     * Marks start-up as done so the splash skips the guide, and stores the account it signs in
     * with; callers pass a password hash, StandIn.PASSWORD_MD5 for the working account.
     */
    private static void storeAccount(String password) {
        PreferenceStore.markStartUpDone();
        PreferenceStore.saveEmail(StandIn.EMAIL);
        PreferenceStore.savePassword(password);
    }

    @Test
    public void storedAccountSignsInAndOpensHome() throws Exception {
        storeAccount(StandIn.PASSWORD_MD5);
        SplashActivity splash = StandIn.startSplash();
        // By the time startSplash returns, the sign-in has answered and currentUser is the account
        // with id 1001.
        assertEquals(1001, (int) ChineseBon.currentUser.getUserId());
        StandIn.next(splash, HomeActivity.class);
    }

    @Test
    public void aSignInAnswerAfterTheHoldOpensNoSecondHome() throws Exception {
        storeAccount(StandIn.PASSWORD_MD5);
        SplashActivity splash = StandIn.startSplash();
        StandIn.next(splash, HomeActivity.class);
        // Feeds one more success and one error by hand after home has already opened; neither may
        // start another activity.
        splash.onResponse(ChineseBon.currentUser);
        splash.onErrorResponse(new VolleyError());
        // Three seconds on the main looper lets any delayed start that the splash posted run
        // before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void leavingDuringTheHoldOpensNothingAfterwards() throws Exception {
        storeAccount(StandIn.PASSWORD_MD5);
        // Built directly rather than through startSplash, so the test can press back and destroy
        // the screen before the hold ends.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        StandIn.awaitRequests();
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void wrongStoredPasswordOpensHomeSignedOut() throws Exception {
        // A stored hash that is not the account's: the sign-in fails, currentUser stays null, and
        // home opens all the same.
        storeAccount("0123456789abcdef0123456789abcdef");
        SplashActivity splash = StandIn.startSplash();
        assertNull(ChineseBon.currentUser);
        StandIn.next(splash, HomeActivity.class);
    }

    @Test
    public void firstRunShowsGuideThenHome() throws Exception {
        // No storeAccount call, so start-up is not marked done and the guide opens; skipping the
        // guide marks it done.
        SplashActivity splash = StandIn.startSplash();
        GuideActivity guide = StandIn.next(splash, GuideActivity.class);
        guide.findViewById(R.id.activity_guide_tv_skip).performClick();
        assertFalse(PreferenceStore.isFirstStartUp());
        StandIn.next(guide, HomeActivity.class);
    }

    @Test
    public void newerVersionOnServerOffersUpdate() throws Exception {
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        // A version code of 0 makes the server's version newer, so the splash shows an update
        // dialog and starts no other screen while it is up.
        info.versionCode = 0;
        SplashActivity splash = StandIn.startSplash();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
