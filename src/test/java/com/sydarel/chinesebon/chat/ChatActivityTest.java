/*
 * Robolectric tests of the chat screens. They cover finding a contact by search, sending text with
 * an emoticon plus a voice clip and a picture, correcting and translating a received message, and
 * rejecting a recording that is too short. Each test starts signed in, opens the chat tab, and
 * reaches a ChatActivity either through the contacts list or through the conversation row of an
 * incoming message. Between user actions the tests wait on StandIn.awaitRequests or waitFor, so
 * that replies and main-looper work are delivered before any assertion.
 */
package com.sydarel.chinesebon.chat;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.StandIn;
import com.sydarel.chinesebon.chat.contact.ContactActivity;
import com.sydarel.chinesebon.chat.contact.ContactGroup;
import com.sydarel.chinesebon.chat.message.ChatActivity;
import com.sydarel.chinesebon.exchange.RecoveryActivity;
import com.sydarel.chinesebon.home.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import static com.sydarel.chinesebon.chat.ChatStandIn.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @Before
    public void setUp() throws Exception {
        ChatStandIn.setUp();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** A request still open when a test ends would never be counted as answered in the next. */
    @After
    public void tearDown() throws Exception {
        StandIn.awaitRequests();
    }

    private static View row(ChatActivity chat, int position) {
        ListView list = (ListView) chat.findViewById(R.id.activity_chat_list);
        // Builds a fresh row from the adapter, with no view to reuse, rather than reading an
        // on-screen child, so it reflects the current data even if the list was never laid out.
        return list.getAdapter().getView(position, null, list);
    }

    private static void touch(View view, int action) {
        // A single event at (10, 10) with zero down and event times. Callers send down and up
        // separately and may advance the clock in between.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
    }

    /** Opens the chat with the followed user of this name, found in the contacts by name. */
    private static ChatActivity chatFromContacts(HomeActivity home, String name) throws Exception {
        home.findViewById(R.id.home_chat_contacts).performClick();
        ContactActivity contacts = StandIn.next(home, ContactActivity.class);
        // The contact list comes from requests, which must be answered before the search can
        // filter it.
        StandIn.awaitRequests();
        ((SearchView) contacts.findViewById(R.id.view_contact_searchview)).setQuery(name, true);
        ExpandableListView list = ((PullToRefreshExpandableListView) contacts.findViewById(R.id.activity_contact_ptrlv_contacts)).getRefreshableView();
        // Filtered by the name: one section, under the name's initial.
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        // The section title is the first character of the name searched for.
        assertEquals(name.substring(0, 1), ((ContactGroup) list.getExpandableListAdapter().getGroup(0)).title);
        View child = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
        assertEquals(name, text(child, R.id.title));
        // The flat position of child 0 of group 0 counts the group header before it, so the click
        // lands on the contact row and not on the header.
        list.performItemClick(child, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        ChatActivity chat = StandIn.next(contacts, ChatActivity.class);
        StandIn.awaitRequests();
        return chat;
    }

    @Test
    public void searchWithNoMatchShowsNoContacts() throws Exception {
        HomeActivity home = ChatStandIn.openChatTab(StandIn.startSignedIn());
        home.findViewById(R.id.home_chat_contacts).performClick();
        ContactActivity contacts = StandIn.next(home, ContactActivity.class);
        StandIn.awaitRequests();
        ((SearchView) contacts.findViewById(R.id.view_contact_searchview)).setQuery("Nobody", true);
        ExpandableListView list = ((PullToRefreshExpandableListView) contacts.findViewById(R.id.activity_contact_ptrlv_contacts)).getRefreshableView();
        assertEquals(0, list.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void sendTextWithEmoticonVoiceAndPicture() throws Exception {
        final ChatActivity chat = chatFromContacts(ChatStandIn.openChatTab(StandIn.startSignedIn()), "Wang Laoshi");
        assertEquals("Wang Laoshi", chat.getTitle().toString());

        ((EditText) chat.findViewById(R.id.activity_chat_input)).setText("Hello ");
        chat.findViewById(R.id.activity_chat_emotion).performClick();
        final ViewPager emotions = (ViewPager) chat.findViewById(R.id.activity_chat_emotions);
        // Runs the main looper until the pager has created a page; reading child 0 earlier would
        // find nothing.
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return emotions.getChildCount() > 0;
            }
        });
        GridView page = (GridView) emotions.getChildAt(0);
        // The first emoticon is inserted after "Hello ". The sent text body holds its bracketed
        // code, while the row renders it as one ImageSpan.
        page.getAdapter().getView(0, null, page).performClick();
        chat.findViewById(R.id.activity_chat_send).performClick();

        chat.findViewById(R.id.activity_chat_voice).performClick();
        View recorder = chat.findViewById(R.id.activity_chat_recorder);
        touch(recorder, MotionEvent.ACTION_DOWN);
        // Holding for three seconds of looper time gives the clip that row 1 shows as 3".
        // tooShortVoiceIsNotSent releases with no time passing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        touch(recorder, MotionEvent.ACTION_UP);

        chat.findViewById(R.id.activity_chat_picture).performClick();
        // The test answers the pick request with a file URI of a bundled image, so no picker runs.
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = new File("src/main/res/mipmap/logo.png").getAbsoluteFile();
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // Read back from the conversation with id 2001, which the test takes to be the contact
        // opened above. Index 0 is the text, 1 the voice and 2 the picture, in send order.
        List<EMMessage> sent = EMClient.getInstance().chatManager().getConversation("2001").getAllMessages();
        assertEquals("Hello [smile]", ((EMTextMessageBody) sent.get(0).getBody()).getMessage());
        assertEquals(picture.getPath(), ((EMImageMessageBody) sent.get(2).getBody()).getLocalUrl());
        assertEquals(3, ((ListView) chat.findViewById(R.id.activity_chat_list)).getAdapter().getCount());
        TextView body = (TextView) row(chat, 0).findViewById(R.id.list_item_chat_body);
        assertTrue(body.getText().toString().startsWith("Hello"));
        assertEquals(1, ((Spanned) body.getText()).getSpans(0, body.length(), ImageSpan.class).length);
        assertEquals("3\"", text(row(chat, 1), R.id.ll_list_item_chat_voice_time));
        assertTrue(row(chat, 2).findViewById(R.id.list_item_chat_image) != null);
    }

    @Test
    public void correctPartnersSentence() throws Exception {
        ChatActivity chat = ChatStandIn.openChatWith(ChatStandIn.openChatTab(StandIn.startSignedIn()), "2001", "I has a question");
        row(chat, 0).findViewById(R.id.list_item_chat_body).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popup_chat_correct).performClick();

        ShadowActivity.IntentForResult started = shadowOf(chat).getNextStartedActivityForResult();
        // Robolectric does not start activities itself, so the intent is used to build
        // RecoveryActivity by hand, and its result code and intent are passed back to the chat.
        RecoveryActivity recovery = Robolectric.buildActivity(RecoveryActivity.class, started.intent).setup().get();
        ((EditText) recovery.findViewById(R.id.correct_content)).setText("I have a question");
        shadowOf(recovery).clickMenuItem(R.id.action_save);
        shadowOf(chat).receiveResult(started.intent, shadowOf(recovery).getResultCode(), shadowOf(recovery).getResultIntent());

        // The correction arrives as a new row after the original, showing the old sentence and
        // then the new one.
        View correction = row(chat, 1);
        assertEquals("I has a question", text(correction, R.id.list_item_chat_recovery_1));
        assertEquals("I have a question", text(correction, R.id.list_item_chat_recovery_2));
    }

    @Test
    public void translationShowsUnderTheMessage() throws Exception {
        final ChatActivity chat = ChatStandIn.openChatWith(ChatStandIn.openChatTab(StandIn.startSignedIn()), "2001", "谢谢老师");
        row(chat, 0).findViewById(R.id.list_item_chat_body).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popup_chat_translate).performClick();
        // Row 0 is rebuilt on each poll, with the looper running, until its translation view turns
        // visible.
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return row(chat, 0).findViewById(R.id.list_item_chat_translate_2).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("thank you teacher", text(row(chat, 0), R.id.list_item_chat_translate_2));
    }

    @Test
    public void tooShortVoiceIsNotSent() throws Exception {
        ChatActivity chat = ChatStandIn.openChatWith(ChatStandIn.openChatTab(StandIn.startSignedIn()), "2001", "Call me");
        chat.findViewById(R.id.activity_chat_voice).performClick();
        View recorder = chat.findViewById(R.id.activity_chat_recorder);
        touch(recorder, MotionEvent.ACTION_DOWN);
        // Down and up with no time between them make a zero-length recording.
        touch(recorder, MotionEvent.ACTION_UP);
        assertEquals("The recording is too short", ShadowToast.getTextOfLatestToast());
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation("2001");
        // Only the incoming text is stored, so the recording added no message.
        assertEquals(1, conversation.getAllMsgCount());
    }
}
