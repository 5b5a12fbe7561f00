// Stand-in for the Gensee live-class player screen: no network or video. It shows a plain screen
// with the room number and nickname from the intent; back closes it.
package com.gensee.playerdemo;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class PlayerDemoActivity extends Activity {

    public static final String DOMAIN_KEY = "domain";
    public static final String NICKNAME_KEY = "nickname";
    public static final String ROOMID_KEY = "roomid";
    public static final String STUDENT_KEY = "student";
    public static final String LANGUAGE_KEY = "language";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String nickname = getIntent().getStringExtra(NICKNAME_KEY);
        String roomId = getIntent().getStringExtra(ROOMID_KEY);

        TextView status = new TextView(this);
        status.setGravity(Gravity.CENTER);
        status.setText("Live class " + roomId + "\n" + nickname);
        setContentView(status);
    }
}
