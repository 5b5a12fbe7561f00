/*
 * Shows one course's detail screen: it reads a course id from the launching intent, fetches the
 * course detail, then fills the banner pager, teacher and course fields, reviews, related courses
 * and a four-day schedule preview that a second request supplies. onCreate binds views and shows
 * the progress bar. loadCourseDetail stores the course info, teacher info and review data in
 * fields, and bindCourseDetail turns them into views, hiding the progress bar once the schedule
 * request ends. Later taps read those same fields to toggle the favorite, share, open chat, or
 * create an order and send it to payment or, at a price of zero or less, straight to the result
 * screen.
 */
package com.sydarel.chinesebon.courses.info;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.google.GooglePlus;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.xiaoneng.coreapi.ChatParamsBody;
import cn.xiaoneng.coreapi.TrailActionBody;
import cn.xiaoneng.uiapi.Ntalker;
import cn.xiaoneng.uiapi.XNSDKListener;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.LoadingDialog;
import com.sydarel.chinesebon.PreferenceStore;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.RightOutBaseAppCompatActivity;
import com.sydarel.chinesebon.bean.CollectionInfo;
import com.sydarel.chinesebon.bean.Course;
import com.sydarel.chinesebon.bean.CourseDetail;
import com.sydarel.chinesebon.bean.CourseInfo;
import com.sydarel.chinesebon.bean.DeleteCollectInfo;
import com.sydarel.chinesebon.bean.Experience;
import com.sydarel.chinesebon.bean.Identity;
import com.sydarel.chinesebon.bean.Review;
import com.sydarel.chinesebon.bean.TeacherInfo;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.courses.live.detail.CourseCardAdapter;
import com.sydarel.chinesebon.login.LoginActivity;
import com.sydarel.chinesebon.orders.PayResultActivity;
import com.sydarel.chinesebon.orders.PaymentActivity;
import com.sydarel.chinesebon.plugins.analytics.Analytics;
import com.sydarel.chinesebon.user.bean.BaseOrderBean;
import com.sydarel.chinesebon.user.bean.ExeOrderBean;
import com.sydarel.chinesebon.user.bean.sparetime.CourseData;
import com.sydarel.chinesebon.user.bean.sparetime.CourseHourBean;
import com.sydarel.chinesebon.user.bean.sparetime.HourData;
import com.sydarel.chinesebon.user.bean.sparetime.SpareBaseBean;
import com.sydarel.chinesebon.user.fragment.SpareTimeActivity;
import com.sydarel.chinesebon.user.userinfo.PersonalPageActivity;
import com.sydarel.chinesebon.widget.LinearDecoration;
import com.sydarel.chinesebon.widget.MoreTextView;
import com.sydarel.chinesebon.widget.RatingBar;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sectorsieteg.avatars.AvatarDrawableFactory;

import org.piwik.sdk.extra.PiwikApplication;

/**
 * Acts as its own banner page listener, click handler and chat SDK listener; among the chat
 * callbacks only onClickShowGoods does anything.
 */
public class CourseActivity extends RightOutBaseAppCompatActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, XNSDKListener {
	private RelativeLayout brandLayout;
	MoreTextView experienceText;
	/**
	 * Index of the banner page on screen. onPageSelected writes it and bannerHandler advances it,
	 * so auto-advance continues from wherever the user left the pager.
	 */
	private int currentBannerPage;
	/**
	 * Set from the detail response, and set to 1 once createOrder receives an order.
	 */
	int buyedFlag;
	private TextView courseNameText;
	/**
	 * Offset from SpareTimeActivity.getTimeZoneOffset. It is shown in the time zone label and sent
	 * with the schedule request, so the label and the request use the same value.
	 */
	int timezoneOffset;
	private TextView languageText;
	private TextView countAndTimeText;
	private TextView totalPriceText;
	private ImageView callIcon;
	private TextView submitText;
	private TextView reviewsReadMore;
	private LinearLayout scheduleLayout;
	private TextView scheduleReadMore;
	private TextView courseDescriptionLabel;
	MoreTextView courseDescriptionContent;
	private SimpleDraweeView teacherAvatar;
	private TextView countryText;
	private TextView seniorityText;
	private TextView teacherSpeakText;
	private TextView teacherNameText;
	private TextView applicantText;
	private TextView teachingObjectiveText;
	private LinearLayout teachingMethodLayout;
	private RatingBar ratingBar;
	private TextView scheduleMonthText;
	private TextView scheduleFirstDayText;
	private TextView scheduleSecondDayText;
	private TextView scheduleThirdDayText;
	private TextView scheduleFourthDayText;
	private GridView scheduleGridView;
	private TextView reviewsTitle;
	public RecyclerView recommendCourseList;
	public TextView recommendTitle;
	private TextView timezoneText;
	private TextView unavailableText;
	private List<Experience> experienceList;
	private View contentParentView;
	/**
	 * Starts empty but is replaced by the response list, which may be null; bindCourseDetail
	 * builds the reviews adapter only when it is not null.
	 */
	private List<Review> reviews = new ArrayList<>();
	private ProgressBar progressBar;
	private ImageView collectIcon;

	/**
	 * Id of the favorite record. It stays 0 until the detail reports a favorite or addFavorite
	 * returns one, and deleteFavorite sends this value.
	 */
	private int favoriteId;
	/**
	 * Extra key shared by start, loadCourseDetail and onClickShowGoods.
	 */
	private static final String KEY_COURSE_ID = "courseId";
	private CourseInfo courseInfo;
	private TeacherInfo teacherInfo;
	/**
	 * Drives both the collect icon's selected state and which request toggleCollect sends.
	 */
	private boolean isFavorite;
	/**
	 * Stored user id, or "-1" when none is stored; it is read again before the detail request and
	 * before each favorite toggle.
	 */
	private String userId;
	private int reviewCount;
	private List<Course> teacherCourses;
	private RecyclerView reviewsRecyclerView;
	private int teacherUserId;

	private ImageView identityIcon1;
	private ImageView identityIcon2;
	private ImageView identityIcon3;
	/**
	 * Read from the intent, then sent as a string to the schedule request and in the
	 * SpareTimeActivity extras.
	 */
	private int courseId;

	/**
	 * Product id from the course info, distinct from courseId; it is sent to addFavorite and used
	 * as the chat goods id.
	 */
	private int productId;

	private RelativeLayout bannerContainer;
	private ImageView playIcon;
	private final int itemSpacingDp = 8;
	private ViewPager bannerPager;
	private LinearLayout indicatorLayout;
	private String videoUrl;
	private ImageView initImage;
	private int screenWidth;
	private AvatarDrawableFactory imageLoader;
	private String initialValue = "0";

	/**
	 * Wraps the epoch-millisecond time in a java.sql.Date, which is a java.util.Date subtype, and
	 * formats it as yyyy-MM-dd in the device's default time zone. A new formatter is built on each
	 * call, so no formatter is shared between calls.
	 */
	public static String formatDate(long time) {
		java.util.Date date = new Date(time);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		return formatter.format(date);
	}
	/**
	 * Takes characters 8 and 9, the dd part of a string that begins with yyyy-MM-dd; a string
	 * shorter than 10 characters throws StringIndexOutOfBoundsException.
	 */
	private String getDayOfMonth(String str) {
		return str.substring(8,10);
	}

	/**
	 * Puts the id under KEY_COURSE_ID, which loadCourseDetail reads back with -1 as the default,
	 * and applies the enter-from-right transition after starting.
	 */
	public static void start(Activity activity, int courseId) {
		Intent intent = new Intent(activity, CourseActivity.class);
		intent.putExtra(KEY_COURSE_ID, courseId);
		activity.startActivity(intent);
		ChineseBon.enterFromRight(activity);
	}

	/**
	 * Maps identity item ids 1, 2 and 3 to the three icon views. An audit state of exactly 1 picks
	 * the first drawable of each pair and any other state the second. Other item ids change
	 * nothing, so an icon that no entry matches keeps its layout image.
	 */
	private void updateIdentityIcon(Identity identity) {
		switch (identity.getItemId()) {
		case 1:
			if (identity.getAuditState() == 1) {
				identityIcon1.setImageResource(R.mipmap.teacher_following_lan);
			} else {
				identityIcon1.setImageResource(R.mipmap.teacher_following_wei);
			}
			break;
		case 2:
			if (identity.getAuditState() == 1) {
				identityIcon2.setImageResource(R.mipmap.teacher_graduation_cap_lan);
			} else {
				identityIcon2.setImageResource(R.mipmap.teacher_graduation_cap_wei);
			}
			break;
		case 3:
			if (identity.getAuditState() == 1) {
				identityIcon3.setImageResource(R.mipmap.teacher_eyeglasses_lan);
			} else {
				identityIcon3.setImageResource(R.mipmap.teacher_eyeglasses_wei);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Cell states that fillScheduleData fills and ScheduleAdapter receives; hourDates grows in
	 * step with it, one date per cell.
	 */
	private List<Integer> hourStates = new ArrayList<>();
	private List<String> hourDates = new ArrayList<>();
	/**
	 * Appends 16 entries to each list, row by row, and never clears them. Each used day needs at
	 * least 4 hour beans, or get() throws; a day list with fewer than 10 entries adds nothing.
	 * hourDates entries 0 to 3 come from row 6's four cells and become the column headers in
	 * fillScheduleDays.
	 */
	private void fillScheduleData(CourseData courseData) {
		List<HourData> days = courseData.getDayList();
		if (days.size() >= 10) {
			// days 6 to 9, the first four hour slots of each
			for (int i = 6; i < 10; i++) {
				for (int j = 0; j < 4; j++) {
					CourseHourBean cellItem = days.get(i).getHourBeans().get(j);
					String date = cellItem.getTeacherDate();
					hourDates.add(date);
					int state = cellItem.getState();
					hourStates.add(state);
				}
			}
		}
	}

	/**
	 * Shows either the progress bar or the content, never both. On API 13 and up it fades one in
	 * and the other out over the platform's short animation time, then sets the final visibility
	 * again when each fade ends; older versions just swap visibility. TargetApi only tells lint
	 * that the animate() calls sit behind the version check.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	private void showLoading(final boolean show) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
			contentParentView.setVisibility(show ? View.GONE : View.VISIBLE);
			contentParentView.animate().setDuration(shortAnimTime).alpha(
					show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							contentParentView.setVisibility(show ? View.GONE : View.VISIBLE);
						}
					});

			progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
			progressBar.animate().setDuration(shortAnimTime).alpha(
					show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
						}
					});
		} else {
			progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
			contentParentView.setVisibility(show ? View.GONE : View.VISIBLE);
		}
	}

	/**
	 * With no positive course id in the intent no request is sent, so the loading state set in
	 * onCreate remains. Otherwise the detail is requested with the stored user id, or "-1" when
	 * none is stored.
	 */
	private void loadCourseDetail() {
		courseId = getIntent().getIntExtra(KEY_COURSE_ID, -1);
		if (courseId > 0) {
			userId = PreferenceStore.getUserId() == null?"-1":PreferenceStore.getUserId();
			ApiRequests.loadCourseDetail(new Response.Listener<CourseDetail>() {
				@Override
				public void onResponse(CourseDetail result) {
					// A null body, like a network error below, only hides the progress bar and
					// leaves the content empty.
					if(result == null){
						showLoading(false);
					}else{
						buyedFlag = result.getBuyed();
						courseInfo = result.getCourseInfo();
						teacherInfo = result.getTeacherInfo();
						reviews = result.getReviewList();
						isFavorite = result.isFavority();
						reviewCount = result.getEvaNum();
						teacherCourses = result.getTeacherCourse();

						// favoriteId is copied only when the course is a favorite; otherwise it
						// keeps its earlier value.
						if(isFavorite){
							favoriteId = result.getFavoriteId();
						}
						// collectIcon is created in onCreate, so the response may arrive before the
						// menu is built.
						collectIcon.setSelected(isFavorite);
						bindCourseDetail();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					showLoading(false);
					error.printStackTrace();
				}
			}, courseId,userId);
		}
	}

	/**
	 * Sets the month label from the first cell's date, and each of the four column headers to the
	 * weekday and two-digit day of hourDates 0 to 3. It needs at least four dates, and
	 * fillScheduleData adds them in blocks of 16.
	 */
	private void fillScheduleDays() {
		scheduleMonthText.setText(SpareTimeActivity.monthOf(hourDates.get(0)));
		scheduleFirstDayText.setText(SpareTimeActivity.weekdayOf(hourDates.get(0)) + " " + getDayOfMonth(hourDates.get(0)));
		scheduleSecondDayText.setText(SpareTimeActivity.weekdayOf(hourDates.get(1)) + " " + getDayOfMonth(hourDates.get(1)));
		scheduleThirdDayText.setText(SpareTimeActivity.weekdayOf(hourDates.get(2)) + " " + getDayOfMonth(hourDates.get(2)));
		scheduleFourthDayText.setText(SpareTimeActivity.weekdayOf(hourDates.get(3)) + " " + getDayOfMonth(hourDates.get(3)));
	}

	/**
	 * Needs both teacher and course info; if either is missing it just hides the progress bar.
	 * Banner data is stored before setupBanner because the pager adapter reads bannerImageUrls and
	 * the play icon reads videoUrl. On the normal path the progress bar is hidden only when the
	 * schedule request ends, so the content stays behind it until then.
	 */
	private void bindCourseDetail() {
		if (teacherInfo == null || courseInfo == null) {
			showLoading(false);
			return;
		}

		videoUrl = courseInfo.getVideoUrl();
		fillBannerImages();
		setupBanner();

		if (teacherInfo.getIdentityAuditList() != null) {
			for (Identity identity : teacherInfo.getIdentityAuditList()) {
				updateIdentityIcon(identity);
			}
		}

		ratingBar.setStar(courseInfo.getScore());
		// The listener is attached only once data has arrived, and each tap builds a new dialog.
		// The layout is set on the window after show(), replacing the content the dialog installs
		// when shown; the OK button is looked up in that window and dismisses it.
		teachingMethodLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final AlertDialog dialog = new AlertDialog.Builder(CourseActivity.this, R.style.RepleyDialogStyle).create();
				dialog.show();
				Window window = dialog.getWindow();
				window.setGravity(Gravity.CENTER);
				window.setContentView(R.layout.view_dialog_course_detail_method);
				TextView yesBtn = (TextView) window.findViewById(R.id.view_dialog_course_ok);
				yesBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}
		});

		applicantText.setText(courseInfo.getTeachObject());
		teachingObjectiveText.setText(courseInfo.getTeachTarget());
		// teacherUserId comes from the first identity entry only, and stays 0 when the list is
		// null or empty or that entry is null. openTeacherProfile passes it on as is.
		List<Identity> identityAuditList = teacherInfo.getIdentityAuditList();
		if(identityAuditList != null && !identityAuditList.isEmpty()){
			Identity identity= identityAuditList.get(0);
			if(identity!=null){
				teacherUserId = identity.getUserId();
			}
		}
		// Falls back to "--" when the teacher has no country entry; the locale check picks the
		// Chinese or the English name.
		String nation = "--";
		if (ChineseBon.checkChineseLocale(this)) {
			if(teacherInfo.getHsCountryDic() != null){
				nation = teacherInfo.getHsCountryDic().getNameZh();
			}
		} else {
			if(teacherInfo.getHsCountryDic() != null){
				nation = teacherInfo.getHsCountryDic().getNameEn();
			}
		}
		countryText.setText(nation);
		seniorityText.setText(teacherInfo.getSeniority()+" "+getString(R.string.teacher_profile_year));
		this.productId = courseInfo.getProductID();
		courseNameText.setText(courseInfo.getCourseName());
		// The price is in cents. createOrder sends the same formatted value to payment.
		totalPriceText.setText(ChineseBon.formatPrice(courseInfo.getPrice()));
		String language = courseInfo.getLanguage();
		languageText.setText(getString(R.string.default_teacher_speak) + " " + (TextUtils.isEmpty(language)?"":language)) ;
		teacherSpeakText.setText(teacherInfo.getLanguage());
		teacherNameText.setText(teacherInfo.getNickname());

		// A null lesson count or lesson length shows as 0. The Chinese locale wraps the same
		// resource strings in fixed Chinese words; other locales join them with spaces, so count
		// 10 and length 25 give "10 <lessons> / 25 <minutes>".
		int count = courseInfo.getClassNum() == null ? 0 : courseInfo.getClassNum();
		int minutes = courseInfo.getSingleHour() == null ? 0 : courseInfo.getSingleHour();
		if (ChineseBon.checkChineseLocale(this)) {
			countAndTimeText.setText("共" + count + getString(R.string.course_info_lessons) + " / 单课时长" + minutes + getString(R.string.course_info_lessons_minutes));
		} else {
			countAndTimeText.setText(count + " " + getString(R.string.course_info_lessons) + " / " + minutes + " " + getString(R.string.course_info_lessons_minutes));
		}
		courseDescriptionContent.setText(courseInfo.getCourseDesc());

		// The avatar path from the teacher info is joined to the storage base URL before loading.
		String teacherImage = ApiRequests.storageBaseUrl + teacherInfo.getImageUrl();
		teacherAvatar.setImageURI(teacherImage);
		// Each experience becomes "start~end: " followed by its description on the next line, with
		// dates as yyyy-MM-dd, and the view is capped at 4 lines. An empty list leaves the view
		// untouched.
		experienceList = teacherInfo.getExperienceList();
		if(experienceList.size()>0){
			StringBuilder builder = new StringBuilder();
			for (Experience exp : experienceList) {
				builder.append(formatDate(exp.getStartTime()));
				builder.append("~");
				builder.append(formatDate(exp.getEndTime()));
				builder.append(": \n");
				builder.append(exp.getExpDesc());
				builder.append("\n");
			}
			experienceText.setMaxLine(4);
			experienceText.setText(builder);
		}
		// The label always ends in ":00". A positive offset gets a "+" added, while a negative one
		// already carries its "-": 8 gives UTC+8:00, -5 gives UTC-5:00 and 0 gives UTC0:00.
		timezoneOffset = SpareTimeActivity.getTimeZoneOffset();
		StringBuilder builder = new StringBuilder();
		String timeZone="";
		if (timezoneOffset > 0) {
			timeZone = builder.append("UTC+").append(timezoneOffset).append(":00").toString();
		} else {
			timeZone = builder.append("UTC").append(timezoneOffset).append(":00").toString();
		}
		timezoneText.setText(timeZone);
		// Loads the course timetable with the course id and the same offset as the label; the
		// three trailing arguments are passed as fixed strings. Both callbacks hide the progress
		// bar. Gson parses the JSON, and the grid adapter and headers are replaced only when at
		// least one date was collected; otherwise the grid keeps the adapter set in initViews.
		ApiRequests.loadCourseTables(new Response.Listener<String>() {
			@Override
			public void onResponse(String result) {
				showLoading(false);
				if (!TextUtils.isEmpty(result)) {
					SpareBaseBean spareBaseBean = new Gson().fromJson(result, new TypeToken<SpareBaseBean>() {
					}.getType());
					if (spareBaseBean != null) {
						CourseData courseData = spareBaseBean.getCourseData();
						if (courseData != null) {
							fillScheduleData(courseData);
							if (!hourDates.isEmpty()) {
								scheduleGridView.setAdapter(new ScheduleAdapter(CourseActivity.this, hourStates));
								fillScheduleDays();
							}
						}
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				showLoading(false);
			}
		}, courseId + "" , timezoneOffset + "", "", "1", "4");
		// Read more is shown only when the detail reports at least one review.
		reviewsReadMore.setVisibility(reviewCount > 0 ? View.VISIBLE : View.GONE);

		// Any non-null list, even an empty one, hides the reviews heading and shows the list.
		if (reviews != null) {
			reviewsTitle.setVisibility(View.GONE);
			ReviewsAdapter reviewsAdapter = new ReviewsAdapter(CourseActivity.this, reviews, reviewCount);
			reviewsRecyclerView.setAdapter(reviewsAdapter);
			reviewsRecyclerView.setVisibility(View.VISIBLE);
		}

		// Related courses appear as a horizontal strip with 8dp spacing; with none, both the title
		// and the list stay hidden.
		if (teacherCourses != null && teacherCourses.size() > 0) {
			recommendTitle.setVisibility(View.VISIBLE);
			recommendCourseList.setVisibility(View.VISIBLE);
			LinearLayoutManager layoutManager = new LinearLayoutManager(this);
			layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			recommendCourseList.setLayoutManager(layoutManager);
			recommendCourseList.addItemDecoration(new LinearDecoration(ChineseBon.dpToPx(this, 8)));
			recommendCourseList.setAdapter(new CourseCardAdapter(this, teacherCourses));
		} else {
			recommendCourseList.setVisibility(View.GONE);
			recommendTitle.setVisibility(View.GONE);
		}

		// These listeners are attached only after binding, so the handlers that read courseInfo
		// and teacherInfo run only after both are set.
		callIcon.setOnClickListener(this);
		submitText.setOnClickListener(this);
		reviewsReadMore.setOnClickListener(this);
		scheduleReadMore.setOnClickListener(this);
		teacherAvatar.setOnClickListener(this);

		// A teacher available time of 0 shows the unavailable label; checkAndPay uses the same
		// test to block ordering.
		if (courseInfo.getTeacherAvailableTime() == 0) {
			unavailableText.setVisibility(View.VISIBLE);
		}

		// Reports this page visit to the chat SDK, keyed by product id. A result of 0 counts as
		// success, and any other value is logged as an error code.
		TrailActionBody trailAction = new TrailActionBody();                                     //初始化轨迹记录实体
		trailAction.ttl = "课程详情";
		trailAction.url = "http://mobile.lessons.example/detail/detail/"+courseInfo.getProductID() ;
		trailAction.sellerid = "";
		trailAction.ref = "";
		trailAction.orderid = "";
		trailAction.orderprice = "";
		trailAction.isvip = 0;
		trailAction.userlevel = 0;
		trailAction.ntalkerparam = "";
		int result = Ntalker.getInstance().startAction(trailAction);
		if (result == 0) {
			Log.e("startAction", "上传轨迹成功");
		} else {
			Log.e("startAction", "上传轨迹失败，错误码:" + result);
		}
	}

	/**
	 * Auto-advances the banner. It first removes any pending message 1 so at most one advance is
	 * queued, then moves to the next page modulo the page count and queues the next advance 7000
	 * ms later. With 3 pages, page 2 goes to (2+1)%3 = 0. The count is at least 1 because
	 * fillBannerImages adds the main image before setupBannerPager queues the first advance, and
	 * onDestroy clears the queue.
	 */
	private Handler bannerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			removeMessages(1);
			switch (msg.what) {
			case 1:
				currentBannerPage++;
				currentBannerPage = currentBannerPage % bannerPagerAdapter.getCount();
				bannerPager.setCurrentItem(currentBannerPage, true);
				sendEmptyMessageDelayed(1, 7000);
				break;
			}
		}
	};

	/**
	 * Image paths for the banner. The pager adapter, the indicator dots and auto-advance all read
	 * its size, so it is filled before setupBannerPager runs.
	 */
	private List<String> bannerImageUrls = new ArrayList<>();

	private void setupBanner() {
		setupBannerPager();
	}

	/**
	 * Index 0 always holds the course's main image, added even when empty. Index 0 is the page
	 * that shows the play icon and opens the video, so the banner images must come after it. Empty
	 * banner entries are skipped. The list is appended to and never cleared. A null
	 * getBannerImgs() adds nothing more.
	 */
	private void fillBannerImages() {
		String imgUrl = courseInfo.getImgUrl();
		bannerImageUrls.add(imgUrl);
		List<String> bannerImgs = courseInfo.getBannerImgs();
		int size = bannerImgs == null ? 0 : bannerImgs.size();
		if (size >= 1) {
			for (int i = 0; i < bannerImgs.size(); i++) {
				if(!TextUtils.isEmpty(bannerImgs.get(i)))
				bannerImageUrls.add(bannerImgs.get(i));
			}
		}
	}

	/**
	 * Must run after setContentView. The reviews list starts hidden, and the schedule grid gets an
	 * adapter built without states, which is replaced once the timetable returns dates.
	 */
	private void initViews() {
		initBannerViews();
		brandLayout = (RelativeLayout) findViewById(R.id.activity_course_tv_by_chinesebon);
		unavailableText = (TextView) findViewById(R.id.activity_course_tv_unavailable_right_now);
		recommendCourseList = (RecyclerView) findViewById(R.id.recommend_course_list);
		recommendTitle = (TextView) findViewById(R.id.recommend_title_tv);
		identityIcon1 = (ImageView) findViewById(R.id.activity_course_identity_1);
		identityIcon2 = (ImageView) findViewById(R.id.activity_course_identity_2);
		identityIcon3 = (ImageView) findViewById(R.id.activity_course_identity_3);

		reviewsTitle = (TextView) findViewById(R.id.activity_course_tv_reviews);
		reviewsRecyclerView = (RecyclerView) findViewById(R.id.activity_course_ptr_reviews);
		LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		reviewsRecyclerView.setLayoutManager(manager);
		reviewsRecyclerView.setVisibility(View.GONE);
		timezoneText = (TextView) findViewById(R.id.activity_course_timezon);
		progressBar = (ProgressBar) findViewById(R.id.course_progress);
		contentParentView = findViewById(R.id.activity_course_parent);
		courseNameText = (TextView) findViewById(R.id.activity_course_tv_coursename);
		languageText = (TextView) findViewById(R.id.activity_course_tv_language);
		countAndTimeText = (TextView) findViewById(R.id.activity_course_tv_countandtime);
		totalPriceText = (TextView) findViewById(R.id.activity_course_tv_totalPrice);
		callIcon = (ImageView) findViewById(R.id.activity_course_bottom_iv_call);
		submitText = (TextView) findViewById(R.id.activity_course_bottom_tv_submit);

		reviewsReadMore = (TextView) findViewById(R.id.activity_course_ll_reviews_readmore);
		scheduleReadMore = (TextView) findViewById(R.id.activity_course_ll_schedule_readmore);

		courseDescriptionLabel = (TextView) findViewById(R.id.activity_course_ll_coursedetails_tv_coursedescription);
		courseDescriptionContent = (MoreTextView) findViewById(R.id.activity_course_ll_coursedetails_tv_coursedescriptioncontent);

		teacherAvatar = (SimpleDraweeView) findViewById(R.id.activity_course_rl_teacherinfomation_iv_avatar);
		countryText = (TextView) findViewById(R.id.activity_course_country);
		seniorityText = (TextView) findViewById(R.id.activity_course_seniority);
		teacherSpeakText = (TextView) findViewById(R.id.activity_course_teacherspeak);
		experienceText = (MoreTextView) findViewById(R.id.activity_course_experience);
		teacherNameText = (TextView) findViewById(R.id.activity_course_rl_teacherinfomation_tv_name);
		applicantText = (TextView) findViewById(R.id.activity_course_ll_coursedetails_tv_applicantcontent);
		teachingObjectiveText = (TextView) findViewById(R.id.activity_course_ll_coursedetails_tv_teachingobjectivecontent);
		teachingMethodLayout = (LinearLayout) findViewById(R.id.activity_course_ll_coursedetails_teachingmethodcontent);
		ratingBar = (RatingBar) findViewById(R.id.activity_course_ratingbar);
		scheduleLayout = (LinearLayout) findViewById(R.id.schedule);
		scheduleMonthText = (TextView) scheduleLayout.findViewById(R.id.view_schedule_month);
		scheduleFirstDayText = (TextView) scheduleLayout.findViewById(R.id.view_schedule_firstday);
		scheduleSecondDayText = (TextView) scheduleLayout.findViewById(R.id.view_schedule_secondday);
		scheduleThirdDayText = (TextView) scheduleLayout.findViewById(R.id.view_schedule_thirdday);
		scheduleFourthDayText = (TextView) scheduleLayout.findViewById(R.id.view_schedule_fourthday);
		scheduleGridView = (GridView) scheduleLayout.findViewById(R.id.schedule_gridview);
		ScheduleAdapter adapter = new ScheduleAdapter(CourseActivity.this);
		scheduleGridView.setAdapter(adapter);

		scheduleLayout.setOnClickListener(this);
		// Any grid cell opens the spare-time screen with the course id as a string and role flag
		// "1"; the tapped position is not passed on.
		scheduleGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(CourseActivity.this, SpareTimeActivity.class);
				intent.putExtra(SpareTimeActivity.courseIdKey, courseId+"");
				intent.putExtra(SpareTimeActivity.roleFlagKey, "1");
				SpareTimeActivity.startWithTransition(CourseActivity.this, intent);
			}
		});
		scheduleMonthText.setTextColor(getResources().getColor(R.color.colorAccent));
	}

	/**
	 * Sizes the banner to 16:9 of the display width in integer math, so a display 1080 px wide
	 * gives 1080*9/16 = 607 px of height. New layout params are created only when the view has
	 * none, and the padding is cleared.
	 */
	private void initBannerViews() {
		WindowManager wm = this.getWindowManager();
		screenWidth = wm.getDefaultDisplay().getWidth();
		bannerContainer = (RelativeLayout) findViewById(R.id.activity_course_sc_ll_rl);
		bannerPager = (ViewPager) findViewById(R.id.activity_course_sc_ll_rl_viewpager);
		indicatorLayout = (LinearLayout) findViewById(R.id.activity_courses_sc_ll_rl_indicator);
		playIcon = (ImageView) findViewById(R.id.activity_courses_sc_ll_rl_video_play);
		initImage = (ImageView) findViewById(R.id.activity_course_iv_init);
		CollapsingToolbarLayout.LayoutParams rl = (CollapsingToolbarLayout.LayoutParams) bannerContainer.getLayoutParams();
		if(rl == null){
			rl = new CollapsingToolbarLayout.LayoutParams(CollapsingToolbarLayout.LayoutParams.MATCH_PARENT, screenWidth*9/16);
		}else{
			rl.width = CollapsingToolbarLayout.LayoutParams.MATCH_PARENT;
			rl.height = screenWidth*9/16;
		}
		bannerContainer.setLayoutParams(rl);
		bannerContainer.setPadding(0,0,0,0);
	}

	/**
	 * Hides the static image before the pager shows. Indicator dots are added only for two or more
	 * images, one per image, with the first selected. The play icon follows videoUrl for page 0,
	 * and the first auto-advance is queued 7000 ms out.
	 */
	private void setupBannerPager() {
		initImage.setVisibility(View.GONE);
		bannerPager.addOnPageChangeListener(this);
		bannerPager.setAdapter(bannerPagerAdapter);
		if (bannerImageUrls.size() > 1) {
			for (int i = 0; i < bannerImageUrls.size(); i++) {
				ImageView view = new ImageView(this);
				view.setImageDrawable(getResources().getDrawable(R.drawable.selector_pager_indicator));
				view.setPadding(10, 5, 10, 5);
				indicatorLayout.addView(view);
				if (i == 0)
					view.setSelected(true);
			}
		}
		bannerPager.setCurrentItem(0);
		if (!TextUtils.isEmpty(videoUrl)) {
			playIcon.setVisibility(View.VISIBLE);
		} else {
			playIcon.setVisibility(View.GONE);
		}
		bannerHandler.sendEmptyMessageDelayed(1, 7000);
	}

	/**
	 * True from the start of a drag until settling begins; see onPageScrollStateChanged.
	 */
	boolean isScrolling = false;

	/**
	 * Wraps the banner at its ends. DRAGGING sets the flag and SETTLING clears it, so at IDLE it
	 * is still set only when a drag ended without a settle, as when dragging past the first or
	 * last page. In that case the last page jumps to the first and the first to the last. With one
	 * page both tests match, and it stays on page 0.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
		switch (state) {
		case ViewPager.SCROLL_STATE_DRAGGING:
			isScrolling = true;
			break;
		case ViewPager.SCROLL_STATE_SETTLING:
			isScrolling = false;
			break;
		case ViewPager.SCROLL_STATE_IDLE:
			if (bannerPager.getCurrentItem() == bannerPager.getAdapter().getCount() - 1 && isScrolling) {
				bannerPager.setCurrentItem(0);
			} else if (bannerPager.getCurrentItem() == 0 && isScrolling) {
				bannerPager.setCurrentItem(bannerPager.getAdapter().getCount() - 1);
			}
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * Records the chosen page for auto-advance and marks its indicator dot. The play icon update
	 * sits inside the dot loop, so it runs only when dots exist; with a single image the state set
	 * in setupBannerPager stays.
	 */
	@Override
	public void onPageSelected(int position) {
		currentBannerPage = position;
		for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
			View view = indicatorLayout.getChildAt(i);
			if (position == i) {
				view.setSelected(true);
			} else {
				view.setSelected(false);
			}
			if (position == 0) {
				if (!TextUtils.isEmpty(videoUrl)) {
					playIcon.setVisibility(View.VISIBLE);
				} else {
					playIcon.setVisibility(View.GONE);
				}
			} else {
				playIcon.setVisibility(View.GONE);
			}
		}
	}

	private void openTeacherProfile() {
		PersonalPageActivity.start(this, teacherUserId);
	}

	/**
	 * Opens the spare-time screen with the same extras as a grid cell tap.
	 */
	private void openSchedule() {
		Intent intent = new Intent(CourseActivity.this, SpareTimeActivity.class);
		intent.putExtra(SpareTimeActivity.courseIdKey, courseId+"");
		intent.putExtra(SpareTimeActivity.roleFlagKey, "1");
		SpareTimeActivity.startWithTransition(CourseActivity.this,intent);
	}

	/**
	 * Passes the review count from the detail along with the course id.
	 */
	private void openReviews() {
		StudentReviewsActivity.open(this, courseId, reviewCount);
	}

	/**
	 * Needs courseInfo because the share dialog reads its image, name and product id; before the
	 * detail arrives the share item does nothing.
	 */
	private void shareCourse() {
		if (courseInfo == null) {
			return;
		}
		showShareDialog();
	}

	/**
	 * Not logged in means a prompt and the login screen, with no request sent. Adding reads the
	 * userId again, so a sign-in after loadCourseDetail is sent. Deleting uses
	 * favoriteId from the detail or from the add response. A delete code other than "SUCCESS" or
	 * "FAIL" leaves the state unchanged without any message.
	 */
	private void toggleCollect() {
		if (!ChineseBon.isLoggedIn()) {
			Toast.makeText(this, R.string.login_first, Toast.LENGTH_SHORT).show();
			LoginActivity.startFromContext(CourseActivity.this);
		} else {
			userId = PreferenceStore.getUserId() == null?"-1":PreferenceStore.getUserId();
			if (!isFavorite) {
				// On success the returned record id becomes favoriteId, so a later tap can delete
				// it. On failure the icon is reset to not selected and the error message is shown.
				ApiRequests.addFavorite(new Response.Listener<CollectionInfo>() {
					@Override
					public void onResponse(CollectionInfo result) {
						favoriteId = result.getId();
						isFavorite = true;
						collectIcon.setSelected(isFavorite);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						isFavorite = false;
						collectIcon.setSelected(isFavorite);
						Toast.makeText(CourseActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}, productId, userId);
			} else {
				// Gson parses the body into DeleteCollectInfo. Only "SUCCESS" clears the favorite;
				// "FAIL" shows the server message, and a network error shows a toast while the
				// icon stays selected.
				ApiRequests.deleteFavorite(new Response.Listener<String>() {
					@Override
					public void onResponse(String result) {
						Gson gson = new Gson();
						DeleteCollectInfo deleteCollectInfo = gson.fromJson(result, DeleteCollectInfo.class);
						if ("SUCCESS".equals(deleteCollectInfo.getCode())) {
							isFavorite = false;
							collectIcon.setSelected(isFavorite);
						} else if("FAIL".equals(deleteCollectInfo.getCode())){
							Toast.makeText(CourseActivity.this, deleteCollectInfo.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(CourseActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}, favoriteId);
			}
		}
	}

	/**
	 * Builds one image view per page from bannerImageUrls and returns the view itself as the page
	 * key, which is why isViewFromObject compares by identity and destroyItem removes it directly.
	 */
	private PagerAdapter bannerPagerAdapter = new PagerAdapter() {
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			return bannerImageUrls.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		// Each page loads the storage base URL plus its path, stretched with FIT_XY to fill the
		// banner. A tap on page 0 when a video exists opens the video player, and any other tap
		// opens that image full size. position is final so each listener keeps its own page.
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			SimpleDraweeView imageView = new SimpleDraweeView(CourseActivity.this);
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT
			);
			imageView.setLayoutParams(layoutParams);
			imageView.setAdjustViewBounds(true);
			imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
			imageView.setImageURI(ApiRequests.storageBaseUrl + bannerImageUrls.get(position));
			container.addView(imageView);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!TextUtils.isEmpty(videoUrl) && position == 0) {
						VideoViewActivity.startWithUrls(CourseActivity.this, ApiRequests.storageBaseUrl + videoUrl);
					} else {
						BigImageActivity.open(CourseActivity.this, ApiRequests.storageBaseUrl + bannerImageUrls.get(position));
					}
				}
			});
			return imageView;
		}
	};

	/**
	 * collectIcon, built in onCreate, becomes the collect item's action view, so its selected
	 * state, which the detail response may already have set, shows in the toolbar. Taps on the
	 * action view reach this listener, which calls toggleCollect.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_course, menu);
		MenuItem itemCollect = menu.findItem(R.id.menu_course_collect);
		collectIcon.setBackgroundResource(R.drawable.selector_course_collect);
		itemCollect.setActionView(collectIcon);

		collectIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleCollect();
			}
		});
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Returns true for the collect and share items. Share uses the item id as the permission
	 * request code, and it shares right away only when requestReadStoragePermission returns false.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (R.id.menu_course_collect == item.getItemId()) {
			toggleCollect();
		} else if (R.id.menu_course_share == item.getItemId()) {
			int requestCode = item.getItemId();
			if (!ChineseBon.requestReadStoragePermission(CourseActivity.this, requestCode)) {
				shareCourse();
			}
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * Order matters here: the layout is set before any view lookup, collectIcon exists before
	 * loadCourseDetail, whose response selects it, and initViews runs before showLoading, which
	 * needs the progress bar and content view. The screen view is also sent to the Piwik tracker,
	 * and the cast needs the application to be a PiwikApplication.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course);
		PiwikApplication pa = (PiwikApplication)getApplicationContext();
		org.piwik.sdk.Tracker tracker = pa.getTracker();
		org.piwik.sdk.extra.TrackHelper.BaseEvent builder = org.piwik.sdk.extra.TrackHelper.track().screen("/CourseActivity").title("CourseActivity");
		builder.with(tracker);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		imageLoader = new AvatarDrawableFactory(getResources());
		collectIcon = new ImageView(this);
		Ntalker.getInstance().setSDKListener(this);
		initViews();
		showLoading(true);
		loadCourseDetail();
	}

	@Override
	public void onChatMsg(boolean code, String message, String username, String usernick, long time,
			boolean isKf) {

	}

	@Override
	public void onUnReadMsg(String username, String usernick, String message, int unReadCount) {

	}

	@Override
	public void onClickMatchedStr(String remarks, String tipcontent) {

	}

	@Override
	public void onClickUrlorEmailorNumber(int type, String content) {

	}

	/**
	 * When the chat shows goods, this relaunches the course screen for the current courseId with
	 * CLEAR_TOP, so activities above an existing instance in the task are closed; none of the
	 * goods arguments are read.
	 */
	@Override
	public void onClickShowGoods(int pagetype, int goods_id, String url, String title, String price, String pic, String text, String host) {
		Intent intent = new Intent(CourseActivity.this, CourseActivity.class);
		intent.putExtra(KEY_COURSE_ID, courseId);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
	public void onError(int error) {

	}

	/**
	 * Analytics screen timing is paired: onResume opens and onPause closes the same "Course
	 * Screen" name.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Analytics.getInstance().onResume(this, "Course Screen");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Analytics.getInstance().onPause(this, "Course Screen");
	}

	/**
	 * Drops pending banner advances so the handler does not touch the pager after the activity is
	 * destroyed.
	 */
	@Override
	protected void onDestroy() {
		bannerHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Dispatches the views registered in initViews and bindCourseDetail. The submit button is
	 * disabled before checkAndPay so a second tap cannot start another order; the refusal branches
	 * of checkAndPay and both callbacks of createOrder enable it again.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_course_ll_reviews_readmore:
			openReviews();
			break;
		case R.id.activity_course_ll_schedule_readmore:
		case R.id.schedule:
		case R.id.schedule_gridview:
			openSchedule();
			break;
		case R.id.activity_course_rl_teacherinfomation_iv_avatar:
			openTeacherProfile();
			break;
		case R.id.activity_course_bottom_iv_call:
			startConsultChat();
			break;
		case R.id.activity_course_bottom_tv_submit:
			submitText.setClickable(false);
			checkAndPay();
			break;
		}
	}

	/**
	 * Opens the chat window with the product id as the goods id, passing the setting id string and
	 * page fields as they stand. A result of 0 counts as success, and any other value is logged.
	 */
	private void startConsultChat() {
		ChatParamsBody body = new ChatParamsBody();

		body.startPageTitle = "设置页";
		body.startPageUrl = "http://www.lessons.example";
		body.itemparams.appgoodsinfo_type= 1;
		body.itemparams.clientgoodsinfo_type = 0;
		body.itemparams.clicktoshow_type = 1;
		body.itemparams.goods_id = productId+"";
		int result = Ntalker.getInstance().startChat(getApplicationContext(), "YOUR_NTALKER_SETTING_ID", "",null,null, body);
		if (result == 0) {
			Log.e("TAG", "打开聊窗成功");
		} else {
			Log.e("TAG", "打开聊窗失败，错误码:" + result);
		}
	}

	/**
	 * Shows the loading dialog first, then refuses in this order: not logged in opens login, a
	 * logged-in user who is the course's teacher gets an error, and an unavailable teacher gets
	 * the consult dialog. Each refusal dismisses the dialog and re-enables submit; otherwise
	 * createOrder dismisses it when its request ends.
	 */
	private void checkAndPay() {
		LoadingDialog.showLoading(this, getResources().getString(R.string.video_loading));
		if (!ChineseBon.isLoggedIn()) {
			LoadingDialog.dismissLoading();
			Toast.makeText(this, R.string.login_first, Toast.LENGTH_SHORT).show();
			submitText.setClickable(true);
			LoginActivity.startFromContext(CourseActivity.this);
		} else if (teacherInfo.getUserId() == ChineseBon.currentUser.getUserId().intValue()) {
			LoadingDialog.dismissLoading();
			Toast.makeText(this, R.string.pay_error_teacher, Toast.LENGTH_SHORT).show();
			submitText.setClickable(true);
		} else if (courseInfo.getTeacherAvailableTime() == 0) {
			LoadingDialog.dismissLoading();
			showUnavailableDialog();
			submitText.setClickable(true);
		} else {
			if (courseInfo != null) {
				createOrder(PreferenceStore.getUserId() + "", courseInfo.getProductID() + "");
			}
		}
	}

	/**
	 * Can be cancelled with back or an outside touch. The positive button closes it and opens the
	 * detail chat; the negative button only closes it.
	 */
	private void showUnavailableDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		AlertDialog dialog = builder.setTitle(getString(R.string.course_unavailable)).setMessage(getString(R.string.course_unavailable_content)).setPositiveButton(getString(R.string.consult_now), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				startDetailChat();
			}
		}).setNegativeButton(getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		}).create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.show();
	}

	/**
	 * Same chat call as startConsultChat, but the page fields are built from the product id and
	 * the client goods info type is 1.
	 */
	private void startDetailChat() {
		ChatParamsBody body = new ChatParamsBody();
		body.startPageTitle = "详情页";
		body.startPageUrl = "http://mobile.lessons.example/detail/detail/"+courseInfo.getProductID();
		body.itemparams.appgoodsinfo_type= 1;
		body.itemparams.clientgoodsinfo_type = 1;
		body.itemparams.clicktoshow_type = 1;
		body.itemparams.goods_id = courseInfo.getProductID()+"";
		int result = Ntalker.getInstance().startChat(getApplicationContext(), "YOUR_NTALKER_SETTING_ID", "",null,null, body);
		if (result == 0) {
			Log.e("TAG", "打开聊窗成功");
		} else {
			Log.e("TAG", "打开聊窗失败，错误码:" + result);
		}
	}

	/**
	 * Builds the one-key share sheet with the app name, the share text and fixed site links, then
	 * lets the callback below adjust each platform's parameters before sending.
	 */
	private void showShareDialog() {
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.addHiddenPlatform(GooglePlus.NAME); //屏蔽谷歌分享
		oks.setTitle(getString(R.string.app_name));
		// titleUrl是标题的网络链接
		oks.setTitleUrl("http://lessons.example/");
		// text是分享文本
		oks.setText(getResources().getString(R.string.share_text));
		oks.setUrl("http://lessons.example/");
		// comment是对这条分享的评论
		oks.setComment("赞!");
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("http://lessons.example/");
		// Picks the share image: a course image path not starting with "http" is joined to the
		// storage base URL, one starting with "http" is used as is, and the site URL gets the same
		// address. With no course image, the local default image is attached only if its file
		// exists.
		if (!TextUtils.isEmpty(courseInfo.getImgUrl())) {
			if (!courseInfo.getImgUrl().startsWith("http")) {
				oks.setImageUrl(ApiRequests.storageBaseUrl + courseInfo.getImgUrl());
				oks.setSiteUrl(ApiRequests.storageBaseUrl + courseInfo.getImgUrl());
			} else {
				oks.setImageUrl(courseInfo.getImgUrl());
				oks.setSiteUrl(courseInfo.getImgUrl());
			}
		} else {
			if (new File(ChineseBon.defaultImagePath).exists()) {
				oks.setImagePath(ChineseBon.defaultImagePath);
			}
		}
		oks.setSilent(true);
		// Runs for each platform at send time. It first sets a generic link and title, then, when
		// the product id is known, the course detail link, name and share text. The first branch's
		// platforms get the webpage type and a longer text that ends with the link; the second
		// branch's get the name plus link as text and no separate URL.
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				String url = "http://lessons.example/";
				paramsToShare.setUrl(url);
				paramsToShare.setTitle("LearnHub");
                if(courseInfo!=null && courseInfo.getProductID()!=null) {
					url = "http://www.lessons.example/mobileDetail/courseDetail/"+courseInfo.getProductID();
					paramsToShare.setUrl(url);
                    paramsToShare.setTitleUrl(url);
                    paramsToShare.setTitle(courseInfo.getCourseName());
                    paramsToShare.setText(getResources().getString(R.string.share_text));
                }
				//分享类型不同设置不同的参数
				if(platform.getName().equals(Facebook.NAME) || platform.getName().equals(Wechat.NAME)){
					paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
					paramsToShare.setText("I'm learning the course " + courseInfo.getCourseName() + " on LearnHub!\n"+getString(R.string.share_text)+"\n" + url);
				}else if(platform.getName().equals(SinaWeibo.NAME) || platform.getName().equals(Twitter.NAME) || platform.getName().equals(GooglePlus.NAME)){
					paramsToShare.setText(courseInfo.getCourseName() + "\n" +url);
					paramsToShare.setUrl(null);
				}
			}
		});
		ChineseBon.logInfo("courseImage------->"+ApiRequests.storageBaseUrl + courseInfo.getImgUrl() );
		// 设置分享事件回调
		oks.setCallback(new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
				// 分享成功的回调
				Log.e("TAG", "share-onComplete");
			}

			@Override
			public void onError(Platform platform, int i, Throwable throwable) {
				// 分享失败的回调
				Log.e("TAG", "share-onError");
			}

			@Override
			public void onCancel(Platform platform, int i) {
				// 分享取消的回调
				Log.e("TAG", "share-onCancel");
			}
		});
		oks.show(this);

	}

	/**
	 * Shows the progress bar during the request. A non-null order sets buyedFlag; a price of zero
	 * or less goes straight to the result screen, and any other price to the payment screen. A
	 * null order is only logged. Both callbacks hide the progress bar, re-enable submit and
	 * dismiss the loading dialog.
	 */
	public void createOrder(String userId, String productId) {
		progressBar.setVisibility(View.VISIBLE);
		ApiRequests.createOrder(new Response.Listener<BaseOrderBean>() {
			@Override
			public void onResponse(BaseOrderBean baseOrderBean) {
				progressBar.setVisibility(View.GONE);
				if (baseOrderBean != null) {
					buyedFlag = 1;
					if (courseInfo.getPrice() <= 0) {
						Intent intent = new Intent(CourseActivity.this, PayResultActivity.class);
						intent.putExtra(PaymentActivity.EXTRA_COURSE_NAME, courseInfo.getCourseName());
						// The order's create time is formatted as yyyy-MM-dd HH:mm:ss in the
						// device time zone. The last entry of the execute list, when present,
						// supplies the execute and provider ids, and the price is sent as "0".
						long createTime = baseOrderBean.getOrderInfo().getCreateTime();
						SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						String date = simpleDateFormat.format(createTime);
						ExeOrderBean exeOrderBean = null;
						if (baseOrderBean.getOrderExecuteList() != null && !baseOrderBean.getOrderExecuteList().isEmpty()) {
							exeOrderBean = baseOrderBean.getOrderExecuteList().get(baseOrderBean.getOrderExecuteList().size() - 1);
						}
						intent.putExtra(PaymentActivity.EXTRA_CREATE_TIME, date);
						intent.putExtra(PaymentActivity.EXTRA_COURSE_PRICE, "0");
						if (exeOrderBean != null) {
							intent.putExtra(PayResultActivity.exeIdKey, exeOrderBean.getExeid() + "");
							intent.putExtra(PayResultActivity.providerIdKey, exeOrderBean.getProviderId() + "");
						}
                        intent.putExtra(SpareTimeActivity.courseIdKey, courseInfo.getCourseId() + "");
						intent.putExtra(PaymentActivity.EXTRA_COURSE_TYPE, getString(R.string.one_on_one));
						PayResultActivity.launch(CourseActivity.this, intent);
					} else {
						// The whole order bean goes in as a Serializable under "orderinfo", plus
						// course name, lesson count, formatted price, lesson length and course id
						// as strings; a null lesson count or length arrives as "null".
						Intent intent = new Intent(CourseActivity.this, PaymentActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("orderinfo", baseOrderBean);
						intent.putExtras(bundle);
						intent.putExtra(PaymentActivity.EXTRA_COURSE_NAME, courseInfo.getCourseName());
						intent.putExtra(PaymentActivity.EXTRA_COURSE_NUM, courseInfo.getClassNum()+"");
						intent.putExtra(PaymentActivity.EXTRA_COURSE_PRICE, ChineseBon.formatPrice(courseInfo.getPrice()));
						intent.putExtra(PaymentActivity.EXTRA_SINGLE_HOUR, courseInfo.getSingleHour()+"");
                        intent.putExtra(PaymentActivity.EXTRA_COURSE_ID, courseInfo.getCourseId() + "");
						intent.putExtra(PaymentActivity.EXTRA_COURSE_TYPE, getString(R.string.one_on_one));
						PaymentActivity.launchPayResult(CourseActivity.this, intent);
					}
				} else {
					ChineseBon.logDebug("CourseAct baseOrderBean is null");
				}
				submitText.setClickable(true);
				LoadingDialog.dismissLoading();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Prefixing "" makes the toast text "null" when the error has no message.
				Toast.makeText(CourseActivity.this, "" + error.getMessage(), Toast.LENGTH_SHORT).show();
				progressBar.setVisibility(View.GONE);
				submitText.setClickable(true);
				LoadingDialog.dismissLoading();
			}
		}, userId, productId);
	}

	/**
	 * Opens the spare-time screen with the same extras as openSchedule; the View argument is not
	 * read.
	 */
	public void studentreviews(View view) {
		Intent intent = new Intent(CourseActivity.this,SpareTimeActivity.class);
		intent.putExtra(SpareTimeActivity.courseIdKey,courseId+"");
		intent.putExtra(SpareTimeActivity.roleFlagKey,"1");
		SpareTimeActivity.startWithTransition(CourseActivity.this,intent);
	}
}
