/*
 * Lets the user enter a correction for a piece of text and returns it to the caller. start() opens
 * the screen for a result with request code 4 and passes the text as the Content extra. onCreate
 * shows that text both as the original and as the editable starting value. The save menu item runs
 * checkAnswer, which returns RESULT_OK with Content and Correct extras only for a non-empty entry
 * that differs from the original.
 */
package com.sydarel.chinesebon.exchange;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.plugins.analytics.Analytics;

public class RecoveryActivity extends AppCompatActivity {
    private TextView errorView;
    private EditText correctEdit;

    private String content;

    public static void start(Activity activity, String content) {
        Intent intent = new Intent(activity, RecoveryActivity.class);
        intent.putExtra("Content", content);
        activity.startActivityForResult(intent, 4);
    }

    private void checkAnswer() {
        String correctStr = correctEdit.getText().toString().trim();
        // Rejects an empty entry and an entry equal to the original after trimming. For content
        // abc, typing " abc " is rejected, while abd is returned.
        if (TextUtils.isEmpty(correctStr) || correctStr.equals(content)) {
            Toast.makeText(this, "错误", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            intent.putExtra("Content", content);
            intent.putExtra("Correct", correctStr);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recovery);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        content = getIntent().getStringExtra("Content");

        errorView = (TextView) findViewById(R.id.error_content);
        correctEdit = (EditText) findViewById(R.id.correct_content);

        errorView.setText(content);
        // Because the field is pre-filled with the original, saving without edits hits the
        // unchanged case in checkAnswer.
        correctEdit.setText(content);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        boolean res = true;
        int id = item.getItemId();

        // Home and save are reported as handled; every other item goes to the superclass.
        if (android.R.id.home == id) {
            finish();
        } else if (R.id.action_save == id) {
            checkAnswer();
        } else {
            res = super.onOptionsItemSelected(item);
        }

        return res;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the onResume call under the same screen name.
        Analytics.getInstance().onPause(this, "Recovery Screen");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.getInstance().onResume(this, "Recovery Screen");
    }
}
