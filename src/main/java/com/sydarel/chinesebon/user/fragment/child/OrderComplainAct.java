/*
 * Sends a complaint about one order and closes on success. onCreate reads the order id from the
 * intent and fills the email field with the signed-in user's email. The user may change it.
 * Tapping submit hides the keyboard and sends the order id, the reason text and the email text to
 * ApiRequests.appealRefund. A reply closes the screen with a toast and the slide-out transition.
 * An error shows a toast and keeps the screen and its text, so the user can send again.
 */
package com.sydarel.chinesebon.user.fragment.child;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.RightOutBaseAppCompatActivity;
import com.sydarel.chinesebon.http.ApiRequests;

/**
 * Complaint about one order: the user writes what went wrong and the email to answer to. The
 * caller puts the order id (as text) under EXTRA_ORDER_ID.
 */
public class OrderComplainAct extends RightOutBaseAppCompatActivity implements View.OnClickListener {

    /**
     * The caller puts the order id under this key as a string, and onCreate reads it with
     * getStringExtra.
     */
    public static String EXTRA_ORDER_ID = "orderId";

    private EditText reasonEdit;
    private EditText emailEdit;
    private String orderId;

    public static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
        ChineseBon.enterFromRight(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_complain);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.user_home_page_order_complain);
        }
        orderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
        reasonEdit = (EditText) findViewById(R.id.order_complain_reason);
        emailEdit = (EditText) findViewById(R.id.order_complain_email);
        // Pre-filled from ChineseBon.currentUser, which must be set before this screen opens.
        emailEdit.setText(ChineseBon.currentUser.getEmail());
        TextView submitBtn = (TextView) findViewById(R.id.order_complain_submit);
        submitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is registered for clicks, so every click here is a submit.
        ChineseBon.hideSoftInput(this, reasonEdit);
        // Both fields are read when the button is tapped, so edits made up to the tap are sent.
        String reason = reasonEdit.getText().toString();
        String email = emailEdit.getText().toString();
        ApiRequests.appealRefund(new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Toast.makeText(OrderComplainAct.this, R.string.complain_sent, Toast.LENGTH_SHORT).show();
                // finish() comes first, then exitToRight applies the slide-out transition to this
                // close.
                finish();
                ChineseBon.exitToRight(OrderComplainAct.this);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The screen stays open with both fields unchanged.
                Toast.makeText(OrderComplainAct.this, R.string.tip_error_http, Toast.LENGTH_SHORT).show();
            }
        }, orderId, reason, email);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes with the same transition as a successful send.
        if (item.getItemId() == android.R.id.home) {
            finish();
            ChineseBon.exitToRight(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
