/*
 * Runs the forgotten-password screen. sendEmail calls attemptReset, which reads and checks an
 * email, then requestPasswordReset asks the server to send a reset email. A response whose "code"
 * is not "FAIL" opens the result screen and closes this one. A "FAIL" code shows the server
 * message, and an unparsable response or network error shows a generic toast. The email field
 * carries the address from attemptReset to the request, so it must be set first.
 */
package com.sydarel.chinesebon.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.RightOutBaseAppCompatActivity;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.plugins.analytics.Analytics;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordActivity extends RightOutBaseAppCompatActivity {

    AutoCompleteTextView forgotPasswordEmail;
    /**
     * Address read by the last attemptReset. requestPasswordReset sends this field as it stands
     * and does not read the text view itself.
     */
    String email;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ResetPasswordActivity.class));
        ChineseBon.enterFromRight(activity);
    }

    public void initViews(){
        Button sendButton = (Button) findViewById(R.id.reset_password_send_button);
        sendButton.setTextColor(Color.WHITE);
        forgotPasswordEmail = (AutoCompleteTextView) findViewById(R.id.forgot_password_email);
    }

    /**
     * Shows at most one error. An empty field gets "required", a malformed email gets "invalid",
     * and only a valid address starts the request.
     */
    public void attemptReset(){
        email = forgotPasswordEmail.getText().toString();
        if (TextUtils.isEmpty(email)){
            forgotPasswordEmail.setError(getResources().getString(R.string.error_field_required));
        } else if (!LoginActivity.isEmailValid(email)){
            forgotPasswordEmail.setError(getResources().getString(R.string.error_invalid_email));
        } else {
            requestPasswordReset();
        }
    }

    /**
     * Parses the body as JSON and reads "code" with optString, which returns an empty string when
     * the key is missing. Any response without code "FAIL" therefore counts as success. For
     * example, {"code":"OK"} opens the result screen, and {"code":"FAIL","message":"x"} shows the
     * toast "x".
     */
    public void requestPasswordReset(){
        Response.Listener<String> loginListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    ChineseBon.logInfo(response);
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.optString("code");
                    ChineseBon.logInfo("code---------"+status);
                    if (status.equals("FAIL")){
                        ChineseBon.logInfo("message---------"+jsonObject.optString("message"));
                        Toast.makeText(ResetPasswordActivity.this,jsonObject.optString("message"),Toast.LENGTH_SHORT).show();
                    }else {
                        // The result screen is started before finish, and the exit transition is
                        // applied after both.
                        ResetPasswordResultActivity.start(ResetPasswordActivity.this);
                        ResetPasswordActivity.this.finish();
                        ChineseBon.exitToLeft(ResetPasswordActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ResetPasswordActivity.this, "Unable to reset password, please try again", Toast.LENGTH_SHORT).show();
                }
            }
        };
        Response.ErrorListener loginErrorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ResetPasswordActivity.this, "Unable to reset password, please try again", Toast.LENGTH_SHORT).show();
            }
        };
        ApiRequests.activateResetPasswordEmail(loginListener,loginErrorListener,email);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        // Show the Up button in the action bar.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        initViews();

    }

    /**
     * Up closes the screen with a right-exit transition. Every item returns true, so no menu item
     * reaches the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
            ChineseBon.exitToRight(this);
        }

        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.getInstance().onPause(this, "ResetPassword Screen");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.getInstance().onResume(this, "ResetPassword Screen");
    }

    /**
     * Hides the keyboard after attemptReset, whether or not validation passed.
     */
    public void sendEmail(View v){
        attemptReset();
        ChineseBon.hideSoftInput(this, forgotPasswordEmail);
    }
}
