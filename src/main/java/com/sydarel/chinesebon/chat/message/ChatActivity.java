/*
 * Shows one conversation loaded from ChatManager and sends text, voice, pictures and corrections
 * through it; after each send showMessages reloads the adapter and scrolls to the end. onCreate
 * marks the conversation read, loads messages, then asks ChatAvatarHelper for the contact, whose
 * answer may come at once, later, or not at all, and updates the title and rows. A picked picture
 * needs storage access first: the permission answer and the picker result both come back under
 * pickPictureRequest. A correction comes back from RecoveryActivity under recoveryRequest. Only
 * between onResume and onPause is the activity a ChatManager listener with inForeground true, and
 * onPause throws away any recording in progress.
 */
package com.sydarel.chinesebon.chat.message;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.android.volley.Response;
import com.hyphenate.chat.EMMessage;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.bean.Contact;
import com.sydarel.chinesebon.chat.ChatAvatarHelper;
import com.sydarel.chinesebon.chat.api.ChatManager;
import com.sydarel.chinesebon.chat.api.ListCallback;
import com.sydarel.chinesebon.chat.translate.TranslateCallback;
import com.sydarel.chinesebon.chat.translate.Translator;
import com.sydarel.chinesebon.exchange.AudioPlayer;
import com.sydarel.chinesebon.exchange.RecoveryActivity;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.plugins.analytics.Analytics;
import com.sydarel.chinesebon.widget.CBVoiceRecorderView;
import com.sydarel.chinesebon.widget.EmotionPagerView;

import java.util.List;

/**
 * The one-to-one chat with the user in the "userId" extra: text with emoticons, voice held to talk,
 * pictures, and on a tapped text a translation or (for the partner's text) a correction.
 */
public class ChatActivity extends AppCompatActivity implements ListCallback<EMMessage>,
        MessageAdapter.TextClickListener, MessageAdapter.AudioTitleClickListener,
        CBVoiceRecorderView.CBVoiceRecorderCallback {

    /** While a chat shows, new messages raise no notification. */
    public static boolean inForeground;

    /**
     * Used both as the permission request code and as the picker request code, so
     * onRequestPermissionsResult and onActivityResult both match this one value.
     */
    private static final int pickPictureRequest = 2;
    /** The request code RecoveryActivity.start uses. */
    private static final int recoveryRequest = 4;

    /**
     * The chat user name from the "userId" extra: every send and read mark uses it, and it is the
     * title until the contact's nickname arrives.
     */
    private String userId;
    private MessageAdapter adapter;
    private ListView listView;
    private EditText input;
    private Button voiceButton;
    private CBVoiceRecorderView recorderView;
    private EmotionPagerView emotionPager;
    private View emotionDots;
    private View recorderState;
    private ImageView recorderImage;
    /**
     * Kept in a field so the popup's own buttons can dismiss it; each tap on a text builds a new
     * one.
     */
    private PopupWindow textPopup;

    public static void start(Activity activity, String userId) {
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("userId", userId);
        activity.startActivity(intent);
        // Runs after startActivity so the slide applies to this launch.
        ChineseBon.enterFromRight(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        userId = getIntent().getStringExtra("userId");
        setTitle(userId);

        // The rows turn emoticon names into images, so the names and images load first.
        EmotionPagerView.initEmotionResource(this);
        // Marks the conversation read as it opens; onResult does the same for each message that
        // arrives while the screen shows.
        ChatManager.getInstance().markAllAsRead(userId);
        List<EMMessage> messages = ChatManager.getInstance().loadMessages(userId, 20);
        // The rows start with a contact built from the id and two null values; loadContact
        // replaces it below.
        adapter = new MessageAdapter(this, messages, new Contact(userId, null, null), true);
        adapter.setTextClickListener(this);
        adapter.setAudioTitleClickListener(this);
        listView = (ListView) findViewById(R.id.activity_chat_list);
        listView.setAdapter(adapter);
        // Selecting position count minus one scrolls the list to the newest message.
        listView.setSelection(adapter.getCount() - 1);

        // The listener runs right away for a stored contact, later for one fetched from the
        // server, and never if the request fails, in which case the title stays the id.
        ChatAvatarHelper.loadContact(this, userId, new Response.Listener<Contact>() {
            @Override
            public void onResponse(Contact contact) {
                setTitle(contact.getNick());
                adapter.setContact(contact);
                adapter.notifyDataSetChanged();
            }
        });
        initInput();
    }

    private void initInput() {
        input = (EditText) findViewById(R.id.activity_chat_input);
        recorderView = (CBVoiceRecorderView) findViewById(R.id.activity_chat_recorder);
        recorderView.setCBVoiceRecorderCallback(this);
        recorderState = findViewById(R.id.activity_chat_recorder_state);
        recorderImage = (ImageView) findViewById(R.id.activity_chat_recorder_image);
        emotionPager = (EmotionPagerView) findViewById(R.id.activity_chat_emotions);
        emotionDots = findViewById(R.id.activity_chat_emotion_dots);
        emotionPager.init(getResources().getDisplayMetrics().widthPixels, (ViewGroup) emotionDots, input);

        voiceButton = (Button) findViewById(R.id.activity_chat_voice);
        voiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One button toggles: when the recorder is hidden a tap shows it, hides the text
                // field and labels the button for the keyboard; the next tap reverses this. Either
                // way the emoticon panel closes.
                boolean toVoice = recorderView.getVisibility() != View.VISIBLE;
                recorderView.setVisibility(toVoice ? View.VISIBLE : View.GONE);
                input.setVisibility(toVoice ? View.GONE : View.VISIBLE);
                voiceButton.setText(toVoice ? R.string.chat_keyboard : R.string.chat_voice);
                showEmotions(false);
            }
        });
        findViewById(R.id.activity_chat_emotion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEmotions(emotionPager.getVisibility() != View.VISIBLE);
            }
        });
        findViewById(R.id.activity_chat_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // requestReadStoragePermission returns true when it had to ask; the picker then
                // opens from onRequestPermissionsResult, and only if access was granted.
                if (!ChineseBon.requestReadStoragePermission(ChatActivity.this, pickPictureRequest)) {
                    pickPicture();
                }
            }
        });
        findViewById(R.id.activity_chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field shows emoticon images over their names, so its text holds the names.
                String text = EmotionPagerView.imageIdToEmotion(input.getText());
                // Whitespace-only text is neither sent nor cleared; otherwise the untrimmed text
                // is sent, so "  hi " goes out with its spaces.
                if (!TextUtils.isEmpty(text.trim())) {
                    ChatManager.getInstance().sendText(userId, text);
                    input.setText("");
                    showMessages();
                }
            }
        });
    }

    private void showEmotions(boolean show) {
        // The keyboard is hidden only when the panel opens; closing the panel does not bring the
        // keyboard back.
        if (show) {
            ChineseBon.hideSoftInput(this, input);
        }
        emotionPager.setVisibility(show ? View.VISIBLE : View.GONE);
        emotionDots.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void pickPicture() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, pickPictureRequest);
    }

    /** Reloads the conversation into the list and scrolls to the newest message. */
    private void showMessages() {
        adapter.reloadMessages();
        listView.setSelection(adapter.getCount() - 1);
    }

    /** A file path for a picked picture: a file URI's own path, else the media store's. */
    private String pathOf(Uri uri) {
        if (uri == null || "file".equals(uri.getScheme())) {
            return uri == null ? null : uri.getPath();
        }
        String path = null;
        // For other URIs the path comes from the DATA column of the first row; with no cursor or
        // no row the path stays null and onActivityResult sends nothing.
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or correction screen returns no result, so neither is sent.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == pickPictureRequest) {
            String path = pathOf(data.getData());
            if (path != null) {
                ChatManager.getInstance().sendImage(userId, path);
                showMessages();
            }
        } else if (requestCode == recoveryRequest) {
            // The "Content" and "Correct" extras of the correction screen's result are passed on
            // unchanged.
            ChatManager.getInstance().sendCorrection(userId, data.getStringExtra("Content"), data.getStringExtra("Correct"));
            showMessages();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Index 0 is the read-storage permission, the first one asked for. On a denial nothing
        // opens and the user is not told.
        if (requestCode == pickPictureRequest && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            pickPicture();
        }
    }

    /** A tapped text offers a translation and, for the partner's text, a correction. */
    @Override
    public void onTextClick(final String text, int x, int y, final int position, boolean isMine) {
        View content = View.inflate(this, R.layout.popup_chat_text, null);
        content.findViewById(R.id.popup_chat_translate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textPopup.dismiss();
                translate(text, position);
            }
        });
        View correct = content.findViewById(R.id.popup_chat_correct);
        // A correction is offered only for the partner's text; the user's own text gets only a
        // translation.
        correct.setVisibility(isMine ? View.GONE : View.VISIBLE);
        correct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textPopup.dismiss();
                RecoveryActivity.start(ChatActivity.this, text);
            }
        });
        // With NO_GRAVITY, the x and y given by the adapter place the popup's top-left corner.
        textPopup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        textPopup.showAtLocation(listView, Gravity.NO_GRAVITY, x, y);
    }

    private void translate(String text, final int position) {
        try {
            // The source language is "auto" and the target follows the device locale: "zh" for
            // Chinese, "en" for anything else.
            new Translator().translate(text, "auto", ChineseBon.checkChineseLocale(this) ? "zh" : "en",
                    new TranslateCallback() {
                        @Override
                        public void onSuccess(String s) {
                            if (s == null) {
                                Toast.makeText(ChatActivity.this, R.string.chat_translate_failed, Toast.LENGTH_SHORT).show();
                            } else {
                                // The translation is attached to the row at the position captured
                                // when the text was tapped.
                                adapter.setTranslation(position, s);
                            }
                        }

                        @Override
                        public void onError(String s) {
                            // Off the main thread; onSuccess(null) follows and tells the user.
                            ChineseBon.logInfo(s);
                        }
                    });
        } catch (Exception e) {
            // Only exceptions thrown while the request is being started land here; later failures
            // come through the callback.
            Toast.makeText(this, R.string.chat_translate_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAudioTitleClick(String url) {
        // The URL is relative to the media base URL. The recording indicator views are reused to
        // show playback.
        new AudioPlayer(ApiRequests.mediaBaseUrl + url, recorderState, recorderImage, null).play();
    }

    @Override
    public void onVoiceRecordStart() {
        recorderImage.setImageResource(R.mipmap.chat_recorder_mic);
        recorderState.setVisibility(View.VISIBLE);
    }

    @Override
    public void onVoiceRecordCancel() {
        recorderState.setVisibility(View.GONE);
    }

    @Override
    public void onVoiceRecording(int idx) {
        // The level from the recorder view selects the drawable level of the microphone image.
        recorderImage.setImageLevel(idx);
    }

    @Override
    public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
        // The voice file path and length are passed on exactly as the recorder view reports them.
        ChatManager.getInstance().sendVoice(userId, voiceFilePath, voiceTimeLength);
        showMessages();
    }

    /** An incoming message may be this partner's: show it, read. */
    @Override
    public void onResult(List<EMMessage> resultList) {
        // The listener may be called off the main thread, so the list work is posted to it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Marking read before reloading keeps messages the user sees here from counting as
                // unread.
                ChatManager.getInstance().markAllAsRead(userId);
                showMessages();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            // Runs after finish so the slide applies to the closing screen.
            ChineseBon.exitToRight(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A single static flag shared by every chat screen, not one per partner.
        inForeground = true;
        ChatManager.getInstance().addListener(this);
        Analytics.getInstance().onResume(this, "Chat Screen");
    }

    @Override
    protected void onPause() {
        super.onPause();
        inForeground = false;
        ChatManager.getInstance().removeListener(this);
        // Leaving the screen in the middle of a held recording discards it, so nothing is sent.
        recorderView.discardRecording();
        Analytics.getInstance().onPause(this, "Chat Screen");
    }
}
