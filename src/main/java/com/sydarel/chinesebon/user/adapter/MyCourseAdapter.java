/*
 * Binds a list of MyCourse records to RecyclerView rows, each showing the course image, name, a
 * progress line and at most one state panel. The showStatus flag picks the rule for the panel:
 * with it set, the course status code picks the panel (2, 4 or 5). Without it, the course type
 * code picks the panel (0 to 4), and types 1 and 2 go on to bindScheduleState, which compares the
 * start time with the clock. Times are shown in the GMT offset that the constructor builds. The
 * holder keeps the started button's original background and label so a recycled row can be
 * restored.
 */
package com.sydarel.chinesebon.user.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.courses.onetoone.VideoChatViewActivity;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.http.NetworkManager;
import com.sydarel.chinesebon.user.bean.MyCourse;
import com.sydarel.chinesebon.user.fragment.SpareTimeActivity;
import com.sydarel.chinesebon.user.fragment.child.MyCourseDetailAct;
import com.sydarel.chinesebon.user.fragment.child.ReviewAct;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

public class MyCourseAdapter extends RecyclerView.Adapter {

    /**
     * Used as the inflater context, for string lookups and as the caller for every screen launched
     * from a row.
     */
    Activity activity;
    /**
     * May be null, in which case the list reports no rows.
     */
    List<MyCourse> courses;
    com.android.volley.toolbox.ImageLoader requestQueue;
    /**
     * Set for the list of finished or refunded courses, where the panel and the detail-screen
     * state come from getStatus(). When false, both come from getType(), and the progress line is
     * shown.
     */
    boolean showStatus;
    /**
     * Time zone ID in the form GMT+N or GMT-N that formatTime and formatDate use for scheduled
     * start times, in place of the device zone.
     */
    String timeZone;

    public MyCourseAdapter(Activity activity, List<MyCourse> courses,
                           boolean showStatus) {
        this.activity = activity;
        this.courses = courses;
        this.showStatus = showStatus;
        requestQueue = NetworkManager.getInstance().getImageLoader();
        // The offset is taken once here, so a later change to ChineseBon's zone value is not seen
        // by an adapter that already exists.
        int zoneValue = ChineseBon.getZoneValue();
        // Example: a value of 8 gives "GMT+8", and zero also takes this branch, giving "GMT+0".
        if (zoneValue >= 0) {
            timeZone = "GMT+" + zoneValue;
        } else {
            // The negative value is flipped so the sign is written only once: -5 becomes "GMT-5"
            // rather than "GMT--5".
            timeZone = "GMT-" + zoneValue * (-1);
        }
    }

    /**
     * Formats an epoch millisecond value as a 12-hour clock time with an AM/PM marker in the given
     * zone. Hours after noon therefore read 01 to 12, not 13 to 23.
     */
    public static String formatTime(long milliseconds,String timeZonID) {
        // The pattern uses the default locale, so the AM/PM marker and the digits follow the
        // device language.
        SimpleDateFormat format = new SimpleDateFormat("hh:mm aa");
        format.setTimeZone(TimeZone.getTimeZone(timeZonID));
        return format.format(milliseconds);
    }

    /**
     * Formats the day part of a start time in the given zone. The English pattern gives weekday,
     * month abbreviation, two-digit day and year, separated only by commas. The Chinese pattern
     * gives year, month and day with Chinese unit characters, followed by the weekday.
     */
    public static String formatDate(long milliseconds, Context context,String timeZonID) {
        SimpleDateFormat format = new SimpleDateFormat("EEE,MMM dd,yyyy");
        // The Chinese pattern replaces the English one whenever ChineseBon reports a Chinese
        // locale for the context.
        if (ChineseBon.checkChineseLocale(context)) {
            format = new SimpleDateFormat("yyyy年M月d日 EEE");
        }
        format.setTimeZone(TimeZone.getTimeZone(timeZonID));
        return format.format(milliseconds);
    }



    /**
     * Turns a remaining duration into a localized phrase using the largest unit that is at least
     * one. Each step uses integer division, so the value is truncated, not rounded.
     */
    public static String formatCountdown(long milliseconds, Context context) {
        // 86,400,000 ms is one day. Example: 90,000,000 ms (25 hours) gives 1, so the result is 1
        // day, and the spare hour is dropped.
        long counts = milliseconds / (60 * 60 * 24 * 1000);
        String countdown;
        if (ChineseBon.checkChineseLocale(context)) {
            countdown = counts + " 天后";
            // With less than a day left, hours are tried next. Example: 10,800,000 ms gives 0
            // days, then 3 hours.
            if (counts <= 0L) {
                counts = milliseconds / (60 * 60 * 1000L);
                countdown = counts + " 小时后";
                if (counts <= 0L) {
                    counts = milliseconds / (60 * 1000);
                    countdown = counts + " 分钟后";
                    // Reached for anything under one minute, and also for a negative duration,
                    // because truncation toward zero gives 0 or a negative count. Example:
                    // -120,000 ms passes 0 days and 0 hours, gets -2 minutes, and is shown as 0
                    // minutes.
                    if (counts <= 0L) {
                        countdown = 0 + " 分钟后";
                    }
                }
            }
        } else {
            countdown = "IN " + counts + " DAY(S)";
            if (counts <= 0L) {
                // Example for this branch: 1,500,000 ms (25 minutes) gives 0 days and 0 hours
                // here, so the text falls through to "IN 25 MINUTE(S)".
                counts = milliseconds / (60 * 60 * 1000);
                countdown = "IN " + counts + " HOUR(S)";
                if (counts <= 0L) {
                    counts = milliseconds / (60 * 1000);
                    countdown = "IN " + counts + " MINUTE(S)";
                    if (counts <= 0L) {
                        countdown = "IN " + 0 + " MINUTE(S)";
                    }
                }
            }
        }
        return countdown;
    }

    /**
     * Shared by the progress line and both detail-screen launches, so the row and the detail
     * screen show the same lesson number. Example: exeType 2, exeStatus 0 and orderId 3 give 2.
     * With orderId 0 the result is clamped to 0. Any other type or status returns orderId
     * unchanged.
     */
    public static int calcLessonProgress(int exeType, int exeStatus, int orderId) {
        if (exeType == 2 && exeStatus == 0) {
            return orderId - 1 >= 0 ? orderId - 1 : 0;//exeType为2且exeStatus为0时,进度为orderId减一,最小为0
        } else {
            return orderId;//其他课程按照orderId为进度
        }
    }

    @Override
    public long getItemId(int position) {
        // The ID is the row position, so it moves with the row when the list is reordered or items
        // are inserted.
        return position;
    }

    @Override
    public int getItemCount() {
        return courses == null ? 0 : courses.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder builds every holder through createHolder.
        bindItem((MyCourseAdapter.CourseViewHolder) holder, position);
    }

    public void bindItem(CourseViewHolder viewHolder, int position) {
        // Reads the course at the given position from the live list. The list must not shrink
        // between the adapter's notification and the bind.
        viewHolder.bind(courses.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public CourseViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root element's layout parameters from the XML are not
        // resolved against the RecyclerView.
        View view = LayoutInflater.from(activity).inflate(
                R.layout.list_item_user_mycourse, null);
        return new CourseViewHolder(view);
    }

    /**
     * Holds the lookups for one row layout. Because rows are recycled, bind must reset every panel
     * and every button property it changes, or values from the previous course remain.
     */
    public class CourseViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout refundLayout;
        private final TextView completeText;
        private final TextView unscheduledText;
        private final TextView scheduleStateText;
        private final TextView scheduleTimeText;
        private final TextView scheduleDurationText;
        private final TextView scheduleDateText;
        private final Button enterClassButton;
        private final LinearLayout completeLayout;
        private final LinearLayout scheduledLayout;
        private final LinearLayout unscheduledLayout;
        private final LinearLayout startedLayout;
        private final SimpleDraweeView courseImage;
        private final TextView courseNameText;
        private final TextView progressText;
        private final LinearLayout refundedLayout;
        private final TextView completeLessonsText;
        private final TextView completeDaysText;
        private final TextView refundText;
        private final TextView startedText;
        private final Button startedButton;
        private final TextView refundedText;
        /**
         * Captured before any bind alters the button. Type 4 rows replace the background with a
         * grey drawable, and bindScheduleState puts this original back.
         */
        private final Drawable startedButtonBackground;
        /**
         * Original button label from the layout. The completed states write it back after the
         * start-soon and in-progress states have replaced it with the enter-classroom text.
         */
        private final CharSequence startedButtonLabel;

        private final TextView scheduleButton;

        public CourseViewHolder(View itemView) {
            super(itemView);
            enterClassButton = (Button) itemView.findViewById(R.id.user_live_course_btn_enterclass);
            scheduleButton = (TextView) itemView
                    .findViewById(R.id.user_mycourse_schedule_btn);
            completeLayout = (LinearLayout) itemView
                    .findViewById(R.id.list_item_user_mycourse_complete_layout);
            scheduledLayout = (LinearLayout) itemView
                    .findViewById(R.id.list_item_user_mycourse_scheduled_layout);
            unscheduledLayout = (LinearLayout) itemView
                    .findViewById(R.id.list_item_user_mycourse_unscheduled_layout);
            startedLayout = (LinearLayout) itemView
                    .findViewById(R.id.list_item_user_mycourse_started_layout);
            refundLayout = (LinearLayout) itemView
                    .findViewById(R.id.list_item_user_mycourse_refund_layout);
            unscheduledText = (TextView) itemView
                    .findViewById(R.id.item_user_mycourse_unschedu_tv);
            scheduleStateText = (TextView) itemView
                    .findViewById(R.id.item_user_mycourse_schedu_state);
            completeText = (TextView) itemView
                    .findViewById(R.id.item_user_mycourse_complete_tv);
            scheduleTimeText = (TextView) itemView
                    .findViewById(R.id.item_user_schedule_time_tv);
            courseNameText = (TextView) itemView
                    .findViewById(R.id.itme_user_mycourse_course_name_tv);
            progressText = (TextView) itemView
                    .findViewById(R.id.item_user_mycourse_course_progress_tv);
            courseImage = (SimpleDraweeView) itemView
                    .findViewById(R.id.item_course_bg_iv);
            scheduleDateText = (TextView) itemView
                    .findViewById(R.id.item_user_schedule_date_tv);
            scheduleDurationText = (TextView) itemView
                    .findViewById(R.id.item_user_schedule_during_day_tv);
            refundedLayout = (LinearLayout) itemView
                    .findViewById(R.id.list_item_user_mycourse_refunded_layout);
            completeLessonsText = (TextView) itemView
                    .findViewById(R.id.item_user_mycourse_complete_total_lesson_tv);
            completeDaysText = (TextView) itemView
                    .findViewById(R.id.item_user_mycourse_complete_total_days_tv);
            startedText = (TextView) itemView
                    .findViewById(R.id.item_user_mycourse_started_tv);
            refundedText = (TextView) itemView
                    .findViewById(R.id.item_user_mycourse_refunded_tv);
            refundText = (TextView) itemView
                    .findViewById(R.id.item_user_mycourse_refund_tv);
            startedButton = (Button) itemView
                    .findViewById(R.id.user_mycourse_started_btn);
            // Both values must be read here, while the button still holds the layout's own
            // background and label.
            startedButtonBackground = startedButton.getBackground();
            startedButtonLabel = startedButton.getText();

            // Blue is used for the completed, scheduled and started state labels.
            completeText.setTextColor(Color.parseColor("#0f94d7"));
            scheduleStateText.setTextColor(Color.parseColor("#0f94d7"));
            startedText.setTextColor(Color.parseColor("#0f94d7"));

            // Red is used for the refund-pending, unscheduled and refunded labels.
            refundText.setTextColor(Color.parseColor("#d70f18"));
            unscheduledText.setTextColor(Color.parseColor("#d70f18"));
            refundedText.setTextColor(Color.parseColor("#d70f18"));
        }

        /**
         * Rebinds the row for one course, in this order: the row click target, then a reset of all
         * six panels, then the image and name, then one panel chosen by showStatus and the status
         * or type code, then the progress line.
         */
        public void bind(final MyCourse course) {
            // A new listener is set on every bind, so the row always opens the course it currently
            // shows rather than the one it showed before recycling.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity,
                            MyCourseDetailAct.class);
                    // Both branches put the same extras. They differ only in where the course
                    // state comes from: the status code here, the type code in the other branch.
                    if (showStatus) {//已完成或者已退订的课程
                        intent.putExtra(MyCourseDetailAct.EXTRA_PRODUCT_NAME, course.getProductName());
                        intent.putExtra(MyCourseDetailAct.EXTRA_IMG_URL, course.getImgUrl());
                        intent.putExtra(MyCourseDetailAct.EXTRA_CLASS_NUM, course.getClassNum() + "");
                        intent.putExtra(MyCourseDetailAct.EXTRA_LESSON_PROGRESS, "" + calcLessonProgress(course.getExeType(), course.getExeStatus(), course.getExeOrderId()));
                        intent.putExtra(MyCourseDetailAct.EXTRA_SINGLE_HOUR, course.getSingleHour() + "");
                        intent.putExtra(MyCourseDetailAct.EXTRA_ORDER_ID, course.getOrderId() + "");
                        intent.putExtra(MyCourseDetailAct.EXTRA_EXE_ID, course.getExeId() + "");
                        intent.putExtra(MyCourseDetailAct.EXTRA_SHOW_STATUS, showStatus);
                        intent.putExtra(SpareTimeActivity.courseIdKey, course.getCourseId() + "");
                        // Status 5 maps to refunded and status 4 to refund pending. Any other
                        // status, including the completed status 2, is sent as the normal state.
                        if (course.getStatus() == 5) {//退款完成
                            intent.putExtra(MyCourseDetailAct.EXTRA_COURSE_STATE, MyCourseDetailAct.STATE_REFUNDED);
                        } else if (course.getStatus() == 4) {//申请退款
                            intent.putExtra(MyCourseDetailAct.EXTRA_COURSE_STATE, MyCourseDetailAct.STATE_REFUNDING);
                        } else {
                            intent.putExtra(MyCourseDetailAct.EXTRA_COURSE_STATE, MyCourseDetailAct.STATE_NORMAL);
                        }
                        MyCourseDetailAct.launch(activity, intent);
                    } else {//未完成的课程
                        intent.putExtra(MyCourseDetailAct.EXTRA_PRODUCT_NAME, course.getProductName());
                        intent.putExtra(MyCourseDetailAct.EXTRA_IMG_URL, course.getImgUrl());
                        intent.putExtra(MyCourseDetailAct.EXTRA_CLASS_NUM, course.getClassNum() + "");
                        intent.putExtra(MyCourseDetailAct.EXTRA_LESSON_PROGRESS, "" + calcLessonProgress(course.getExeType(), course.getExeStatus(), course.getExeOrderId()));
                        intent.putExtra(MyCourseDetailAct.EXTRA_SINGLE_HOUR, course.getSingleHour() + "");
                        intent.putExtra(MyCourseDetailAct.EXTRA_ORDER_ID, course.getOrderId() + "");
                        intent.putExtra(MyCourseDetailAct.EXTRA_EXE_ID, course.getExeId() + "");
                        intent.putExtra(MyCourseDetailAct.EXTRA_SHOW_STATUS, showStatus);
                        intent.putExtra(SpareTimeActivity.courseIdKey, course.getCourseId() + "");
                        // For unfinished courses, only type 3 is sent as refund pending. Every
                        // other type is sent as normal.
                        if (course.getType() == 3) {
                            intent.putExtra(MyCourseDetailAct.EXTRA_COURSE_STATE, MyCourseDetailAct.STATE_REFUNDING);
                        } else {
                            intent.putExtra(MyCourseDetailAct.EXTRA_COURSE_STATE, MyCourseDetailAct.STATE_NORMAL);
                        }
                        MyCourseDetailAct.launch(activity, intent);
                    }
                }
            });
            // All panels are hidden first so a recycled row never keeps the previous course's
            // panel. For a status or type not handled below, the row then shows none of them.
            completeLayout.setVisibility(View.GONE);
            scheduledLayout.setVisibility(View.GONE);
            unscheduledLayout.setVisibility(View.GONE);
            startedLayout.setVisibility(View.GONE);
            refundLayout.setVisibility(View.GONE);
            refundedLayout.setVisibility(View.GONE);

            String url = course.getImgUrl();
            // With an empty URL the image is cleared. Values not starting with "http", which also
            // covers "https", are treated as paths under the storage base URL.
            if (!TextUtils.isEmpty(url)) {
                if (!url.startsWith("http")) {
                    url = ApiRequests.storageBaseUrl + url;
                }
                courseImage.setImageURI(url);
            } else {
                courseImage.setImageURI((String) null);
            }
            courseNameText.setText(course.getProductName());

            if (showStatus) {
                if (course.getStatus() == 2) {//完成
                    completeLayout.setVisibility(View.VISIBLE);
                    scheduledLayout.setVisibility(View.GONE);
                    unscheduledLayout.setVisibility(View.GONE);
                    startedLayout.setVisibility(View.GONE);
                    refundLayout.setVisibility(View.GONE);
                    refundedLayout.setVisibility(View.GONE);

                    // Example: a class number of 12 gives the total label, then 12, then the
                    // lesson label, with no spaces added between them.
                    completeLessonsText.setText(activity
                            .getString(R.string.user_home_page_course_total)
                            + course.getClassNum()
                            + activity
                            .getString(R.string.user_home_page_course_lesson));
                    // The three divisions by 60, 60 and 24 turn a count of seconds into days.
                    // Example: 172,800 gives 2.
                    completeDaysText.setText(activity
                            .getString(R.string.user_home_page_course_duration)
                            + (course.getTotalTime() / 60 / 60 / 24)
                            + activity
                            .getString(R.string.user_home_page_course_day));

                } else if (course.getStatus() == 5) {
                    // Refunded courses show only the refunded panel. This panel carries no dynamic
                    // text, so nothing else is bound for it.
                    completeLayout.setVisibility(View.GONE);
                    scheduledLayout.setVisibility(View.GONE);
                    unscheduledLayout.setVisibility(View.GONE);
                    startedLayout.setVisibility(View.GONE);
                    refundLayout.setVisibility(View.GONE);
                    refundedLayout.setVisibility(View.VISIBLE);//已退订
                } else if (course.getStatus() == 4) {//申请退款
                    // Refund-pending courses in the finished list show only the refund panel.
                    completeLayout.setVisibility(View.GONE);
                    scheduledLayout.setVisibility(View.GONE);
                    unscheduledLayout.setVisibility(View.GONE);
                    startedLayout.setVisibility(View.GONE);
                    refundLayout.setVisibility(View.VISIBLE);
                    refundedLayout.setVisibility(View.GONE);
                }
            } else {
                // Hidden again in this branch because the refunded panel belongs only to the
                // finished list.
                refundedLayout.setVisibility(View.GONE);
                if (course.getType() == 0) {//未预约
                    unscheduledLayout.setVisibility(View.VISIBLE);
                    completeLayout.setVisibility(View.GONE);
                    scheduledLayout.setVisibility(View.GONE);
                    startedLayout.setVisibility(View.GONE);
                    refundLayout.setVisibility(View.GONE);
                    // The listener is set only for type 0 rows. On the scheduling screen, the role
                    // flag "2" travels with the exercise, provider and course IDs, all sent as
                    // strings.
                    scheduleButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity,
                                    SpareTimeActivity.class);
                            intent.putExtra(SpareTimeActivity.roleFlagKey,
                                    "2");
                            intent.putExtra(SpareTimeActivity.exeIdKey, course
                                    .getExeId() + "");
                            intent.putExtra(SpareTimeActivity.providerIdKey, course
                                    .getProviderId() + "");
                            intent.putExtra(SpareTimeActivity.courseIdKey, course.getCourseId() + "");
                            SpareTimeActivity.startWithTransition(
                                    activity, intent);
                        }
                    });
                } else if (course.getType() == 1) {//已预约
                    ChineseBon.logInfo("type---------1--已预约");
                    // Type 1 and type 2 share the same time-based display. The only difference is
                    // that type 1 also writes a log line first.
                    bindScheduleState(course);
                } else if (course.getType() == 2) {
                    bindScheduleState(course);
                } else if (course.getType() == 3) {//申请退款
                    // Type 3 is the unfinished-list counterpart of status 4 and shows the same
                    // refund panel.
                    refundLayout.setVisibility(View.VISIBLE);
                    completeLayout.setVisibility(View.GONE);
                    scheduledLayout.setVisibility(View.GONE);
                    unscheduledLayout.setVisibility(View.GONE);
                    startedLayout.setVisibility(View.GONE);
                } else if (course.getType() == 4) {
                    // The started button is made unclickable and grey here; only bindScheduleState
                    // restores those two properties.
                    startedLayout.setVisibility(View.VISIBLE);
                    startedText
                            .setText(R.string.user_home_page_course_completed);
                    // Restores the original label, which a start-soon or in-progress bind may have
                    // replaced with the enter-classroom text.
                    startedButton.setText(startedButtonLabel);
                    startedButton.setVisibility(View.VISIBLE);
                    enterClassButton.setVisibility(View.GONE);
                    completeLayout.setVisibility(View.GONE);
                    scheduleDurationText.setVisibility(View.GONE);
                    scheduledLayout.setVisibility(View.GONE);
                    unscheduledLayout.setVisibility(View.GONE);
                    refundLayout.setVisibility(View.GONE);
                    startedButton.setClickable(false);
                    startedButton
                            .setBackgroundResource(R.drawable.selector_rectangle_yuan_gray);
                } else {
                    // Unknown type codes leave the row with only the image, the name and the
                    // progress line.
                    startedLayout.setVisibility(View.GONE);
                    completeLayout.setVisibility(View.GONE);
                    scheduledLayout.setVisibility(View.GONE);
                    unscheduledLayout.setVisibility(View.GONE);
                    refundLayout.setVisibility(View.GONE);
                }
            }
            // The finished list hides progress. Every unfinished row shows the progress label, a
            // space, the calcLessonProgress value, a slash and the class number.
            if (showStatus) {
                progressText.setVisibility(View.GONE);
            } else {
                progressText.setVisibility(View.VISIBLE);
                // Example: exeType 2, exeStatus 0, orderId 4 and 10 classes give the label
                // followed by " 3/10".
                if (course.getType() == 1) {//预约，显示当前课程进度/总课程数
                    progressText.setText(activity
                            .getString(R.string.lesson_progress)
                            + " "
                            + calcLessonProgress(course.getExeType(), course.getExeStatus(), course.getExeOrderId())
                            + "/"
                            + course.getClassNum());
                } else {
                    // This branch and the next produce the same text. Either way, exeType 1 with
                    // orderId 4 and 10 classes shows " 4/10".
                    if (course.getExeType() == 2 && course.getExeStatus() == 0) {
                        progressText.setText(
                                activity.getString(R.string.lesson_progress) + " " +
                                        calcLessonProgress(course.getExeType(), course.getExeStatus(), course.getExeOrderId()) + "/" + course.getClassNum());
                    } else {
                        progressText.setText(
                                activity.getString(R.string.lesson_progress) + " " +
                                        calcLessonProgress(course.getExeType(), course.getExeStatus(), course.getExeOrderId()) + "/" + course.getClassNum());
                    }
                }
            }
        }

        /**
         * Picks the panel for a scheduled course from the time left before getStartTime(). There
         * are four checks: more than 30 minutes ahead, within the 30 minutes before the start,
         * from the start to the end of the lesson, and after the end. They are separate if
         * statements, not else-if, and each reads the clock again. If a later window matches, its
         * setup runs after an earlier one and overrides it.
         */
        public void bindScheduleState(final MyCourse course) {
            // Undoes the grey background a type 4 bind may have left on this recycled button.
            startedButton.setBackgroundDrawable(startedButtonBackground);
            //预约课程时间：当前距开课时间大于半小时
            if ((course.getStartTime() - System.currentTimeMillis()) > 30 * 60 * 1000) {
                // Example: a start 45 minutes away passes this check. The countdown then shows 0
                // days and 0 hours, then 45 minutes.
                scheduledLayout.setVisibility(View.VISIBLE);
                completeLayout.setVisibility(View.GONE);
                unscheduledLayout.setVisibility(View.GONE);
                startedLayout.setVisibility(View.GONE);
                refundLayout.setVisibility(View.GONE);
                // Time and date are shown in the adapter's GMT offset rather than the device's own
                // zone.
                scheduleTimeText.setText(formatTime(course.getStartTime(), timeZone));
                scheduleDateText.setText(formatDate(course.getStartTime(), activity, timeZone));
                // This window only holds durations over 30 minutes, so the countdown never reaches
                // its zero-minute cases here.
                scheduleDurationText.setText(formatCountdown(course.getStartTime() - System.currentTimeMillis(), activity));
                scheduleDurationText.setVisibility(View.VISIBLE);
            }

            //预约课程时间：半小时内开课
            if ((course.getStartTime() - System.currentTimeMillis()) <= 30 * 60 * 1000 && (course.getStartTime() - System.currentTimeMillis()) > 0) {
                // The lower bound is strict, so exactly at the start time this window does not
                // match and the next one takes over.
                startedLayout.setVisibility(View.VISIBLE);
                startedButton.setVisibility(View.VISIBLE);
                //上课按钮
                startedButton.setText(R.string.enter_classroom);
                //即将上课
                startedText.setText(R.string.user_home_page_course_start_soon);

                completeLayout.setVisibility(View.GONE);
                scheduleDurationText.setVisibility(View.GONE);
                scheduledLayout.setVisibility(View.GONE);
                unscheduledLayout.setVisibility(View.GONE);
                refundLayout.setVisibility(View.GONE);

                // Opens the video classroom. Product, course and exercise IDs are sent as strings
                // under plain literal keys.
                startedButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, VideoChatViewActivity.class);
                        intent.putExtra("productId", course.getProductId() + "");
                        intent.putExtra("courseId", course.getCourseId() + "");
                        intent.putExtra("exeId", course.getExeId() + "");
                        VideoChatViewActivity.launchWithIntent(activity, intent);
                    }
                });
            }
            //如果没有下课直接上课
            if ((System.currentTimeMillis() - course.getStartTime()) >= 0 && System.currentTimeMillis() <= (course.getStartTime() + course.getSingleHour() * 60 * 1000)) {
                // The lesson end is the start plus getSingleHour() multiplied by 60,000, so that
                // value counts minutes. Example: a start 10 minutes ago with 25 gives an end 15
                // minutes from now, so this window applies. Both ends are inclusive.
                startedLayout.setVisibility(View.VISIBLE);
                startedButton.setVisibility(View.VISIBLE);
                //上课按钮
                startedButton.setText(R.string.enter_classroom);
                startedText.setText(R.string.user_home_page_course_start_soon);

                enterClassButton.setVisibility(View.GONE);
                completeLayout.setVisibility(View.GONE);
                scheduleDurationText.setVisibility(View.GONE);
                scheduledLayout.setVisibility(View.GONE);
                unscheduledLayout.setVisibility(View.GONE);
                refundLayout.setVisibility(View.GONE);

                // Same classroom launch as the start-soon window. The button text and listener are
                // set again here because this window can run on its own.
                startedButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, VideoChatViewActivity.class);
                        intent.putExtra("productId", course.getProductId() + "");
                        intent.putExtra("courseId", course.getCourseId() + "");
                        intent.putExtra("exeId", course.getExeId() + "");
                        VideoChatViewActivity.launchWithIntent(activity, intent);
                    }
                });
            }
            // Strictly after the lesson end, the row reads completed and the button gets back its
            // original label.
            if (System.currentTimeMillis() > (course.getStartTime() + course.getSingleHour() * 60 * 1000)) {
                startedLayout.setVisibility(View.VISIBLE);
                //已完成
                startedText.setText(R.string.user_home_page_course_completed);
                //去评价
                startedButton.setText(startedButtonLabel);
                startedButton.setVisibility(View.VISIBLE);
                enterClassButton.setVisibility(View.GONE);
                completeLayout.setVisibility(View.GONE);
                scheduleDurationText.setVisibility(View.GONE);
                scheduledLayout.setVisibility(View.GONE);
                unscheduledLayout.setVisibility(View.GONE);
                refundLayout.setVisibility(View.GONE);

                // Replaces the classroom listener that an earlier bind of this recycled button may
                // have set, so a tap opens the review screen for this exercise and expects a
                // result.
                startedButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity,
                                ReviewAct.class);
                        intent.putExtra(ReviewAct.exeIdKey, course.getExeId() + "");
                        ReviewAct.startForResult(activity, intent);
                    }
                });
            }

        }
    }
}
