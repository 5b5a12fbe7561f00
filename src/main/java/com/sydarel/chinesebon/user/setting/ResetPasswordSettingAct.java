/*
 * Lets a signed-in user change their password. onCreate reads the stored password hash and the
 * user id from PreferenceStore, then sets the submit button to call attemptReset. attemptReset
 * checks the three fields locally and compares the md5 of the old password with the stored hash.
 * Only after that does it send the user id and the md5 hashes of the new, confirm and old
 * passwords through ApiRequests.changePassword. A reply whose code is "SUCCESS" saves the new hash
 * in PreferenceStore and ChineseBon.currentUser, then closes the screen; any other code shows the
 * server's message.
 */
package com.sydarel.chinesebon.user.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.PreferenceStore;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.RightOutBaseAppCompatActivity;
import com.sydarel.chinesebon.crypto.Md5Util;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.plugins.analytics.Analytics;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordSettingAct extends RightOutBaseAppCompatActivity {

    public static void start(Activity from) {
        Intent intent = new Intent(from, ResetPasswordSettingAct.class);
        from.startActivity(intent);
        ChineseBon.enterFromRight(from);
    }

    String oldPassword;
    String newPassword;
    String confirmPassword;

    /**
     * An md5 hash, as held by PreferenceStore, not the plain password.
     */
    String storedPassword;
    String userId;
    Button submitBtn;

    EditText oldPasswordEt;
    EditText newPasswordEt;
    EditText confirmPasswordEt;

    /**
     * Must run before attemptReset; if either value is null, attemptReset stops with "Unknown
     * Error".
     */
    public void loadCredentials() {
        storedPassword = PreferenceStore.getPassword();
        userId = PreferenceStore.getUserId();
    }

    public void initViews() {
        submitBtn = (Button) findViewById(R.id.activity_reset_password_btn);
        submitBtn.setTextColor(Color.WHITE);
        oldPasswordEt = (EditText) findViewById(R.id.reset_pwd_old_et);
        newPasswordEt = (EditText) findViewById(R.id.reset_pwd_new_et);
        confirmPasswordEt = (EditText) findViewById(R.id.reset_pwd_confirm_et);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptReset();
            }
        });
    }

    public void attemptReset() {
        oldPassword = oldPasswordEt.getText().toString();
        newPassword = newPasswordEt.getText().toString();
        confirmPassword = confirmPasswordEt.getText().toString();
        // Missing credentials are checked before any field, so no field error is shown in that
        // case.
        if (storedPassword == null || userId == null) {
            Toast.makeText(this, "Unknown Error", Toast.LENGTH_SHORT).show();
            return;
        }
        // Hashed before validation; these final values are captured by the response callback
        // below.
        final String oldPasswordHash = Md5Util.md5(oldPassword);
        final String newPasswordHash = Md5Util.md5(newPassword);
        final String confirmPasswordHash = Md5Util.md5(confirmPassword);
        // Each check returns at the first failing field, so only one error shows and focus moves
        // to that field. A 5-character entry is rejected and a 6-character one passes.
        if (TextUtils.isEmpty(oldPassword) || oldPassword.length() < 6) {
            oldPasswordEt.setError(getResources().getString(R.string.error_field_illegal));
            oldPasswordEt.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(newPassword) || newPassword.length() < 6) {
            newPasswordEt.setError(getResources().getString(R.string.error_field_illegal));
            newPasswordEt.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(confirmPassword)  || confirmPassword.length() < 6) {
            confirmPasswordEt.setError(getResources().getString(R.string.error_field_illegal));
            confirmPasswordEt.requestFocus();
            return;
        }
        // The stored password is the md5 hash, so the typed old password is hashed to compare.
        if (!storedPassword.equals(oldPasswordHash)) {
            oldPasswordEt.setError(getString(R.string.error_incorrect_password_old));
            oldPasswordEt.requestFocus();
            return;
        }
        // Compares the plain text, so reusing the old password is rejected before the confirm
        // check.
        if (oldPassword.equals(newPassword)) {
            newPasswordEt.setError(getString(R.string.error_incorrect_password_same));
            newPasswordEt.requestFocus();
            return;
        }
        if (!(confirmPassword.equals(newPassword))) {
            confirmPasswordEt.setError(getString(R.string.error_not_match_password));
            confirmPasswordEt.requestFocus();
            return;
        }
        // The arguments go in the order userId, new, confirm, old, which must match
        // changePassword's parameters.
        ApiRequests.changePassword(new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // A null body does nothing and leaves the screen open.
                if (s != null) {
                    try {
                        JSONObject data = new JSONObject(s);
                        // optString returns an empty string for a missing key, so a reply without
                        // a code takes the message branch.
                        String code = data.optString("code");
                        if (code.equals("SUCCESS")) {
                            // The local hash changes only after the server confirms, so a later
                            // reset compares against the new password.
                            PreferenceStore.savePassword(newPasswordHash);
                            ChineseBon.currentUser.setPassword(newPasswordHash);
                            Toast.makeText(ResetPasswordSettingAct.this, R.string.success, Toast.LENGTH_SHORT).show();
                            ResetPasswordSettingAct.this.finish();
                            ChineseBon.exitToRight(ResetPasswordSettingAct.this);
                        } else {
                            Toast.makeText(ResetPasswordSettingAct.this, data.optString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // A body that is not JSON ends in the "Unknown Error" toast.
                        e.printStackTrace();
                        Toast.makeText(ResetPasswordSettingAct.this, "Unknown Error", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(ResetPasswordSettingAct.this, volleyError.getMessage() + "error", Toast.LENGTH_SHORT).show();
            }
        }, userId, newPasswordHash, confirmPasswordHash, oldPasswordHash);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_reset_password);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Credentials are loaded before the button is wired, so they are in place before any tap.
        loadCredentials();
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.getInstance().onPause(this, "ResetPasswordSettingAct Screen");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.getInstance().onResume(this, "ResetPasswordSettingAct Screen");
    }
}
