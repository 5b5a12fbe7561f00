/*
 * Robolectric tests of the language exchange: a student choosing the language spoken and the one
 * learnt, skipping and liking partner cards, the partner profile page, editing one's own exchange
 * profile and voice introduction, and the prompts shown when a profile is incomplete. signIn saves
 * an email and the stored md5 password in PreferenceStore and follows the splash to HomeActivity,
 * so partner tests sign in through the app's own start-up. Results are checked on screen and on
 * the server, through serverFollows and serverPartner. Dialog clicks go through press, and tab and
 * fragment changes through settle, because both post work to the main looper that must run before
 * asserting.
 */
package com.sydarel.chinesebon.exchange;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.PreferenceStore;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.StandIn;
import com.sydarel.chinesebon.bean.ExchangeFollowListItem;
import com.sydarel.chinesebon.bean.ExchangeLanguage;
import com.sydarel.chinesebon.bean.ExchangeMatchPartner;
import com.sydarel.chinesebon.bean.ExchangeUserInfo;
import com.sydarel.chinesebon.home.HomeActivity;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.http.bean.ExchangeFollowListResponse;
import com.wenchao.cardstack.CardStack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Language exchange. The seeded partners Mia (complete profile), Leo (can greet, sex not
 * set) and Ana (a voice introduction, no photo yet) sign in with partner123; the student is not a
 * partner.
 */
@RunWith(RobolectricTestRunner.class)
public class ExchangeTest {

    /** md5 of partner123, as the app stores it. */
    private static final String PARTNER_PASSWORD_MD5 = "3c129043ba4d4cdee3b983dea83c7035";

    @Before
    public void setUp() throws Exception {
        StandIn.setUp();
    }

    /**
     * The preferences are saved before the splash starts, so they are in place when it runs. All
     * seeded partners share the same password, so only the email differs.
     */
    private static HomeActivity signIn(String email) throws Exception {
        PreferenceStore.markStartUpDone();
        PreferenceStore.saveEmail(email);
        PreferenceStore.savePassword(PARTNER_PASSWORD_MD5);
        return StandIn.next(StandIn.startSplash(), HomeActivity.class);
    }

    /** Runs what the app posted (fragment transactions too), then waits for its requests. */
    private static void settle() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        StandIn.awaitRequests();
    }

    /**
     * settle before selecting lets the home screen finish its first load. settle after lets the
     * tab's fragment transaction and requests run, so callers can look up the tab's views at once.
     */
    private static void openExchangeTab(HomeActivity home) throws Exception {
        settle();
        ((TabLayout) home.findViewById(R.id.home_tabs)).getTabAt(HomeActivity.exchangeTabIndex).select();
        settle();
    }

    /**
     * The top card of the CardStack is its last child, so the nickname is read from child count
     * minus one.
     */
    private static String topNickname(CardStack cards) {
        View top = cards.getChildAt(cards.getChildCount() - 1);
        return ((TextView) top.findViewById(R.id.user_info_nickname)).getText().toString();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Casts to the support AlertDialog. Screens that use the framework AlertDialog go through
     * press, which handles both kinds.
     */
    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Presses a button of the latest dialog; the dialog hands the press on through the looper. */
    private static void press(int button) {
        // Both dialog kinds are handled because the screens use both: DatePickerDialog is a
        // framework android.app.AlertDialog. Idling afterwards runs the click the dialog posts.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(button)
                : ((android.app.AlertDialog) dialog).getButton(button)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Ana's way to her exchange profile: Like on a card asks her to complete it first. */
    private static ExchangeUserSettingsActivity openAnasProfile() throws Exception {
        // User 3003 signs in here, and for this user Like asks for the profile to be completed.
        // The dialog's positive button leads on to ExchangeUserSettingsActivity.
        HomeActivity home = signIn("ana@lessons.test");
        openExchangeTab(home);
        home.findViewById(R.id.exchange_like).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        ExchangeUserSettingsActivity settings = StandIn.next(home, ExchangeUserSettingsActivity.class);
        StandIn.awaitRequests();
        return settings;
    }

    /**
     * The listener copies the response data into a final list the anonymous class can reach. The
     * list is filled only if onResponse ran before awaitRequests returned; otherwise it stays
     * empty.
     */
    private static List<ExchangeFollowListItem> serverFollows(int uid) throws Exception {
        final List<ExchangeFollowListItem> follows = new ArrayList<>();
        ApiRequests.loadFollowList(new Response.Listener<ExchangeFollowListResponse>() {
            @Override
            public void onResponse(ExchangeFollowListResponse response) {
                follows.addAll(response.getData());
            }
        }, null, uid);
        StandIn.awaitRequests();
        return follows;
    }

    private static ExchangeUserInfo serverPartner(int uid) throws Exception {
        // A one-element array lets the anonymous listener hand the response out. info[0] stays
        // null if no response came.
        final ExchangeUserInfo[] info = new ExchangeUserInfo[1];
        ApiRequests.loadPartnerDetail(new Response.Listener<ExchangeUserInfo>() {
            @Override
            public void onResponse(ExchangeUserInfo response) {
                info[0] = response;
            }
        }, null, uid);
        StandIn.awaitRequests();
        return info[0];
    }

    /** Hands the finished profile page's result back to the home screen, as Android would. */
    private static void returnToCards(HomeActivity home, ExchangeUserInfoActivity profile) {
        // The result code is handed to home with the profile's own intent, standing for the
        // request. Idling for one second then runs main-looper tasks posted with delays up to that
        // long, before the caller reads the card index.
        assertTrue(profile.isFinishing());
        shadowOf(home).receiveResult(profile.getIntent(), shadowOf(profile).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void studentPicksLanguagesAndBecomesPartner() throws Exception {
        HomeActivity home = StandIn.startSignedIn();
        openExchangeTab(home);
        // The first step asks for the language spoken. It offers six languages, with French at
        // position 2.
        assertEquals(home.getString(R.string.exchange_setting_first), text(home, R.id.title));
        ListView list = (ListView) home.findViewById(R.id.listView);
        assertEquals(6, list.getCount());
        assertEquals("French", ((ExchangeLanguage) list.getItemAtPosition(2)).getName());
        list.performItemClick(null, 2, 2);
        settle();

        // The second step lists five languages, one fewer than the first step, with Chinese at
        // position 0.
        assertEquals(home.getString(R.string.exchange_setting_second), text(home, R.id.title));
        list = (ListView) home.findViewById(R.id.listView);
        assertEquals(5, list.getCount());
        assertEquals("Chinese", ((ExchangeLanguage) list.getItemAtPosition(0)).getName());
        list.performItemClick(null, 0, 0);
        settle();

        // Picking both languages sets the current user's isPartner to 1 and opens the exchange
        // settings. The summary joins the two choices.
        assertEquals(1, (int) ChineseBon.currentUser.getIsPartner());
        ExchangeUserSettingsActivity settings = StandIn.next(home, ExchangeUserSettingsActivity.class);
        settle();
        assertEquals("Speaks French, learns Chinese", text(settings, R.id.languages));
        assertEquals(View.VISIBLE, home.findViewById(R.id.card_stack).getVisibility());
    }

    @Test
    public void partnerSkipsLikesAndGetsMoreCards() throws Exception {
        HomeActivity home = signIn("mia@lessons.test");
        openExchangeTab(home);
        CardStack cards = (CardStack) home.findViewById(R.id.card_stack);
        // loaded keeps the first page's card count, so the loop below can tell when the next page
        // arrives.
        int loaded = cards.getAdapter().getCount();
        assertEquals("Leo Martin", topNickname(cards));

        // Skip moves the stack index from 0 to 1, so adapter item 1 is now on top and becomes the
        // card liked next.
        home.findViewById(R.id.exchange_no).performClick();
        assertEquals(1, cards.getCurrIndex());
        ExchangeMatchPartner liked = (ExchangeMatchPartner) cards.getAdapter().getItem(1);
        assertEquals(liked.getNickname(), topNickname(cards));

        // Like records a follow of that card's user for user 3001 on the server. It also sends a
        // chat message whose type attribute is first and whose text carries the liker's nickname.
        home.findViewById(R.id.exchange_like).performClick();
        StandIn.awaitRequests();
        assertEquals(liked.getUserId().intValue(), serverFollows(3001).get(0).getUid());
        EMMessage greeting = EMClient.getInstance().chatManager()
                .getConversation(liked.getUserId() + "").getLastMessage();
        assertEquals("first", greeting.getStringAttribute("type"));
        assertTrue(((EMTextMessageBody) greeting.getBody()).getMessage().contains("Mia Brown"));

        // Near the last card the next page is asked for; it leaves out the partner Mia follows.
        while (cards.getAdapter().getCount() == loaded && cards.getCurrIndex() < loaded) {
            // Skips until the adapter grows. The currIndex guard ends the loop if no new page
            // comes before the last card.
            home.findViewById(R.id.exchange_no).performClick();
            StandIn.awaitRequests();
        }
        // The next page has one card fewer than the first, because the followed partner is left
        // out. With 5 cards loaded, the adapter holds 5 + 4 = 9.
        assertEquals(2 * loaded - 1, cards.getAdapter().getCount());
        for (int i = loaded; i < cards.getAdapter().getCount(); i++) {
            assertNotEquals(liked.getUserId(), ((ExchangeMatchPartner) cards.getAdapter().getItem(i)).getUserId());
        }
        home.findViewById(R.id.refresh).performClick();
        StandIn.awaitRequests();
        // Refresh adds one more page of loaded - 1 cards, giving 3 * loaded - 2 in all; with 5
        // cards loaded that is 13.
        assertEquals(3 * loaded - 2, cards.getAdapter().getCount());
    }

    @Test
    public void partnerProfileLoveFollowsAndCancelReturns() throws Exception {
        HomeActivity home = signIn("leo@lessons.test");
        openExchangeTab(home);
        CardStack cards = (CardStack) home.findViewById(R.id.card_stack);

        // User 3002 opens the profile of the top card, which belongs to user 3001.
        home.findViewById(R.id.user_info).performClick();
        ExchangeUserInfoActivity profile = StandIn.next(home, ExchangeUserInfoActivity.class);
        StandIn.awaitRequests();
        // The header joins nickname, country and age with commas. The photo pager holds 3 pages,
        // and the interests table has one row.
        assertEquals("Mia Brown,United States,26", text(profile, R.id.user_info));
        assertEquals("Hello from Boston", text(profile, R.id.summary));
        assertEquals("Nurse from Boston, learning Chinese for travel.", text(profile, R.id.describe));
        assertEquals(3, ((ViewPager) profile.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals(1, ((TableLayout) profile.findViewById(R.id.table_interests)).getChildCount());

        // Love follows the shown partner and finishes the page. Back on the cards, the stack has
        // moved to index 1, and the first follow of user 3002 is user 3001.
        profile.findViewById(R.id.btn_love).performClick();
        StandIn.awaitRequests();
        returnToCards(home, profile);
        assertEquals(1, cards.getCurrIndex());
        assertEquals(3001, serverFollows(3002).get(0).getUid());

        home.findViewById(R.id.user_info).performClick();
        profile = StandIn.next(home, ExchangeUserInfoActivity.class);
        StandIn.awaitRequests();
        // Cancel also finishes the page and moves the stack on, to index 2, but adds no follow, so
        // user 3002 still has exactly one.
        profile.findViewById(R.id.btn_cancel).performClick();
        returnToCards(home, profile);
        assertEquals(2, cards.getCurrIndex());
        assertEquals(1, serverFollows(3002).size());
    }

    @Test
    public void myExchangeProfileEditsDetailsAndVoiceIntroduction() throws Exception {
        // A recording file must exist, with its path and time saved, so the voice screen has an
        // introduction to list and edit.
        File recording = new File(RuntimeEnvironment.getApplication().getCacheDir(), "intro.amr");
        assertTrue(recording.exists() || recording.createNewFile());
        PreferenceStore.saveRecorderPath(recording.getAbsolutePath());
        PreferenceStore.saveRecorderTime(System.currentTimeMillis());
        ExchangeUserSettingsActivity settings = openAnasProfile();
        assertEquals("Speaks English, learns Chinese", text(settings, R.id.languages));

        settings.findViewById(R.id.details_parent).performClick();
        UserEditActivity edit = StandIn.next(settings, UserEditActivity.class);
        StandIn.awaitRequests();
        // The edits change sex, nickname (through a text dialog), country (list position 2) and
        // birthday (a date picker).
        edit.findViewById(R.id.sex_male).performClick();
        edit.findViewById(R.id.username_parent).performClick();
        AlertDialog nameDialog = latestDialog();
        ((EditText) nameDialog.findViewById(R.id.editText)).setText("Ana Costa");
        press(DialogInterface.BUTTON_POSITIVE);
        edit.findViewById(R.id.country_parent).performClick();
        latestDialog().getListView().performItemClick(null, 2, 2);
        edit.findViewById(R.id.birthday_parent).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker counts months from zero, so month 4 is shown as 05.
        picker.updateDate(1999, 4, 20);
        press(DialogInterface.BUTTON_POSITIVE);
        // The head menu item saves the edits and finishes the screen. Its result is then handed to
        // the settings screen by hand.
        shadowOf(edit).clickMenuItem(R.id.setting_edit_head);
        StandIn.awaitRequests();
        assertTrue(edit.isFinishing());
        shadowOf(settings).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), null);
        // The details line joins nickname, sex, country and birthday. The server stores male as
        // sex 1.
        assertEquals("Ana Costa, male, France, 1999/05/20", text(settings, R.id.details));
        ExchangeUserInfo onServer = serverPartner(3003);
        assertEquals("Ana Costa", onServer.getNickname());
        assertEquals(1, onServer.getSex());
        assertEquals("France", onServer.getCountryName());

        settings.findViewById(R.id.voice_parent).performClick();
        RecorderListActivity voices = StandIn.next(settings, RecorderListActivity.class);
        String title = text(voices, R.id.name);
        assertFalse(text(voices, R.id.data).isEmpty());
        // Editing the voice entry opens RecorderDoneActivity with the entry's current title.
        voices.findViewById(R.id.edit).performClick();
        RecorderDoneActivity done = StandIn.next(voices, RecorderDoneActivity.class);
        assertEquals(title, text(done, R.id.title));
        ((EditText) done.findViewById(R.id.title)).setText("Ana says hello");
        // Saving there stores the new title in the static ExchangeUserSettingsActivity.audioTitle.
        // The settings screen sends that title to the server on its own save.
        shadowOf(done).clickMenuItem(R.id.action_save);
        // The screen may not finish at once, so the test waits until isFinishing turns true.
        StandIn.waitFor(done::isFinishing);
        assertEquals("Ana says hello", ExchangeUserSettingsActivity.audioTitle);
        shadowOf(settings).clickMenuItem(R.id.action_save);
        StandIn.awaitRequests();
        assertEquals("Ana says hello", serverPartner(3003).getAudioTitle());
    }

    @Test
    public void incompleteProfileIsAskedToCompleteBeforeGreeting() throws Exception {
        HomeActivity home = signIn("ana@lessons.test");
        openExchangeTab(home);
        // With an incomplete profile, Like shows the complete-information dialog instead of
        // greeting.
        home.findViewById(R.id.exchange_like).performClick();
        assertEquals(home.getString(R.string.dialog_complete_information),
                ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString());

        home.findViewById(R.id.user_info).performClick();
        ExchangeUserInfoActivity profile = StandIn.next(home, ExchangeUserInfoActivity.class);
        StandIn.awaitRequests();
        // Love on a profile page shows the find-partners prompt instead. The page stays open, and
        // no follow is recorded for user 3003.
        profile.findViewById(R.id.btn_love).performClick();
        assertEquals(profile.getString(R.string.dialog_find_partners),
                ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString());
        assertFalse(profile.isFinishing());
        assertTrue(serverFollows(3003).isEmpty());
    }

    @Test
    public void partnerWithoutFullProfileIsPromptedAndUnsetSexStaysUnset() throws Exception {
        HomeActivity home = signIn("leo@lessons.test");
        openExchangeTab(home);
        // After six skips by user 3002, the find-partners prompt appears. Its positive button
        // opens the exchange settings.
        for (int i = 0; i < 6; i++) {
            home.findViewById(R.id.exchange_no).performClick();
        }
        assertEquals(home.getString(R.string.dialog_find_partners),
                ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        ExchangeUserSettingsActivity settings = StandIn.next(home, ExchangeUserSettingsActivity.class);
        settle();

        settings.findViewById(R.id.details_parent).performClick();
        UserEditActivity edit = StandIn.next(settings, UserEditActivity.class);
        StandIn.awaitRequests();
        // With sex unset on the server, neither choice is selected. Saving without choosing keeps
        // the server value at 0.
        assertFalse(edit.findViewById(R.id.sex_male).isSelected() || edit.findViewById(R.id.sex_female).isSelected());
        shadowOf(edit).clickMenuItem(R.id.setting_edit_head);
        StandIn.awaitRequests();
        assertTrue(edit.isFinishing());
        assertEquals(0, serverPartner(3002).getSex());
    }

    @Test
    public void cancelledBirthdayIsNotKept() throws Exception {
        ExchangeUserSettingsActivity settings = openAnasProfile();
        settings.findViewById(R.id.details_parent).performClick();
        UserEditActivity edit = StandIn.next(settings, UserEditActivity.class);
        // The shown birthday is kept before editing. The new date is picked, then discarded by
        // leaving the screen, so reopening must show this value again.
        String birthday = text(edit, R.id.birthday);
        edit.findViewById(R.id.birthday_parent).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2001, 0, 2);
        press(DialogInterface.BUTTON_POSITIVE);
        // Up (android.R.id.home) after a change shows a dialog. Its cancel control finishes the
        // screen without saving.
        shadowOf(edit).clickMenuItem(android.R.id.home);
        ShadowDialog.getLatestDialog().findViewById(R.id.view_dialog_course_cancel).performClick();
        assertTrue(edit.isFinishing());

        settings.findViewById(R.id.details_parent).performClick();
        UserEditActivity again = StandIn.next(settings, UserEditActivity.class);
        assertEquals(birthday, text(again, R.id.birthday));
    }

    @Test
    public void nicknameMustBeNewNonEmptyAndPlain() throws Exception {
        ExchangeUserSettingsActivity settings = openAnasProfile();
        settings.findViewById(R.id.details_parent).performClick();
        UserEditActivity edit = StandIn.next(settings, UserEditActivity.class);
        String current = ChineseBon.currentUser.getNickname();
        // Each try is paired by index with its refusal toast: an empty name, the current nickname,
        // and a name with a punctuation mark. After each refusal the shown name is still the
        // current one.
        String[] tries = {"", current, "Ana!"};
        int[] refusals = {R.string.exchange_setting_name_empty, R.string.exchange_setting_name_repeat, R.string.nickname_reg};
        for (int i = 0; i < tries.length; i++) {
            edit.findViewById(R.id.username_parent).performClick();
            AlertDialog dialog = latestDialog();
            ((EditText) dialog.findViewById(R.id.editText)).setText(tries[i]);
            press(DialogInterface.BUTTON_POSITIVE);
            assertEquals(edit.getString(refusals[i]), ShadowToast.getTextOfLatestToast());
            assertEquals(current, text(edit, R.id.username));
        }
    }

    @Test
    public void voiceIntroductionWithoutItsFileCannotBeEditedAndCanBeDeleted() throws Exception {
        // The recorder path points at no file, so edit only toasts and leaves the list open.
        // Delete finishes the list, clears the static audioTitle and saves an empty path.
        PreferenceStore.saveRecorderPath("/nowhere/intro.amr");
        PreferenceStore.saveRecorderTime(System.currentTimeMillis());
        ExchangeUserSettingsActivity settings = openAnasProfile();
        settings.findViewById(R.id.voice_parent).performClick();
        RecorderListActivity voices = StandIn.next(settings, RecorderListActivity.class);

        voices.findViewById(R.id.edit).performClick();
        assertEquals(voices.getString(R.string.exchange_recorder_file_delete), ShadowToast.getTextOfLatestToast());
        assertFalse(voices.isFinishing());

        voices.findViewById(R.id.delete).performClick();
        assertTrue(voices.isFinishing());
        assertNull(ExchangeUserSettingsActivity.audioTitle);
        assertEquals("", PreferenceStore.getRecorderPath());
    }
}
