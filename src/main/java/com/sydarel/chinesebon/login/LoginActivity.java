/*
 * Signs a user in, either with an email and password checked here and sent through ApiRequests
 * with the password MD5-hashed, or through a ShareSDK platform whose outcome reaches
 * messageHandler by way of ThirdPartyLoginListener. The activity is its own Volley listener:
 * onResponse and onErrorResponse hide the progress view that attemptLogin showed. A returned User
 * goes to handleLoginSuccess, which stores it globally and in PreferenceStore, logs into chat and
 * Ntalker, records a Piwik event and opens HomeActivity. onCreate must run before any other path,
 * since it builds loginPresenter and binds the views the other methods read.
 */
package com.sydarel.chinesebon.login;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.google.GooglePlus;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.xiaoneng.uiapi.Ntalker;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.PreferenceStore;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.bean.User;
import com.sydarel.chinesebon.chat.api.ChatCallback;
import com.sydarel.chinesebon.chat.api.ChatManager;
import com.sydarel.chinesebon.crypto.Md5Util;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.home.HomeActivity;
import com.sydarel.chinesebon.login.thirdparty.ThirdPartyLoginListener;
import com.sydarel.chinesebon.plugins.analytics.Analytics;

import java.util.regex.Pattern;

import org.piwik.sdk.Tracker;
import org.piwik.sdk.extra.PiwikApplication;

public class LoginActivity extends BaseActivity implements Response.ErrorListener, Response.Listener<User> {
    /**
     * Applied to the sign-up-later text in initViews.
     */
    public static String hintColor = "#d5d2d2";
    /**
     * Codes compared with msg.what in messageHandler; LoginRegisterActivity declares the same four
     * values.
     */
    public static int MESSAGE_HOME = 0;
    public static int MESSAGE_BIND_ACCOUNT = 3;
    public static int MESSAGE_ERROR = 1;
    public static int MESSAGE_CANCEL = 2;
    public static String facebookName = Facebook.NAME;
    public static String sinaWeiboName = SinaWeibo.NAME;

    // UI references.
    private EditText emailField;
    private EditText passwordField;
    private View progressView;
    private View loginFormView;
    private TextView registerLinkView;
    TextView signUpLaterView;
    ThirdPartyLoginListener loginPresenter;
    /**
     * The no-argument Handler binds to the Looper of the thread building the activity, the main
     * thread, so work posted here by loginPresenter runs its toasts and activity starts on that
     * thread.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Home is started without finishing this activity, unlike the bind-account case below.
            if (msg.what == MESSAGE_HOME) {
                HomeActivity.start(LoginActivity.this);
            }
            if (msg.what == MESSAGE_BIND_ACCOUNT) {
                BindAccountActivity.start(LoginActivity.this);
                LoginActivity.this.finish();
            }
            if (msg.what == MESSAGE_ERROR) {
                Toast.makeText(LoginActivity.this, "Error", Toast.LENGTH_LONG).show();
            }
            if (msg.what == MESSAGE_CANCEL) {
                Toast.makeText(LoginActivity.this, "Cancel", Toast.LENGTH_LONG).show();
            }
        }
    };

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void showProgress(final boolean show) {
        // From API 13 both views fade over the platform's short animation time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
            // Visibility is set at once, and the end listener applies the same captured show value
            // again.
            this.loginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
            this.loginFormView.animate().setDuration(shortAnimTime).alpha(show ? 0.0f : 1.0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    LoginActivity.this.loginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
                }
            });
            this.progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            this.progressView.animate().setDuration(shortAnimTime).alpha(show ? 1.0f : 0.0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    LoginActivity.this.progressView.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            });
            return;
        }
        // Older devices skip the fade and only swap visibility.
        this.progressView.setVisibility(show ? View.VISIBLE : View.GONE);
        this.loginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * Returns true only when a permission request was actually issued, so the caller should stop.
     * It returns false below Android M or when READ_PHONE_STATE is already granted. The code
     * becomes the request code.
     */
    private boolean requestPhoneStatePermission(int code) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissionList = new String[]{Manifest.permission.READ_PHONE_STATE};
            for (String permission : permissionList) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(permissionList, code);
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isEmailValid(String email) {
        if (email == null || "".equals(email)) {
            return false;
        }
        return Pattern.compile("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}").matcher(email).matches();
    }

    /**
     * Does the same as start.
     */
    public static void startFromContext(Activity context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    private void handleLoginSuccess(final User user) {
        // Sets the shared current user before storage, preferences and chat read from it.
        ChineseBon.currentUser = user;
        ChineseBon.initStorageDirs(user.getEmail(), user.getPassword());
        PreferenceStore.saveEmail(user.getEmail());
        PreferenceStore.savePassword(user.getPassword());
        PreferenceStore.saveUserId("" + user.getUserId());
        // Listeners are registered before the chat login starts.
        ChatManager.getInstance().registerListeners();
        // The numeric user id becomes a string by concatenation, for example 42 becomes "42".
        ChatManager.getInstance().login(user.getUserId() + "", user.getPassword(), new ChatCallback() {
            @Override
            public void onSuccess() {
                Ntalker.getInstance().login(user.getUserId() + "", user.getNickname(), 0);
                Tracker tracker = ((PiwikApplication) LoginActivity.this.getApplicationContext()).getTracker();
                tracker.setUserId(user.getUserId() + "");
                org.piwik.sdk.extra.TrackHelper.track().screen("/LoginActivity").title("LoginActivity").with(tracker);
                org.piwik.sdk.extra.TrackHelper.track().event("login", "login").name("bendi_denglu").with(tracker);
                HomeActivity.start(LoginActivity.this);
                LoginActivity.this.finish();
                ChineseBon.exitToBottom(LoginActivity.this);
            }

            // Repeats onSuccess step for step, so a failed chat login still leads to HomeActivity.
            @Override
            public void onError(int code, String message) {
                Ntalker.getInstance().login(user.getUserId() + "", user.getNickname(), 0);
                Tracker tracker = ((PiwikApplication) LoginActivity.this.getApplicationContext()).getTracker();
                tracker.setUserId(user.getUserId() + "");
                org.piwik.sdk.extra.TrackHelper.track().screen("/LoginActivity").title("LoginActivity").with(tracker);
                org.piwik.sdk.extra.TrackHelper.track().event("login", "login").name("bendi_denglu").with(tracker);
                HomeActivity.start(LoginActivity.this);
                LoginActivity.this.finish();
                ChineseBon.exitToBottom(LoginActivity.this);
            }
        });
    }

    /**
     * A length above 5 means at least 6 characters: "abcde" fails and "abcdef" passes.
     */
    public static boolean isPasswordMinLength(String password) {
        return password != null && password.length() > 5;
    }

    /**
     * A length below 19 means at most 18 characters, so valid passwords run from 6 to 18
     * characters.
     */
    public static boolean isPasswordMaxLength(String password) {
        return password != null && password.length() < 19;
    }

    private void attemptLogin() {
        this.emailField.setError(null);
        this.passwordField.setError(null);
        String email = this.emailField.getText().toString();
        String password = this.passwordField.getText().toString();
        boolean cancel = false;
        View focusView = null;
        // Only the first failing password rule is reported.
        if (TextUtils.isEmpty(password)) {
            this.passwordField.setError(getString(R.string.error_field_required));
            focusView = this.passwordField;
            cancel = true;
        } else if (!isPasswordMinLength(password)) {
            this.passwordField.setError(getString(R.string.error_too_short_password));
            focusView = this.passwordField;
            cancel = true;
        } else if (!isPasswordMaxLength(password)) {
            this.passwordField.setError(getString(R.string.error_too_long_password));
            focusView = this.passwordField;
            cancel = true;
        }
        // The email is checked after the password, so when both fail, both fields show errors but
        // focus ends on the email field.
        if (TextUtils.isEmpty(email)) {
            this.emailField.setError(getString(R.string.error_field_required));
            focusView = this.emailField;
            cancel = true;
        } else if (!isEmailValid(email)) {
            this.emailField.setError(getString(R.string.error_invalid_email));
            focusView = this.emailField;
            cancel = true;
        }
        if (cancel) {
            focusView.requestFocus();
            return;
        }
        ChineseBon.hideSoftInput(this, this.emailField);
        showProgress(true);
        // Because this activity is both listeners, the reply comes back through onResponse or
        // onErrorResponse, which end the progress state set just above.
        ApiRequests.login(this, this, email, Md5Util.md5(password));
    }

    public void loginWithPlatform(Platform platform) {
        // A null platform is ignored without feedback.
        if (platform != null) {
            // Any stored authorization is removed first, so the user authorizes again on every
            // attempt.
            if (platform.isAuthValid()) {
                platform.removeAccount(true);
            }
            // loginPresenter was built with messageHandler in onCreate, and it receives the
            // platform's result.
            platform.setPlatformActionListener(this.loginPresenter);
            platform.SSOSetting(false);
            // Passing null asks for the signed-in user's own profile, which starts the
            // authorization.
            platform.showUser(null);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        showProgress(false);
        ChineseBon.logDebug(" onErrorResponse ###:" + error.getMessage());
        String error_http = getResources().getString(R.string.tip_error_http);
        // The server's message is shown when present; otherwise the generic HTTP error string is
        // used.
        if (!TextUtils.isEmpty(error.getMessage())) {
            error_http = error.getMessage();
        }
        Toast.makeText(this, error_http, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(User response) {
        showProgress(false);
        handleLoginSuccess(response);
    }

    /**
     * Called at the end of onCreate, after the email and password fields are bound.
     */
    public void initViews() {
        this.registerLinkView = (TextView) findViewById(R.id.login_to_register);
        this.loginFormView = findViewById(R.id.login_form);
        this.progressView = findViewById(R.id.login_progress);
        this.registerLinkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterActivity.start(LoginActivity.this);
                LoginActivity.this.finish();
            }
        });
        this.registerLinkView.setTextColor(getResources().getColor(R.color.login_btn_color));
        this.registerLinkView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        ((TextView) findViewById(R.id.login_forgot_password_tv)).setTextColor(getResources().getColor(R.color.login_hint));
        this.signUpLaterView = (TextView) findViewById(R.id.sign_up_later);
        this.signUpLaterView.setTextColor(Color.parseColor(hintColor));
    }

    public void goBrowse(View view) {
        Intent intent = new Intent(this, HomeActivity.class);
        // noLoginFlag tells HomeActivity it is being opened without a signed-in user.
        intent.addFlags(HomeActivity.noLoginFlag);
        HomeActivity.startWithIntent(this, intent);
        finish();
        ChineseBon.exitToBottom(this);
    }

    public void loginUseFacebook(View view) {
        loginWithPlatform(ShareSDK.getPlatform(Facebook.NAME));
    }

    public void loginUseGoogle(View view) {
        // Google login needs READ_PHONE_STATE. If a request goes out, nothing logs in on this tap,
        // and the button's view id serves as the request code.
        if (requestPhoneStatePermission(view.getId())) {
            Log.e("TAG", "checkCameraPermission-if");
            return;
        }
        Log.e("TAG", "checkCameraPermission-else");
        loginWithPlatform(ShareSDK.getPlatform(GooglePlus.NAME));
    }

    public void loginUseQQ(View view) {
        loginWithPlatform(ShareSDK.getPlatform(QQ.NAME));
    }

    public void loginUseTwitter(View view) {
        loginWithPlatform(ShareSDK.getPlatform(Twitter.NAME));
    }

    public void loginUseWechat(View view) {
        loginWithPlatform(ShareSDK.getPlatform(Wechat.NAME));
    }

    public void loginUseWeibo(View view) {
        loginWithPlatform(ShareSDK.getPlatform(SinaWeibo.NAME));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Built before any social login method can run, since loginWithPlatform hands this
        // listener to the platform.
        this.loginPresenter = new ThirdPartyLoginListener(this.messageHandler, this);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(false);
            supportActionBar.setElevation(0.0f);
        }
        this.emailField = (EditText) findViewById(R.id.email);
        this.passwordField = (EditText) findViewById(R.id.password);
        this.passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // R.id.login is the field's custom IME action id. IME_NULL covers the enter key on
                // a hardware keyboard.
                if (id == R.id.login || id == EditorInfo.IME_NULL) {
                    LoginActivity.this.attemptLogin();
                    return true;
                }
                return false;
            }
        });
        Button signInButton = (Button) findViewById(R.id.email_sign_in_button);
        signInButton.setTextColor(Color.WHITE);
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginActivity.this.attemptLogin();
            }
        });
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume under the same screen name so the analytics plugin can time this
        // screen.
        Analytics.getInstance().onPause(this, "Login Screen");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.getInstance().onResume(this, "Login Screen");
    }

    public void resetPassword(View view) {
        // Does not finish, so going back returns here.
        ResetPasswordActivity.start(this);
        ChineseBon.enterFromLeft(this);
    }
}
