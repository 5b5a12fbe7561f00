/*
 * Shows a conversation's messages in a RecyclerView, newest first, each row holding a title, text
 * summary and timestamp. The constructor takes a reversed copy of the given page, and addMessages
 * merges more messages. loadHistory replaces the whole list with every message in the conversation
 * from ChatManager, reversed and marked read, then notifies the view. Each row uses the same
 * system-message layout, whatever the view type.
 */
package com.sydarel.chinesebon.chat.message;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.chat.api.ChatManager;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class MessageAdapter2 extends RecyclerView.Adapter {
    private String userId = null;
    private List<EMMessage> messages;
    private Activity activity;

    public MessageAdapter2(Activity activity, String userId, List<EMMessage> messages) {
        super();
        this.activity = activity;
        this.userId = userId;
        this.messages = new ArrayList<>(messages);
        // Reverses a copy, so the list passed in keeps its order.
        Collections.reverse(this.messages);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public MessageViewHolder inflateViewHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(activity).inflate(R.layout.list_item_chat_system, parent, false);
        return new MessageViewHolder(view);
    }

    public void bindMessage(MessageViewHolder holder, int position) {
        EMMessage message = messages.get(position);
        holder.bind(message);
    }

    /**
     * Restores chronological order, appends, then reverses again. With [C, B, A] shown and [D, E]
     * added, the steps give [A, B, C], then [A, B, C, D, E], then [E, D, C, B, A].
     */
    public void addMessages(List<EMMessage> newMessages) {
        Collections.reverse(messages);
        messages.addAll(newMessages);
        Collections.reverse(messages);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindMessage((MessageViewHolder) viewHolder, i);
    }

    public void loadHistory() {
        EMConversation conversation;
        try {
            // A missing conversation, or any exception from the lookup, leaves the current list
            // unchanged.
            conversation = (EMConversation) ChatManager.getInstance().getConversation(userId);
            if (conversation == null) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        // The list returned by the conversation is reversed in place, not copied, and replaces any
        // messages added earlier.
        this.messages = conversation.getAllMessages();
        Collections.reverse(this.messages);
        for (EMMessage m : messages) {
            // Every loaded message is marked read.
            m.setUnread(false);
        }
        notifyDataSetChanged();
    }

    public class MessageViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final TextView timeView;
        private final TextView summaryView;

        public MessageViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
            timeView = (TextView) itemView.findViewById(R.id.time);
            summaryView = (TextView) itemView.findViewById(R.id.summary);
        }

        public void bind(EMMessage message) {
            String title = message.getUserName();
            try {
                // The title attribute wins when present. Otherwise the exception path keeps the
                // username, swapping the three listed ids for localized reminder labels.
                title =  message.getStringAttribute("title");
            } catch (HyphenateException e) {
                e.printStackTrace();
                if("148".equals(title)){
                    title = activity.getString(R.string.system_reminder);
                }else if("149".equals(title)){
                    title = activity.getString(R.string.order_reminder);
                }else if("150".equals(title)){
                    title = activity.getString(R.string.course_reminder);
                }
            }
            titleView.setText(title);

            // Only text messages show their body; other types get an empty summary, which also
            // clears a recycled row.
            if(message.getType() == EMMessage.Type.TXT){
                EMTextMessageBody textBody = (EMTextMessageBody)message.getBody();
                summaryView.setText(textBody.getMessage());
            }else{
                summaryView.setText("");
            }
            long time = message.getMsgTime();
            String timeStr = DateUtils.getTimestampString(new Date(time));
            timeView.setText(timeStr);
        }
    }
}
