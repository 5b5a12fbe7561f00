/*
 * Shows the chat tab from ChatManager's data: the three reminder accounts get fixed entries with
 * their own unread counts, and every other conversation goes into a ListView through the inner
 * adapter. refresh rebuilds the shared conversations list and the entry labels. It runs on resume,
 * when the tab is shown again, and when a ListCallback result arrives, which is posted to the UI
 * thread first. The fragment adds itself as a ChatManager listener in onResume, removes itself in
 * onPause, and keeps the static isShowing flag in step. Each row first shows the conversation id
 * as its name, then swaps in the contact's nickname and avatar when ChatAvatarHelper answers.
 */
package com.sydarel.chinesebon.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.util.DateUtils;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.bean.Contact;
import com.sydarel.chinesebon.chat.api.ChatManager;
import com.sydarel.chinesebon.chat.api.ListCallback;
import com.sydarel.chinesebon.chat.contact.ContactActivity;
import com.sydarel.chinesebon.chat.message.ChatActivity;
import com.sydarel.chinesebon.chat.message.SystemMessageActivity;
import com.sydarel.chinesebon.home.BaseHomeFragment;
import com.sydarel.chinesebon.login.LoginActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * The home screen's chat tab: the unread total, entries to the contacts and to the system, order
 * and course reminder accounts ("148", "149", "150"), and the other conversations, newest first,
 * each with its last message and unread count.
 */
public class HomeChatBaseFragment extends BaseHomeFragment implements ListCallback<EMMessage> {

    /** While the tab shows, new messages raise no notification. */
    public static boolean isShowing;

    /**
     * These three arrays are parallel: index i pairs a reminder account id with its title string
     * and its entry view, so they must keep the same length and order.
     */
    private static final String[] reminderIds = {"148", "149", "150"};
    private static final int[] reminderTitles = {R.string.system_reminder, R.string.order_reminder, R.string.course_reminder};
    private static final int[] reminderViews = {R.id.home_chat_system, R.id.home_chat_order, R.id.home_chat_course};

    /**
     * Shared by refresh, the item click listener and the adapter. refresh clears and refills this
     * one list in place, so all three always see the same object.
     */
    private final List<EMConversation> conversations = new ArrayList<EMConversation>();
    private final ConversationAdapter adapter = new ConversationAdapter();
    private View root;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_home_chat, container, false);
        root.findViewById(R.id.home_chat_contacts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ChineseBon.isLoggedIn()) {
                    ContactActivity.start(getActivity());
                } else {
                    LoginActivity.start(getActivity());
                }
            }
        });
        for (int i = 0; i < reminderIds.length; i++) {
            // Copying the id into a final local lets each click listener capture its own account,
            // since the loop index cannot be captured.
            final String reminderId = reminderIds[i];
            root.findViewById(reminderViews[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SystemMessageActivity.start(getActivity(), reminderId);
                }
            });
        }
        ListView listView = (ListView) root.findViewById(R.id.home_chat_list);
        listView.setEmptyView(root.findViewById(R.id.home_chat_empty));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no header views, so position indexes conversations exactly as the
                // adapter showed them.
                ChatActivity.start(getActivity(), conversations.get(position).conversationId());
            }
        });
        return root;
    }

    /** Reads the conversations and counts again from the chat manager. */
    private void refresh() {
        // refresh reads views under root, so it needs onCreateView to have run; onResult checks
        // root for null before calling it.
        ChatManager chatManager = ChatManager.getInstance();
        ((TextView) root.findViewById(R.id.home_chat_unread)).setText(
                getString(R.string.chat_unread_total, chatManager.getUnreadCount()));
        for (int i = 0; i < reminderIds.length; i++) {
            EMConversation reminder = (EMConversation) chatManager.getConversation(reminderIds[i]);
            // A reminder account with no conversation yet counts as 0 unread, so its entry shows
            // the plain title. With 2 unread on "149", the entry shows chat_entry_unread filled
            // with the order reminder title and 2.
            int unread = reminder == null ? 0 : reminder.getUnreadMsgCount();
            ((TextView) root.findViewById(reminderViews[i])).setText(unread == 0 ? getString(reminderTitles[i])
                    : getString(R.string.chat_entry_unread, getString(reminderTitles[i]), unread));
        }
        conversations.clear();
        for (Object o : chatManager.getConversations()) {
            EMConversation conversation = (EMConversation) o;
            // Reminder conversations are left out here because they already have their own entries
            // above the list.
            if (!Arrays.asList(reminderIds).contains(conversation.conversationId())) {
                conversations.add(conversation);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResult(List<EMMessage> resultList) {
        // refresh touches views, so the work is posted to the UI thread. The root check skips it
        // when no view has been created.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (root != null) {
                    refresh();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs while home keeps this tab hidden, so the flag follows isHidden rather
        // than simply becoming true.
        isShowing = !isHidden();
        // Adding the listener here and removing it in onPause means results arrive only while the
        // fragment is resumed.
        ChatManager.getInstance().addListener(this);
        refresh();
    }

    /** Home hides the tab when another one shows. */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isShowing = !hidden;
        if (!hidden) {
            refresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Once the screen is paused, the flag is cleared so new messages can raise notifications
        // again.
        isShowing = false;
        ChatManager.getInstance().removeListener(this);
    }

    class ConversationAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public Object getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are recycled, so every view below is set on each call, including the
                // default avatar, to clear values left over from a previous conversation.
                convertView = View.inflate(getActivity(), R.layout.list_item_chat_conversation, null);
            }
            EMConversation conversation = conversations.get(position);
            final TextView name = (TextView) convertView.findViewById(R.id.list_item_chat_conversation_name);
            final ImageView icon = (ImageView) convertView.findViewById(R.id.list_item_chat_conversation_icon);
            TextView last = (TextView) convertView.findViewById(R.id.list_item_chat_conversation_message);
            TextView time = (TextView) convertView.findViewById(R.id.list_item_chat_conversation_time);
            TextView unread = (TextView) convertView.findViewById(R.id.list_item_chat_conversation_unread);

            final String userId = conversation.conversationId();
            name.setText(userId);
            // The tag records which conversation this row shows now; the contact callback compares
            // against it before writing.
            name.setTag(userId);
            icon.setImageResource(R.mipmap.default_avatar_normal);
            ChatAvatarHelper.loadContact(getActivity(), userId, new Response.Listener<Contact>() {
                @Override
                public void onResponse(Contact contact) {
                    // The row may show another conversation by the time the server answers.
                    if (userId.equals(name.getTag())) {
                        name.setText(contact.getNick());
                        ChatAvatarHelper.showAvatar(contact.getAvatar(), icon);
                    }
                }
            });
            EMMessage message = conversation.getLastMessage();
            // A text message shows its own text, images and voice show fixed labels, and any other
            // type shows the new-chat label.
            switch (message.getType()) {
                case TXT:
                    last.setText(((EMTextMessageBody) message.getBody()).getMessage());
                    break;
                case IMAGE:
                    last.setText(R.string.chat_message_image);
                    break;
                case VOICE:
                    last.setText(R.string.chat_message_voice);
                    break;
                default:
                    last.setText(R.string.chat_message_new_chat);
                    break;
            }
            time.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
            int count = conversation.getUnreadMsgCount();
            // The badge is hidden at zero; GONE keeps it from taking up space in the row.
            unread.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
            unread.setText(String.valueOf(count));
            return convertView;
        }
    }
}
