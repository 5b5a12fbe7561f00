/*
 * Binds a list of lesson beans to ListView rows. Each row uses either a finished-lesson layout or
 * a common layout, and its views are reused through a holder kept in the view's tag. For common
 * rows, getView asks resolveState for a state code. It then sets the texts, background and action
 * button from that code and from how far the current time is from the lesson's start and end.
 * resolveState reads and clears the shared scheduleAvailable flag, so a row's state depends on the
 * rows bound before it; the constructor and setCourses set the flag back to true. Action buttons
 * open review, scheduling, dialog or video chat screens, passing ids taken from the bean and the
 * user id.
 */
package com.sydarel.chinesebon.user.fragment.child;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.DateUtils2;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.courses.onetoone.VideoChatViewActivity;
import com.sydarel.chinesebon.http.NetworkManager;
import com.sydarel.chinesebon.user.bean.mycourse.EveluationBean;
import com.sydarel.chinesebon.user.bean.mycourse.MyCourseDetailBean;
import com.sydarel.chinesebon.user.fragment.SpareTimeActivity;
import com.sydarel.chinesebon.widget.RatingBar;
import com.sydarel.chinesebon.widget.dialog.NotifyDialog;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * The adapter holds the course list, the activity used for inflating views and starting screens,
 * the user id passed to dialogs and screens, the zone used by formatTime, and the list type chosen
 * by the caller.
 */
public class CourseListAdapter extends BaseAdapter {

	/**
	 * Must be greater than every value getItemViewType returns, because ListView expects view
	 * types from 0 to this count minus one; types 1 and 2 fit.
	 */
	public static int viewTypeCount = 3;

	/**
	 * Layout type for a lesson with exeType 2 and exeStatus above 2; every other row gets
	 * typeCommon.
	 */
	public static int typeFinished = 1;

	public static int typeCommon = 2;

	Activity activity;

	List<MyCourseDetailBean> courseList;

	ImageLoader imageLoader;

	/**
	 * Zone id such as GMT+8 or GMT-5, built once in the constructor and used by every formatTime
	 * call.
	 */
	String timeZoneId;

	/**
	 * Shared by all rows and changed as rows are bound; see resolveState. It is public, so it can
	 * also be read or set from outside between binds.
	 */
	public boolean scheduleAvailable;

	/**
	 * These are codes returned by resolveState, and getView compares them to pick a row's texts
	 * and button; -1 means none of its cases matched.
	 */
	int stateStarted = 3;

	int stateScheduled = 4;
	int stateReserved = 9;

	int stateUnscheduled = 5;

	int stateUnscheduledLocked = 6;

	int stateRefunding = 7;

	int stateRefunded = 8;

	private String userId;

	/**
	 * resolveState compares this with the refunded and refunding list types; any other value lets
	 * each lesson's exeType and exeStatus decide.
	 */
	int listType;

	public CourseListAdapter(Activity activity,
			List<MyCourseDetailBean> courseList, String userId, int stateType) {
		this.activity = activity;
		this.courseList = courseList;
		this.userId = userId;
		imageLoader = NetworkManager.getInstance().getImageLoader();
		scheduleAvailable = true;
		this.listType = stateType;
		// A negative offset is negated before it is appended, so -5 gives "GMT-" + 5 = GMT-5
		// rather than GMT--5; zero gives GMT+0.
		int zoneValue = ChineseBon.getZoneValue();
		if (zoneValue >= 0) {
			timeZoneId = "GMT+" + zoneValue;
		} else {
			timeZoneId = "GMT-" + zoneValue * -1;
		}
	}

	/**
	 * Maps a lesson's exeType and exeStatus to a row state. A started lesson (2, 2) wins over the
	 * list type, so it shows as started even in a refund list. The result also depends on call
	 * order: scheduleAvailable starts true and only the constructor and setCourses set it true. The first
	 * scheduled row, or the first unscheduled row seen while it is true, clears it.
	 */
	public int resolveState(int position, int exeType, int exeStatus) {
		int result = -1;
		// start
		if (exeType == 2 && exeStatus == 2) {
			result = stateStarted;
		} else if (listType == MyCourseDetailAct.typeRefunded) {
			result = stateRefunded;
		} else if (listType == MyCourseDetailAct.typeRefunding) {
			result = stateRefunding;
		} else {// judge scheduled, unscheduled, unscheduledLocked
			if (exeType == 2 && exeStatus == 1) {
				scheduleAvailable = false;
				result = stateScheduled;
			} else if (exeType == 2 && exeStatus == 0
					&& (scheduleAvailable || courseList.get(position)
							.isCanSchedul())) {
				scheduleAvailable = false;
				// Marking the bean keeps this row unscheduled on later binds after
				// scheduleAvailable has been cleared, so scrolling back to it does not lock it.
				courseList.get(position).setCanSchedul(true);
				result = stateUnscheduled;
			} else if (exeType == 2 && exeStatus == 0
					&& (scheduleAvailable == false || courseList.get(position)
							.isCanSchedul() == false)) {
				// Reached when the flag is already false and the bean was never marked. For
				// example, lesson 1 is (2, 1), which clears the flag, so lesson 2 at (2, 0)
				// becomes locked.
				result = stateUnscheduledLocked;
			} else if ((exeType == 3 || exeType == 4) && exeStatus == 0) {
				// Outside the refund list types, exeType 3 or 4 reads as refunding with exeStatus
				// 0 and as refunded with any positive status; a negative status or another exeType
				// falls through to -1.
				result = stateRefunding;
			} else if ((exeType == 3 || exeType == 4) && exeStatus > 0) {
				result = stateRefunded;
			}
		}
		return result;
	}

	public String formatTime(long time) {
		// A new formatter is made on each call: month abbreviation, day, year, then a 12-hour
		// clock with an AM/PM marker, in the default locale and the zone from timeZoneId.
		SimpleDateFormat df = new SimpleDateFormat("MMM d,yyyy - h:mm aa");
		df.setTimeZone(TimeZone.getTimeZone(timeZoneId));
		String result = df.format(time);
		return result;
	}

	/**
	 * scheduleAvailable is reset here, so states for the new list start as they do in a new
	 * adapter.
	 */
	public void setCourses(List<MyCourseDetailBean> list) {
		this.courseList = list;
		scheduleAvailable = true;
		// This rebinds the visible rows, so resolveState runs again with the flag set back to
		// true.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return courseList.size();
	}

	@Override
	public Object getItem(int position) {
		return courseList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so the same id can point to a different lesson after setCourses.
		return position;
	}

	// return a type depending on your bean
	@Override
	public int getItemViewType(int position) {
		// A started lesson (2, 2) is not above 2, so it stays on the common layout; only statuses
		// 3 and up use the finished one.
		MyCourseDetailBean bean = courseList.get(position);
		boolean finished = bean.getExeType() == 2
				&& bean.getExeStatus() > 2;
		return finished ? typeFinished : typeCommon;
	}
	

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		// A view passed in by ListView was made by this adapter for the same view type, so its tag
		// holds the matching holder class.
		View result = null;
		LayoutInflater inflater = LayoutInflater.from(activity);

		CommonHolder holder = null;
		FinishedHolder finishedholder = null;
		if (view == null) {
			if (getItemViewType(i) == typeFinished) {
				finishedholder = new FinishedHolder();
				// Inflating with a null parent ignores the root's layout params from the XML;
				// ListView then supplies its own.
				view = inflater
						.inflate(R.layout.list_item_mycourse_detail_finished,
								null);
				finishedholder.videoLayout = (RelativeLayout) view
						.findViewById(R.id.item_mycourse_detail_finish_video_layout);
				finishedholder.lessonNumText = (TextView) view
						.findViewById(R.id.item_mycourse_finished_lesson_num_tv);
				finishedholder.finishTimeText = (TextView) view
						.findViewById(R.id.item_mycourse_detail_finish_time);
				finishedholder.ratingBar = (RatingBar) view
						.findViewById(R.id.item_finish_ratingbar);
				finishedholder.reviewText = (TextView) view
						.findViewById(R.id.item_mycourse_detail_finished_review_content);
				finishedholder.titleText = (TextView) view
						.findViewById(R.id.item_mycourse_detail_finish_title);
				view.setTag(finishedholder);
				result = view;
			} else {
				holder = new CommonHolder();
				view = inflater
						.inflate(R.layout.list_item_mycourse_detail_common,
								null);
				holder.actionButton = (Button) view
						.findViewById(R.id.item_mycourse_detail_common_btn);
				// White text is set once when the view is created; later binds change only the
				// button's background, text and clickability.
				holder.actionButton.setTextColor(Color.WHITE);
				holder.tipsIcon = (ImageView) view
						.findViewById(R.id.list_item_mycourse_detail_tips);
				holder.describeText = (TextView) view
						.findViewById(R.id.item_mycourse_detail_common_info);
				holder.lessonNumText = (TextView) view
						.findViewById(R.id.item_common_lesson_num_tv);
				holder.stateText = (TextView) view
						.findViewById(R.id.item_mycourse_common_title_state);
				holder.timeText = (TextView) view
						.findViewById(R.id.item_mycourse_common_time);

				holder.buttonLayout = (RelativeLayout) view
						.findViewById(R.id.my_course_detail_btn_layout);
				holder.reviewLayout = (RelativeLayout) view
						.findViewById(R.id.my_course_detail_review_layout);
				holder.reviewText = (TextView) view
						.findViewById(R.id.item_mycourse_detail_start_review_content);
				holder.ratingBar = (RatingBar) view
						.findViewById(R.id.item_start_ratingbar);

				view.setTag(holder);
				result = view;
			}
		} else {
			if (getItemViewType(i) == typeFinished) {
				finishedholder = (FinishedHolder) view.getTag();
			} else {
				holder = (CommonHolder) view.getTag();
			}
			result = view;
		}

		// The binding below runs for both new and reused views, so every field a row can change
		// must be set again here.
		final MyCourseDetailBean course = courseList.get(i);
		if (getItemViewType(i) == typeFinished) {
			int score = course.getScore();
			finishedholder.ratingBar.setStar(score);
			Log.e("TAG", "tester-1");
			finishedholder.lessonNumText.setText(activity
					.getString(R.string.user_my_course_item_lesson)
					+ course.getExeOrderId()
					+ activity
							.getString(R.string.user_my_course_item_lesson_end));
			finishedholder.titleText
					.setText(R.string.user_home_page_order_completed);
			List<EveluationBean> evaList = course
					.getExeEveluationList();
			// Cleared first so a reused view does not keep the previous lesson's review when this
			// one has none; otherwise the last evaluation's text is shown.
			finishedholder.reviewText.setText("");
			if (evaList != null) {
				if (evaList.size() > 0) {
					finishedholder.reviewText.setText(evaList.get(
							evaList.size() - 1).getContext());
				}
			}
			// End time is the parsed start plus getSingleHour times 60*1000, so that value counts
			// minutes: 45 gives 2,700,000 ms.
			final long courseEndTime = DateUtils2.parseGmtDateTime(course
					.getStartTime()) + course.getSingleHour()*60*1000 ;

			finishedholder.finishTimeText.setText(formatTime(courseEndTime));
			// Opens the video list only when the bean has at least one URL; with a null or empty
			// list the tap does nothing.
			finishedholder.videoLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (course.getVideoUrls() != null
							&& course.getVideoUrls().size() > 0) {
						Intent intent = new Intent(activity,
								VideoListAct.class);
						int num = course.getExeOrderId();
						intent.addFlags(num);
						intent.putExtra("data",
								(Serializable) course.getVideoUrls());
						VideoListAct.start(activity, intent);
					}
				}
			});
		} else {
			// Matches the -1 that resolveState returns when none of its cases apply.
			final int TYPE_UNKNOWN = -1;

			// Set on every bind; the branches below either hide the icon or set this same listener
			// again.
			holder.tipsIcon.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					NotifyDialog dialog = new NotifyDialog(activity, 1, -1);
					dialog.show();

				}
			});

			holder.lessonNumText.setText(activity
					.getString(R.string.user_my_course_item_lesson)
					+ course.getExeOrderId()
					+ activity
							.getString(R.string.user_my_course_item_lesson_end));

			// Each bind starts with the button area shown and the review area hidden; only the
			// started branch with an evaluation reverses this.
			holder.reviewLayout.setVisibility(View.GONE);
			holder.reviewText.setVisibility(View.GONE);
			holder.buttonLayout.setVisibility(View.VISIBLE);

			// This call happens during binding, and it is what clears scheduleAvailable, so row
			// states follow the order in which ListView binds rows.
			int type = resolveState(i,
					course.getExeType(), course.getExeStatus());
			if (type == stateStarted) {
				holder.stateText.setText(R.string.user_home_page_order_started);
				holder.actionButton.setText(R.string.course_review);
				holder.describeText.setText(activity.getResources().getString(
						R.string.schedule_describe));
				long courseStartTime = DateUtils2.parseGmtDateTime(course
						.getStartTime());
				holder.timeText.setText(formatTime(courseStartTime));
				holder.timeText.setVisibility(View.VISIBLE);
				holder.tipsIcon.setVisibility(View.INVISIBLE);
				if (course.getEvaluated() == 0) {
					// 没有被评价就显示可以评论
					holder.buttonLayout.setVisibility(View.VISIBLE);
					holder.reviewLayout.setVisibility(View.GONE);
					holder.reviewText.setVisibility(View.GONE);
					holder.actionButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(activity,
									ReviewAct.class);
							intent.putExtra(ReviewAct.exeIdKey, "" + course.getExeId());
							ReviewAct.startForResult(activity, intent);
						}
					});
					holder.actionButton
							.setBackgroundResource(R.drawable.selector_rectangle_blue);
					holder.actionButton.setVisibility(View.VISIBLE);
				} else {
					// The review area shows the score and the first evaluation's text, whereas the
					// finished layout shows the last one.
					holder.buttonLayout.setVisibility(View.GONE);
					holder.reviewLayout.setVisibility(View.VISIBLE);
					holder.reviewText.setVisibility(View.VISIBLE);
					List<EveluationBean> evaList = course
							.getExeEveluationList();
					int score = course.getScore();
					holder.ratingBar.setStar(score);
					holder.reviewText.setText("");
					if (evaList != null) {
						if (evaList.size() > 0
								&& evaList.get(0).getContext() != null) {
							holder.reviewText.setText(evaList.get(0)
									.getContext());
						}
					}
				}
				// The calendar zone does not affect getTime(). Epoch milliseconds are the same in
				// every zone, so nowMillis compares directly with the GMT-parsed start.
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeZone(TimeZone.getTimeZone("GMT+0"));
				Date now = calendar.getTime();

				long nowMillis = now.getTime();
				// 还有一天以上
				if ((courseStartTime - nowMillis) > (24 * 60 * 60 * 1000)) {
					// More than 24 hours before start. The four windows below each test the gap
					// between start and now, and a later window overrides an earlier one if both
					// match.
					holder.actionButton.setClickable(true);
					holder.stateText
							.setText(R.string.user_home_page_order_scheduled);
					holder.actionButton
							.setBackgroundResource(R.drawable.selector_rectangle_blue);
				}

				// 一天以内
				if ((courseStartTime - nowMillis) <= (24 * 60 * 60 * 1000)
						&& (courseStartTime - nowMillis) > (30 * 60 * 1000)) {
					// Between 30 minutes and 24 hours before start the button turns grey and
					// unclickable. A gap of exactly 86,400,000 ms falls here, not in the window
					// above. This setClickable(false) comes after the setOnClickListener above,
					// which would otherwise make the button clickable again.
					holder.actionButton.setClickable(false);
					holder.actionButton
							.setBackgroundResource(R.drawable.selector_rectangle_yuan_gray);
				}

				// 时间在半个小时以内
				if ((courseStartTime - nowMillis) <= (30 * 60 * 1000)
						&& nowMillis < courseStartTime + course.getSingleHour()*60*1000) {
					// Runs from 30 minutes before start until start plus getSingleHour minutes.
					// With 25 minutes, a start 10 minutes ahead gives 600,000 <= 1,800,000, so the
					// classroom button replaces the review button.
					holder.actionButton.setClickable(true);
					holder.stateText
							.setText(R.string.user_home_page_order_started);
					holder.actionButton
							.setBackgroundResource(R.drawable.selector_rectangle_blue);

					holder.actionButton
							.setText(R.string.enter_classroom);
					holder.actionButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(activity,
									VideoChatViewActivity.class);
							intent.putExtra("productId", course.getProductId()
									+ "");
							intent.putExtra("courseId", course.getCourseId()
									+ "");
							intent.putExtra("exeId", course.getExeId() + "");
							VideoChatViewActivity.launchWithIntent(activity,
									intent);
						}
					});

				}

				// 课程时间已到
				if (nowMillis >= courseStartTime + course.getSingleHour()*60*1000) {
					// Once start plus the lesson length has passed, the row reads completed and
					// the button opens the review screen. This happens whatever getEvaluated
					// returned, though the button area stays hidden when an evaluation exists.
					holder.actionButton.setClickable(true);
					Log.e("TAG", "tester-2");
					holder.stateText
							.setText(R.string.user_home_page_order_completed);
					holder.actionButton
							.setBackgroundResource(R.drawable.selector_rectangle_blue);
					holder.actionButton
							.setText(R.string.my_course_list_review);
					holder.actionButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							Intent intent = new Intent(activity,
									ReviewAct.class);
							intent.putExtra(ReviewAct.exeIdKey, "" + course.getExeId());
							ReviewAct.startForResult(activity, intent);
						}
					});

				}
			} else if (type == stateScheduled) {
				Log.e("TAG", "TYPE_SCHEDUL");
				// scheduled
				holder.stateText
						.setText(R.string.user_home_page_order_scheduled);
				// The reschedule text is the starting point; the time windows below may replace
				// the state text, button text, background and listener.
				holder.actionButton
						.setText(R.string.user_home_page_order_rescheduled);
				holder.describeText.setText(R.string.schedule_describe);
				long courseStartTime = DateUtils2.parseGmtDateTime(course
						.getStartTime());
				holder.timeText.setText(formatTime(courseStartTime));
				holder.timeText.setVisibility(View.VISIBLE);
				holder.tipsIcon.setVisibility(View.VISIBLE);
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeZone(TimeZone.getTimeZone("GMT+0"));
				Date now = calendar.getTime();
				long nowMillis = now.getTime();
				// 还有一天以上
				if ((courseStartTime - nowMillis) > (24 * 60 * 60 * 1000)) {
					holder.actionButton.setClickable(true);
					holder.stateText
							.setText(R.string.user_home_page_order_scheduled);
					holder.actionButton
							.setBackgroundResource(R.drawable.selector_rectangle_blue);
					int times = course.getTimes();
					// dialog mode depends on how often the lesson was rescheduled
					int mode;
					// With times at 3 or more the background is grey and the dialog uses mode 1;
					// at 2 it stays blue with mode 0. The count itself also goes to the dialog.
					if (times >= 3) {
						mode = 1;
						holder.actionButton
								.setBackgroundResource(R.drawable.selector_rectangle_yuan_gray);
					} else {
						mode = 0;
						holder.actionButton
								.setBackgroundResource(R.drawable.selector_rectangle_blue);
					}

					ChineseBon.logInfo("times-------------->" + times);

					final int dialogMode = mode;
					final int timesCount = times;

					// Only the more-than-a-day window sets this reschedule listener; the dialog
					// receives the lesson, provider and user ids.
					holder.actionButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							NotifyDialog dialog = new NotifyDialog(activity,
									dialogMode, timesCount);
							dialog.setExeIdAndProviderId(course.getExeId()
									+ "", course.getProviderId() + "", userId);
							dialog.show();

						}
					});
				}
				// 一天以内
				if ((courseStartTime - nowMillis) <= (24 * 60 * 60 * 1000)
						&& (courseStartTime - nowMillis) > (30 * 60 * 1000)) {
					// No listener is set in this window, so a reused button keeps whatever
					// listener it had, and only the grey background and unclickable state mark the
					// window.
					holder.actionButton.setClickable(false);
					holder.actionButton
							.setBackgroundResource(R.drawable.selector_rectangle_yuan_gray);
				}

				// 时间在半个小时以内
				if ((courseStartTime - nowMillis) <= (30 * 60 * 1000) && nowMillis < courseStartTime) {
					// Unlike the started branch, this window ends at start; from then on the check
					// below takes over with the started text.
					holder.actionButton.setClickable(true);
					holder.stateText
							.setText(R.string.user_home_page_course_start_soon);
					holder.actionButton
							.setBackgroundResource(R.drawable.selector_rectangle_blue);

					holder.actionButton
							.setText(R.string.enter_classroom);
					holder.actionButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(activity,
									VideoChatViewActivity.class);
							intent.putExtra("productId", course.getProductId()
									+ "");
							intent.putExtra("courseId", course.getCourseId()
									+ "");
							intent.putExtra("exeId", course.getExeId() + "");
							VideoChatViewActivity.launchWithIntent(activity,
									intent);
						}
					});

				}

				// 课程开始了
				if ((courseStartTime - nowMillis) <= 0 && nowMillis < courseStartTime + course.getSingleHour()*60*1000) {
					// A gap at or below zero means the start has passed; the classroom button
					// stays until start plus getSingleHour minutes.
					holder.actionButton.setClickable(true);
					holder.stateText
							.setText(R.string.user_home_page_order_started);
					holder.actionButton
							.setBackgroundResource(R.drawable.selector_rectangle_blue);
					holder.actionButton
							.setText(R.string.enter_classroom);
					holder.actionButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(activity,
									VideoChatViewActivity.class);
							intent.putExtra("productId", course.getProductId()
									+ "");
							intent.putExtra("courseId", course.getCourseId()
									+ "");
							intent.putExtra("exeId", course.getExeId() + "");
							VideoChatViewActivity.launchWithIntent(activity,
									intent);
						}
					});

				}

				// 课程时间已过去
				if (nowMillis >= courseStartTime + course.getSingleHour()*60*1000) {
					holder.actionButton.setClickable(true);
					Log.e("TAG", "tester-3");
					holder.stateText
							.setText(R.string.user_home_page_order_completed);
					holder.actionButton
							.setBackgroundResource(R.drawable.selector_rectangle_blue);
					holder.actionButton
							.setText(R.string.my_course_list_review);
					holder.actionButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							Intent intent = new Intent(activity,
									ReviewAct.class);
							intent.putExtra(ReviewAct.exeIdKey, "" + course.getExeId());
							ReviewAct.startForResult(activity, intent);
						}
					});

				}

				// Shown again because a reused view may still be GONE from a refund row.
				holder.actionButton.setVisibility(View.VISIBLE);
			} else if (type == stateUnscheduled) {
				Log.e("TAG", "111");
				// not schedul
				holder.stateText
						.setText(R.string.user_home_page_order_unscheduled);
				holder.actionButton.setText(R.string.user_home_page_order_schedule);
				holder.describeText.setText(R.string.unschedule_can_describe);
				holder.timeText.setVisibility(View.GONE);
				holder.tipsIcon.setVisibility(View.GONE);

				holder.actionButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Looks at the row just above; the index check keeps row 0 from reading
						// index -1.
						int offset = -1;
						MyCourseDetailBean preCourse = i + offset >= 0 ? courseList
								.get(i + offset) : null;
						// Scheduling goes ahead unless the previous lesson is started (2, 2) and
						// not yet evaluated. For example, if row 2 is (2, 2) with getEvaluated 0,
						// tapping row 3 opens the review screen for row 2 instead.
						if (i == 0
								|| preCourse == null
								|| !(preCourse.getExeType() == 2 && preCourse
										.getExeStatus() == 2)
								|| preCourse.getEvaluated() != 0) {
							int orderNum = course.getExeOrderId();
							// The first lesson opens a NotifyDialog in mode 0 with count 0 instead
							// of the spare time screen.
							if (orderNum == 1) {
								NotifyDialog dialog = new NotifyDialog(
										activity, 0, 0);
								dialog.setExeIdAndProviderId(course.getExeId()
										+ "", course.getProviderId() + "",
										userId);
								dialog.show();
								Log.e("TAG", "333");
							} else {
								Log.e("TAG", "444");
								Intent intent = new Intent(activity,
										SpareTimeActivity.class);
								intent.putExtra(
										SpareTimeActivity.roleFlagKey, "2");
								intent.putExtra(SpareTimeActivity.exeIdKey,
										"" + course.getExeId());
								intent.putExtra(
										SpareTimeActivity.providerIdKey, course
												.getProviderId() + "");
								// The courseIdKey extra is filled with userId, as in the other
								// SpareTimeActivity launch in this class.
								intent.putExtra(SpareTimeActivity.courseIdKey,
										userId);
								SpareTimeActivity.startWithTransition(activity,
										intent);
							}
						} else {
							// the previous lesson has to be reviewed first
							Intent intent = new Intent(activity,
									ReviewAct.class);
							intent.putExtra(ReviewAct.exeIdKey, "" + preCourse.getExeId());
							intent.addFlags(ReviewAct.fromCourse);
							intent.putExtra(ReviewAct.courseIdKey, userId);
							// The review screen receives the previous lesson's exeId, the
							// fromCourse flag, the user id and the current bean as extras.
							intent.putExtra(ReviewAct.courseBeanKey, course);
							ReviewAct.startForResult(activity, intent);
							Log.e("TAG", "222");
						}
					}
				});

				holder.actionButton
						.setBackgroundResource(R.drawable.selector_rectangle_blue);
				holder.actionButton.setVisibility(View.VISIBLE);
				int times = course.getTimes();

				int mode;
				// A grey background for three or more reschedules replaces the blue set just
				// before; the button keeps its listener either way.
				if (times >= 3) {
					mode = 1;
					holder.actionButton
							.setBackgroundResource(R.drawable.selector_rectangle_yuan_gray);
				} else {
					mode = 0;
					holder.actionButton
							.setBackgroundResource(R.drawable.selector_rectangle_blue);
				}

				ChineseBon.logInfo("times-------------->" + times);

				holder.tipsIcon.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						NotifyDialog dialog = new NotifyDialog(activity, 1, -1);
						dialog.show();

					}
				});

			} else if (type == stateUnscheduledLocked) {
				// not schedul
				holder.stateText
						.setText(R.string.user_home_page_order_unscheduled);
				holder.actionButton.setText(R.string.user_home_page_order_schedule);
				holder.describeText.setText(R.string.unschedule_not_describe);
				holder.timeText.setVisibility(View.GONE);
				holder.actionButton
						.setBackgroundResource(R.drawable.selector_rectangle_yuan_gray);
				holder.actionButton.setVisibility(View.VISIBLE);
				// Unclickable by default. If the previous lesson has ended, the setOnClickListener
				// call further down makes the button clickable again, because setOnClickListener
				// does that.
				holder.actionButton.setClickable(false);
				holder.tipsIcon.setVisibility(View.GONE);
				Log.e("TAG", "走了这里111");
				int preNum = i - 1;
				MyCourseDetailBean preCourseBean = preNum >= 0 ? courseList
						.get(preNum) : null;
				if (preCourseBean != null) { // 如果前一节课程已经被安排，则激活
					// Resolving the previous row again also repeats resolveState's effects on
					// scheduleAvailable and on that bean's schedule mark.
					int preStatus = resolveState(
							preNum,preCourseBean.getExeType(),
							preCourseBean.getExeStatus());
					if (preStatus != stateUnscheduled &&
							preStatus != stateUnscheduledLocked) {
						Log.e("TAG", "走了这里222");
						boolean preFinished;
						// The previous lesson's end uses that lesson's start time but this row's
						// getSingleHour.
						long preCourseEnded = DateUtils2
								.parseGmtDateTime(preCourseBean.getStartTime())
								+ course.getSingleHour()*60*1000;
						Calendar calendar = Calendar.getInstance();
						calendar.setTimeZone(TimeZone.getTimeZone("GMT+0"));
						Date now = calendar.getTime();
						long nowMillis = now.getTime();
						// For example, if the previous start plus 25 minutes is at or before now,
						// this row unlocks like an unscheduled one; otherwise it stays grey and
						// unclickable.
						preFinished = nowMillis >= preCourseEnded;
						if (preFinished) {
							holder.stateText
									.setText(R.string.user_home_page_order_unscheduled);
							holder.actionButton
									.setText(R.string.user_home_page_order_schedule);
							holder.describeText
									.setText(R.string.unschedule_can_describe);
							holder.timeText.setVisibility(View.GONE);
							holder.tipsIcon.setVisibility(View.GONE);
							Log.e("TAG", "走了这里333");
							holder.actionButton
									.setBackgroundResource(R.drawable.selector_rectangle_blue);
							holder.actionButton.setVisibility(View.VISIBLE);

							holder.actionButton
									.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											Intent intent = new Intent(
													activity,
													SpareTimeActivity.class);
											intent.putExtra(
													SpareTimeActivity.roleFlagKey,
													"2");
											intent.putExtra(
													SpareTimeActivity.exeIdKey,
													course.getExeId() + "");
											intent.putExtra(
													SpareTimeActivity.providerIdKey,
													course.getProviderId() + "");
											intent.putExtra(
													SpareTimeActivity.courseIdKey,
													userId);
											SpareTimeActivity
													.startWithTransition(activity,
															intent);

										}
									});

							int times = course.getTimes();
							int mode;
							if (times >= 3) {
								mode = 1;
								// The same reschedule-count rule as the other branches: three or
								// more turns the now-active button grey.
								holder.actionButton
										.setBackgroundResource(R.drawable.selector_rectangle_yuan_gray);
							} else {
								mode = 0;
								holder.actionButton
										.setBackgroundResource(R.drawable.selector_rectangle_blue);
							}
							ChineseBon.logInfo("times-------------->" + times);

							holder.tipsIcon
									.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											NotifyDialog dialog = new NotifyDialog(
													activity, 1, -1);
											dialog.show();

										}
									});

						}
					}
				}

			} else if (type == stateRefunding) {
				// Only the state text and description are left; the button, time and tip icon are
				// hidden.
				holder.stateText
						.setText(R.string.user_home_page_order_refunding);
				holder.actionButton.setVisibility(View.GONE);
				holder.describeText.setText(R.string.refund_tips);
				holder.timeText.setText("");
				holder.timeText.setVisibility(View.GONE);
				holder.tipsIcon.setVisibility(View.GONE);
			} else if (type == stateRefunded) {
				holder.stateText
						.setText(R.string.user_home_page_order_refunded_ok);
				holder.actionButton.setVisibility(View.GONE);
				holder.describeText.setText(R.string.refunded_desc);
				holder.timeText.setVisibility(View.GONE);
				holder.tipsIcon.setVisibility(View.GONE);
			} else if (type == TYPE_UNKNOWN) {
				// Reached for the -1 code, for example exeType 1, or exeType 2 with a negative
				// exeStatus.
				holder.stateText
						.setText(R.string.user_home_page_order_unknown);
				holder.actionButton.setVisibility(View.GONE);
				holder.describeText.setText("");
				holder.timeText.setText("");
				holder.tipsIcon.setVisibility(View.GONE);
			}
		}

		return result;
	}

	// the type count is used to know how many layout you have
	@Override
	public int getViewTypeCount() {
		return viewTypeCount;
	}

	/**
	 * Views of the common layout, found once at inflation and kept in the row's tag. ratingBar and
	 * reviewText sit in the review area, and actionButton sits in the button area; the started
	 * branch switches between the two.
	 */
	public class CommonHolder {
		TextView stateText;
		TextView timeText;
		TextView describeText;
		Button actionButton;
		TextView lessonNumText;
		RatingBar ratingBar;
		TextView reviewText;
		RelativeLayout buttonLayout;
		RelativeLayout reviewLayout;
		ImageView tipsIcon;
	}

	/**
	 * Views of the finished layout, looked up once and kept in the tag in the same way.
	 */
	public class FinishedHolder {
		RelativeLayout videoLayout;
		TextView titleText;
		TextView finishTimeText;
		TextView lessonNumText;
		RatingBar ratingBar;
		TextView reviewText;
	}

}
