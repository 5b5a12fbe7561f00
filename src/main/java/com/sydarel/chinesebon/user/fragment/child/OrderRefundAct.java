/*
 * Shows a refund form for one order and sends the typed reason to the server. onCreate reads the
 * serialized OrderDetailBean and builds a GMT offset zone id. initViews then fills the order
 * summary from those two fields, so both must be set first. A TextWatcher keeps a character
 * counter and the save button's colour in step with the reason's length. Clicking save runs
 * validateAndSubmit, which checks the length again and only then calls requestRefund; a successful
 * response closes the screen with the exit-to-right transition.
 */
package com.sydarel.chinesebon.user.fragment.child;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.RightOutBaseAppCompatActivity;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.plugins.analytics.Analytics;
import com.sydarel.chinesebon.user.bean.myorder.OrderDetailBean;
import com.sydarel.chinesebon.user.bean.myorder.OrderExeBean;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

public class OrderRefundAct extends RightOutBaseAppCompatActivity implements View.OnClickListener{

    private EditText reasonEdit;
    private TextView titleTv, priceTv, orderNumTv, courseTv, timeTv, progressTv, limitTv;
    private LinearLayout progressLayout;
    private TextView saveBtn, cancelBtn;

    /**
     * Reason captured when validation runs; requestRefund sends this field, so validateAndSubmit
     * must set it before the request.
     */
    private String reason;
    private OrderDetailBean orderDetail;

    /**
     * Intent extra key under which callers put the OrderDetailBean that onCreate reads.
     */
    public static String orderExtra= "order";
    public static int maxLength= 200;

    /**
     * Zone id such as GMT+8 or GMT-5, built in onCreate and used to format the order's creation
     * time.
     */
    String timeZoneId;
    /**
     * Starts the caller's intent, which must carry the order under orderExtra, then plays the
     * enter-from-right transition on the calling activity.
     */
    public static void start(Activity activity, Intent intent){
        activity.startActivity(intent);
        ChineseBon.enterFromRight(activity);
    }

    /**
     * Hides the keyboard, then accepts the reason only when it has 10 to 200 characters. An empty
     * reason gets the required-field error, 9 characters the minimum error and 201 the maximum
     * error; only a length in range reaches requestRefund.
     */
    private void validateAndSubmit(){
        ChineseBon.hideSoftInput(this, reasonEdit);
        reason = reasonEdit.getText().toString();
        if(!TextUtils.isEmpty(reason)){
            if(reason.length() < 10)
                reasonEdit.setError(getString(R.string.refund_summary_error_min));
            else if(reason.length() > 200)
                reasonEdit.setError(getString(R.string.refund_summary_error_max));
            else
                requestRefund();
        }else{
            reasonEdit.setError(getResources().getString(R.string.error_field_required));
        }
    }

    public void initViews(){
        progressLayout = (LinearLayout) findViewById(R.id.order_refund_progress_ll);
        reasonEdit = (EditText) findViewById(R.id.order_refund_reason);
        reasonEdit.setTextColor(Color.parseColor("#777777"));
        saveBtn = (TextView) findViewById(R.id.order_refund_save);
        saveBtn.setTextColor(Color.parseColor("#989898"));
        saveBtn.setOnClickListener(this);
        cancelBtn = (TextView) findViewById(R.id.order_refund_cancel);
        cancelBtn.setTextColor(Color.parseColor("#989898"));
        cancelBtn.setOnClickListener(this);

        titleTv = (TextView) findViewById(R.id.order_refund_title);
        titleTv.setTextColor(Color.parseColor("#171e1b"));
        priceTv = (TextView) findViewById(R.id.order_refund_price);
        // realPrice is read as a float and divided by 100, so an extra of 1999 shows as $ 19.99
        // and a missing extra shows $ 0.0.
        priceTv.setText("$ " + getIntent().getFloatExtra("realPrice", 0)/100);
        orderNumTv = (TextView) findViewById(R.id.order_refund_order_num);
        orderNumTv.setText(orderDetail.getOrderNo()+"");
        timeTv = (TextView) findViewById(R.id.order_refund_time);
        // Formats the creation time in the timeZoneId zone from onCreate instead of the device's
        // default zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        sdf.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        timeTv.setText(sdf.format(orderDetail.getCreateTime()));
        courseTv = (TextView) findViewById(R.id.order_refund_course);
        courseTv.setText(orderDetail.getProductName()+"");
        // Counts execution entries of type 2 whose status is 1, 2 or 3, and a null list leaves the
        // count at 0. For example, three type 2 entries with statuses 1, 3 and 4 give 2.
        int progress = 0;
        progressTv = (TextView) findViewById(R.id.order_refund_progress);
        List<OrderExeBean> exeList = orderDetail.getOrderExeBeanList();
        if(exeList != null) {
            for (int j = 0; j < exeList.size(); j++) {
                OrderExeBean exe = exeList.get(j);
                if (exe.getExeType() == 2 && (exe.getExeStatus() == 1 || exe.getExeStatus() == 2 || exe.getExeStatus() == 3)){
                    progress++;
                }
            }
        }
        // Only order types 1 and 5 show the progress row, as the lesson_progress text followed by
        // count/classNum, such as 2/10. Every other type, listed or not, hides it.
        switch(orderDetail.getType()){
            case 1:
                progressLayout.setVisibility(View.VISIBLE);
                progressTv.setText(getString(R.string.lesson_progress)+" "+progress+"/"+orderDetail.getClassNum());
                break;
            case 2:
                progressLayout.setVisibility(View.GONE);
                break;
            case 3:
                progressLayout.setVisibility(View.GONE);
                break;
            case 4:
                progressLayout.setVisibility(View.GONE);
                break;
            case 5:
                progressLayout.setVisibility(View.VISIBLE);
                progressTv.setText(getString(R.string.lesson_progress)+" "+progress+"/"+orderDetail.getClassNum());
                break;
            default:
                progressLayout.setVisibility(View.GONE);
                break;
        }
        limitTv = (TextView) findViewById(R.id.order_refund_limit_tv);
        // The counter starts at -0 and then shows the current length with a leading minus, so 15
        // characters show -15.
        limitTv.setText("-0");
        // Keeps the layout's counter colour so it can be restored once the text drops back to 200
        // characters or fewer.
        final int limitColor = limitTv.getCurrentTextColor();
        reasonEdit.setError(null);
        reasonEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                limitTv.setText("-"+s.length());
                int len = s.length();
                // Highlights and rewires the save button only for 1 to 200 characters, and greys
                // it otherwise. The 10 to 200 rule is still checked on click.
                if(len>0 && len <= 200) {
                    saveBtn.setTextColor(Color.parseColor("#0f94d7"));
                    saveBtn.setOnClickListener(OrderRefundAct.this);
                }else {
                    saveBtn.setTextColor(Color.parseColor("#989898"));
                    saveBtn.setClickable(false);
                }
                // Turns the counter red above 200 characters, the same maximum that
                // validateAndSubmit checks.
                if(s.length() > 200){
                    limitTv.setTextColor(Color.RED);
                }else {
                    limitTv.setTextColor(limitColor);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Sends the order id and the reason saved by validateAndSubmit. On success it finishes this
     * screen and plays the exit-to-right transition.
     */
    public void requestRefund(){
        String oId = orderDetail.getOrderId()+"";
        if(!TextUtils.isEmpty(oId)) {
            ApiRequests.submitRefund(new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    OrderRefundAct.this.finish();
                    ChineseBon.exitToRight(OrderRefundAct.this);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                }
            },orderDetail.getOrderId()+"",reason);
        }
    }

    @Override
    public void onClick(View v) {
        // Save runs validation before any request. Cancel finishes without the exit transition
        // that follows a successful refund.
        switch(v.getId()){
            case R.id.order_refund_save:
                validateAndSubmit();
                break;
            case R.id.order_refund_cancel:
                this.finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_refund);

        // The order must be set before initViews, which reads its number, time, product, type and
        // executions.
        orderDetail = (OrderDetailBean) getIntent().getSerializableExtra(orderExtra);
        int  zoneValue = ChineseBon.getZoneValue();
        // Builds a zone id from the app's offset: 8 gives GMT+8 and 0 gives GMT+0. A value of -5
        // is negated to give GMT-5 rather than GMT+-5.
        if(zoneValue >= 0){
            timeZoneId = "GMT+"+zoneValue;
        }else {
            timeZoneId = "GMT-"+zoneValue*-1;
        }
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen to analytics by class name, paired with the matching call in
        // onPause.
        Analytics.getInstance().onResume(this, OrderRefundAct.class.getSimpleName() + " Screen");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.getInstance().onPause(this, OrderRefundAct.class.getSimpleName() + " Screen");
    }
}
