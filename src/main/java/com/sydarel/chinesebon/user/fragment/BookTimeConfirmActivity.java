/*
 * Confirms a live-class booking prepared on SpareTimeActivity, whose static fields supply the
 * course, the chosen date and time, the time zone, the submit JSON and exeId. bindData shows a
 * summary, lets the user pick a contact type and an account, and on confirm sends everything
 * through batchSetTeacherTimesForClass. A success code shows a toast and opens HomeActivity. Those
 * static fields must be filled before start is called.
 */
package com.sydarel.chinesebon.user.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.RightOutBaseAppCompatActivity;
import com.sydarel.chinesebon.home.HomeActivity;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.user.bean.SubmitBean;

import org.json.JSONException;
import org.json.JSONObject;

public class BookTimeConfirmActivity extends RightOutBaseAppCompatActivity{
  /**
   * 1, 2 or 3 for radio buttons rb1, rb2 and rb3; the check of rb1 in bindData sets it to 1 again.
   */
  private int contactType = 1;
  private String contactAccount;

  private TextView courseNameText;
  private TextView liveTimeText;
  private TextView durationText;
  private RadioGroup contactTypeGroup;
  private RadioButton skypeOption;
  private RadioButton qqOption;
  private RadioButton phoneOption;
  private EditText accountInput;
  private Button confirmButton;
  /**
   * The submit JSON from SpareTimeActivity, sent as the course-time argument.
   */
  String courseTime;
  /**
   * The time-zone value from SpareTimeActivity, sent as the class-time argument.
   */
  String classTime;
  SubmitBean submitBean;

  public static void start(Activity activity) {
    Intent intent = new Intent(activity, BookTimeConfirmActivity.class);
    activity.startActivity(intent);
    ChineseBon.enterFromRight(activity);
  }


  private void bindData() {
    submitBean = SpareTimeActivity.submitBean;
    courseTime = SpareTimeActivity.submitJson;
    classTime = SpareTimeActivity.timeZoneValue;
    courseNameText.setText(SpareTimeActivity.courseInfo.getCourseName() + "");
    liveTimeText.setText(SpareTimeActivity.selectedDate + " " + SpareTimeActivity.selectedTime);
    durationText.setText(SpareTimeActivity.courseInfo.getSingleHour() + "min");

    // rb1 hides the account field and clears its hint. rb2, compared through qqOption's id, shows
    // the field with the skype_account hint, and rb3 shows it with the qq_account hint.
    contactTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb1) {
          contactType = 1;
          accountInput.setHint("");
          accountInput.setVisibility(View.GONE);
        } else if (checkedId == qqOption.getId()) {
          contactType = 2;
          accountInput.setHint(R.string.skype_account);
          accountInput.setVisibility(View.VISIBLE);
        } else if (checkedId == R.id.rb3) {
          contactType = 3;
          accountInput.setHint(R.string.qq_account);
          accountInput.setVisibility(View.VISIBLE);
        }
      }
    });
    // Checked after the listener is set, so the listener fires and starts the screen with type 1
    // and the field hidden.
    contactTypeGroup.check(R.id.rb1);
    confirmButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The field's text is read at click time and sent even when rb1 has hidden the field.
        contactAccount = accountInput.getText().toString();

        ApiRequests.batchSetTeacherTimesForClass(new Response.Listener<String>() {
          @Override public void onResponse(String response) {
            try {
              if (response != null) {
                ChineseBon.logInfo("schedul------------s" + response);
                JSONObject responseObject = new JSONObject(response);
                // Success is a code of "0000" or "SUCCESS". A missing code reads as "" and shows
                // the error toast, and a null response shows nothing.
                if (responseObject.optString("code").equals("0000") || responseObject.optString("code").equals("SUCCESS")) {
                  if(ChineseBon.checkChineseLocale(BookTimeConfirmActivity.this)) {
                    Toast.makeText(BookTimeConfirmActivity.this, "预约成功", Toast.LENGTH_SHORT).show();
                  } else {
                    Toast.makeText(BookTimeConfirmActivity.this, "success", Toast.LENGTH_SHORT).show();
                  }
                  Intent mintent = new Intent(BookTimeConfirmActivity.this, HomeActivity.class);
                  // HomeActivity.meTabIndex is carried in the intent's flags field when the intent
                  // is passed to startWithIntent.
                  mintent.setFlags(HomeActivity.meTabIndex);
                  HomeActivity.startWithIntent(BookTimeConfirmActivity.this, mintent);
                } else {
                  Toast.makeText(BookTimeConfirmActivity.this,
                      getString(R.string.tip_error_http), Toast.LENGTH_SHORT).show();
                }
              }
            } catch (JSONException e) {
              // A body that is not valid JSON is logged and shown as the same error toast.
              e.printStackTrace();
              Toast.makeText(BookTimeConfirmActivity.this, getString(R.string.tip_error_http),
                  Toast.LENGTH_SHORT).show();
            }
          }
        }, new Response.ErrorListener() {
          // Network errors show the same message as a failed response.
          @Override public void onErrorResponse(VolleyError error) {
            Toast.makeText(BookTimeConfirmActivity.this, getString(R.string.tip_error_http),
                Toast.LENGTH_SHORT).show();
          }
        }, courseTime, classTime, "" + ChineseBon.currentUser.getUserId(), SpareTimeActivity.exeId,
            contactType, contactAccount);
      }
    });
  }

  private void initViews() {
    courseNameText = (TextView) findViewById(R.id.coursename);
    liveTimeText = (TextView) findViewById(R.id.livetime);
    durationText = (TextView) findViewById(R.id.classduring);
    accountInput = (EditText) findViewById(R.id.account);
    confirmButton = (Button) findViewById(R.id.ok);
    contactTypeGroup = (RadioGroup) findViewById(R.id.radio_group);
    skypeOption = (RadioButton) findViewById(R.id.rb1);
    qqOption = (RadioButton) findViewById(R.id.rb2);
    phoneOption = (RadioButton) findViewById(R.id.rb3);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_book_time_confirm);

    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    // Views are looked up first because bindData writes to them and sets their listeners.
    initViews();

    bindData();
  }
}
