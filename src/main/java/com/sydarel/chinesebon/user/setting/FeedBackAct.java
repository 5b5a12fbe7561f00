/*
 * Collects feedback text and sends it with the stored user id through ApiRequests.submitFeedback.
 * The toolbar's menu action, retitled to the send text, starts the submit. The screen closes with
 * the right-side exit transition on success, or at once when no user id is stored. It stays open
 * with a toast when the text is empty or sending fails.
 */
package com.sydarel.chinesebon.user.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.PreferenceStore;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.RightOutBaseAppCompatActivity;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.plugins.analytics.Analytics;

public class FeedBackAct extends RightOutBaseAppCompatActivity {

    public static void start(Activity origin) {
        Intent intent = new Intent(origin, FeedBackAct.class);
        origin.startActivity(intent);
        ChineseBon.enterFromRight(origin);
    }

    EditText input;
    String userId;
    String content;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        input = (EditText) findViewById(R.id.activity_feedback_et);
        // Read once at creation, so a later change to the stored id is not seen here.
        userId = PreferenceStore.getUserId();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_setting_edit_profile, menu);
        // Reuses the edit-profile menu and renames its first item.
        menu.getItem(0).setTitle(R.string.setting_send);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.setting_edit_head) {
            submitFeedback();
            return true;
        } else {
            // Other items, such as the up button, are left to the base class.
            return super.onOptionsItemSelected(item);
        }
    }

    private void submitFeedback() {
          content = input.getText().toString();
        // With no stored user id the screen closes without sending and without any message.
        if (TextUtils.isEmpty(userId)) {
            finish();
            ChineseBon.exitToRight(this);
        } else {
            // Only zero-length text is rejected; text made only of spaces is not empty and is
            // sent.
            if (TextUtils.isEmpty(content)) {
                Toast.makeText(this, getResources().getString(R.string.error_field_required), Toast.LENGTH_SHORT).show();
            } else {
                // The response body is ignored, and any successful reply closes the screen.
                ApiRequests.submitFeedback(new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        finish();
                        ChineseBon.exitToRight(FeedBackAct.this);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // The screen stays open with the text kept, so the user can send again.
                        Toast.makeText(FeedBackAct.this, "Failed to send feedback, please try again", Toast.LENGTH_SHORT).show();
                    }
                }, userId, content);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.getInstance().onPause(this, "FeedBackAct Screen");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.getInstance().onResume(this, "FeedBackAct Screen");
    }
}
