package com.sydarel.chinesebon.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.PreferenceStore;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.bean.User;
import com.sydarel.chinesebon.chat.api.ChatManager;
import com.sydarel.chinesebon.crypto.Md5Util;
import com.sydarel.chinesebon.home.HomeActivity;
import com.sydarel.chinesebon.http.ApiRequests;

/**
 * Binds the social account that signed in (ChineseBon.sharePlatform) to an email account: an
 * existing one with its password, or a new one made with these details. Then the user is signed in.
 */
public class BindAccountActivity extends BaseActivity implements Response.ErrorListener, Response.Listener<User> {

    private EditText emailField;
    private EditText passwordField;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, BindAccountActivity.class));
        ChineseBon.enterFromRight(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_account);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        emailField = (EditText) findViewById(R.id.bind_account_email);
        passwordField = (EditText) findViewById(R.id.bind_account_password);
        findViewById(R.id.bind_account_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptBind();
            }
        });
    }

    private void attemptBind() {
        String email = emailField.getText().toString();
        String password = passwordField.getText().toString();
        if (!LoginActivity.isEmailValid(email)) {
            emailField.setError(getString(TextUtils.isEmpty(email) ? R.string.error_field_required : R.string.error_invalid_email));
            emailField.requestFocus();
        } else if (!LoginActivity.isPasswordMinLength(password)) {
            passwordField.setError(getString(R.string.error_too_short_password));
            passwordField.requestFocus();
        } else if (!LoginActivity.isPasswordMaxLength(password)) {
            passwordField.setError(getString(R.string.error_too_long_password));
            passwordField.requestFocus();
        } else {
            Platform platform = ChineseBon.sharePlatform;
            ChineseBon.hideSoftInput(this, emailField);
            ApiRequests.registerWithThirdParty(this, this, email, Md5Util.md5(password), platform);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String message = TextUtils.isEmpty(error.getMessage()) ? getString(R.string.tip_error_http) : error.getMessage();
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(User user) {
        ChineseBon.currentUser = user;
        ChineseBon.initStorageDirs(user.getEmail(), user.getPassword());
        PreferenceStore.saveEmail(user.getEmail());
        PreferenceStore.savePassword(user.getPassword());
        PreferenceStore.saveUserId(user.getUserId() + "");
        ChatManager.getInstance().login(user.getUserId() + "", user.getPassword(), null);
        HomeActivity.start(this);
        finish();
    }
}
