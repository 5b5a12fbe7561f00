/*
 * Binds a list of MyCourse records into RecyclerView rows, in one of two modes fixed by showLive
 * when the adapter is built. In live mode status 2 shows a completed block and status 5 a refunded
 * block. In the other mode type 3 shows a refund block, and any other row shows a countdown or an
 * enter-class button beside its scheduled time, marked booked or started. Dates and times are
 * formatted in a GMT-offset zone built once from ChineseBon.getZoneValue(), with Chinese text when
 * checkChineseLocale is true. Tapping a row starts UserCourseLiveInfoActivity with the order and
 * exe ids.
 */
package com.sydarel.chinesebon.user.courses.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.http.NetworkManager;
import com.sydarel.chinesebon.user.bean.MyCourse;
import com.sydarel.chinesebon.user.courses.info.UserCourseLiveInfoActivity;
import com.sydarel.chinesebon.user.fragment.SpareTimeActivity;
import com.sydarel.chinesebon.user.fragment.child.MyCourseDetailAct;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class MyCourseAdapter extends RecyclerView.Adapter {
    private Activity activity;
    private List<MyCourse> courses;
    private ImageLoader requestQueue;
    /**
     * Zone id such as "GMT+8" or "GMT-5", built once in the constructor, so a later change to the
     * zone value does not reach an existing adapter.
     */
    private String timeZoneId;
    //true:showLiveCourses
    private boolean showLive;


    public MyCourseAdapter(Activity activity, List<MyCourse> courses, boolean showLive) {
        this.activity = activity;
        this.showLive = showLive;
        requestQueue = NetworkManager.getInstance().getImageLoader();
        this.courses = courses;
        // A negative offset is negated before it is appended so the sign is not doubled: -5 gives
        // "GMT-5" rather than "GMT--5", and 0 gives "GMT+0".
        int zoneValue = ChineseBon.getZoneValue();
        if (zoneValue >= 0) {
            timeZoneId = "GMT+" + zoneValue;
        } else {
            timeZoneId = "GMT-"+(zoneValue*(-1));
        }
    }

    public MyCourseViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.list_item_user_mycourse, null);
        return new MyCourseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever builds MyCourseViewHolder, whatever
        // the view type.
        bindItem(((MyCourseViewHolder) holder), position);
    }


    public void bindItem(MyCourseViewHolder holder, int position) {
        holder.bindCourse(courses.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty list instead of failing.
        return courses == null ? 0 : courses.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id changes whenever it moves in the list.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
    /**
     * Builds a new formatter on each call, set to timeZoneId, so the date is the one in the
     * configured offset and not the device zone. English gives day, short month name and year
     * separated by commas. The Chinese locale gives year, month and day with their characters and
     * no zero padding.
     */
    public String formatDate(long studentConvertTime) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd,MMM,yyyy");
		if (ChineseBon.checkChineseLocale(activity)) {
			simpleDateFormat = new SimpleDateFormat("yyyy年M月d日");
		}
		simpleDateFormat.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        return simpleDateFormat.format(studentConvertTime);
    }
    /**
     * 12-hour clock with the AM/PM marker in timeZoneId. The result is upper-cased so the marker
     * is always capitals.
     */
    public String formatTime(long studentConvertTime) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm aa");
		simpleDateFormat.setTimeZone(TimeZone.getTimeZone(timeZoneId));
		return simpleDateFormat.format(studentConvertTime).toUpperCase();
    }
	/**
	 * Takes the milliseconds left until start and picks the largest unit whose truncated count is
	 * above zero. For example, 3 days 5 hours gives "IN 3 DAY(S)", 90 minutes gives "IN 1 HOUR(S)"
	 * and 50 minutes gives "IN 50 MINUTE(S)". Any value below one minute, including a negative
	 * one, ends at "IN 0 MINUTE(S)". Each step first builds the English text and then replaces it
	 * when the locale is Chinese.
	 */
	public String formatCountdown(long studentConvertTime) {
    	String ret = "IN "+studentConvertTime/(24*60*60*1000)+" DAY(S)";
		if (ChineseBon.checkChineseLocale(activity)) {
			ret = studentConvertTime/(24*60*60*1000)+" 天后";
		}
		if (studentConvertTime/(24*60*60*1000)<=0) {
			ret = "IN "+studentConvertTime/(60*60*1000)+" HOUR(S)";
			if (ChineseBon.checkChineseLocale(activity)) {
				ret = studentConvertTime/(60*60*1000)+" 小时后";
			}
			if (studentConvertTime/(60*60*1000)<=0) {
				ret = "IN "+studentConvertTime/(60*1000)+" MINUTE(S)";
				if (ChineseBon.checkChineseLocale(activity)) {
					ret = studentConvertTime/(60*1000)+" 分钟后";
				}
				if (studentConvertTime/(60*1000)<=0) {
					ret = "IN 0 MINUTE(S)";
					if (ChineseBon.checkChineseLocale(activity)) {
						ret = "0 分钟后";
					}					
				}
				
			}
		}
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
		simpleDateFormat.format(new Date(studentConvertTime));

        return ret;
    }
    /**
     * Looks up every view once, then sets colors and the default booked text that do not depend on
     * the course. bindCourse only toggles visibility and fills in the text.
     */
    public class MyCourseViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout completeLayout;
        private final LinearLayout scheduledLayout;
        private final LinearLayout unscheduledLayout;
        private final LinearLayout startedLayout;
        private final LinearLayout refundLayout;
        private final LinearLayout refundedLayout;
        private final TextView unscheduledTv;
        private final TextView scheduleStateTv;
        private final TextView completeTv;
        private final TextView scheduleTimeTv;
        private final TextView courseNameTv;
        private final TextView scheduleDateTv;
        private final TextView duringDayTv;
        private final TextView completeLessonTv;
        private final TextView completeDaysTv;
        private final TextView startedTv;
        private final TextView refundedTv;
        private final TextView refundTv;
        private final TextView progressTv;
        private final TextView scheduleBtn;
        private final Button enterClassBtn;
        private final Button startedBtn;
        private final SimpleDraweeView coverImg;

        public MyCourseViewHolder(View view) {
            super(view);
            progressTv = view.findViewById(R.id.item_user_mycourse_course_progress_tv);
            scheduleBtn = view.findViewById(R.id.user_mycourse_schedule_btn);
            completeLayout = view.findViewById(R.id.list_item_user_mycourse_complete_layout);
            scheduledLayout = view.findViewById(R.id.list_item_user_mycourse_scheduled_layout);
            unscheduledLayout = view.findViewById(R.id.list_item_user_mycourse_unscheduled_layout);
            startedLayout = view.findViewById(R.id.list_item_user_mycourse_started_layout);
            refundLayout = view.findViewById(R.id.list_item_user_mycourse_refund_layout);
            unscheduledTv= view.findViewById(R.id.item_user_mycourse_unschedu_tv);
            scheduleStateTv = view.findViewById(R.id.item_user_mycourse_schedu_state);
            completeTv = view.findViewById(R.id.item_user_mycourse_complete_tv);
            scheduleTimeTv = view.findViewById(R.id.item_user_schedule_time_tv);
            courseNameTv = view.findViewById(R.id.itme_user_mycourse_course_name_tv);
            coverImg = view.findViewById(R.id.item_course_bg_iv);
            scheduleDateTv = view.findViewById(R.id.item_user_schedule_date_tv);
            duringDayTv = view.findViewById(R.id.item_user_schedule_during_day_tv);
            enterClassBtn = view.findViewById(R.id.user_live_course_btn_enterclass);
            refundedLayout = view.findViewById(R.id.list_item_user_mycourse_refunded_layout);
            completeLessonTv = view.findViewById(R.id.item_user_mycourse_complete_total_lesson_tv);
            completeDaysTv = view.findViewById(R.id.item_user_mycourse_complete_total_days_tv);
            startedTv = view.findViewById(R.id.item_user_mycourse_started_tv);
            refundedTv = view.findViewById(R.id.item_user_mycourse_refunded_tv);
            refundTv = view.findViewById(R.id.item_user_mycourse_refund_tv);
            startedBtn = view.findViewById(R.id.user_mycourse_started_btn);
            // Blue is used for the completed, booked and started labels and red for the refund,
            // unscheduled and refunded labels. They are set once here because no bind changes
            // them.
            completeTv.setTextColor(Color.parseColor("#0f94d7"));
            scheduleStateTv.setTextColor(Color.parseColor("#0f94d7"));
            scheduleStateTv.setText(R.string.booked);
            startedTv.setTextColor(Color.parseColor("#0f94d7"));
            refundTv.setTextColor(Color.parseColor("#d70f18"));
            unscheduledTv.setTextColor(Color.parseColor("#d70f18"));
            refundedTv.setTextColor(Color.parseColor("#d70f18"));
        }

        public void bindCourse(final MyCourse course) {
            // The listener is replaced on every bind so a recycled holder opens the course it now
            // shows. Both branches put the same extras and differ only in EXTRA_COURSE_STATE. Live rows use
            // status 5 for refunded; the others use type 3 for refund.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, MyCourseDetailAct.class);
					if(showLive){
						intent.putExtra(MyCourseDetailAct.EXTRA_PRODUCT_NAME,course.getProductName());
						intent.putExtra(MyCourseDetailAct.EXTRA_IMG_URL,course.getImgUrl());
						intent.putExtra(MyCourseDetailAct.EXTRA_CLASS_NUM, course.getClassNum()+"");
						// Calls the static calcLessonProgress of
						// com.sydarel.chinesebon.user.adapter.MyCourseAdapter, a different class
						// with the same simple name, which is why it is written out in full.
						intent.putExtra(MyCourseDetailAct.EXTRA_LESSON_PROGRESS, com.sydarel.chinesebon.user.adapter.MyCourseAdapter.calcLessonProgress(course.getExeType(),course.getExeStatus(),course.getExeOrderId())+"");
						intent.putExtra(MyCourseDetailAct.EXTRA_SINGLE_HOUR, course.getSingleHour()+"");
						intent.putExtra(MyCourseDetailAct.EXTRA_ORDER_ID, course.getOrderId()+"");
						intent.putExtra(MyCourseDetailAct.EXTRA_SHOW_STATUS, showLive);
						intent.putExtra(SpareTimeActivity.courseIdKey, course.getCourseId()+"");
						if(course.getStatus()==5) {
							intent.putExtra(MyCourseDetailAct.EXTRA_COURSE_STATE, MyCourseDetailAct.STATE_REFUNDED);//Refunded
						} else {
							intent.putExtra(MyCourseDetailAct.EXTRA_COURSE_STATE, MyCourseDetailAct.STATE_NORMAL);
						}
						// The long order and exe ids are cast to int for this call.
						UserCourseLiveInfoActivity.start(activity, (int)course.getOrderId(), (int)course.getExeId());
					} else {
						intent.putExtra(MyCourseDetailAct.EXTRA_PRODUCT_NAME,course.getProductName());
						intent.putExtra(MyCourseDetailAct.EXTRA_IMG_URL,course.getImgUrl());
						intent.putExtra(MyCourseDetailAct.EXTRA_CLASS_NUM, course.getClassNum()+"");
						intent.putExtra(MyCourseDetailAct.EXTRA_LESSON_PROGRESS, com.sydarel.chinesebon.user.adapter.MyCourseAdapter.calcLessonProgress(course.getExeType(),course.getExeStatus(),course.getExeOrderId())+"");
						intent.putExtra(MyCourseDetailAct.EXTRA_SINGLE_HOUR, course.getSingleHour()+"");
						intent.putExtra(MyCourseDetailAct.EXTRA_ORDER_ID, course.getOrderId()+"");
						intent.putExtra(MyCourseDetailAct.EXTRA_SHOW_STATUS, showLive);
						intent.putExtra(SpareTimeActivity.courseIdKey, course.getCourseId()+"");
						if(course.getType()==3) {
							intent.putExtra(MyCourseDetailAct.EXTRA_COURSE_STATE, MyCourseDetailAct.STATE_REFUNDING);//返课
						} else {
							intent.putExtra(MyCourseDetailAct.EXTRA_COURSE_STATE, MyCourseDetailAct.STATE_NORMAL);
						}
						UserCourseLiveInfoActivity.start(activity, (int)course.getOrderId(), (int)course.getExeId());
					}
                }
            });
            // Every state block is hidden first so a recycled holder drops whatever the previous
            // course showed. Each branch below then makes at most one block visible. progressTv
            // stays hidden in both modes.
            completeLayout.setVisibility(View.GONE);
            scheduledLayout.setVisibility(View.GONE);
            unscheduledLayout.setVisibility(View.GONE);
            startedLayout.setVisibility(View.GONE);
            refundLayout.setVisibility(View.GONE);
            refundedLayout.setVisibility(View.GONE);
            progressTv.setVisibility(View.GONE);
            // In live mode only statuses 2 and 5 reveal a block. Any other status leaves just the
            // cover and name.
            if (showLive) {
                if(course.getStatus()==2){
                    completeLayout.setVisibility(View.VISIBLE);
                    scheduledLayout.setVisibility(View.GONE);
                    unscheduledLayout.setVisibility(View.GONE);
                    startedLayout.setVisibility(View.GONE);
                    refundLayout.setVisibility(View.GONE);
                    refundedLayout.setVisibility(View.GONE);
                    completeLessonTv.setText(course.getSingleHour()+activity.getString(R.string.course_info_lessons_minutes));
                    // Shows the time, then " on " in English or a single space in Chinese, then
                    // the date, all taken from the start time.
                    completeDaysTv.setText(formatTime(course.getStartTime()) + (ChineseBon.checkChineseLocale(activity) ? " " : " on ")+formatDate(course.getStartTime()));
                }else if(course.getStatus()==5){
                    completeLayout.setVisibility(View.GONE);
                    scheduledLayout.setVisibility(View.GONE);
                    unscheduledLayout.setVisibility(View.GONE);
                    startedLayout.setVisibility(View.GONE);
                    refundLayout.setVisibility(View.GONE);
                    refundedLayout.setVisibility(View.VISIBLE);
                }

            } else {
                refundedLayout.setVisibility(View.GONE);
                // Milliseconds until the start, negative once the class has begun. It is computed
                // only at bind, so the row does not change as time passes until it is bound again.
                long reduce = course.getStartTime()-System.currentTimeMillis();
                if(course.getType()==3){//返课
                    refundLayout.setVisibility(View.VISIBLE);
                    completeLayout.setVisibility(View.GONE);
                    scheduledLayout.setVisibility(View.GONE);
                    unscheduledLayout.setVisibility(View.GONE);
                    startedLayout.setVisibility(View.GONE);
                }else {
                    // The threshold is 30 × 60 × 1000 = 1,800,000 ms. A class 45 minutes away
                    // shows "IN 45 MINUTE(S)", while one 20 minutes away, or already started, gets
                    // the enter-class button instead.
                    if (reduce > 30*60*1000) {//时间极限 > 30分钟
                        duringDayTv.setText(formatCountdown(course.getStartTime() - System.currentTimeMillis()));
                        duringDayTv.setVisibility(View.VISIBLE);
                        enterClassBtn.setVisibility(View.GONE);
        
                    } else {//时间到课程开始前30分钟
                        duringDayTv.setVisibility(View.GONE);
                        enterClassBtn.setVisibility(View.VISIBLE);
                        // The listener is replaced on each bind so the button joins the room of
                        // the course now shown. It does nothing while ChineseBon.currentUser is
                        // null.
                        enterClassBtn.setOnClickListener(new View.OnClickListener(){
                            @Override
                            public void onClick(View view) {
                                if (ChineseBon.currentUser == null) {
                                    return;
                                }else{
                                    String token = course.getStudentClientToken();
                                    UserCourseLiveInfoActivity.joinLiveRoom(course.getNumber(), token, activity);
                                }
                            }
                        });
                    }
                }
                if(course.getType()==3){//返课
                    refundLayout.setVisibility(View.VISIBLE);
                    completeLayout.setVisibility(View.GONE);
                    scheduledLayout.setVisibility(View.GONE);
                    unscheduledLayout.setVisibility(View.GONE);
                    startedLayout.setVisibility(View.GONE);
                }else{
                    // reduce == 0 counts as started. Only a start still in the future is shown as
                    // booked.
                    if (reduce > 0) {//时间极限 > 0
                        scheduleTimeTv.setText(formatTime(course.getStartTime()));
                        scheduleDateTv.setText(formatDate(course.getStartTime()));
                        scheduledLayout.setVisibility(View.VISIBLE);
                        // Booked is set again even though the constructor sets it, because a
                        // recycled holder may still show started from an earlier row.
                        scheduleStateTv.setText(R.string.booked);
                    } else {//时间到课程开始前
                        scheduleTimeTv.setText(formatTime(course.getStartTime()));
                        scheduleDateTv.setText(formatDate(course.getStartTime()));
                        scheduledLayout.setVisibility(View.VISIBLE);
                        scheduleStateTv.setText(R.string.started);
                    }

                }
            }
            // Relative paths get mediaBaseUrl; anything starting with "http", https included, is
            // used as is. An empty or null URL clears coverImg.
            String img = course.getImgUrl();
            if (!TextUtils.isEmpty(img)) {
                if(!img.startsWith("http")){
                    img = ApiRequests.mediaBaseUrl + img;
                }
                coverImg.setImageURI(img);
            } else {
                coverImg.setImageURI((String) null);
            }
            courseNameTv.setText(course.getProductName());
        }


    }
}
