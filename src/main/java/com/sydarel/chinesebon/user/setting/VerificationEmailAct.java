/*
 * Shows whether the signed-in user's email is verified and lets the user request a verification
 * email. onCreate copies the user's id, email and password from the shared current user, then
 * builds the views; a stored state of 1 hides the send controls. Sending posts those three values
 * and, on a SUCCESS reply, sets a flag that turns later taps into a reminder toast instead of
 * another request.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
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

/**
 * send verification email.
 */
public class VerificationEmailAct extends RightOutBaseAppCompatActivity {

    LinearLayout notVerifiedLayout;

    ImageView iconImage;

    Button sendButton;

    TextView stateText;

    /**
     * Copied once in loadUserInfo; sendVerificationEmail reads only these copies, not the shared
     * user.
     */
    String userId;
    String email;
    String password;
    /**
     * Set only after a SUCCESS reply and held by this activity instance, so a new instance of the
     * screen may send again.
     */
    boolean emailSent;

    /**
     *
     * @param activity start activity.
     */
    public static void start(Activity activity){
        Intent intent = new Intent(activity, VerificationEmailAct.class);
        activity.startActivity(intent);
        ChineseBon.enterFromRight(activity);
    }

    /**
     * load user info.
     */
    public void loadUserInfo(){
        // Dereferences currentUser without a check, so this screen must only be opened while
        // signed in. Appending "" turns the id into a string.
        userId = ChineseBon.currentUser.getUserId() + "";
        email = ChineseBon.currentUser.getEmail();
        password = ChineseBon.currentUser.getPassword();
    }

    /**
     * init views.
     */
    public void initViews(){
        sendButton = (Button) findViewById(R.id.activity_verify_send_btn);
        sendButton.setTextColor(Color.WHITE);
        notVerifiedLayout = (LinearLayout) findViewById(R.id.activity_verify_not_verify_layout);
        stateText = (TextView) findViewById(R.id.activity_verify_state_tv);
        iconImage = (ImageView) findViewById(R.id.activity_verify_icon_img);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(emailSent){ //already sent, do not send again
                    Toast.makeText(VerificationEmailAct.this, R.string.alreadr_send_ver_email, Toast.LENGTH_LONG).show();
                    return;
                }

                sendVerificationEmail();
            }
        });

        // Only state 1 changes the layout; any other state, or a null user, keeps the default
        // not-verified view with its send button.
        if(ChineseBon.currentUser != null){
            if(ChineseBon.currentUser.getState() == 1){
                notVerifiedLayout.setVisibility(View.GONE);
                iconImage.setBackgroundResource(R.mipmap.email_verify);
                stateText.setText(R.string.verify_email_done);
            }
        }
    }

    /**
     * send verification email.
     */
    public void sendVerificationEmail(){
        // Refuses to send when any copied value is null or empty and shows an error toast instead.
        if(TextUtils.isEmpty(userId) || TextUtils.isEmpty(email) || TextUtils.isEmpty(password)){
            Toast.makeText(VerificationEmailAct.this, R.string.verify_email_error, Toast.LENGTH_SHORT).show();
            return;
        }

        ApiRequests.sendVerifyEmail(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A null reply does nothing; a non-SUCCESS reply shows the server's message with
                // "error" appended, and emailSent stays false so the user can retry.
                if(response != null){
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if(jsonObject.optString("code").equals("SUCCESS")){
                            Toast.makeText(VerificationEmailAct.this, R.string.alreadr_send_ver_email, Toast.LENGTH_LONG).show();
                            emailSent = true;
                        }
                        else{
                            Toast.makeText(VerificationEmailAct.this, jsonObject.optString("message") + "error", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // A reply that is not JSON and any network error below both end in the
                        // same retry toast.
                        e.printStackTrace();
                        Toast.makeText(VerificationEmailAct.this, "try again!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(VerificationEmailAct.this, "try again!", Toast.LENGTH_SHORT).show();
            }
        }, userId, email, password);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Fills the copied fields before any tap on the send button can read them.
        loadUserInfo();
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.getInstance().onPause(this, "VerificationEmailAct Screen");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.getInstance().onResume(this, "VerificationEmailAct Screen");
    }
}
