/*
 * Shows the details of one live course order and lets the user share it or enter its live room.
 * onCreate finds the views, shows the spinner and calls loadCourseDetail, which reads the order id
 * from the intent and requests the course. A non-null reply goes to bindCourse, which fills the
 * text, cover, teacher block and avatar, then starts the countdown and hides the spinner.
 * timeZoneId is set at the top of bindCourse and is read by both start-time formatters and the
 * countdown code, so it must be set before them. remainingMillis is shared by startCountdown, the
 * timer task and the enter click listener, and onDestroy cancels the timer.
 */
package com.sydarel.chinesebon.user.courses.info;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.google.GooglePlus;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gensee.playerdemo.PlayerDemoActivity;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.RightOutBaseAppCompatActivity;
import com.sydarel.chinesebon.bean.Experience;
import com.sydarel.chinesebon.bean.Identity;
import com.sydarel.chinesebon.bean.TeacherInfo;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.http.NetworkManager;
import com.sydarel.chinesebon.user.courses.bean.MyLiveCourseDetail;
import com.sydarel.chinesebon.user.userinfo.PersonalPageActivity;
import com.sydarel.chinesebon.widget.MoreTextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import net.sectorsieteg.avatars.AvatarDrawableFactory;

public class UserCourseLiveInfoActivity extends RightOutBaseAppCompatActivity {
    /**
     * Order id from the launching intent, -1 when absent; it is sent as a string in the detail
     * request.
     */
    private int orderId;
    private View contentView;
    private ProgressBar progressBar;
    private SimpleDraweeView coverImage;
    private TextView startTimeView;
    private TextView startDateView;
    private TextView countdownView;
    private Button enterButton;
    private ImageView shareButton;
    private TextView courseNameView;
    private TextView languageView;
    private TextView classPeriodView;
    private TextView participantsView;

    MoreTextView descriptionView;
    private RelativeLayout coverContainer;
    private AvatarDrawableFactory avatarFactory;
    private ImageView teacherAvatar;
    private TextView teacherNameView;
    private ImageView teacherFollowingIcon;
    private ImageView teacherGraduationIcon;
    private ImageView teacherEyeglassesIcon;
    private TextView countryView;
    private TextView seniorityView;
    private TextView teacherSpeakView;
    MoreTextView experienceView;

    private int exeId;
    /**
     * Display width in pixels, read in findViews; the cover container height is derived from it.
     */
    private int screenWidth;
    /**
     * Created only when the start is between 0 and 24 hours away; otherwise it stays null, which
     * onDestroy checks.
     */
    private Timer countdownTimer;
    /**
     * The enter button's original background, saved before the button is greyed out so the timer
     * task can restore it when entry opens.
     */
    private Drawable enterButtonBackground;
    /**
     * Milliseconds until the course starts, zero or negative once it has started; the timer
     * subtracts 1000 each tick, and the enter listener compares it with the 30-minute window.
     */
    private long remainingMillis;
    /**
     * Zone id such as "GMT+8" or "GMT-5", built in bindCourse from the app's zone setting; it is
     * null until then.
     */
    private String timeZoneId;
    private TeacherInfo teacherInfo;
    public static String joinUrl = "joinUrl";

    /**
     * Formats epoch milliseconds as year-month-day in the device's default time zone, since no
     * zone is set on the formatter; used for the teacher's experience ranges.
     */
    public static String formatDate(long s) {
        java.sql.Date date = new java.sql.Date(s);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    /**
     * Scheduled every second after a one-second delay; Timer runs it on a background thread, so
     * all view work is posted to the UI thread.
     */
    TimerTask countdownTask = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Assumes exactly one second passed per tick; the count is never resynced with
                    // the clock.
                    remainingMillis = remainingMillis - 1000;
                    // Enables entry once 30 minutes or less remain, only if the button is still
                    // disabled, and restores the background saved in startCountdown.
                    if (remainingMillis <= 30 * 60 * 1000 && !enterButton.isClickable()) {
                        enterButton.setClickable(true);
                        enterButton.setBackgroundDrawable(enterButtonBackground);
                    }
                    if (remainingMillis <= 0) {
                        // Cancelling from inside the task stops later ticks, so the text stays on
                        // the started message.
                        countdownTimer.cancel();
                        countdownView.setText(R.string.started);
                    } else {
                        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                        sdf.setTimeZone(TimeZone.getTimeZone(timeZoneId));
                        // Uses the same duration-as-clock shift as startCountdown, so 5,399,000 ms
                        // left reads "01:29:59".
                        Date localTime = adjustTimeZone(new Date(remainingMillis), TimeZone.getTimeZone(timeZoneId), TimeZone.getTimeZone("GMT"));
                        String lessTime = sdf.format(localTime);
                        countdownView.setText(lessTime);
                    }
                }
            });
        }
    };

    // Shifts the date back by the raw offset difference between the two zones.
    public static Date adjustTimeZone (Date date, TimeZone srcTimeZone, TimeZone dstTimeZone)
    {
        // Returns null for a null date.
        Date time = null;
        {
            if (date != null)
            {
                // Raw offsets ignore daylight saving. With source GMT+8 and destination GMT the
                // difference is 28,800,000, so the date moves back eight hours; formatting the
                // result in GMT+8 adds them again, and a duration prints as a UTC wall clock.
                int offsetDst = srcTimeZone.getRawOffset() - dstTimeZone.getRawOffset();
                time = new Date(date.getTime() - offsetDst);
            }
        }
        return time;
    }
    /**
     * Puts both ids in the intent as extras and plays the app's enter-from-right transition after
     * starting the screen.
     */
    public static void start(Activity activity, int orderId, int exeId) {
        Intent intent = new Intent(activity, UserCourseLiveInfoActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("exeId", exeId);
        activity.startActivity(intent);
        ChineseBon.enterFromRight(activity);
    }

    /**
     * Maps identity items 1, 2 and 3 to the three icons. An audit state of 1 picks the "lan" image
     * and any other state the "wei" image; other item ids are ignored.
     */
    private void updateIdentityIcon(Identity identity) {
        switch (identity.getItemId()) {
            case 1:
                if (identity.getAuditState() == 1) {
                    teacherFollowingIcon.setImageResource(R.mipmap.teacher_following_lan);
                } else {
                    teacherFollowingIcon.setImageResource(R.mipmap.teacher_following_wei);
                }
                break;
            case 2:
                if (identity.getAuditState() == 1) {
                    teacherGraduationIcon.setImageResource(R.mipmap.teacher_graduation_cap_lan);
                } else {
                    teacherGraduationIcon.setImageResource(R.mipmap.teacher_graduation_cap_wei);
                }
                break;
            case 3:
                if (identity.getAuditState() == 1) {
                    teacherEyeglassesIcon.setImageResource(R.mipmap.teacher_eyeglasses_lan);
                } else {
                    teacherEyeglassesIcon.setImageResource(R.mipmap.teacher_eyeglasses_wei);
                }
                break;
            default:
                break;
        }
    }

    private void bindCourse(final MyLiveCourseDetail course) {
        // timeZoneId is built first because the formatters below read it. Multiplying by -1 keeps
        // the sign from doubling: -5 gives "GMT-5", and 0 gives "GMT+0".
        int zone = ChineseBon.getZoneValue();

        if (zone >= 0) {
            timeZoneId = "GMT+" + zone;
        } else {
            timeZoneId = "GMT-" + (zone * -1);
        }

        startTimeView.setText(formatStartTime(course.getStartTime()));
        startDateView.setText(formatStartDate(course.getStartTime()));

        courseNameView.setText(course.getProductName());
        String language = course.getClassLanguage();
        // An empty or null language leaves only the label and a trailing space.
        languageView.setText(getString(R.string.default_teacher_speak) + " " + (TextUtils.isEmpty(language) ? "" : language));
        classPeriodView.setText(getString(R.string.class_period) + course.getSingleHour() + getString(R.string.course_info_lessons_minutes));
        // An upper limit of 0 shows only the count, e.g. "12"; otherwise the count is shown over
        // the limit, e.g. "12/30".
        if (course.getUpLimit() == 0) {
            participantsView.setText(getString(R.string.live_participants) + course.getNum());
        } else {
            participantsView.setText(getString(R.string.live_participants) + course.getNum() + "/" + course.getUpLimit());
        }
        descriptionView.setText(course.getIntroduction());
        teacherInfo = course.getTeacherInfo();
        // Expects the course to carry teacher info; the avatar path is always prefixed with the
        // media base URL.
        String avatarUrl = ApiRequests.mediaBaseUrl + teacherInfo.getImageUrl();
        ImageLoader avatarRequest = NetworkManager.getInstance().getImageLoader();
        // Keeps the cover at 16:9 of the screen width with integer math: a 1080 px screen gives
        // 1080 * 9 / 16 = 607 px.
        LinearLayout.LayoutParams coverContainerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, screenWidth * 9 / 16);
        coverContainer.setLayoutParams(coverContainerParams);
        String imgUrl = course.getImgUrl();
        if (!TextUtils.isEmpty(imgUrl)) {
            // Relative image paths are made absolute; an empty URL leaves the cover unset.
            if (!imgUrl.startsWith("http")) {
                imgUrl = ApiRequests.mediaBaseUrl + imgUrl;
            }
            coverImage.setImageURI(imgUrl);
        }
        teacherNameView.setText(teacherInfo.getNickname());
        // Shown when the teacher has no country entry; otherwise the app's locale check picks the
        // Chinese or English name.
        String countryName = "--";
        if (ChineseBon.checkChineseLocale(this)) {
            if (teacherInfo.getHsCountryDic() != null) {
                countryName = teacherInfo.getHsCountryDic().getNameZh();
            }
        } else {
            if (teacherInfo.getHsCountryDic() != null) {
                countryName = teacherInfo.getHsCountryDic().getNameEn();
            }
        }
        countryView.setText(countryName);
        seniorityView.setText(teacherInfo.getSeniority() + " " + getString(R.string.teacher_profile_year));
        teacherSpeakView.setText(teacherInfo.getLanguage());

        // Each identity updates its own icon, so for duplicate item ids the last one wins; icons
        // with no entry keep the layout's image.
        for (Identity identity : teacherInfo.getIdentityAuditList()) {
            updateIdentityIcon(identity);
        }

        List<Experience> experienceList = teacherInfo.getExperienceList();
        // Each entry becomes "start~end: " with the description on the next line; with an empty
        // list the view keeps its layout text.
        if (experienceList.size() > 0) {
            StringBuilder experience = new StringBuilder();
            for (Experience item : experienceList) {
                experience.append(formatDate(item.getStartTime()));
                experience.append("~");
                experience.append(formatDate(item.getEndTime()));
                experience.append(": \n");
                experience.append(item.getExpDesc());
                experience.append("\n");
            }
            experienceView.setText(experience);
        }

        // Requests the avatar at the view's current size, which may be 0 if layout has not run
        // yet. Errors leave the default image, and a null bitmap (an immediate callback on a cache
        // miss) is skipped until the later callback.
        avatarRequest.get(avatarUrl, new ImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }

            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                Bitmap bitmap = response.getBitmap();
                if (bitmap != null) {
                    net.sectorsieteg.avatars.AvatarDrawable avatarDrawable = avatarFactory.getRoundedAvatarDrawable(bitmap);
                    teacherAvatar.setImageDrawable(avatarDrawable);

                }
            }
        }, teacherAvatar.getWidth(), teacherAvatar.getHeight());

        // The countdown and enter button are set up after the fields above, and the spinner is
        // hidden last so the content fades in already filled.
        startCountdown(course);
        showLoading(false);

        teacherAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalPageActivity.start(UserCourseLiveInfoActivity.this, teacherInfo.getUserId());
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                // The share sheet opens only when the storage-permission helper returns false; the
                // button id is passed to that helper.
                if (!ChineseBon.requestReadStoragePermission(UserCourseLiveInfoActivity.this, v.getId())) {
                    shareCourse(course);
                }
            }

        });
    }

    /**
     * Does nothing when no user is logged in. Otherwise it starts the player with the fixed
     * domain, the user's nickname, the room number, the student token and whether the Chinese
     * locale is active.
     */
    public static void joinLiveRoom(String number, String token, Context context) {
        if (ChineseBon.currentUser != null) {
            final Intent intent = new Intent(context, PlayerDemoActivity.class);
            intent.putExtra(PlayerDemoActivity.DOMAIN_KEY, "live.course-app.example");
            intent.putExtra(PlayerDemoActivity.NICKNAME_KEY, ChineseBon.currentUser.getNickname());
            intent.putExtra(PlayerDemoActivity.ROOMID_KEY, number);
            intent.putExtra(PlayerDemoActivity.STUDENT_KEY, token);
            intent.putExtra(PlayerDemoActivity.LANGUAGE_KEY, ChineseBon.checkChineseLocale(context));
            context.startActivity(intent);
        }
    }

    /**
     * Shows the progress UI and hides the course content.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void showLoading(final boolean show) {
        // On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which allow
        // for very easy animations. If available, use these APIs to fade-in
        // the progress spinner.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            // Visibility is set both at once and again at animation end, so a fade that is cut
            // short still leaves the right final state; show true fades the content to 0 and the
            // spinner to 1.
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

            contentView.setVisibility(show ? View.GONE : View.VISIBLE);
            contentView.animate().setDuration(shortAnimTime).alpha(
                    show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    contentView.setVisibility(show ? View.GONE : View.VISIBLE);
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
            // The ViewPropertyAnimator APIs are not available, so simply show
            // and hide the relevant UI components.
            progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
            contentView.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    private void startCountdown(final MyLiveCourseDetail course) {
        // Computed from the device clock, so a wrong device time shifts the whole countdown.
        remainingMillis = course.getStartTime() - System.currentTimeMillis();
        // Exec statuses 3 and 4 show the ended text and a grey, unclickable button with no click
        // listener, and no timer starts.
        if (course.getExeStatus() == 3 || course.getExeStatus() == 4) {
            countdownView.setText(R.string.time_end);
            enterButton.setClickable(false);
            enterButton.setBackgroundResource(R.color.reviews_gray);
        } else {
            // More than one day (86,400,000 ms) shows whole days rounded down, so 200,000,000 ms
            // gives 2. No timer runs in this branch, so the text does not update while the screen
            // is open.
            if (remainingMillis > 86400000) {
                long days = remainingMillis / 86400000;
                if (ChineseBon.checkChineseLocale(this)) {
                    countdownView.setText(days + " 天后");
                } else {
                    countdownView.setText("IN " + days + " DAY(S)");
                }
            } else {
                if (remainingMillis > 0) {
                    // Formats the remaining duration as HH:mm:ss through adjustTimeZone, so
                    // 5,400,000 ms reads "01:30:00"; the per-second timer starts next.
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                    sdf.setTimeZone(TimeZone.getTimeZone(timeZoneId));
                    Date localTime = adjustTimeZone(new Date(remainingMillis), TimeZone.getTimeZone(timeZoneId), TimeZone.getTimeZone("GMT"));
                    String lessTime = sdf.format(localTime);
                    countdownView.setText(lessTime);

                    countdownTimer = new Timer();
                    countdownTimer.schedule(countdownTask, 1000, 1000);

                } else {
                    // Zero or negative remaining time means the start has passed.
                    countdownView.setText(R.string.started);
                }
            }
            // Entry becomes possible 30 minutes (1,800,000 ms) before the start and stays enabled
            // after the start. Setting a click listener also makes the button clickable, so it is
            // set first and the button is then disabled when entry is not yet open; the click
            // checks the window too, since performClick ignores the clickable flag.
            enterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ChineseBon.currentUser != null && remainingMillis <= 30 * 60 * 1000) {
                        joinLiveRoom(course.getNumber(), course.getStudentClientToken(), UserCourseLiveInfoActivity.this);
                    }
                }
            });
            // When the start is more than 30 minutes away, entry stays closed until the timer task
            // reopens it; inside the window the button stays enabled.
            if (remainingMillis > 30 * 60 * 1000) {
                enterButtonBackground = enterButton.getBackground();
                enterButton.setClickable(false);
                enterButton.setBackgroundResource(R.color.reviews_gray);
            } else {
                enterButton.setClickable(true);
            }
        }
    }

    private void shareCourse(final MyLiveCourseDetail course) {
        // Builds the share sheet with a fixed site title and links, the course name as text, and
        // either the course image or the app's default image file.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // Hides Google+ from the platform list.
        oks.addHiddenPlatform(GooglePlus.NAME);

        oks.setTitle(getString(R.string.app_name));
        oks.setTitleUrl("http://course-app.example/");
        oks.setText(course.getProductName());
        oks.setUrl("http://course-app.example/");
        oks.setComment("赞!");
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl("http://course-app.example/");

        // Relative image paths get the storage base URL, not the media base URL used for the
        // cover, and the site URL is set to the same image address. With no image, the default
        // file is attached only if it exists on disk.
        if (!TextUtils.isEmpty(course.getImgUrl())) {
            if (!course.getImgUrl().startsWith("http")) {
                oks.setImageUrl(ApiRequests.storageBaseUrl + course.getImgUrl());
                oks.setSiteUrl(ApiRequests.storageBaseUrl + course.getImgUrl());
            } else {
                oks.setImageUrl(course.getImgUrl());
                oks.setSiteUrl(course.getImgUrl());
            }
        } else {
            File imageFile = new File(ChineseBon.defaultImagePath);
            if (imageFile.exists()) {
                oks.setImagePath(ChineseBon.defaultImagePath);
            }
        }

        oks.setSilent(true);

        // Runs for each chosen platform. It defaults to the site link and the "CourseApp" title;
        // for a non-zero product id it points the link and title link at the live course page, so
        // product 42 gives ".../m_live/open/42".
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {

                String url = "http://course-app.example/";
                paramsToShare.setUrl("http://course-app.example/");
                paramsToShare.setTitle("CourseApp");
                if (course != null && course.getProductId() != 0) {
                    url = "http://www.course-app.example/m_live/open/" + course.getProductId();
                    paramsToShare.setUrl(url);
                    paramsToShare.setTitleUrl(url);
                    paramsToShare.setTitle(course.getProductName());
                    paramsToShare.setText(getResources().getString(R.string.share_text));
                }
                // Facebook and WeChat get share type 4 and a text ending in the link. Weibo and
                // Twitter get the same text with the separate URL cleared, so the link travels
                // only in the text.
                if (platform.getName().equals(Facebook.NAME) || platform.getName().equals(Wechat.NAME)) {
                    paramsToShare.setShareType(4);
                    paramsToShare.setText("I'm learning the course " + course.getProductName() + " on CourseApp!\n" + getString(R.string.share_text) + "\n" + url);
                } else if (platform.getName().equals(SinaWeibo.NAME) || platform.getName().equals(Twitter.NAME)) {
                    paramsToShare.setText("I'm learning the course " + course.getProductName() + " on CourseApp!\n" + getString(R.string.share_text) + "\n" + url);
                    paramsToShare.setUrl(null);
                }
            }
        });
        // Logs the storage-based image address even when the image URL is empty or already
        // absolute.
        ChineseBon.logInfo("courseImage------->" + ApiRequests.storageBaseUrl + course.getImgUrl());
        oks.show(this);
    }

    private void findViews() {
        // Reads the default display's width in pixels; this must happen before binding, since
        // bindCourse sizes the cover from it.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        shareButton = (ImageView) findViewById(R.id.activity_course_share);
        coverContainer = (RelativeLayout) findViewById(R.id.activity_course_sc_ll_rl);
        coverImage = (SimpleDraweeView) findViewById(R.id.activity_user_course_live_info_image);
        startTimeView = (TextView) findViewById(R.id.activity_user_course_live_info_time1);
        startDateView = (TextView) findViewById(R.id.activity_user_course_live_info_time2);
        countdownView = (TextView) findViewById(R.id.activity_user_course_live_info_time3);
        enterButton = (Button) findViewById(R.id.activity_user_course_live_info_enter);
        courseNameView = (TextView) findViewById(R.id.activity_course_tv_coursename);
        languageView = (TextView) findViewById(R.id.activity_course_tv_language);
        classPeriodView = (TextView) findViewById(R.id.activity_course_tv_countandtime);
        participantsView = (TextView) findViewById(R.id.activity_course_tv_participants);
        descriptionView = (MoreTextView) findViewById(R.id.activity_course_ll_coursedetails_tv_coursedescriptioncontent);
        teacherAvatar = (ImageView) findViewById(R.id.activity_course_rl_teacherinfomation_iv_avatar);
        teacherNameView = (TextView) findViewById(R.id.activity_course_rl_teacherinfomation_tv_name);
        teacherFollowingIcon = (ImageView) findViewById(R.id.activity_course_identity_1);
        teacherGraduationIcon = (ImageView) findViewById(R.id.activity_course_identity_2);
        teacherEyeglassesIcon = (ImageView) findViewById(R.id.activity_course_identity_3);
        countryView = (TextView) findViewById(R.id.activity_course_country);
        seniorityView = (TextView) findViewById(R.id.activity_course_seniority);
        teacherSpeakView = (TextView) findViewById(R.id.activity_course_teacherspeak);
        experienceView = (MoreTextView) findViewById(R.id.activity_course_experience);
        contentView = findViewById(R.id.activity_course_parent);
        progressBar = (ProgressBar) findViewById(R.id.course_progress);
    }

    private void loadCourseDetail() {
        // Missing extras default to -1. A negative order id skips the request and only hides the
        // spinner, leaving the content unfilled.
        orderId = getIntent().getIntExtra("orderId", -1);
        exeId = getIntent().getIntExtra("exeId", -1);
        if (orderId < 0) {
            showLoading(false);
        } else {
            ApiRequests.loadMyLiveCourseDetail(new Response.Listener<MyLiveCourseDetail>() {
                @Override
                public void onResponse(MyLiveCourseDetail course) {
                    // A null course, like a network error, only hides the spinner; no message is
                    // shown.
                    if (course == null) {
                        showLoading(false);
                    } else {
                        bindCourse(course);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    showLoading(false);
                }
            }, orderId + "");
        }
    }

    public String formatStartTime(long timeMills) {
        // Gives 12-hour time with an AM/PM marker in the course zone, upper-cased, e.g. "07:30
        // PM".
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa");
        sdf.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        String location = sdf.format(timeMills).toUpperCase();
        return location;
    }

    public String formatStartDate(long timeMills) {
        // English uses a weekday, month, day and year pattern with commas; the Chinese locale
        // switches to a year-month-day pattern followed by the weekday. Both use the course zone.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE,MMM dd,yyyy");
        if (ChineseBon.checkChineseLocale(this)) {
            sdf = new SimpleDateFormat("yyyy年M月d日 EEE");
        }
        sdf.setTimeZone(TimeZone.getTimeZone(timeZoneId));

        String location = sdf.format(timeMills);
        return location;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_course_live_info);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        avatarFactory = new AvatarDrawableFactory(getResources());

        // Views must be found before showLoading, which animates contentView and progressBar. The
        // spinner is shown before the request so it covers the wait.
        findViews();

        showLoading(true);
        loadCourseDetail();
    }

    @Override
    protected void onDestroy() {
        // Stops further ticks so the task posts no view updates after the activity is gone.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        super.onDestroy();
    }
}
