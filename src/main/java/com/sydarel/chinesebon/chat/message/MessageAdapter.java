/*
 * Shows a chat conversation's EMMessage list in a ListView. Each row's layout depends on the
 * message's direction (sent or received) and its body type (text, voice or image). getView picks
 * an obtain method, which reuses a recycled row only when its tag is the matching holder class;
 * the holder's bind then fills in texts, timestamps, avatars and click listeners. Text messages
 * carry string attributes that choose a variant: a correction row, a row with a tappable audio
 * title, or a plain body with an optional "translate" line. Sent rows take their avatar from
 * ChineseBon.currentUser and most received rows take it from the contact. Taps go out through the
 * two listener interfaces, and setTranslation writes a translation back into a message.
 */
package com.sydarel.chinesebon.chat.message;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.bean.Contact;
import com.sydarel.chinesebon.chat.ChatAvatarHelper;
import com.sydarel.chinesebon.chat.api.ChatManager;
import com.sydarel.chinesebon.chat.api.VoicePlayer;
import com.sydarel.chinesebon.courses.info.BigImageActivity;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.http.NetworkManager;
import com.sydarel.chinesebon.widget.EmotionPagerView;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.DateUtils;
import com.hyphenate.util.ImageUtils;

import java.util.Date;
import java.util.List;

import net.sectorsieteg.avatars.AvatarDrawableFactory;
import net.sectorsieteg.avatars.AvatarDrawable;

public class MessageAdapter extends BaseAdapter {

    /**
     * Used to inflate every row layout and to read emoticon resources. It is also the context
     * passed to VoicePlayer, ChatAvatarHelper and BigImageActivity.
     */
    private Activity activity;

    /**
     * The conversation partner. Its user id keys the ChatManager lookups in reloadMessages, and
     * its avatar is shown on received recovery, translate, image and voice rows. A null contact
     * skips those avatars.
     */
    private Contact contact;

    /**
     * The backing list in display order. Each time label compares a message with the one at
     * position - 1, so this order must match what the list shows. reloadMessages replaces the list
     * and appendMessages grows it in place.
     */
    private List<EMMessage> messages;

    private TextClickListener textClickListener;

    private AudioTitleClickListener audioTitleClickListener;

    /**
     * When false, translate rows get no body click listener, so TextClickListener never fires from
     * them.
     */
    private boolean textClickable;

    /**
     * Built once from the activity's resources. loadAvatar uses it to turn each downloaded bitmap
     * into a rounded AvatarDrawable.
     */
    private final AvatarDrawableFactory avatarTransformer;

    /**
     * The given list is stored as is, so the caller and the adapter share one list until
     * reloadMessages swaps in another.
     */
    public MessageAdapter(Activity activity, List<EMMessage> messages,
                          Contact contact, boolean textClickable) {
        this.activity = activity;
        this.messages = messages;
        this.contact = contact;
        this.textClickable = textClickable;
        avatarTransformer = new AvatarDrawableFactory(activity.getResources());
    }

    /**
     * Takes one of two paths. If messages are already shown, it swaps in the conversation's full
     * message list and marks each message read. If there are none, or the list is null, it calls
     * ChatManager.loadMessages for the contact, passing 20. A null conversation, or any exception
     * from the lookup, returns early: the list is not changed and nothing is refreshed.
     */
    public void reloadMessages() {
        if (messages != null && messages.size() > 0) {
            EMConversation conversation;
            try {
                // The result is cast to EMConversation. An exception from either the lookup or the
                // cast ends the reload silently through the catch below.
                conversation = (EMConversation) ChatManager.getInstance()
                        .getConversation(contact.getUserId());
                if (conversation == null) {
                    return;
                }
            } catch (Exception e) {
                return;
            }
            // The field now holds whatever list getAllMessages returns. The caller's original list
            // is no longer the one shown, and later appendMessages calls add to this new list.
            messages = conversation.getAllMessages();
            // Every message in the swapped-in list is marked, not only the newly loaded ones.
            for (EMMessage message : messages) {
                message.setUnread(false);
            }
            notifyDataSetChanged();
        } else {
            messages = ChatManager.getInstance().loadMessages(contact.getUserId(), 20);
            notifyDataSetChanged();
        }
    }

    public void setTranslation(int position, String translationMessage) {
        // position is the adapter index that TextClickListener.onTextClick reported. The value is
        // stored under "translate", the attribute both translate holders read when they bind.
        EMMessage emMessage = messages.get(position);
        emMessage.setAttribute("translate", translationMessage);
        // Refreshing rebinds the visible rows so the translate holders read the new attribute. A
        // position outside the list throws from messages.get before anything changes.
        notifyDataSetChanged();
    }

    /**
     * Only replaces the field and triggers no refresh. Rows show the new contact's avatar the next
     * time they are bound.
     */
    public void setContact(Contact contact) {
        this.contact = contact;
    }

    public void setTextClickListener(TextClickListener l) {
        this.textClickListener = l;
    }

    public void setAudioTitleClickListener(AudioTitleClickListener l) {
        this.audioTitleClickListener = l;
    }

    /**
     * Adds to the shared list in place but does not call notifyDataSetChanged, so the caller must
     * refresh for the rows to appear. messages must be non-null and allow adding here.
     */
    public void appendMessages(List<EMMessage> more) {
        messages.addAll(more);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the index. After reloadMessages swaps the list, the same id can name a
        // different message.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 for SEND and 0 for every other direction. getView checks direct() again, so
        // the view type alone does not decide the branch.
        EMMessage message = messages.get(position);
        if (message.direct() == EMMessage.Direct.SEND) {
            return 1;
        } else {
            return 0;
        }
    }

    // do not allow click
    @Override
    public boolean isEnabled(int position) {
        // Rows cannot be selected as list items. The listeners set on bodies, titles, images and
        // voice areas inside a row still receive their own taps.
        return false;
    }

    /**
     * Dispatches first on direction, then on body type. Each branch hands the recycled convertView
     * to an obtain method, which either reuses it or inflates a fresh layout.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = null;
        int itemType = getItemViewType(position);
        EMMessage message = messages.get(position);
        EMMessage.Type messageType = message.getType();

        // Both are set only inside the TXT cases, from the "correct" and "audioUrl" string
        // attributes.
        String recoveryCorrect;
        String audioUrl;

        // Both tests must agree. A view type of 0 with a direction other than RECEIVE matches
        // neither branch.
        if (itemType == 0 && message.direct() == EMMessage.Direct.RECEIVE) {
            // receive
            switch (messageType) {

                case TXT:
                    try {
                        // The "type" attribute chooses the text variant. "recovery" with a
                        // non-empty "correct" gives the correction row; "first" with a non-empty
                        // "audioUrl" gives the row with a tappable audio title.
                        String messageDesc = message.getStringAttribute("type");
                        if ("recovery".equals(messageDesc)) {
                            recoveryCorrect = message.getStringAttribute("correct");
                            if (!TextUtils.isEmpty(recoveryCorrect)) {
                                view = obtainFromRecoveryView(
                                        convertView, message, recoveryCorrect, position);
                            }
                        } else if ("first".equals(messageDesc)) {
                            audioUrl = message.getStringAttribute("audioUrl");
                            if (!TextUtils.isEmpty(audioUrl)) {
                                view = obtainFromTextViewWithTitle(
                                        convertView, message, audioUrl);
                            }
                        }
                        // This break leaves the switch once a recovery or titled view was built.
                        // A HyphenateException from getStringAttribute, thrown when the attribute
                        // is absent, an empty "correct" or "audioUrl", or any other "type" value
                        // falls through to the plain translate view below.
                        if (view != null) {
                            break;
                        }
                    } catch (HyphenateException ignored) { }
                    // plain text message, or one with no special view
                    view = obtainFromTranslateView(position, convertView, message);
                    break;
                case VOICE:
                    // Voice and image rows ignore all attributes and are built only from the body
                    // and the timestamps.
                    view = obtainFromVoiceView(convertView, message, position);
                    break;
                case IMAGE:
                    view = obtainFromImageView(convertView, message, position);
                    break;
                default:
                    // not supported
                    break;
            }
        } else if (itemType == 1 && message.direct() == EMMessage.Direct.SEND) {
            // send
            switch (messageType) {
                case TXT:
                    try {
                        // Reads the same attributes as the receive branch, but builds the sent
                        // layouts, whose avatars come from the signed-in user.
                        String messageDesc = message.getStringAttribute("type");
                        if ("recovery".equals(messageDesc)) {
                            recoveryCorrect = message.getStringAttribute("correct");
                            if (!TextUtils.isEmpty(recoveryCorrect)) {
                                view = obtainToRecoveryView(
                                        convertView, message, recoveryCorrect, position);
                            }
                        } else if ("first".equals(messageDesc)) {
                            audioUrl = message.getStringAttribute("audioUrl");
                            if (!TextUtils.isEmpty(audioUrl)) {
                                view = obtainToTextViewWithTitle(convertView, message, audioUrl);
                            }
                        }
                        // Same flow as the receive branch: a built view ends the case here. Any
                        // other case reaches obtainToTranslateView, and a missing attribute's
                        // exception is printed first.
                        if (view != null) {
                            break;
                        }
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                    view = obtainToTranslateView(position, convertView, message);
                    break;
                case VOICE:
                    view = obtainToVoiceView(convertView, message, position);
                    break;
                case IMAGE:
                    view = obtainToImageView(convertView, message, position);
                    break;
                default:
                    // not supported
                    break;
            }
        }
        // The view is null when the body type reaches the default case or when direction and view
        // type disagree.
        return view;
    }

    /**
     * Reuses convertView only when its tag is a ToTranslateHolder, because a recycled row may come
     * from any sent or received layout. Otherwise it inflates list_item_chat_to_translate and
     * stores the new holder in the tag for the next reuse. Every obtain method below follows this
     * same tag check.
     */
    private View obtainToTranslateView(int position, View convertView, EMMessage message) {
        ToTranslateHolder holder;
        if (convertView != null && convertView.getTag() instanceof ToTranslateHolder) {
            holder = (ToTranslateHolder) convertView.getTag();
        } else {
            convertView = View.inflate(activity, R.layout.list_item_chat_to_translate, null);
            holder = new ToTranslateHolder(convertView);
            convertView.setTag(holder);
        }

        holder.bind(message, position);
        return convertView;
    }

    /**
     * Caches the views of a sent voice row. The time label is filled by obtainToVoiceView, not by
     * bind.
     */
    class ToVoiceHolder {

        private final TextView voiceTime;

        private final View content;

        private final ImageView body;

        private final TextView time;

        private ImageView icon;

        public ToVoiceHolder(View v) {
            voiceTime = (TextView) v.findViewById(R.id.ll_list_item_chat_voice_time);
            content = v.findViewById(R.id.ll_list_item_chat_content);
            body = (ImageView) v.findViewById(R.id.list_item_chat_body);
            time = (TextView) v.findViewById(R.id.list_item_chat_time);
            icon = (ImageView) v.findViewById(R.id.list_item_chat_icon);
        }

        public void bind(EMMessage message) {
            // The length is shown with a trailing double quote, so a length of 5 appears as 5" in
            // the row.
            int voiceLength = ((EMVoiceMessageBody) message.getBody()).getLength();
            voiceTime.setText(voiceLength + "\"");
            // Each bind sets a new VoicePlayer, given this message, the body image and this
            // adapter. setOnClickListener replaces the listener from the row's previous use rather
            // than adding another.
            content.setOnClickListener(new VoicePlayer(activity, message, body, MessageAdapter.this));
            // Sent rows show the signed-in user's avatar. With no current user, the icon is left
            // as it is.
            if (ChineseBon.currentUser != null) {
                String imageUrl = ChineseBon.currentUser.getImageUrl();
                loadAvatar(icon, imageUrl);
            }
        }
    }

    /**
     * A sent "first" row: the message text plus a tappable audio title that reports the message's
     * audioUrl. It has no time view, so this row never shows a timestamp.
     */
    class ToTextHolder {

        private final TextView body;

        private final TextView title;

        private final ImageView icon;

        public ToTextHolder(View v) {
            body = (TextView) v.findViewById(R.id.list_item_chat_body);
            title = (TextView) v.findViewById(R.id.list_item_chat_title);
            icon = (ImageView) v.findViewById(R.id.list_item_chat_icon);
        }

        public void bind(EMMessage message, final String audioUrl) {
            String audioTitle;
            try {
                // A missing "audioTitle" attribute throws HyphenateException. It is caught, and
                // "--" is shown instead.
                audioTitle = message.getStringAttribute("audioTitle");
            } catch (HyphenateException e) {
                e.printStackTrace();
                audioTitle = "--";
            }
            String messageBody = ((EMTextMessageBody) message.getBody()).getMessage();
            body.setText(messageBody);
            title.setText(audioTitle);
            // The listener captures audioUrl from this bind and is set again on every bind, so a
            // reused row never reports a previous message's URL. With no listener registered, the
            // tap does nothing.
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (audioTitleClickListener != null) {
                        audioTitleClickListener.onAudioTitleClick(audioUrl);
                    }
                }
            });
            if (ChineseBon.currentUser != null) {
                String imageUrl = ChineseBon.currentUser.getImageUrl();
                loadAvatar(icon, imageUrl);
            }
        }
    }

    /**
     * A sent plain-text row, with an optional translation under a divider line. root is kept so
     * the click handler can read the row's position in the list.
     */
    class ToTranslateHolder {

        private final TextView body;

        private final TextView translation;

        private final ImageView icon;

        private final TextView time;

        private final View line;

        private final View root;

        public ToTranslateHolder(View root) {
            this.root = root;
            body = (TextView) root.findViewById(R.id.list_item_chat_body);
            icon = (ImageView) root.findViewById(R.id.list_item_chat_icon);
            line = root.findViewById(R.id.list_item_chat_line);
            translation = (TextView) root.findViewById(R.id.list_item_chat_translate_2);
            time = (TextView) root.findViewById(R.id.list_item_chat_time);
        }

        public void bind(EMMessage message, final int position) {
            // A timestamp shows for the first row, and whenever the gap to the previous message is
            // at least 30 whole seconds, in either direction. Example: 1,000,000 ms and 1,029,999
            // ms differ by 29,999 ms, which integer division turns into 29, so no label. At
            // 1,030,000 ms the result is 30 and the label shows.
            boolean timeShow = false;
            if (position > 0) {
                EMMessage prev = messages.get(position - 1);
                timeShow = Math.abs(prev.getMsgTime() - message.getMsgTime()) / 1000 >= 30;
            } else {
                timeShow = true;
            }
            if (timeShow) {
                time.setVisibility(View.VISIBLE);
                long msgTime = message.getMsgTime();
                String timeString = DateUtils.getTimestampString(new Date(msgTime));
                time.setText(timeString);
            } else {
                time.setVisibility(View.GONE);
            }

            // A missing attribute throws HyphenateException and leaves null. TextUtils.isEmpty
            // treats null and "" the same way, so both hide the line and the translation.
            String translationMessage = null;
            try {
                translationMessage = message.getStringAttribute("translate");
            } catch (HyphenateException e) {

            }

            // Visibility and text are set in both directions on every bind, so a recycled row
            // never keeps another message's translation.
            line.setVisibility(TextUtils.isEmpty(translationMessage) ? View.GONE : View.VISIBLE);
            translation.setVisibility(TextUtils.isEmpty(translationMessage) ? View.GONE : View.VISIBLE);
            translation.setText(TextUtils.isEmpty(translationMessage) ? "" : translationMessage);

            if (message.getType() == EMMessage.Type.TXT) {
                EMTextMessageBody textMessageBody = (EMTextMessageBody) message.getBody();
                final String text = textMessageBody.getMessage();
                if (!TextUtils.isEmpty(text)) {

                    // emotionToImageId rewrites the text before fromHtml parses it as HTML. Any
                    // img tag in the result is resolved through imageGetter.
                    Spanned spannedMessage = Html.fromHtml(EmotionPagerView.emotionToImageId(text),
                            imageGetter, null);

                    body.setText(spannedMessage);
                    if (textClickable) {
                        // The listener is set again on each bind. It reports the raw text rather
                        // than the spanned version, along with the adapter position that
                        // setTranslation expects.
                        body.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (textClickListener != null) {
                                    // x is half the body's width past its right edge, and y is 80
                                    // pixels below the row's top. Example: right 600 and width 200
                                    // give x 700. isMine true marks a sent message.
                                    textClickListener.onTextClick(
                                            text,
                                            v.getRight() + v.getWidth() / 2,
                                            root.getTop() + 80,
                                            position,
                                            true
                                    );
                                }
                            }
                        });
                    }
                }
            }

            if (ChineseBon.currentUser != null) {
                String imageUrl = ChineseBon.currentUser.getImageUrl();
                loadAvatar(icon, imageUrl);
            }
        }
    }

    /**
     * A sent correction row. The message body is shown as the original and the "correct" attribute
     * as the corrected text.
     */
    class ToRecoveryHolder {
        private final TextView originalText;

        private final TextView correctedText;

        private final ImageView icon;

        private final TextView time;

        public ToRecoveryHolder(View root) {
            originalText = (TextView) root.findViewById(R.id.list_item_chat_recovery_1);
            correctedText = (TextView) root.findViewById(R.id.list_item_chat_recovery_2);
            icon = (ImageView) root.findViewById(R.id.list_item_chat_icon);
            time = (TextView) root.findViewById(R.id.list_item_chat_time);
        }

        public void bind(EMMessage message, String recoveryCorrected, int position) {
            // This local variable shadows the field of the same name, so the field is reached
            // through this.originalText.
            String originalText = ((EMTextMessageBody) message.getBody()).getMessage();
            this.originalText.setText(originalText);
            correctedText.setText(recoveryCorrected);
            if (ChineseBon.currentUser != null) {
                String imageUrl = ChineseBon.currentUser.getImageUrl();
                loadAvatar(icon, imageUrl);
            }

            // Same 30-second rule as ToTranslateHolder.bind. It is computed here because
            // obtainToRecoveryView leaves timestamps to the holder, which needs position to find
            // the previous message.
            boolean timeShow = false;
            if (position > 0) {
                EMMessage prev = messages.get(position - 1);
                timeShow = Math.abs(prev.getMsgTime() - message.getMsgTime()) / 1000 >= 30;
            } else {
                timeShow = true;
            }

            if (timeShow) {
                time.setVisibility(View.VISIBLE);
                long msgTime = message.getMsgTime();
                String timeString = DateUtils.getTimestampString(new Date(msgTime));
                time.setText(timeString);
            } else {
                time.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The received counterpart of ToTextHolder, also without a time view. Unlike the other
     * received rows, its avatar comes from ChatAvatarHelper, keyed by the sender's user name, not
     * from contact.
     */
    class FromTextHolder {

        private final TextView body;

        private final TextView title;

        private final ImageView icon;

        public FromTextHolder(View v) {
            body = (TextView) v.findViewById(R.id.list_item_chat_body);
            title = (TextView) v.findViewById(R.id.list_item_chat_title);
            icon = (ImageView) v.findViewById(R.id.list_item_chat_icon);
        }

        public void bind(EMMessage message, final String audioUrl) {
            String audioTitle;
            try {
                // As in ToTextHolder, a missing "audioTitle" shows "--", and the title tap reports
                // the audioUrl captured at this bind.
                audioTitle = message.getStringAttribute("audioTitle");
            } catch (HyphenateException e) {
                e.printStackTrace();
                audioTitle = "--";
            }

            String messageBody = ((EMTextMessageBody) message.getBody()).getMessage();
            body.setText(messageBody);
            title.setText(audioTitle);
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (audioTitleClickListener != null) {
                        audioTitleClickListener.onAudioTitleClick(audioUrl);
                    }
                }
            });

            ChatAvatarHelper.loadAvatar(activity, message.getUserName(), icon);
        }
    }

    /**
     * A received correction row. It follows the same layout roles and 30-second timestamp rule as
     * ToRecoveryHolder, but shows the contact's avatar.
     */
    class FromRecoveryHolder {
        private final TextView originalText;

        private final TextView correctedText;

        private final ImageView icon;

        private final TextView time;

        public FromRecoveryHolder(View root) {
            originalText = (TextView) root.findViewById(R.id.list_item_chat_recovery_1);
            correctedText = (TextView) root.findViewById(R.id.list_item_chat_recovery_2);
            icon = (ImageView) root.findViewById(R.id.list_item_chat_icon);
            time = (TextView) root.findViewById(R.id.list_item_chat_time);
        }

        public void bind(EMMessage message, String recoveryCorrected, int position) {
            String originalText = ((EMTextMessageBody) message.getBody()).getMessage();
            this.originalText.setText(originalText);
            correctedText.setText(recoveryCorrected);
            // With a null contact, no avatar request is made.
            if (contact != null) {
                String imageUrl = contact.getAvatar();
                loadAvatar(icon, imageUrl);
            }

            boolean timeShow = false;
            if (position > 0) {
                EMMessage prev = messages.get(position - 1);
                timeShow = Math.abs(prev.getMsgTime() - message.getMsgTime()) / 1000 >= 30;
            } else {
                timeShow = true;
            }

            if (timeShow) {
                time.setVisibility(View.VISIBLE);
                long msgTime = message.getMsgTime();
                String timeString = DateUtils.getTimestampString(new Date(msgTime));
                time.setText(timeString);
            } else {
                time.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A received plain-text row. Unlike the sent holder, it sets the body even when the text is
     * empty, and it reports a different tap point.
     */
    class FromTranslateHolder {

        private final TextView body;

        private final TextView translation;

        private final ImageView icon;

        private final TextView time;

        private final View line;

        private final View root;

        public FromTranslateHolder(View root) {
            this.root = root;
            time = (TextView) root.findViewById(R.id.list_item_chat_time);
            body = (TextView) root.findViewById(R.id.list_item_chat_body);
            icon = (ImageView) root.findViewById(R.id.list_item_chat_icon);
            line = root.findViewById(R.id.list_item_chat_line);
            translation = (TextView) root.findViewById(R.id.list_item_chat_translate_2);
        }

        public void bind(EMMessage message, final int position) {
            boolean timeShow = false;
            if (position > 0) {
                EMMessage prev = messages.get(position - 1);
                timeShow = Math.abs(prev.getMsgTime() - message.getMsgTime()) / 1000 >= 30;
            } else {
                timeShow = true;
            }

            if (timeShow) {
                time.setVisibility(View.VISIBLE);
                long msgTime = message.getMsgTime();
                String timeString = DateUtils.getTimestampString(new Date(msgTime));
                time.setText(timeString);
            } else {
                time.setVisibility(View.GONE);
            }

            String translationMessage = null;
            try {
                translationMessage = message.getStringAttribute("translate");
            } catch (HyphenateException e) {

            }
            // Reset both ways as in ToTranslateHolder, so a recycled row shows no other translation.
            line.setVisibility(TextUtils.isEmpty(translationMessage) ? View.GONE : View.VISIBLE);
            translation.setVisibility(TextUtils.isEmpty(translationMessage) ? View.GONE : View.VISIBLE);
            translation.setText(TextUtils.isEmpty(translationMessage) ? "" : translationMessage);

            // The body is cast without a type check; getView routes only TXT messages here.
            final EMTextMessageBody textMessageBody = (EMTextMessageBody) message.getBody();
            Spanned spannedMessage = Html.fromHtml(
                    EmotionPagerView.emotionToImageId(textMessageBody.getMessage()),
                    imageGetter, null);

            body.setText(spannedMessage);
            if (textClickable) {
                body.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (textClickListener != null) {
                            // The text is read from the body at tap time. x is the avatar's right
                            // edge, and y is 100 pixels above the row's bottom; for example, a
                            // bottom of 900 gives 800. isMine false marks a received message.
                            textClickListener.onTextClick(textMessageBody.getMessage(),
                                    icon.getRight(),
                                    root.getBottom() - 100,
                                    position,
                                    false);
                        }
                    }
                });
            }
            if (contact != null) {
                String imageUrl = contact.getAvatar();
                loadAvatar(icon, imageUrl);
            }
        }
    }

    /**
     * A sent image row. The image is decoded from its local path on a background thread, and
     * tapping it opens BigImageActivity with that same path.
     */
    class ToImageHolder {

        private final ImageView image;

        private final TextView time;

        private final ImageView icon;

        public ToImageHolder(View v) {
            image = (ImageView) v.findViewById(R.id.list_item_chat_image);
            time = (TextView) v.findViewById(R.id.list_item_chat_time);
            icon = (ImageView) v.findViewById(R.id.list_item_chat_icon);
        }

        public void bind(EMMessage message) {
            final EMImageMessageBody imageMessageBody = (EMImageMessageBody) message.getBody();
            final String localPath = imageMessageBody.getLocalUrl();
            // With an empty local path, nothing is decoded and no click listener is set.
            if (!TextUtils.isEmpty(localPath)) {
                // The task tags the ImageView with itself. If the row is rebound before decoding
                // ends, only the newest task's bitmap is shown.
                new ImageDecodeTask(localPath, image).execute();
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BigImageActivity.open(activity, localPath);
                    }
                });
            }
            if (ChineseBon.currentUser != null) {
                String imageUrl = ChineseBon.currentUser.getImageUrl();
                loadAvatar(icon, imageUrl);
            }
        }
    }

    /**
     * A received image row. It shows the logo as a placeholder, then the decoded thumbnail when
     * one exists locally.
     */
    class FromImageHolder {

        private final ImageView image;

        private final TextView time;

        private final ImageView icon;

        public FromImageHolder(View v) {
            image = (ImageView) v.findViewById(R.id.list_item_chat_image);
            time = (TextView) v.findViewById(R.id.list_item_chat_time);
            icon = (ImageView) v.findViewById(R.id.list_item_chat_icon);
        }

        public void bind(EMMessage message) {
            // avatar
            if (contact != null) {
                String avatarUrl = contact.getAvatar();
                loadAvatar(icon, avatarUrl);
            }

            EMImageMessageBody imageMessageBody = (EMImageMessageBody) message.getBody();
            // Clearing the tag makes any decode task still running for this ImageView drop its
            // result, because showBitmap draws only while the tag is still that task.
            image.setTag(null);
            // An image still in progress gets only the placeholder and no click listener.
            if (message.status() == EMMessage.Status.INPROGRESS) {
                image.setImageResource(R.mipmap.logo);
            } else {
                image.setImageResource(R.mipmap.logo);
                if (imageMessageBody.getLocalUrl() != null) {
                    // The thumbnail path, not the local full-image path, is both decoded and
                    // passed to BigImageActivity. It is read only once getLocalUrl is non-null.
                    final String localPath = imageMessageBody.thumbnailLocalPath();
                    if (!TextUtils.isEmpty(localPath)) {
                        new ImageDecodeTask(localPath, image).execute();
                    }
                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BigImageActivity.open(activity, localPath);
                        }
                    });
                }
            }
        }
    }

    /**
     * The received counterpart of ToVoiceHolder, showing the contact's avatar. The time label is
     * set by obtainFromVoiceView.
     */
    class FromVoiceHolder {

        private final TextView voiceTime;

        private final View content;

        private final ImageView body;

        private final TextView time;

        private final ImageView icon;

        public FromVoiceHolder(View v) {
            voiceTime = (TextView) v.findViewById(R.id.ll_list_item_chat_voice_time);
            content = v.findViewById(R.id.ll_list_item_chat_content);
            body = (ImageView) v.findViewById(R.id.list_item_chat_body);
            time = (TextView) v.findViewById(R.id.list_item_chat_time);
            icon = (ImageView) v.findViewById(R.id.list_item_chat_icon);
        }

        public void bind(EMMessage message) {
            int voiceLength = ((EMVoiceMessageBody) message.getBody()).getLength();
            voiceTime.setText(voiceLength + "\"");
            content.setOnClickListener(new VoicePlayer(activity, message, body, MessageAdapter.this));
            if (contact != null) {
                String imageUrl = contact.getAvatar();
                loadAvatar(icon, imageUrl);
            }
        }
    }


    /**
     * Builds or reuses a sent image row, fills in its time label, then binds the image and avatar.
     */
    private View obtainToImageView(View convertView, EMMessage message, int position) {
        ToImageHolder holder;
        if (convertView != null && convertView.getTag() instanceof ToImageHolder) {
            holder = (ToImageHolder) convertView.getTag();
        } else {
            convertView = View.inflate(activity, R.layout.list_item_chat_to_image, null);
            holder = new ToImageHolder(convertView);
            convertView.setTag(holder);
        }

        // Image and voice rows get their time label here, through the holder's time field, before
        // bind runs. It uses the same 30-second gap rule as the text holders.
        boolean timeShow = false;
        if (position > 0) {
            EMMessage prev = messages.get(position - 1);
            timeShow = Math.abs(prev.getMsgTime() - message.getMsgTime()) / 1000 >= 30;
        } else {
            timeShow = true;
        }
        if (timeShow) {
            holder.time.setVisibility(View.VISIBLE);
            long msgTime = message.getMsgTime();
            String timeString = DateUtils.getTimestampString(new Date(msgTime));
            holder.time.setText(timeString);
        } else {
            holder.time.setVisibility(View.GONE);
        }
        holder.bind(message);

        return convertView;
    }

    /**
     * Same pattern as obtainToImageView, for the list_item_chat_to_voice layout.
     */
    private View obtainToVoiceView(View convertView, EMMessage message, int position) {
        ToVoiceHolder holder;
        if (convertView != null && convertView.getTag() instanceof ToVoiceHolder) {
            holder = (ToVoiceHolder) convertView.getTag();
        } else {
            convertView = View.inflate(activity, R.layout.list_item_chat_to_voice, null);
            holder = new ToVoiceHolder(convertView);
            convertView.setTag(holder);
        }

        boolean timeShow = false;
        if (position > 0) {
            EMMessage prev = messages.get(position - 1);
            timeShow = Math.abs(prev.getMsgTime() - message.getMsgTime()) / 1000 >= 30;
        } else {
            timeShow = true;
        }
        if (timeShow) {
            holder.time.setVisibility(View.VISIBLE);
            long msgTime = message.getMsgTime();
            String timeString = DateUtils.getTimestampString(new Date(msgTime));
            holder.time.setText(timeString);
        } else {
            holder.time.setVisibility(View.GONE);
        }
        holder.bind(message);
        return convertView;
    }

    /**
     * Decodes a local image file on a background thread and posts the bitmap to one ImageView. The
     * constructor claims the view by setting its tag to this task. A later task, or
     * FromImageHolder clearing the tag, makes showBitmap skip this stale result.
     */
    class ImageDecodeTask extends AsyncTask<Void, Void, Bitmap> {

        private String path;

        private ImageView imageView;

        public ImageDecodeTask(String path, ImageView imageView) {
            this.path = path;
            this.imageView = imageView;
            imageView.setTag(this);
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            return decodeImage(voids);
        }

        protected Bitmap decodeImage(Void... voids) {
            // Asks ImageUtils.decodeScaleImage for a bitmap with 240 and 240 as the target width
            // and height, instead of decoding the file at full size.
            return ImageUtils.decodeScaleImage(path, 240, 240);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            showBitmap(bitmap);
        }

        protected void showBitmap(Bitmap bitmap) {
            // Compares identity with the view's current tag. Example: a row is bound to task A,
            // then recycled for task B. If A finishes last, its tag no longer matches, so B's
            // image stays.
            if (imageView.getTag() == this) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Uses list_item_chat_to_default. The row has no time label, so this method has no timestamp
     * logic.
     */
    private View obtainToTextViewWithTitle(View convertView, EMMessage message, final String audioUrl) {
        ToTextHolder holder;
        if (convertView != null && convertView.getTag() instanceof ToTextHolder) {
            holder = (ToTextHolder) convertView.getTag();
        } else {
            convertView = View.inflate(activity, R.layout.list_item_chat_to_default, null);
            holder = new ToTextHolder(convertView);
            convertView.setTag(holder);
        }

        holder.bind(message, audioUrl);

        return convertView;
    }

    /**
     * Unlike the image and voice obtain methods, this one passes position into bind, and the
     * holder computes the timestamp itself.
     */
    private View obtainToRecoveryView(View convertView, EMMessage message, String recoveryCorrect, int position) {
        ToRecoveryHolder holder;
        if (convertView != null && convertView.getTag() instanceof ToRecoveryHolder) {
            holder = (ToRecoveryHolder) convertView.getTag();
        } else {
            convertView = View.inflate(activity, R.layout.list_item_chat_to_recovery, null);
            holder = new ToRecoveryHolder(convertView);
            convertView.setTag(holder);
        }

        holder.bind(message, recoveryCorrect, position);

        return convertView;
    }

    /**
     * The received correction row, using list_item_chat_from_recovery. As on the sent side, the
     * holder handles the timestamp.
     */
    private View obtainFromRecoveryView(View convertView, EMMessage message, String recoveryCorrect, int position) {
        FromRecoveryHolder holder;
        if (convertView != null && convertView.getTag() instanceof FromRecoveryHolder) {
            holder = (FromRecoveryHolder) convertView.getTag();
        } else {
            convertView = View.inflate(activity, R.layout.list_item_chat_from_recovery, null);
            holder = new FromRecoveryHolder(convertView);
            convertView.setTag(holder);
        }

        holder.bind(message, recoveryCorrect, position);

        return convertView;
    }

    /**
     * The received "first" row, using list_item_chat_from_default. It has no time label, and the
     * avatar is resolved by ChatAvatarHelper inside bind.
     */
    private View obtainFromTextViewWithTitle(View convertView,
                                             EMMessage message,
                                             final String audioUrl) {
        FromTextHolder holder;
        if (convertView != null && convertView.getTag() instanceof FromTextHolder) {
            holder = (FromTextHolder) convertView.getTag();
        } else {
            convertView = View.inflate(
                    activity, R.layout.list_item_chat_from_default, null);
            holder = new FromTextHolder(convertView);
            convertView.setTag(holder);
        }

        holder.bind(message, audioUrl);

        return convertView;
    }

    /**
     * Same tag check and 30-second time label as obtainToVoiceView, with the received voice
     * layout.
     */
    private View obtainFromVoiceView(View convertView, EMMessage message, int position) {
        FromVoiceHolder holder;
        if (convertView != null && convertView.getTag() instanceof FromVoiceHolder) {
            holder = (FromVoiceHolder) convertView.getTag();
        } else {
            convertView = View.inflate(activity, R.layout.list_item_chat_from_voice, null);
            holder = new FromVoiceHolder(convertView);
            convertView.setTag(holder);
        }

        boolean timeShow = false;
        if (position > 0) {
            EMMessage prev = messages.get(position - 1);
            timeShow = Math.abs(prev.getMsgTime() - message.getMsgTime()) / 1000 >= 30;
        } else {
            timeShow = true;
        }

        if (timeShow) {
            holder.time.setVisibility(View.VISIBLE);
            long msgTime = message.getMsgTime();
            String timeString = DateUtils.getTimestampString(new Date(msgTime));
            holder.time.setText(timeString);
        } else {
            holder.time.setVisibility(View.GONE);
        }
        holder.bind(message);
        return convertView;
    }

    /**
     * Same tag check and 30-second time label as obtainToImageView. FromImageHolder.bind then
     * resets the image to the placeholder.
     */
    private View obtainFromImageView(View convertView, EMMessage message, int position) {
        FromImageHolder holder;
        if (convertView != null && convertView.getTag() instanceof FromImageHolder) {
            holder = (FromImageHolder) convertView.getTag();
        } else {
            convertView = View.inflate(activity, R.layout.list_item_chat_from_image, null);
            holder = new FromImageHolder(convertView);
            convertView.setTag(holder);
        }

        boolean timeShow = false;
        if (position > 0) {
            EMMessage prev = messages.get(position - 1);
            timeShow = Math.abs(prev.getMsgTime() - message.getMsgTime()) / 1000 >= 30;
        } else {
            timeShow = true;
        }
        if (timeShow) {
            holder.time.setVisibility(View.VISIBLE);
            long msgTime = message.getMsgTime();
            String timeString = DateUtils.getTimestampString(new Date(msgTime));
            holder.time.setText(timeString);
        } else {
            holder.time.setVisibility(View.GONE);
        }
        holder.bind(message);
        return convertView;
    }

    /**
     * The received plain-text row. Timestamps and translation are both handled inside
     * FromTranslateHolder.bind.
     */
    private View obtainFromTranslateView(int position, View convertView, EMMessage message) {
        FromTranslateHolder holder;
        if (convertView != null && convertView.getTag() instanceof FromTranslateHolder) {
            holder = (FromTranslateHolder) convertView.getTag();
        } else {
            convertView = View.inflate(activity, R.layout.list_item_chat_from_translate, null);
            holder = new FromTranslateHolder(convertView);
            convertView.setTag(holder);
        }

        holder.bind(message, position);

        return convertView;
    }

    /**
     * Requests mediaBaseUrl plus the given path through the shared Volley ImageLoader, with 50 by
     * 50 pixels as the maximum size. Volley may call onResponse first with a null bitmap while the
     * request is pending; the null check skips that call, and the later non-null bitmap is rounded
     * by avatarTransformer. A failure shows default_avatar_normal. An empty or null url makes no
     * request.
     */
    private void loadAvatar(final ImageView imageView, final String url) {
        if (!TextUtils.isEmpty(url)) {
            NetworkManager.getInstance().getImageLoader().get(
                    ApiRequests.mediaBaseUrl + url,
                    new ImageLoader.ImageListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            imageView.setImageResource(R.mipmap.default_avatar_normal);
                        }

                        @Override
                        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                            Bitmap bitmap = response.getBitmap();
                            if (bitmap != null) {
                                AvatarDrawable avatarDrawable = avatarTransformer.getRoundedAvatarDrawable(bitmap);
                                imageView.setImageDrawable(avatarDrawable);
                            }
                        }
                    },
                    50,
                    50);
        }
    }

    /**
     * Html.fromHtml calls this for each img tag it meets. Only a src that parses as an integer is
     * looked up as a drawable resource id; a non-number or an unknown id returns null.
     */
    Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable;
            try {
                int id = Integer.parseInt(source);
                drawable = activity.getResources().getDrawable(id);
            } catch (NumberFormatException e) {
                return null;
            } catch (Resources.NotFoundException e) {
                return null;
            }
            if (drawable == null) {
                return null;
            }
            // The drawable needs bounds before the span can draw it. Using the intrinsic size
            // keeps each image at its resource size; for example, a 48 by 48 drawable gets bounds
            // 0, 0, 48, 48.
            drawable.setBounds(
                    0,
                    0,
                    drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight()
            );
            return drawable;
        }
    };

    /**
     * Receives the "audioUrl" attribute of a tapped "first" row, whether sent or received.
     */
    public interface AudioTitleClickListener {
        void onAudioTitleClick(String url);
    }

    /**
     * position is the adapter index to pass to setTranslation. isMine is true from sent rows and
     * false from received ones. x and y are the tap points computed in the two translate holders.
     */
    public interface TextClickListener {
        void onTextClick(String text, int x, int y, int position, boolean isMine);
    }
}
