// Stand-in for the Xiaoneng chat window: no server and no messages. It shows a plain screen with
// the chat's setting id and, when someone has signed in, the user's name from the intent; back
// closes it.
package cn.xiaoneng.uiapi;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class ChatWindowActivity extends Activity {

    public static final String SETTING_ID_KEY = "settingId";
    public static final String USER_NAME_KEY = "userName";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView status = new TextView(this);
        status.setGravity(Gravity.CENTER);
        String userName = getIntent().getStringExtra(USER_NAME_KEY);
        status.setText("Course adviser chat " + getIntent().getStringExtra(SETTING_ID_KEY)
                + (userName == null ? "" : "\n" + userName));
        setContentView(status);
    }
}
