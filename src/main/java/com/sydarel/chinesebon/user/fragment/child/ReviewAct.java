/*
 * Lets a user rate an item with stars and an optional comment, or skip with a default, then sends
 * the review and leaves the screen. readIntent loads the execution id and the type. When the
 * intent's flags equal fromCourse, it also loads the course id and detail bean. initViews then
 * stores each rating change in score. Type "5" sends through insertExeEvaluation and exits through
 * finishWithResult, which opens SpareTimeActivity or returns result code 8; other types use
 * submitEvaluation and return to UserCourseOneActivity.
 */
package com.sydarel.chinesebon.user.fragment.child;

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
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.plugins.analytics.Analytics;
import com.sydarel.chinesebon.user.bean.mycourse.MyCourseDetailBean;
import com.sydarel.chinesebon.user.courses.UserCourseOneActivity;
import com.sydarel.chinesebon.user.fragment.SpareTimeActivity;
import com.sydarel.chinesebon.widget.RatingBar;

public class ReviewAct extends RightOutBaseAppCompatActivity implements View.OnClickListener {

    RatingBar ratingBar;
    EditText contentEdit;
    Button notNowBtn, submitBtn;

    /**
     * Extra keys read in readIntent; callers put the execution id, course id, course bean and type
     * under these names.
     */
    public static String exeIdKey = "exeId";
    public static String courseIdKey = "courseID";
    public static String courseBeanKey = "courseBan";
    public static String typeKey = "type";
    /**
     * Compared with the launching intent's flags, not with an extra: flags equal to 1 mark a
     * launch from a course screen.
     */
    public static int fromCourse = 1;
    int sourceFlag;

    String userId, exeId, score, evaluate;
    String courseId;
    MyCourseDetailBean courseDetail;
    /**
     * readIntent replaces this -1 default with the type extra, which is null when absent. Null or
     * any value other than 5 takes the submitEvaluation path.
     */
    private String type = "-1";
    /**
     * List position returned unchanged in the result so the caller can locate the reviewed row; it
     * is 0 when absent.
     */
    int position;

    /**
     * Launches with request code 212; the caller's intent must already hold the extras that
     * readIntent expects.
     */
    public static void startForResult(Activity activity, Intent intent) {
        activity.startActivityForResult(intent, 212);
        ChineseBon.enterFromRight(activity);
    }

    /**
     * Adds the position and forces type 5. The screen then uses insertExeEvaluation and, unless
     * the flags equal fromCourse, ends with result code 8.
     */
    public static void startWithPosition(Activity activity, Intent intent, int requestCode,int position) {
        intent.putExtra("position", position);
        intent.putExtra(typeKey, "5");

        activity.startActivityForResult(intent,requestCode);
        ChineseBon.enterFromRight(activity);
    }

    /**
     * request submit evaluate
     */
    private void skipReview() {
        // Skipping sends an empty comment with a fixed score of 5. With no execution id nothing is
        // sent and the not-now button is simply re-enabled.
        if (exeId == null) {
            notNowBtn.setClickable(true);
        } else {
            // Type 5 exits through finishWithResult, which returns the score field: the last
            // rating chosen, or 5 if none was chosen.
            if(type != null && type.equals("5") ){
                ApiRequests.insertExeEvaluation(new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Toast.makeText(ReviewAct.this, R.string.success, Toast.LENGTH_SHORT).show();
                        finishWithResult();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Toast.makeText(ReviewAct.this, R.string.tip_error_http, Toast.LENGTH_SHORT).show();
                        notNowBtn.setClickable(true);
                    }
                }, userId, exeId, "", "5",type);
            }else{
                ApiRequests.submitEvaluation(new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Toast.makeText(ReviewAct.this, R.string.success, Toast.LENGTH_SHORT).show();
                        // For other types, success returns to UserCourseOneActivity with
                        // CLEAR_TOP, which removes any activities above an existing instance of it
                        // from the back stack.
                        Intent i = new Intent(ReviewAct.this, UserCourseOneActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        ChineseBon.exitToRight(ReviewAct.this);
                        notNowBtn.setClickable(true);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Toast.makeText(ReviewAct.this, R.string.tip_error_http, Toast.LENGTH_SHORT).show();
                        notNowBtn.setClickable(true);
                    }
                }, userId, exeId, "", "5");
            }
        }
    }

    /**
     * The launching intent's flags double as the source marker; the course id and bean are read
     * only when they equal fromCourse.
     */
    public void readIntent() {
        userId = PreferenceStore.getUserId();
        Intent intent = getIntent();
        exeId = intent.getStringExtra(exeIdKey);
        type = intent.getStringExtra(typeKey);
        sourceFlag = intent.getFlags();
        if (sourceFlag == fromCourse) {
            courseId = intent.getStringExtra(courseIdKey);
            courseDetail = (MyCourseDetailBean) intent.getSerializableExtra(courseBeanKey);
        }

        position = intent.getIntExtra("position", 0);
    }

    public void initViews() {
        ratingBar = (RatingBar) findViewById(R.id.review_ratingbar);
        contentEdit = (EditText) findViewById(R.id.review_content_et);
        notNowBtn = (Button) findViewById(R.id.review_notnow_btn);
        submitBtn = (Button) findViewById(R.id.review_submit_btn);
        submitBtn.setTextColor(Color.WHITE);
        notNowBtn.setTextColor(Color.WHITE);

        notNowBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        // Stores each star change as a string, so 4 stars give "4". score stays null until the bar
        // is touched, and submitReview sends nothing while it is empty.
        ratingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(int grade) {
                score = "" + grade;
            }
        });
    }

    /**
     * Needs an execution id and a chosen rating; if either is missing, no request is sent and the
     * not-now button is re-enabled. An empty comment is sent as an empty string.
     */
    public void submitReview() {
        if (exeId == null) {
            notNowBtn.setClickable(true);
        } else {
            if (TextUtils.isEmpty(score)) {
                notNowBtn.setClickable(true);
            } else {
                evaluate = contentEdit.getText().toString();
                if (TextUtils.isEmpty(evaluate))
                    evaluate = "";

                if (type != null && type.equals("5")) {
                    ApiRequests.insertExeEvaluation(new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Toast.makeText(ReviewAct.this, R.string.success, Toast.LENGTH_SHORT).show();
                            finishWithResult();
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            Toast.makeText(ReviewAct.this, R.string.tip_error_http, Toast.LENGTH_SHORT).show();
                            notNowBtn.setClickable(true);
                        }
                    }, userId, exeId, evaluate, score, type);
                } else {
                    ApiRequests.submitEvaluation(new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Toast.makeText(ReviewAct.this, R.string.success, Toast.LENGTH_SHORT).show();
                            Intent i = new Intent(ReviewAct.this, UserCourseOneActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                            ChineseBon.exitToRight(ReviewAct.this);
                            notNowBtn.setClickable(true);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            Toast.makeText(ReviewAct.this, R.string.tip_error_http, Toast.LENGTH_SHORT).show();
                            notNowBtn.setClickable(true);
                        }
                    }, userId, exeId, evaluate, score);
                }
            }
        }
    }

    /**
     * Re-enables the not-now button, then picks an exit by source. From a course, it opens
     * SpareTimeActivity with role 2 and the bean's execution and provider ids, but only when both
     * course values were read; otherwise the screen stays open. Any other source gets result code
     * 8 with the position, score and comment.
     */
    public void finishWithResult() {
        notNowBtn.setClickable(true);
        if (sourceFlag == fromCourse) {
            if (courseId != null && courseDetail != null) {
                Intent i = new Intent(ReviewAct.this, SpareTimeActivity.class);
                i.putExtra(SpareTimeActivity.roleFlagKey, "2");
                i.putExtra(SpareTimeActivity.exeIdKey, courseDetail.getExeId() + "");
                i.putExtra(SpareTimeActivity.providerIdKey, courseDetail.getProviderId() + "");
                i.putExtra(SpareTimeActivity.courseIdKey, courseId);
                SpareTimeActivity.startWithTransition(this, i);
                ReviewAct.this.finish();
                ChineseBon.exitToRight(this);
            }
        }else {
            Intent i = new Intent();
            i.putExtra("position", position);
            // Without a chosen rating, score is null, so 5 is returned. evaluate stays null unless
            // submitReview has read the comment.
            if (score==null)
                score = "5";
            i.putExtra("score", Integer.parseInt(score));
            i.putExtra("evaluate", evaluate);
            setResult(8, i);
            ReviewAct.this.finish();
            ChineseBon.exitToRight(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Both actions disable the not-now button before their request, and every path in the
        // called method turns it back on: at once on missing input, or after the response.
        switch (v.getId()) {
            case R.id.review_notnow_btn:
                notNowBtn.setClickable(false);
                skipReview();
                break;
            case R.id.review_submit_btn:
                notNowBtn.setClickable(false);
                submitReview();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // readIntent must run before initViews and before any click, because both send paths rely
        // on the ids it loads.
        readIntent();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.getInstance().onResume(this, ReviewAct.class.getSimpleName() + " Screen");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.getInstance().onPause(this, ReviewAct.class.getSimpleName() + " Screen");
    }
}
