/*
 * Robolectric tests of email sign-in and password reset. setUp starts signed out, clicks the
 * sign-in label on the prompt and keeps the LoginActivity it starts. signIn fills both fields,
 * clicks the button and waits for requests. The tests check four cases. A good sign-in reaches
 * home and stores the email and stored password form. A wrong password toasts the server's
 * message. Invalid fields set field errors with no user and no next activity. The reset screen
 * refuses an unknown email and then succeeds for a known one.
 */
package com.sydarel.chinesebon.login;

import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.PreferenceStore;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.StandIn;
import com.sydarel.chinesebon.home.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.sydarel.chinesebon.login.AccountStandIn.click;
import static com.sydarel.chinesebon.login.AccountStandIn.error;
import static com.sydarel.chinesebon.login.AccountStandIn.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Sign-in screen for the current test; setUp replaces it before each test.
     */
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        StandIn.setUp();
        LoginRegisterActivity start = AccountStandIn.startSignedOut();
        click(start, R.string.login_sign_in);
        login = StandIn.next(start, LoginActivity.class);
    }

    /**
     * Requests are awaited even when validation should stop them. Any request sent despite bad
     * fields would then have set currentUser or started an activity before the assertions run.
     */
    private void signIn(String email, String password) throws Exception {
        type(login, R.id.email, email);
        type(login, R.id.password, password);
        login.findViewById(R.id.email_sign_in_button).performClick();
        StandIn.awaitRequests();
    }

    @Test
    public void signInWithEmailReachesHome() throws Exception {
        // the README's account, as typed into the form
        signIn(StandIn.EMAIL, "secret123");
        StandIn.next(login, HomeActivity.class);
        assertEquals(1001, (int) ChineseBon.currentUser.getUserId());
        assertEquals(StandIn.EMAIL, PreferenceStore.getEmail());
        // The typed password is kept in preferences as StandIn.PASSWORD_MD5, not as typed.
        assertEquals(StandIn.PASSWORD_MD5, PreferenceStore.getPassword());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
        signIn(StandIn.EMAIL, "wrong-password");
        // The toast text comes from the server's response, not from a string resource.
        assertEquals("Wrong email or password", ShadowToast.getTextOfLatestToast());
        assertNull(ChineseBon.currentUser);
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void badFieldsAreRefusedBeforeAnyRequest() throws Exception {
        // Three bad inputs in turn: an empty email, a five-character password and an email with no
        // @. Each sets the error on its own field.
        signIn("", "secret123");
        assertEquals(login.getString(R.string.error_field_required), error(login, R.id.email));
        signIn(StandIn.EMAIL, "12345");
        assertEquals(login.getString(R.string.error_too_short_password), error(login, R.id.password));
        signIn("pat.lessons.org", "secret123");
        assertEquals(login.getString(R.string.error_invalid_email), error(login, R.id.email));
        // After all three attempts, no user and no started activity show that none of them signed
        // in.
        assertNull(ChineseBon.currentUser);
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void forgottenPasswordSendsTheMailThenUnknownEmailIsRefused() throws Exception {
        click(login, R.string.login_forgot_password);
        ResetPasswordActivity reset = StandIn.next(login, ResetPasswordActivity.class);
        type(reset, R.id.forgot_password_email, "nobody@lessons.org");
        reset.findViewById(R.id.reset_password_send_button).performClick();
        StandIn.awaitRequests();
        // The unknown address gets the server's refusal as a toast and the screen stays, so the
        // same reset screen is reused for the known email.
        assertEquals("No account uses this email", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(reset).getNextStartedActivity());

        type(reset, R.id.forgot_password_email, StandIn.EMAIL);
        reset.findViewById(R.id.reset_password_send_button).performClick();
        StandIn.awaitRequests();
        // Success is shown by the result screen starting.
        assertNotNull(StandIn.next(reset, ResetPasswordResultActivity.class));
    }
}
