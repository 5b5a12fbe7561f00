/*
 * Robolectric tests of the home screen's chat tab. An incoming text posts a notification and shows
 * as a conversation row with its unread count. While the tab is showing, a further message raises
 * the count without a notification. Messages from sender 148 go to the system-reminder entry, not
 * the conversation list. Each test starts from ChatStandIn.setUp and ends by waiting on StandIn's
 * open requests, and notifications are read back through Robolectric's shadow of the application's
 * NotificationManager.
 */
package com.sydarel.chinesebon.chat;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.StandIn;
import com.sydarel.chinesebon.chat.message.SystemMessageActivity;
import com.sydarel.chinesebon.home.HomeActivity;
import com.sydarel.chinesebon.widget.PullToRefreshRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;

import static com.sydarel.chinesebon.chat.ChatStandIn.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeChatBaseFragmentTest {

    @Before
    public void setUp() throws Exception {
        ChatStandIn.setUp();
    }

    /** A request still open when a test ends would never be counted as answered in the next. */
    @After
    public void tearDown() throws Exception {
        StandIn.awaitRequests();
    }

    /**
     * Looked up from the Robolectric application on each call, so cancelAll and the shadow's
     * notification list both act on the manager the app posts to.
     */
    private static NotificationManager notices() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void incomingMessageRaisesUnreadCountAndNotice() throws Exception {
        HomeActivity home = StandIn.startSignedIn();
        ChatStandIn.receiveText("2001", "Ready for our lesson?");
        // Index 0 is the first notification posted since setUp, and its EXTRA_TEXT carries the
        // message body.
        List<Notification> posted = shadowOf(notices()).getAllNotifications();
        assertEquals("Ready for our lesson?", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        ChatStandIn.openChatTab(home);
        ListView conversations = (ListView) home.findViewById(R.id.home_chat_list);
        // The adapter builds row 0 directly, without laying the list out, so the row can be read
        // before anything is drawn.
        View row = conversations.getAdapter().getView(0, null, conversations);
        // The row's texts, including the sender's name, are checked only after pending requests
        // are answered.
        StandIn.awaitRequests();
        assertEquals("Wang Laoshi", text(row, R.id.list_item_chat_conversation_name));
        assertEquals("Ready for our lesson?", text(row, R.id.list_item_chat_conversation_message));
        // One unread because the first message arrived before the tab opened, and nothing has read
        // it since.
        assertEquals("1", text(row, R.id.list_item_chat_conversation_unread));

        // While the tab shows, a message raises the count and no notice.
        notices().cancelAll();
        ChatStandIn.receiveText("2001", "See you at eight");
        // The header reads 2: the first message plus this one, both still unread.
        assertEquals("Unread messages: 2", text(home.getWindow().getDecorView(), R.id.home_chat_unread));
        // Empty because cancelAll cleared the first notice, and this message, received while the
        // tab shows, posted none.
        assertTrue(shadowOf(notices()).getAllNotifications().isEmpty());
    }

    @Test
    public void reminderInTheOtherLanguageRaisesNoNotice() throws Exception {
        StandIn.startSignedIn();
        // The same sender as the system reminder test, but with this text no notification is
        // posted at all.
        ChatStandIn.receiveText("148", "课程一小时后开始");
        assertTrue(shadowOf(notices()).getAllNotifications().isEmpty());
    }

    @Test
    public void reminderMessagesShowInSystemMessages() throws Exception {
        HomeActivity home = ChatStandIn.openChatTab(StandIn.startSignedIn());
        ChatStandIn.receiveText("148", "Your lesson starts in one hour");
        TextView entry = (TextView) home.findViewById(R.id.home_chat_system);
        // The reminder is counted on the system entry, and 0 conversations shows it is kept out of
        // the chat list.
        assertEquals("System reminder (1 unread)", entry.getText().toString());
        assertEquals(0, ((ListView) home.findViewById(R.id.home_chat_list)).getAdapter().getCount());

        entry.performClick();
        // Clicking the entry starts SystemMessageActivity, and StandIn.next returns that started
        // screen.
        SystemMessageActivity system = StandIn.next(home, SystemMessageActivity.class);
        final RecyclerView list = ((PullToRefreshRecyclerView) system.findViewById(R.id.refresh_list)).getRefreshableView();
        // The system list fills after its request answers, so the test polls until the adapter
        // exists and holds exactly the one reminder.
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == 1;
            }
        });
        // A holder is created and bound by hand at position 0, so the row's texts can be read
        // without laying the list out.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, 0);
        assertEquals("System reminder", text(holder.itemView, R.id.title));
        assertEquals("Your lesson starts in one hour", text(holder.itemView, R.id.summary));
        assertEquals("System reminder", system.getSupportActionBar().getTitle().toString());
    }
}
