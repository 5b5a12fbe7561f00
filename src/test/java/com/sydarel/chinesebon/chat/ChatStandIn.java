package com.sydarel.chinesebon.chat;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.StandIn;
import com.sydarel.chinesebon.chat.message.ChatActivity;
import com.sydarel.chinesebon.home.HomeActivity;

/**
 * Test helpers of the chat area: a fresh chat client, the signed-in home on its chat tab, and an
 * incoming message through the chat stand-in.
 */
final class ChatStandIn {

    private ChatStandIn() {
    }

    /** Forgets the conversations and screens of earlier tests (the chat client is one per JVM). */
    static void setUp() throws Exception {
        StandIn.setUp();
        EMClient.getInstance().logout(true);
        ChatActivity.inForeground = false;
        HomeChatBaseFragment.isShowing = false;
    }

    static HomeActivity openChatTab(HomeActivity home) throws Exception {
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
