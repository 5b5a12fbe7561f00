/*
 * Robolectric tests of the home screen's tabs. A HomeActivity intent can pick its starting tab
 * either through an extra or through its flags. A signed-out start goes from the splash to home
 * and on to the login/register prompt, and a user who chooses to browse stays on home until
 * picking the me tab. After recreation, home's container holds two tab fragments, and only one of
 * them is visible.
 */
package com.sydarel.chinesebon.home;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;

import com.sydarel.chinesebon.PreferenceStore;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.StandIn;
import com.sydarel.chinesebon.login.LoginRegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.setUp();
    }

    /**
     * Reads the TabLayout's selected position so the asserts can compare it with HomeActivity's
     * tab index constants.
     */
    private static int selectedTab(HomeActivity home) {
        return ((TabLayout) home.findViewById(R.id.home_tabs)).getSelectedTabPosition();
    }

    @Test
    public void theTabAskedForByTheIntentShows() throws Exception {
        HomeActivity home = StandIn.startSignedIn();
        // A signed-in start that asks for no tab lands on the course tab.
        assertEquals(HomeActivity.courseTabIndex, selectedTab(home));
        Intent exchange = new Intent(home, HomeActivity.class);
        exchange.putExtra(HomeActivity.exchangeTabExtra, HomeActivity.exchangeTabIndex);
        HomeActivity.startWithIntent(home, exchange);
        // startWithIntent starts a new HomeActivity; StandIn.next picks up that started screen so
        // its selected tab can be read.
        assertEquals(HomeActivity.exchangeTabIndex, selectedTab(StandIn.next(home, HomeActivity.class)));
        Intent me = new Intent(home, HomeActivity.class);
        // The me tab index goes in the flags, not an extra, so this checks that the started home
        // also honours that form.
        me.setFlags(HomeActivity.meTabIndex);   // as the booking screens pass it
        HomeActivity.startWithIntent(home, me);
        assertEquals(HomeActivity.meTabIndex, selectedTab(StandIn.next(home, HomeActivity.class)));
    }

    @Test
    public void signedOutHomeOffersSigningInUnlessTheUserLooksAround() throws Exception {
        // Start-up is marked done but no email or password is saved, so the splash leads to home
        // and home at once opens the login/register prompt.
        PreferenceStore.markStartUpDone();
        HomeActivity home = StandIn.next(StandIn.startSplash(), HomeActivity.class);
        LoginRegisterActivity prompt = StandIn.next(home, LoginRegisterActivity.class);
        prompt.findViewById(R.id.login_register_browse_tv).performClick();
        HomeActivity guest = StandIn.next(prompt, HomeActivity.class);
        // After the browse link returns to home as a guest, this home starts no further screen.
        assertNull(shadowOf(guest).getNextStartedActivity());
        // Choosing the me tab is what brings the prompt back.
        guest.selectTab(HomeActivity.meTabIndex);
        StandIn.next(guest, LoginRegisterActivity.class);
    }

    @Test
    public void aRecreatedHomeShowsOnlyItsTabOnce() throws Exception {
        PreferenceStore.markStartUpDone();
        PreferenceStore.saveEmail(StandIn.EMAIL);
        PreferenceStore.savePassword(StandIn.PASSWORD_MD5);
        // With saved credentials the splash's intent is taken rather than followed, so a
        // controller can build home from it and later recreate it.
        Intent intent = shadowOf(StandIn.startSplash()).getNextStartedActivity();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        // Selecting tab 1 adds a second tab fragment, so both exist when state is saved and
        // restored.
        controller.get().selectTab(1);
        // Runs pending main-looper work, such as fragment transactions, before the recreation.
        shadowOf(Looper.getMainLooper()).idle();
        // e.g. the screen turned: the system restores both tabs
        HomeActivity home = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        int tabs = 0;
        int shown = 0;
        for (Fragment tab : home.getSupportFragmentManager().getFragments()) {
            // Only fragments in home_container count; any others the manager holds are skipped.
            if (tab.getId() == R.id.home_container) {
                tabs++;
                shown += tab.isHidden() ? 0 : 1;
            }
        }
        // Two tab fragments are restored but exactly one is shown, which catches both tabs being
        // visible on top of each other.
        assertEquals(2, tabs);
        assertEquals(1, shown);
    }
}
