package com.sydarel.chinesebon.chat;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.chat.api.ChatManager;
import com.sydarel.chinesebon.chat.api.hyphenate.HyphenateChatManager;
import com.sydarel.chinesebon.StandIn;
import com.sydarel.chinesebon.chat.message.ChatActivity;
import com.sydarel.chinesebon.home.HomeActivity;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Test helpers of the chat area: a fresh chat client, the signed-in home on its chat tab, and an
 * incoming message through the chat stand-in.
 */
final class ChatStandIn {

    private ChatStandIn() {
    }

    /**
     * Forgets the conversations and screens of earlier tests: the chat client and the chat manager
     * are one per JVM, and screens that tests left open still listen to the manager.
     */
    static void setUp() throws Exception {
        StandIn.setUp();
        EMClient.getInstance().logout(true);
        Field listeners = HyphenateChatManager.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((List<?>) listeners.get(ChatManager.getInstance())).clear();
        ChatActivity.inForeground = false;
        HomeChatBaseFragment.isShowing = false;
    }

    /** Waits for the first tab to load, as the user would, then opens the chat tab. */
    static HomeActivity openChatTab(HomeActivity home) throws Exception {
        StandIn.awaitRequests();
        ((TabLayout) home.findViewById(R.id.home_tabs)).getTabAt(HomeActivity.chatTabIndex).select();
        StandIn.awaitRequests();
        return home;
    }

    /** A text from this user arrives; its conversation row on the chat tab opens the chat. */
    static ChatActivity openChatWith(HomeActivity home, String from, String text) throws Exception {
        receiveText(from, text);
        ListView conversations = (ListView) home.findViewById(R.id.home_chat_list);
        conversations.performItemClick(null, 0, 0);
        ChatActivity chat = StandIn.next(home, ChatActivity.class);
        StandIn.awaitRequests();
        return chat;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** A text from this user reaches the app, as the chat server would deliver it. */
    static EMMessage receiveText(String from, String text) {
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom(from);
        message.addBody(new EMTextMessageBody(text));
        EMClient.getInstance().chatManager().deliverIncoming(message);
        return message;
    }
}
