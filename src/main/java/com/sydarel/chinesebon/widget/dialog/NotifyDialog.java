/*
 * Shows course scheduling notices. The (type, times) pair given at construction picks the texts
 * and what the OK button does. onCreate sets the dialog_notify layout and then calls findView,
 * which fills the title, content lines and button for the matching case. onClick then opens
 * SpareTimeActivity (type 0), just closes (type 1), or submits teacher times through ApiRequests
 * (type 2 with times -1). The setters only store fields, so they must be called before show() for
 * their values to reach findView and onClick.
 */
package com.sydarel.chinesebon.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.user.fragment.SpareTimeActivity;

public class NotifyDialog extends AlertDialog implements View.OnClickListener {
	Activity context;
	TextView contentTV, content2TV, content3TV, titleTV;
	TextView okTV;
	int type, times;

	/**
	 * Plain wrapper that onClick uses to close the dialog.
	 */
	public void dissMiss() {
		this.dismiss();
	}

	private String contentTime;
	private String contentData;
	private String titleString;

	public void setContent(String contentTime, String contentData) {
		this.contentTime = contentTime;
		this.contentData = contentData;
	}

	public void setTitle(String title) {
		this.titleString = title;
	}

	/**
	 * Must run after setContentView, because every findViewById here reads the inflated
	 * dialog_notify layout.
	 */
	public void findView() {
		contentTV = (TextView) findViewById(R.id.dialog_notify_content_tv);
		content2TV = (TextView) findViewById(R.id.dialog_notify_content_tv2);
		content3TV = (TextView) findViewById(R.id.dialog_notify_content_tv3);
		titleTV = (TextView) findViewById(R.id.dialog_notify_title_tv);
		okTV = (TextView) findViewById(R.id.dialog_notify_ok_tv);
		// For type 0, times 0 shows the booking rule. Times 1 or 2 replaces "#" with 3 - times, so
		// times 1 shows 2 and times 2 shows 1. Any other times value leaves the layout's title and
		// content.
		if (type == 0) {
			if (times == 0) {
				titleTV.setText(R.string.user_my_course_item_rule_schedule);
				contentTV.setText(R.string.user_my_course_item_book_1);
			} else {
				if (times == 1 || times == 2) {
					contentTV.setText(getContext()
							.getString(
									R.string.user_my_course_item_schedule_time)
							.replace("#", "" + (3 - times)));
					titleTV.setText(R.string.user_home_page_order_rescheduled);
				}
			}
			content2TV.setVisibility(View.GONE);
			content3TV.setVisibility(View.GONE);
			okTV.setText(R.string.action_ok);
		} else if (type == 1 && times >= 3) {
			contentTV.setText(R.string.rescheduled_twice);
			content2TV.setVisibility(View.GONE);
			content3TV.setVisibility(View.GONE);
			titleTV.setText(R.string.user_home_page_order_rescheduled);
			okTV.setText(R.string.action_ok);
		} else if (type == 1 && times == -1) {
			content2TV.setVisibility(View.GONE);
			content3TV.setVisibility(View.GONE);
			contentTV.setText(R.string.user_my_reschedule_content);
			titleTV.setText(R.string.user_my_reschedule_title);
			okTV.setText(R.string.action_ok);
		}else if (type == 2 && times == -1) {
			// Type 2 shows two bold lines taken from setContent and a title taken from setTitle,
			// and relabels the button as a booking action.
			content2TV.setVisibility(View.VISIBLE);
			content3TV.setVisibility(View.GONE);
			contentTV.setText(contentTime);
			content2TV.setText(contentData);
			content2TV.getPaint().setFakeBoldText(true);
			contentTV.getPaint().setFakeBoldText(true);
            titleTV.setText(titleString);
            okTV.setText(R.string.course_my_book_now);
		}

		// Runs for every case, so the OK view is always clickable.
		okTV.setTextColor(Color.parseColor("#0f94d7"));
		okTV.setOnClickListener(this);
	}

	public NotifyDialog(Activity context, int type, int times) {
		super(context);
		this.context = context;
		this.type = type;
		this.times = times;
	}

	@Override
	public void onClick(View v) {
		// The ids are sent as strings built with "" + value; if setExeIdAndProviderId was never
		// called, exeId and providerId arrive as the text "null".
		if (type == 0) {
			Intent intent = new Intent(context, SpareTimeActivity.class);
			intent.putExtra(SpareTimeActivity.roleFlagKey, "2");
			intent.putExtra(SpareTimeActivity.exeIdKey, "" + exeId);
			intent.putExtra(SpareTimeActivity.providerIdKey, "" + providerId);
			intent.putExtra(SpareTimeActivity.courseIdKey, courseId);
			SpareTimeActivity.startWithTransition(context, intent);
			dissMiss();
		} else if (type == 1) {
			dissMiss();
		}else if (type == 2 && times == -1) {
			// Fires the request and dismisses at once; the response and any error reach the
			// SpareTimeActivity given in setSubmitData.
			ApiRequests.batchSetTeacherTimes(listener, errorListener, userId, zoneId, exeId, teachDateJson);
			dissMiss();
		}
	}

	/**
	 * exeId is shared with setSubmitData, so whichever setter runs last supplies it.
	 */
	String exeId, providerId, courseId;

	public void setExeIdAndProviderId(String exeId, String providerId,
			String courseId) {
		this.exeId = exeId;
		this.providerId = providerId;
		this.courseId = courseId;
	}

	String teachDateJson;
	String zoneId;
	String userId;
	Response.Listener<String> listener;
	Response.ErrorListener errorListener;
	/**
	 * The same activity serves as both the success and the error listener of the request.
	 */
	public void setSubmitData(SpareTimeActivity spareTimeActivity, String userId, String exeId, String timeZoneId,
			String teachDateJson){
		this.listener = spareTimeActivity;
		this.errorListener = spareTimeActivity;
		this.userId = userId;
		this.exeId = exeId;
		this.zoneId = timeZoneId;
		this.teachDateJson = teachDateJson;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_notify);
		findView();
	}
}
