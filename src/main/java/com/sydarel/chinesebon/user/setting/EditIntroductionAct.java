/*
 * Lets the user edit their profile introduction and save it to the server. start opens the screen
 * for a result and stores the caller's text in the static presetBrief, which onCreate copies into
 * the field. While the user types, a counter shows the length as "-n" and turns red past 500
 * characters. saveBrief sends a User holding only the brief and the current user id through
 * ApiRequests.editUserInfo, with this activity as both listeners. On success onResponse updates
 * ChineseBon.currentUser and returns result code 164, while a discard returns -100. The back key
 * and the up button both ask first through a save dialog.
 */
package com.sydarel.chinesebon.user.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.RightOutBaseAppCompatActivity;
import com.sydarel.chinesebon.bean.User;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.plugins.analytics.Analytics;

public class EditIntroductionAct extends RightOutBaseAppCompatActivity implements Response.ErrorListener, Response.Listener<User> {

    public static void start(Activity origin, int requestCode, String brief) {
        Intent intent = new Intent(origin, EditIntroductionAct.class);
        origin.startActivityForResult(intent, requestCode);
        ChineseBon.enterFromRight(origin);
        if (brief != null) {
            presetBrief = brief;
        } else {
            presetBrief = null;
        }
    }

    /**
     * Static, so it is shared across instances and kept between launches until start overwrites
     * it.
     */
    public static String presetBrief;

    public TextView limitTv;
    public EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_introduction);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        limitTv = (TextView) findViewById(R.id.act_edit_intro_limit_tv);
        input = (EditText) findViewById(R.id.act_edit_intro_et);
        // Starts at "-0" to match the empty field.
        limitTv.setText("-0");
        // The original colors are captured before any edit, so the counter can return to them
        // after turning red.
        final ColorStateList defaultLimitColors = limitTv.getTextColors();
        input.setError(null);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                limitTv.setText("-" +s.length());
                // Only lengths over 500 turn red: 501 characters shows "-501" in red, while 500
                // keeps the default color. saveBrief enforces the same limit.
                if (s.length() > 500) {
                    limitTv.setTextColor(Color.RED);
                } else {
                    limitTv.setTextColor(defaultLimitColors);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The placeholder text "to be added" is not copied in, so the field stays empty.
        if (presetBrief != null && !presetBrief.equals("to be added")) {
            input.setText(presetBrief);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_setting_edit_profile, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Cancel discards the edit and finishes. Submit runs saveBrief, which leaves the screen only
     * when the server replies.
     */
    private void showSaveDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(EditIntroductionAct.this, R.style.RepleyDialogStyle).create();
        dialog.show();
        final Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.view_dialog_save_introduction);
        TextView cancel = (TextView) window.findViewById(R.id.view_dialog_course_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                discardAndFinish();
            }
        });
        TextView submit = (TextView) window.findViewById(R.id.view_dialog_course_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                saveBrief();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        if (id == android.R.id.home) {
            showSaveDialog();
        } else if (id == R.id.setting_edit_head) {
            // The exit transition runs right away, before the save request has answered.
            saveBrief();
            ChineseBon.exitToRight(this);
        }
        // Every menu item is consumed here, including ones not handled above.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back shows the save dialog instead of closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showSaveDialog();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // On error the screen stays open with the text kept, so the user can try again.
        Toast.makeText(this, volleyError.getMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Kept in a field so onResponse can report the text that was sent.
     */
    String brief;
    public void saveBrief() {
        ChineseBon.hideSoftInput(this, input);
        brief = input.getText().toString();
        if (!TextUtils.isEmpty(brief)) {
            // Text over 500 characters shows an error on the field and sends nothing.
            if (brief.length() > 500) {
                input.setError("Your input is too long. Maximum is 500 characters.");
                return;
            }
        } else {
            // "-1" marks an empty introduction
            brief = "-1";
        }
        User user = new User();
        user.setBrief(brief);
        // With no signed-in user nothing is sent and the screen stays open.
        if(ChineseBon.currentUser != null) {
            user.setUserId(ChineseBon.currentUser.getUserId());
        }else{
            return;
        }
        ApiRequests.editUserInfo(this, this, user, "");
    }

    public void discardAndFinish() {
        Intent intent = new Intent();
        // Returns result code -100 with an empty intent.
        setResult(-100, intent);
        super.finish();
        ChineseBon.exitToRight(this);
    }

    @Override
    public void onResponse(User user) {
        Intent intent = new Intent();
        // The extra carries the brief as sent, so an empty introduction comes back to the caller
        // as "-1".
        intent.putExtra("data", brief);
        // The "-1" marker is mapped back to an empty string for the local user.
        if (brief.equals("-1")) {
            ChineseBon.currentUser.setBrief("");
        } else {
            ChineseBon.currentUser.setBrief(brief);
        }
        setResult(164, intent);
        super.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.getInstance().onPause(this, "EditIntroductionAct Screen");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.getInstance().onResume(this, "EditIntroductionAct Screen");
    }
}
