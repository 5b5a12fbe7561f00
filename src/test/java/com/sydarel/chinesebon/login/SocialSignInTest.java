/*
 * Robolectric tests of social sign-in from the signed-out prompt. Each test sets a ShareSDK test
 * account and clicks the matching button. A known Facebook id signs straight in as user 1001. An
 * unknown Twitter id leads to the bind screen, where an email and password are entered before home
 * starts signed in with that email.
 */
package com.sydarel.chinesebon.login;

import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.StandIn;
import com.sydarel.chinesebon.home.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.twitter.Twitter;

import static com.sydarel.chinesebon.login.AccountStandIn.click;
import static com.sydarel.chinesebon.login.AccountStandIn.type;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SocialSignInTest {

    /**
     * Signed-out prompt started fresh in setUp for each test.
     */
    private LoginRegisterActivity start;

    @Before
    public void setUp() throws Exception {
        StandIn.setUp();
        start = AccountStandIn.startSignedOut();
    }

    /**
     * Clears both test accounts after every test so that one left set does not carry into the next
     * test.
     */
    @After
    public void tearDown() {
        ShareSDK.setTestAccount(Facebook.NAME, null, null, null);
        ShareSDK.setTestAccount(Twitter.NAME, null, null, null);
    }

    @Test
    public void knownAccountSignsIn() throws Exception {
        ShareSDK.setTestAccount(Facebook.NAME, "fb-student-1001", "Lin", "token");
        click(start, R.string.login_facebook);
        StandIn.awaitRequests();
        StandIn.next(start, HomeActivity.class);
        assertEquals(1001, (int) ChineseBon.currentUser.getUserId());
    }

    @Test
    public void unknownAccountIsBoundToAnEmailAccountAndSignsIn() throws Exception {
        // nanoTime keeps the Twitter id new on each run, so no account is bound to it yet and the
        // bind screen is shown.
        ShareSDK.setTestAccount(Twitter.NAME, "tw-" + System.nanoTime(), "Newbie", "token");
        click(start, R.string.login_twitter);
        StandIn.awaitRequests();
        BindAccountActivity bind = StandIn.next(start, BindAccountActivity.class);
        String email = "bound" + System.nanoTime() + "@lessons.org";
        type(bind, R.id.bind_account_email, email);
        type(bind, R.id.bind_account_password, "bound123");
        bind.findViewById(R.id.bind_account_btn).performClick();
        StandIn.awaitRequests();
        StandIn.next(bind, HomeActivity.class);
        assertEquals(email, ChineseBon.currentUser.getEmail());
    }
}
