/*
 * Robolectric tests of the sign-up screen, reached by clicking sign up on the signed-out prompt.
 * fill types a nickname, email, password and captcha, then presses sign up. The tests pass the
 * captcha from CaptchaManager for success or a wrong one for refusal. A third test opens the terms
 * page and checks the URL its WebView loaded.
 */
package com.sydarel.chinesebon.login;

import android.webkit.WebView;

import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.StandIn;
import com.sydarel.chinesebon.home.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.sydarel.chinesebon.login.AccountStandIn.click;
import static com.sydarel.chinesebon.login.AccountStandIn.error;
import static com.sydarel.chinesebon.login.AccountStandIn.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private RegisterActivity register;

    @Before
    public void setUp() throws Exception {
        StandIn.setUp();
        LoginRegisterActivity start = AccountStandIn.startSignedOut();
        click(start, R.string.login_register_sign_up);
        register = StandIn.next(start, RegisterActivity.class);
    }

    /**
     * Only the email and captcha vary; the nickname and password are fixed, so the success test
     * can check the nickname on the signed-in user.
     */
    private void fill(String email, String captcha) {
        type(register, R.id.register_nick_name, "Newbie");
        type(register, R.id.register_email, email);
        type(register, R.id.register_password, "newbie123");
        type(register, R.id.et_phoneCodes, captcha);
        register.findViewById(R.id.register_sign_up_button).performClick();
    }

    @Test
    public void newAccountIsCreatedAndSignedIn() throws Exception {
        // System.nanoTime makes the address differ on each run, so it does not clash with an
        // account created by an earlier run.
        String email = "newbie" + System.nanoTime() + "@lessons.org";
        // The captcha is read from the CaptchaManager singleton, so the code the screen expects is
        // the one typed.
        fill(email, CaptchaManager.getInstance().getCaptchaCode());
        StandIn.awaitRequests();
        StandIn.next(register, HomeActivity.class);
        // the app signs in with the new account right after creating it
        assertEquals(email, ChineseBon.currentUser.getEmail());
        assertEquals("Newbie", ChineseBon.currentUser.getNickname());
    }

    @Test
    public void wrongCaptchaIsRefused() throws Exception {
        // A fresh email again, so the refusal can only come from the captcha.
        fill("newbie" + System.nanoTime() + "@lessons.org", "no-such-code");
        StandIn.awaitRequests();
        // The wrong captcha sets the generic error string on the captcha field, and no one is
        // signed in.
        assertEquals(register.getString(R.string.error), error(register, R.id.et_phoneCodes));
        assertNull(ChineseBon.currentUser);
    }

    @Test
    public void termsPageOpens() throws Exception {
        register.findViewById(R.id.register_terms_tx).performClick();
        TermsActivity terms = StandIn.next(register, TermsActivity.class);
        // Waits for requests before reading the WebView so that the terms load has been issued.
        StandIn.awaitRequests();
        WebView page = (WebView) terms.findViewById(R.id.terms_wv);
        // Only the end of the last loaded URL is checked, so the host part is free to vary.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/terms_en-US.html"));
    }
}
