/*
 * Shows the screen after a password-reset request, with Up in the toolbar and analytics on pause
 * and resume. browseCourse opens home with the task cleared, and singIn opens the login screen.
 * Both finish this activity with a transition.
 */
package com.sydarel.chinesebon.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.RightOutBaseAppCompatActivity;
import com.sydarel.chinesebon.home.HomeActivity;
import com.sydarel.chinesebon.plugins.analytics.Analytics;

public class ResetPasswordResultActivity extends RightOutBaseAppCompatActivity {

    /**
     * Starts without a transition, because ResetPasswordActivity applies its own exit transition
     * after calling this.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ResetPasswordResultActivity.class));
    }

    /**
     * Clearing the task means Back from home cannot return to the reset screens.
     */
    public void browseCourse(View v){
        HomeActivity.startClearingTask(this);
        finish();
        ChineseBon.exitToRight(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password_result);
        // Show the Up button in the action bar.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.getInstance().onPause(this, "ResetPasswordResult Screen");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.getInstance().onResume(this, "ResetPasswordResult Screen");
    }

    public void singIn(View v){
        LoginActivity.startFromContext(this);
        finish();
        ChineseBon.enterFromLeft(this);
    }
}
