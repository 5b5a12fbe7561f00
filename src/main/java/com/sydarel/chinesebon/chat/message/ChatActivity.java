package com.sydarel.chinesebon.chat.message;

import android.support.v7.app.AppCompatActivity;

/**
 * The one-to-one chat.
 */
public class ChatActivity extends AppCompatActivity {

    /** While a chat shows, new messages raise no notification. */
    public static boolean inForeground;
}
