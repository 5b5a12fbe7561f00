/*
 * Exercises the settings screen reached from the home screen's me tab: changing the password,
 * editing the introduction, sending a verification mail, sending feedback, the rows that open
 * other screens, and signing out. openSettings brings the screen up and openRow clicks a row by
 * position, so the tests depend on the row order: 0 profile, 1 verification mail, 2 password, 4
 * adviser chat, 5 classroom test, 6 feedback, 7 about us. Where a change must reach the server,
 * the test reads it back with a direct ApiRequests call and awaits it. Accounts made by
 * AccountStandIn.newAccount are signed in with startSignedInAs; the other tests use
 * StandIn.startSignedIn.
 */
package com.sydarel.chinesebon.user.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.android.volley.Response;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.PreferenceStore;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.StandIn;
import com.sydarel.chinesebon.bean.User;
import com.sydarel.chinesebon.courses.onetoone.VideoChatViewActivity;
import com.sydarel.chinesebon.crypto.Md5Util;
import com.sydarel.chinesebon.home.HomeActivity;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.login.AccountStandIn;
import com.sydarel.chinesebon.login.LoginRegisterActivity;

import cn.xiaoneng.uiapi.ChatWindowActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import static com.sydarel.chinesebon.login.AccountStandIn.error;
import static com.sydarel.chinesebon.login.AccountStandIn.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.setUp();
    }

    /** The me tab's settings button. */
    private static SettingActivity openSettings(HomeActivity home) throws Exception {
        // The settings button sits in the me tab's fragment, so the tab is selected and the looper
        // idled before the button is looked up.
        home.selectTab(HomeActivity.meTabIndex);
        // the tab's fragment is added first, then it asks for the user's counts
        shadowOf(Looper.getMainLooper()).idle();
        StandIn.awaitRequests();
        home.findViewById(R.id.user_setting).performClick();
        SettingActivity settings = StandIn.next(home, SettingActivity.class);
        StandIn.awaitRequests();
        return settings;
    }

    /**
     * performItemClick with a null view and the position as the id goes to the list's item-click
     * handling; the screen it starts is returned as the given class.
     */
    private static <T extends Activity> T openRow(SettingActivity settings, int position, Class<T> screen) {
        ListView rows = (ListView) settings.findViewById(R.id.setting_items_list_view);
        rows.performItemClick(null, position, position);
        return StandIn.next(settings, screen);
    }

    @Test
    public void changedPasswordIsTheOneThatSignsIn() throws Exception {
        User user = AccountStandIn.newAccount("oldpass1");
        SettingActivity settings = openSettings(AccountStandIn.startSignedInAs(user));
        ResetPasswordSettingAct change = openRow(settings, 2, ResetPasswordSettingAct.class);
        type(change, R.id.reset_pwd_old_et, "oldpass1");
        type(change, R.id.reset_pwd_new_et, "newpass1");
        type(change, R.id.reset_pwd_confirm_et, "newpass1");
        change.findViewById(R.id.activity_reset_password_btn).performClick();
        StandIn.awaitRequests();
        // On success the screen finishes, and the stored password becomes the MD5 of the new one.
        assertTrue(change.isFinishing());
        assertEquals(Md5Util.md5("newpass1"), PreferenceStore.getPassword());

        // the server signs in with the new password
        final User[] signedIn = new User[1];
        // A direct login with the new hash must answer with the same user. signedIn is an array so
        // the anonymous listener can set it, and it stays null if no success comes.
        ApiRequests.login(new Response.Listener<User>() {
            @Override
            public void onResponse(User response) {
                signedIn[0] = response;
            }
        }, null, user.getEmail(), Md5Util.md5("newpass1"));
        StandIn.awaitRequests();
        assertEquals(user.getEmail(), signedIn[0].getEmail());
    }

    @Test
    public void wrongOldPasswordIsRefused() throws Exception {
        SettingActivity settings = openSettings(StandIn.startSignedIn());
        ResetPasswordSettingAct change = openRow(settings, 2, ResetPasswordSettingAct.class);
        type(change, R.id.reset_pwd_old_et, "notmypassword");
        type(change, R.id.reset_pwd_new_et, "newpass1");
        type(change, R.id.reset_pwd_confirm_et, "newpass1");
        change.findViewById(R.id.activity_reset_password_btn).performClick();
        StandIn.awaitRequests();
        // The old-password field carries the incorrect-password error, the screen stays open, and
        // the stored hash is still the original.
        assertEquals(change.getString(R.string.error_incorrect_password_old), error(change, R.id.reset_pwd_old_et));
        assertFalse(change.isFinishing());
        assertEquals(StandIn.PASSWORD_MD5, PreferenceStore.getPassword());
    }

    @Test
    public void introductionIsKeptByTheServer() throws Exception {
        User user = AccountStandIn.newAccount("intro123");
        SettingActivity settings = openSettings(AccountStandIn.startSignedInAs(user));
        EditProfileActivity profile = openRow(settings, 0, EditProfileActivity.class);
        profile.findViewById(R.id.edit_profile_introduction_layout).performClick();
        EditIntroductionAct intro = StandIn.next(profile, EditIntroductionAct.class);
        type(intro, R.id.act_edit_intro_et, "I like tea and calligraphy.");
        // The setting_edit_head menu item is the save action, here and on FeedBackAct.
        shadowOf(intro).clickMenuItem(R.id.setting_edit_head);
        StandIn.awaitRequests();
        assertTrue(intro.isFinishing());

        final User[] held = new User[1];
        // The id is sent as a string, and the reloaded user's brief must be the text just saved.
        ApiRequests.loadUserInfo(new Response.Listener<User>() {
            @Override
            public void onResponse(User response) {
                held[0] = response;
            }
        }, null, user.getUserId() + "");
        StandIn.awaitRequests();
        assertEquals("I like tea and calligraphy.", held[0].getBrief());
    }

    @Test
    public void verificationMailIsSent() throws Exception {
        SettingActivity settings = openSettings(AccountStandIn.startSignedInAs(AccountStandIn.newAccount("verify12")));
        VerificationEmailAct verify = openRow(settings, 1, VerificationEmailAct.class);
        verify.findViewById(R.id.activity_verify_send_btn).performClick();
        StandIn.awaitRequests();
        assertEquals(verify.getString(R.string.alreadr_send_ver_email), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackIsSentAndEmptyFeedbackIsNot() throws Exception {
        SettingActivity settings = openSettings(StandIn.startSignedIn());
        FeedBackAct feedback = openRow(settings, 6, FeedBackAct.class);
        // Saving empty text shows the required-field toast and keeps the screen open; only
        // non-empty feedback is sent and finishes the screen.
        shadowOf(feedback).clickMenuItem(R.id.setting_edit_head);
        assertEquals(feedback.getString(R.string.error_field_required), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        type(feedback, R.id.activity_feedback_et, "More evening lessons, please.");
        shadowOf(feedback).clickMenuItem(R.id.setting_edit_head);
        StandIn.awaitRequests();
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void classroomTestAdviserChatAboutUsAndProfileOpen() throws Exception {
        SettingActivity settings = openSettings(StandIn.startSignedIn());
        ListView rows = (ListView) settings.findViewById(R.id.setting_items_list_view);
        // Row 5 starts the video classroom after a request, with the channel extra test-1001.
        rows.performItemClick(null, 5, 5);
        StandIn.awaitRequests();
        Intent classroom = shadowOf(settings).getNextStartedActivity();
        assertEquals(VideoChatViewActivity.class.getName(), classroom.getComponent().getClassName());
        assertEquals("test-1001", classroom.getStringExtra("channel"));
        rows.performItemClick(null, 4, 4);
        // The adviser chat's intent is read from the application's shadow, not from the settings
        // activity's, because that is where this start is recorded.
        Intent adviser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatWindowActivity.class.getName(), adviser.getComponent().getClassName());
        assertEquals("Lin Student", adviser.getStringExtra(ChatWindowActivity.USER_NAME_KEY));
        openRow(settings, 7, AboutUsAct.class);
        openRow(settings, 0, EditProfileActivity.class);
    }

    @Test
    public void signOutClearsTheUserAndHomeOffersSigningIn() throws Exception {
        HomeActivity home = StandIn.startSignedIn();
        SettingActivity settings = openSettings(home);
        // Home is paused by hand as it would be behind settings, so that the later resume matches
        // coming back to it.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(home);
        settings.findViewById(R.id.setting_sign_out_btn).performClick();
        assertNull(ChineseBon.currentUser);
        // Signing out clears currentUser, stores an empty password and sets loginResultCode as the
        // screen's result.
        assertEquals("", PreferenceStore.getPassword());
        assertEquals(HomeActivity.loginResultCode, shadowOf(settings).getResultCode());
        // Hands that result to home as onActivityResult would; home then resumes, and its me tab,
        // now signed out, opens LoginRegisterActivity.
        shadowOf(home).receiveResult(settings.getIntent(), HomeActivity.loginResultCode, null);
        // home comes back to the front, its hidden me tab with it
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(home);
        StandIn.awaitRequests();
        StandIn.next(home, LoginRegisterActivity.class);
    }

    @Test
    public void signingOutBeforeTheEmailStateArrivesDoesNotCrash() throws Exception {
        SettingActivity settings = openSettings(StandIn.startSignedIn());
        // the screen asks for the email state again and the user signs out before it arrives
        settings.refreshUserState();
        settings.findViewById(R.id.setting_sign_out_btn).performClick();
        StandIn.awaitRequests();
        assertNull(ChineseBon.currentUser);
        assertTrue(settings.isFinishing());
    }
}
