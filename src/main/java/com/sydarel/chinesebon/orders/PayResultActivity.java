/*
 * Shows the confirmation after a course purchase. onCreate reads the price, name, creation time,
 * pay way, course type and scheduling ids from the launching Intent, then initViews fills the
 * views. Which sections show depends on the price string and on which localized course-type string
 * the type matches. The later and check buttons go to HomeActivity's "me" tab. For one-on-one
 * courses a schedule button opens SpareTimeActivity; for live and video courses the back key
 * returns RESULT_OK to the caller. Every field must be set before initViews runs, since it reads
 * price and courseType directly.
 */
package com.sydarel.chinesebon.orders;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.home.HomeActivity;
import com.sydarel.chinesebon.plugins.analytics.Analytics;
import com.sydarel.chinesebon.user.fragment.SpareTimeActivity;

/**
 * 支付成功
 */
public class PayResultActivity extends AppCompatActivity implements View.OnClickListener {

    TextView courseNameView;
    TextView coursePriceView;
    TextView createTimeView;
    TextView laterView;
    TextView scheduleView;

    /**
     * price and courseType must arrive as extras: initViews and onKeyDown call equals on them.
     */
    String price;
    String courseName;
    String createTime;
    private String courseType;
    private String providerId;
    String scheduleId;
    private String exeId;
    private TextView courseTypeView;
    private TextView tipView;
    private LinearLayout scheduleLayout;
    private TextView checkView;
    private LinearLayout priceLayout;
    private LinearLayout paymentLayout;
    private View paymentLine1;
    private View paymentLine2;
    private TextView payWayView;
    /**
     * Extra keys for the provider and exe ids; scheduleId is read under
     * SpareTimeActivity.courseIdKey instead.
     */
    public static String providerIdKey = "providerId";
    public static String exeIdKey = "exeId";
    private String payWay;

    /**
     * The intent must already target this class and carry the extras; the shared right-side entry
     * animation plays after starting it.
     */
    public static void launch(Activity fromActivity, Intent intent) {
        fromActivity.startActivity(intent);
        ChineseBon.enterFromRight(fromActivity);
    }

    /**
     * Used when the caller wants the RESULT_OK that onKeyDown returns for live and video courses.
     */
    public static void launchForResult(Activity fromActivity, Intent intent, int requestCode) {
        fromActivity.startActivityForResult(intent, requestCode);
        ChineseBon.enterFromRight(fromActivity);
    }

    public void initViews() {
        ChineseBon.uploadTrail("支付成功");
        courseNameView = (TextView) findViewById(R.id.payresult_course_name_tx);
        coursePriceView = (TextView) findViewById(R.id.parresult_course_price_tx);
        createTimeView = (TextView) findViewById(R.id.parresult_course_create_time_tx);
        laterView = (TextView) findViewById(R.id.payresult_later_tv);
        scheduleView = (TextView) findViewById(R.id.payresult_schedule_tv);
        courseTypeView = (TextView) findViewById(R.id.parresult_course_create_type_tx);
        tipView = (TextView) findViewById(R.id.payresult_tip);
        scheduleLayout = (LinearLayout) findViewById(R.id.payresult_schedule_ll);
        checkView = (TextView) findViewById(R.id.payresult_check_tv);
        priceLayout = (LinearLayout) findViewById(R.id.payresult_price);
        paymentLayout = (LinearLayout) findViewById(R.id.payresult_payment);
        payWayView = (TextView) findViewById(R.id.parresult_course_pay_way);
        paymentLine1 = findViewById(R.id.payment_line_1);
        paymentLine2 = findViewById(R.id.payment_line_2);

        checkView.setOnClickListener(this);
        laterView.setOnClickListener(this);
        scheduleView.setOnClickListener(this);

        // "-1" hides the price and payment sections and both divider lines. "0" shows the price
        // row but hides payment and the second line. Any other string, for example "19.99", shows
        // "$ 19.99" and the pay way.
        if (price.equals("-1")) {
            priceLayout.setVisibility(View.GONE);
            paymentLayout.setVisibility(View.GONE);
            paymentLine1.setVisibility(View.GONE);
            paymentLine2.setVisibility(View.GONE);
        } else if (price.equals("0")) {
            priceLayout.setVisibility(View.VISIBLE);
            paymentLayout.setVisibility(View.GONE);
            paymentLine2.setVisibility(View.GONE);
        } else {
            payWayView.setText(payWay);
            priceLayout.setVisibility(View.VISIBLE);
            coursePriceView.setText("$ " + price);
        }
        // The concatenation turns a missing extra into the visible text "null".
        createTimeView.setText("" + createTime);
        courseNameView.setText("" + courseName);

        // The type is compared with localized string resources, so callers must pass the same
        // resource text in the current locale. A type matching none of the three leaves these
        // views as inflated.
        if (courseType.equals(getString(R.string.one_on_one))) {
            courseTypeView.setText(R.string.one_on_one);
            tipView.setText(R.string.pay_result);
            scheduleLayout.setVisibility(View.VISIBLE);
            checkView.setVisibility(View.GONE);
        } else if (courseType.equals(getString(R.string.live_course))) {
            courseTypeView.setText(R.string.live_course);
            tipView.setText(R.string.pay_result_live);
            scheduleLayout.setVisibility(View.GONE);
            checkView.setVisibility(View.VISIBLE);
        } else if (courseType.equals(getString(R.string.video_course))) {
            courseTypeView.setText(R.string.video_course);
            tipView.setText(R.string.pay_result_video);
            scheduleLayout.setVisibility(View.GONE);
            checkView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Later and check share one path: open home on the "me" tab, then close this screen with
        // the exit animation.
        switch (v.getId()) {
            case R.id.payresult_later_tv:
            case R.id.payresult_check_tv:
                Intent intent = new Intent(PayResultActivity.this, HomeActivity.class);
                intent.putExtra(HomeActivity.meTabExtra, HomeActivity.meTabIndex);
                HomeActivity.startWithIntent(this, intent);
                finish();
                ChineseBon.exitToRight(this);
                break;
            case R.id.payresult_schedule_tv:
                Intent scheduleIntent = new Intent(PayResultActivity.this, SpareTimeActivity.class);
                scheduleIntent.putExtra(SpareTimeActivity.roleFlagKey, "2");
                scheduleIntent.putExtra(SpareTimeActivity.exeIdKey, exeId);
                scheduleIntent.putExtra(SpareTimeActivity.providerIdKey, providerId);
                // A null scheduleId becomes the string "null" here because of the concatenation.
                scheduleIntent.putExtra(SpareTimeActivity.courseIdKey, "" + scheduleId);
                ChineseBon.logInfo("PayResult----------------" + exeId + "--" + providerId + "--" + scheduleId);
                // Unlike the home path, this activity is not finished, so it stays on the back
                // stack under SpareTimeActivity.
                scheduleIntent.addFlags(SpareTimeActivity.flagHome);
                SpareTimeActivity.startWithTransition(this, scheduleIntent);
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payresult);
        Intent intent = getIntent();
        // The extras are read before initViews, which depends on them.
        price = intent.getStringExtra(PaymentActivity.EXTRA_COURSE_PRICE);
        courseName = intent.getStringExtra(PaymentActivity.EXTRA_COURSE_NAME);
        createTime = intent.getStringExtra(PaymentActivity.EXTRA_CREATE_TIME);
        payWay = intent.getStringExtra(PaymentActivity.EXTRA_PAY_WAY);
        providerId = intent.getStringExtra(providerIdKey);
        scheduleId = intent.getStringExtra(SpareTimeActivity.courseIdKey);
        exeId = intent.getStringExtra(exeIdKey);
        courseType = intent.getStringExtra(PaymentActivity.EXTRA_COURSE_TYPE);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // get the ActionBar for this activity
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // With the up arrow disabled, the buttons and the back key are the only ways to leave.
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setTitle(R.string.title_activity_payment);
        }
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed;
        // The back key is always consumed; if courseType matches none of the three strings,
        // pressing back does nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//返回
            if (courseType.equals(getString(R.string.one_on_one))) {
                Intent intent = new Intent(PayResultActivity.this, HomeActivity.class);
                intent.putExtra(HomeActivity.meTabExtra, HomeActivity.meTabIndex);
                HomeActivity.startWithIntent(this, intent);
                finish();
                ChineseBon.exitToRight(this);
                finish();
            } else if (courseType.equals(getString(R.string.live_course))) {
                // An empty Intent; the caller learns only that the code is RESULT_OK.
                Intent intent = new Intent();
                setResult(Activity.RESULT_OK, intent);
                finish();
                ChineseBon.exitToRight(this);
            } else if (courseType.equals(getString(R.string.video_course))) {
                Intent intent = new Intent();
                setResult(Activity.RESULT_OK, intent);
                finish();
                ChineseBon.exitToRight(this);
            }

            consumed = true;
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The screen name must match the one in onResume so analytics pairs the two calls.
        Analytics.getInstance().onPause(this, "PayResult Screen");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.getInstance().onResume(this, "PayResult Screen");
    }

}
