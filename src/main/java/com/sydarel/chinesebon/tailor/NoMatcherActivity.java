/*
 * Shows a screen with a text field and a done button. Tapping done shows a centred custom toast,
 * then waits two seconds on a background thread before closing the screen with a bottom-exit
 * transition. The finish menu item closes the screen at once in the same way. onResume and onPause
 * report the page to analytics under one shared name.
 */
package com.sydarel.chinesebon.tailor;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.RightOutBaseAppCompatActivity;
import com.sydarel.chinesebon.plugins.analytics.Analytics;

public class NoMatcherActivity extends RightOutBaseAppCompatActivity {
    private EditText matcherEdit;
    private TextView doneView;

    /**
     * Uses the inflated toast_tip_text layout as the toast's whole view, so that layout's root
     * must be a TextView or the cast fails.
     */
    private void showNoMatcherToast() {
        TextView tipText = (TextView) View.inflate(this, R.layout.toast_tip_text, null);
        tipText.setText(R.string.toast_no_matcher);
        Toast toast = new Toast(this);
        toast.setView(tipText);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_matcher);

        matcherEdit = (EditText) findViewById(R.id.activity_no_matcher_edit);
        doneView = (TextView) findViewById(R.id.activity_no_matcher_done);
        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNoMatcherToast();
                // The two-second wait runs on its own thread so the UI thread stays free to show
                // the toast, and the screen closes only after the wait.
                new Thread() {
                    @Override
                    public void run() {
                        SystemClock.sleep(2000);
                        finish();
                        ChineseBon.exitToBottom(NoMatcherActivity.this);
                    }
                }.start();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_custom, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles only action_finish and returns true to consume it. Every other item goes to the
        // superclass.
        if (item.getItemId() == R.id.action_finish) {
            finish();
            ChineseBon.exitToBottom(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The page name must match the one passed in onResume so the two calls pair up.
        Analytics.getInstance().onPause(this,"NoMatcher Screen");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with onPause under the same page name.
        Analytics.getInstance().onResume(this,"NoMatcher Screen");
    }
}
