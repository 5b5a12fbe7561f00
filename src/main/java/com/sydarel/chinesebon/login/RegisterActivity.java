/*
 * Runs the sign-up screen. It checks a password, an email, a nickname and a captcha typed against
 * an image, then sends the registration request. On success it saves the returned user, logs into
 * chat, and logs in again through the API before opening the home screen. The path is onCreate and
 * initViews, then the sign-up button or keyboard action into attemptRegister,
 * ApiRequests.registerUser, onResponse, onRegisterSuccess, completeRegistration and
 * ApiRequests.login. The spinner shown by showProgress(true) stays up until an error handler or
 * the final login response calls showProgress(false).
 */
package com.sydarel.chinesebon.login;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.sydarel.chinesebon.home.HomeActivity;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.plugins.analytics.Analytics;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.piwik.sdk.Tracker;
import org.piwik.sdk.extra.PiwikApplication;
import org.piwik.sdk.extra.TrackHelper;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, Response.ErrorListener, Response.Listener<User> {

    private Button signUpButton;
    private View progressView;
    private View formView;
    private TextView termsTextView, loginTextView, termsIntroTextView;
    private EditText emailEditText, passwordEditText, nickNameEditText;
    /**
     * Code for the captcha image on screen. It is read from CaptchaManager right after each
     * bitmap, both in initViews and on every tap of the image, so attemptRegister compares the
     * input with the current image.
     */
    private String captchaCode;
    ////验证码
    private EditText phoneCodeEditText;
    private ImageView codeImageView;
    ActionBar actionBar;
    /**
     * Starts the registration screen from any activity, then applies the ChineseBon.exitToLeft
     * transition to the caller.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, RegisterActivity.class));
        ChineseBon.exitToLeft(activity);
    }

    /**
     * Cross-fades the form and the spinner. Visibility is set before each animation and again in
     * onAnimationEnd, so each view ends in its target state once the fade completes. For example,
     * show=true hides the form, fades it to alpha 0 and fades the spinner in to alpha 1. Before
     * Honeycomb MR2 the views are only toggled, with no fade.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void showProgress(final boolean show) {
        // On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which allow
        // for very easy animations. If available, use these APIs to fade-in
        // the progress spinner.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

            formView.setVisibility(show ? View.GONE : View.VISIBLE);
            formView.animate().setDuration(shortAnimTime).alpha(
                    show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    formView.setVisibility(show ? View.GONE : View.VISIBLE);
                }
            });

            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            progressView.animate().setDuration(shortAnimTime).alpha(
                    show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    progressView.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            });
        } else {
            // The ViewPropertyAnimator APIs are not available, so simply show
            // and hide the relevant UI components.
            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            formView.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * True for strings of at least 3 characters, and false for null. "ab" fails and "abc" passes.
     */
    public static boolean hasMinimumLength(String str) {
        return str != null && str.length() > 2;
    }

    /**
     * Makes the user from the registration response the current user, sets up its storage folders
     * and saves email, password and user id, with the id turned into a String by concatenation.
     * Chat listeners are registered before the chat login. Both chat callbacks continue to
     * completeRegistration, so a failed chat login does not stop registration. They pass
     * ChineseBon.currentUser as it is when the callback fires.
     */
    private void onRegisterSuccess(User user) {
        ChineseBon.currentUser = user;
        ChineseBon.initStorageDirs(user.getEmail(), user.getPassword());

        PreferenceStore.saveEmail(user.getEmail());
        PreferenceStore.savePassword(user.getPassword());
        PreferenceStore.saveUserId(user.getUserId() + "");

        ChatManager.getInstance().registerListeners();
        ChatManager.getInstance().login(user.getUserId() + "", user.getPassword(), new ChatCallback() {
            @Override
            public void onSuccess() {
                Log.e("TAG","register-success");
                completeRegistration(ChineseBon.currentUser);
            }

            @Override
            public void onError(int resultCode, String message) {
                Log.e("TAG","register-oError");
                completeRegistration(ChineseBon.currentUser);
            }
        });

    }

    /**
     * True for strings of at most 20 characters, and false for null. A 21-character nickname
     * fails.
     */
    public static boolean hasMaxLength(String str) {
        return str != null && str.length() < 21;
    }

    /**
     * Logs the user into Ntalker and tags the Piwik tracker with the user id. The application
     * context must be a PiwikApplication, or the cast throws. It records a register screen view
     * and event, then logs in through the API with the email and password from the registration
     * response.
     */
    private void completeRegistration(User user) {
        Ntalker.getInstance().login(user.getUserId() + "", user.getNickname(), 0);

        Tracker tracker = ((PiwikApplication) getApplicationContext()).getTracker();
        tracker.setUserId(user.getUserId() + "");
        TrackHelper.track().screen("/RegisterActivity").title("RegisterActivity").with(tracker);
        TrackHelper.track().event("register", "register").name("bendi_zhuce").with(tracker);

        String email = user.getEmail();
        String password = user.getPassword();
        Response.Listener completeRegisterListener = new Response.Listener<User>() {
            @Override
            public void onResponse(User user) {
                showProgress(false);
                ///登录成功后，刷新本地变量
                ChineseBon.currentUser = user;
                ChatManager.getInstance().login(user.getUserId() + "", user.getPassword(), null);
                HomeActivity.startClearingTask(RegisterActivity.this);
                finish();
                ChineseBon.exitToBottom(RegisterActivity.this);
            }
        };
        Response.ErrorListener completeRegisterErrorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showProgress(false);
                Toast.makeText(RegisterActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        };
        ApiRequests.login(completeRegisterListener, completeRegisterErrorListener, email, password);
    }
    /**
     * Returns true if any single character from the listed punctuation set appears anywhere,
     * because find() scans the whole text. For example, "li_wei" matches '_' and is rejected,
     * while "liwei", "li-wei" and Chinese characters pass, since '-' and non-ASCII text are not in
     * the set. The pattern is compiled on every call.
     */
    public static boolean containsSpecialChars(final String text) {
        Pattern pattern = Pattern.compile("[`~!@#$%^&*()_+<>?:\"{},./;'\\[\\]]");
        Matcher matcher = pattern.matcher(text);
        return matcher.find();
    }

    /**
     * Runs every check instead of stopping at the first failure, so several fields can show errors
     * together. focusView ends on the last failing field, in the order password, email, nickname,
     * captcha. For example, an empty password and a wrong captcha mark both fields, and focus goes
     * to the captcha.
     */
    private void attemptRegister() {
        // Reset errors.
        emailEditText.setError(null);
        passwordEditText.setError(null);
        nickNameEditText.setError(null);

        String email = emailEditText.getText().toString();
        String password = passwordEditText.getText().toString();
        String nickname = nickNameEditText.getText().toString();

        View focusView = null;
        boolean cancel = false;

        // Check for a valid password, if the user entered one.
        if (TextUtils.isEmpty(password)) {
            passwordEditText.setError(getString(R.string.error_field_required));
            focusView = passwordEditText;
            cancel = true;
        } else if (!LoginActivity.isPasswordMinLength(password)) {
            passwordEditText.setError(getString(R.string.error_too_short_password));
            focusView = passwordEditText;
            cancel = true;
        } else if (!LoginActivity.isPasswordMaxLength(password)) {
            passwordEditText.setError(getString(R.string.error_too_long_password));
            focusView = passwordEditText;
            cancel = true;
        }

        // Check for a valid email address.
        if (TextUtils.isEmpty(email)) {
            emailEditText.setError(getString(R.string.error_field_required));
            focusView = emailEditText;
            cancel = true;
        } else if (!LoginActivity.isEmailValid(email)) {
            emailEditText.setError(getString(R.string.error_invalid_email));
            focusView = emailEditText;
            cancel = true;
        }

        // Check for a valid nickname.
        if (TextUtils.isEmpty(nickname)) {
            nickNameEditText.setError(getString(R.string.error_field_required));
            focusView = nickNameEditText;
            cancel = true;
        } else if (!hasMinimumLength(nickname)) {
            nickNameEditText.setError(getString(R.string.error_too_short_nickname));
            focusView = nickNameEditText;
            cancel = true;
        } else if (!hasMaxLength(nickname)) {
            nickNameEditText.setError(getString(R.string.error_too_long_nickname));
            focusView = nickNameEditText;
            cancel = true;
        } else if (containsSpecialChars(nickname)) {
            nickNameEditText.setError(getString(R.string.nickname_reg));
            focusView = nickNameEditText;
            cancel = true;
        }
        // The captcha comparison ignores case. If captchaCode is null, equalsIgnoreCase returns
        // false, so this check fails whatever is typed.
        if (!phoneCodeEditText.getText().toString().equalsIgnoreCase(captchaCode)) {
            phoneCodeEditText.setError(getString(R.string.error));
            focusView = phoneCodeEditText;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't attempt registration and focus the
            // last checked form field with an error.
            focusView.requestFocus();
        } else {
            ChineseBon.hideSoftInput(RegisterActivity.this, emailEditText);
            // Show a progress spinner, and kick off the registration task.
            showProgress(true);
            // The password is sent as its Md5Util.md5 hash, and the zone value is turned into a
            // String. This activity is passed twice and implements both Volley listener
            // interfaces, so the result comes back through onResponse or onErrorResponse.
            ApiRequests.registerUser(RegisterActivity.this, this, nickname,email , Md5Util.md5(password), "" + ChineseBon.getZoneValue());
        }
    }


    /**
     * A failed registration brings the form back and shows the Volley error text as a short toast.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        showProgress(false);
        Toast.makeText(RegisterActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(User user) {
        onRegisterSuccess(user);
    }

    /**
     * Binds the captcha views, the sign-up button and the text links, and loads the first captcha
     * image and code. It runs before onCreate binds the email, password and nickname fields, so it
     * must not use them.
     */
    public void initViews() {
        ////验证码相关的控件
        phoneCodeEditText =(EditText)findViewById(R.id.et_phoneCodes);
        codeImageView = (ImageView)findViewById(R.id.iv_showCode);
        codeImageView.setImageBitmap(CaptchaManager.getInstance().getCaptchaBitmap());
        captchaCode = CaptchaManager.getInstance().getCaptchaCode();
        codeImageView.setOnClickListener(this);

        signUpButton = (Button) findViewById(R.id.register_sign_up_button);
        signUpButton.setTextColor(Color.parseColor(LoginRegisterActivity.whiteColorHex));
        signUpButton.setOnClickListener(this);
        formView = findViewById(R.id.register_form);
        progressView = findViewById(R.id.register_progress);
        termsTextView = (TextView) findViewById(R.id.register_terms_tx);
        loginTextView = (TextView) findViewById(R.id.register_login_tx);
        termsTextView.setOnClickListener(this);
        loginTextView.setOnClickListener(this);
        termsIntroTextView = (TextView) findViewById(R.id.register_terms_intro_tx);

        termsTextView.setTextColor(Color.parseColor(LoginRegisterActivity.blueColorHex));
        loginTextView.setTextColor(Color.parseColor(LoginRegisterActivity.blueColorHex));
        termsTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        loginTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        termsIntroTextView.setTextColor(Color.parseColor("#b7b6b6"));
    }

    /**
     * A tap on the captcha image loads a new image and code. The terms link opens TermsActivity,
     * and the button runs validation. The login link opens the login screen and finishes this one
     * with a left-entry transition.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_showCode:
                codeImageView.setImageBitmap(CaptchaManager.getInstance().getCaptchaBitmap());
                captchaCode = CaptchaManager.getInstance().getCaptchaCode();
                System.out.println(captchaCode);
                break;
            case R.id.register_terms_tx:
                TermsActivity.start(this);
                break;
            case R.id.register_sign_up_button:
                attemptRegister();
                break;
            case R.id.register_login_tx:
                LoginActivity.startFromContext(RegisterActivity.this);
                finish();
                ChineseBon.enterFromLeft(RegisterActivity.this);
                break;
        }
    }

    /**
     * initViews must run after setContentView, because every findViewById depends on the inflated
     * layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setElevation(0.0f);
        actionBar.setDisplayHomeAsUpEnabled(true);

        actionBar.setElevation(0.0f);
        initViews();

        emailEditText = (EditText) findViewById(R.id.register_email);
        passwordEditText = (EditText) findViewById(R.id.register_password);
        passwordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // The custom R.id.login IME action, or IME_NULL for the hardware Enter key,
                // submits the form. Returning true consumes the event, and other actions fall
                // through to default handling.
                if (id == R.id.login || id == EditorInfo.IME_NULL) {
                    attemptRegister();
                    return true;
                }
                return false;
            }
        });
        nickNameEditText = (EditText) findViewById(R.id.register_nick_name);
    }

    /**
     * Reports leaving the screen to Analytics. It pairs with onResume under the same screen name.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Analytics.getInstance().onPause(this, "Register Screen");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.getInstance().onResume(this, "Register Screen");
    }
}
