/*
 * Shows a user's profile page from the "userId" intent extra and lays out teacher-only sections
 * when the user has identity audit data. onCreate finds the views, then loadTeacher requests the
 * profile, and its callback runs bindTeacher. bindTeacher fills the static fields and starts
 * parallel requests for posts, follow state, follower count and, for teachers, the course table;
 * each callback updates its own views whenever it returns. Fields such as isSelf, following,
 * followCount and the user id strings are set by bindTeacher or those callbacks and read later by
 * the follow button handlers. CourseAdapter and CourseViewHolder render the teacher's products in
 * a vertical list.
 */
package com.sydarel.chinesebon.user.userinfo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.RightOutBaseAppCompatActivity;
import com.sydarel.chinesebon.bean.Course;
import com.sydarel.chinesebon.bean.Experience;
import com.sydarel.chinesebon.bean.ForumItem;
import com.sydarel.chinesebon.bean.MyTieziListInfo;
import com.sydarel.chinesebon.bean.Product;
import com.sydarel.chinesebon.bean.TeacherInfo;
import com.sydarel.chinesebon.chat.message.ChatActivity;
import com.sydarel.chinesebon.courses.info.CourseActivity;
import com.sydarel.chinesebon.courses.info.ScheduleAdapter;
import com.sydarel.chinesebon.courses.info.VideoViewActivity;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.http.NetworkManager;
import com.sydarel.chinesebon.login.LoginActivity;
import com.sydarel.chinesebon.user.adapter.ForumAdapter;
import com.sydarel.chinesebon.user.bean.sparetime.CourseData;
import com.sydarel.chinesebon.user.bean.sparetime.CourseHourBean;
import com.sydarel.chinesebon.user.bean.sparetime.HourData;
import com.sydarel.chinesebon.user.bean.sparetime.SpareBaseBean;
import com.sydarel.chinesebon.user.fragment.SpareTimeActivity;
import com.sydarel.chinesebon.widget.LinearDecoration;
import com.sydarel.chinesebon.widget.RatingBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.sectorsieteg.avatars.AvatarDrawableFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalPageActivity extends RightOutBaseAppCompatActivity
        implements View.OnClickListener {

    /**
     * userRole is set to one of these two values in bindTeacher and compared with equals, so later
     * checks depend on these exact strings.
     */
    private static String teacherRole = "teacher";
    private static String studentRole = "student";

    private ImageView sexIcon;
    private TextView ageView;
    private TextView postCountView;
    private TextView followCountView;
    private View parentView;
    private View progressView;
    private RecyclerView postRecycler;
    private RecyclerView courseRecycler;
    private SimpleDraweeView coverImage;
    private ImageView playIcon;
    private ImageView teacherSignIcon;
    private ImageView chatIcon;
    private ImageView followIcon;
    private LinearLayout followLayout;
    private TextView introductionView;
    private TextView languageView;
    private LinearLayout languageLayout;
    private TextView nationalityView;
    private TextView timezoneView;
    private TextView timetableZoneView; // 课表使用的时区
    private TextView seniorityView;     //教龄
    private TextView courseCountView;
    private TextView nameView;
    private TextView scheduleMonthView;
    private TextView readMoreScheduleView;
    private LinearLayout scheduleLayout;
    private TextView scheduleFirstDayView;
    private TextView scheduleSecondDayView;
    private TextView scheduleThirdDayView;
    private TextView scheduleFourthDayView;
    private RelativeLayout editProfileLayout;

    private TextView experienceView;
    private LinearLayout teacherLayout;
    private GridView scheduleGridView;
    private AvatarDrawableFactory avatarHelper;
    /**
     * Parallel lists filled by collectSchedule: dateList.get(k) and stateList.get(k) belong to the
     * same hour bean. Both only grow, since nothing here clears them.
     */
    private List<Course> courseList = new ArrayList<>();
    private List<Integer> stateList = new ArrayList<>();
    private List<String> dateList = new ArrayList<>();

    private TextView birthdayView;
    private List<Experience> experienceList;
    private String defaultCode = "0";
    private CourseAdapter courseAdapter;
    private ForumAdapter postAdapter;
    /**
     * Follower count kept as text. It stays null until the loadMyFriends response arrives. The
     * follow and unfollow handlers parse it with Integer.parseInt to add or subtract one.
     */
    private String followCount;
    /**
     * Set by the isFollowing response (result 1 or 0) and by a successful follow or unfollow. It
     * picks the icon and which request the follow button sends.
     */
    private boolean following;

    private int userId;
    int timeZoneOffset;

    /**
     * Both of the viewer's own ids stay null unless someone is logged in when bindTeacher runs,
     * and in that case null is passed to the thread and follow-state requests.
     */
    private String myUserId;
    private String teacherUserId;

    private String myUcUserId;
    private String teacherUcUserId;
    private String userRole;

    /**
     * Service id of the first product in the unfiltered product list, taken before products with
     * empty names are dropped.
     */
    private String firstServiceId;

    /**
     * Set in bindTeacher when the logged-in user is viewing their own page. updateFollowState
     * reads it to hide the follow layout, and bindTeacher must set it before any follow-state
     * response arrives.
     */
    private boolean isSelf = false;


    /**
     * Returns the two characters at indices 8 and 9. substring throws if the string is shorter
     * than 10 characters, so every date passed here must be at least that long.
     */
    private String getDayPart(String datetimeString) {
        return datetimeString.substring(8, 10);
    }

    // region 开启
    public static void start(Activity context, int userId) {
        // The id travels as an int extra under "userId". loadTeacher reads it back with a default
        // of -1.
        Intent intent = new Intent(context, PersonalPageActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
        // Runs after startActivity so the enter-from-right transition applies to the page that was
        // just launched.
        ChineseBon.enterFromRight(context);
    }
    // endregion

    private void showPosts(MyTieziListInfo.DataBean tiezi) {
        bindPosts(tiezi);
    }

    /**
     * Fills the page from one profile and starts every follow-up request. The chat button gets one
     * of three behaviours: none on your own page, chat when logged in, or login when logged out.
     * Role is "teacher" when getIdentityAuditList is non-null. The viewer's ids are captured
     * before the requests are built, because each request takes them as arguments. The cover shows
     * the screenshot, and a play button appears only when a non-empty cover file and a screenshot
     * both exist. Locale picks the Chinese or English zone and country names. Teachers also get
     * experience text, the course table and the product list.
     */
    private void bindTeacher(final TeacherInfo teacher) {

        if (ChineseBon.isLoggedIn()) {
            if (teacher.getUserId() == ChineseBon.currentUser.getUserId()) {
                isSelf = true;
            } else {
                chatIcon.setVisibility(View.VISIBLE);
                chatIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChatActivity.start(PersonalPageActivity.this, teacher.getUserId() + "");
                    }
                });
            }
        } else {
            chatIcon.setVisibility(View.VISIBLE);
            chatIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginActivity.start(PersonalPageActivity.this);
                    ChineseBon.enterFromBottom(PersonalPageActivity.this);
                }
            });
        }


        // An empty audit list still counts as a teacher. Only null makes the user a student.
        if (teacher.getIdentityAuditList() != null) {
            userRole = teacherRole;
        } else {
            userRole = studentRole;
        }

        // When logged out, both ids keep whatever they held before, which is null on first bind.
        if (ChineseBon.isLoggedIn()) {
            myUcUserId = ChineseBon.currentUser.getUcuserid() + "";
            myUserId = ChineseBon.currentUser.getUserId() + "";

        }
        teacherUcUserId = teacher.getUcuserid();
        teacherUserId = teacher.getUserId() + "";


        //获取该用户发贴记录
        ApiRequests.loadUserThreads(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The posts are shown only when msg is exactly "Success" and data is present. Any
                // other response leaves the post list and count as the layout had them.
                if (response != null) {
                    Gson gson = new Gson();
                    MyTieziListInfo myTieziListInfo = gson.fromJson(response.toString(), MyTieziListInfo.class);
                    if ("Success".equals(myTieziListInfo.getMsg())) {
                        MyTieziListInfo.DataBean tiezi = myTieziListInfo.getData();
                        if (tiezi != null) {
                            showPosts(tiezi);
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, myUcUserId, myUserId, teacherUcUserId, teacherUserId);

        // Logged-out viewers get a login prompt on the follow icon right away. updateFollowState
        // installs the same prompt again once the follow-state response arrives.
        if (!ChineseBon.isLoggedIn()) {
            Log.e("TAG", "关注与否");
            followIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "onClick");
                    LoginActivity.start(PersonalPageActivity.this);
                    ChineseBon.enterFromBottom(PersonalPageActivity.this);
                }
            });
        }
        // Runs for every viewer, including logged-out ones, whose myUserId is null. The response
        // decides between the login-prompt, hidden and follow-toggle modes in updateFollowState.
        ApiRequests.isFollowing(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        // Only 1 and 0 change following. Any other value keeps the previous flag
                        // but still refreshes the follow UI.
                        int result = jsonObj.getInt("result");
                        if (result == 1) {
                            PersonalPageActivity.this.following = true;
                        } else if (result == 0) {
                            PersonalPageActivity.this.following = false;
                        }

                        // This response and the follower-count response may come back in either
                        // order. In the logged-out branch, followCountView shows followCount as it
                        // stands at that moment, which may be null.
                        updateFollowState();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, teacherUserId, myUserId);

        ApiRequests.loadMyFriends(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        // The "result" field of this response is read as the number shown beside
                        // the follow icon. It is stored as a string so the follow handlers can
                        // adjust it later.
                        int count = jsonObj.getInt("result");
                        PersonalPageActivity.this.followCount = count + "";
                        followCountView.setText(count + "");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, teacherUserId);

        // Video case: a non-empty cover file plus a screenshot. The screenshot becomes the still
        // image, and the play button opens the cover file's full storage URL in VideoViewActivity.
        if (teacher.getCoverFile() != null && teacher.getCoverScreenshot() != null &&
                !"".equals(teacher.getCoverFile())) {
            String coverImgUrl = ApiRequests.storageBaseUrl + teacher.getCoverScreenshot();
            coverImage.setImageURI(coverImgUrl);
            playIcon.setVisibility(View.VISIBLE);

            playIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String coverUrl = ApiRequests.storageBaseUrl + teacher.getCoverFile();
                    VideoViewActivity.startWithUrls(PersonalPageActivity.this, coverUrl);
                }
            });
        }

        // Image-only case: a missing cover file, or an empty one with a screenshot. This block and
        // the one above never both run, since one needs a non-empty file and the other a null or
        // empty one.
        if (teacher.getCoverFile() == null || (("").equals(teacher.getCoverFile()) && teacher.getCoverScreenshot() != null)) {
            String coverImgUrl = ApiRequests.storageBaseUrl + teacher.getCoverScreenshot();
            coverImage.setImageURI(coverImgUrl);
        }

        // Students lose the course count and language rows here. The else branch at the end of
        // bindTeacher hides the same rows again.
        if (userRole.equals(teacherRole)) {
            teacherSignIcon.setVisibility(View.VISIBLE);
        } else {
            courseCountView.setVisibility(View.GONE);
            languageLayout.setVisibility(View.GONE);
            languageView.setVisibility(View.GONE);
        }

        nameView.setText(teacher.getNickname());


        if (teacher.getAge() != null) {
            ageView.setText(teacher.getAge() + "");
        }

        if(teacher.getSex()==1) {
            Log.e("TAG", "sex==1");
            sexIcon.setBackgroundResource(R.mipmap.male);
        }
            Log.e("TAG", "sex==2");
        introductionView.setText(teacher.getBrief());

        String zoneName;
        String countryName = "--";
        // The locale decides only the language of the names. Teachers take their zone from
        // getTimeZone() and their country from getHsCountryDic(), while students take
        // getZoneName() in both locales and getCountryDic(). The country shows "--" when its
        // dictionary entry is null.
        if (ChineseBon.checkChineseLocale(this)) {
            if (userRole.equals(teacherRole)) {
                zoneName = teacher.getTimeZone().getZoneName();

                if (teacher.getHsCountryDic() != null) {
                    countryName = teacher.getHsCountryDic().getNameZh();
                }
            } else {
                zoneName = teacher.getZoneName();
                if (teacher.getCountryDic() != null) {
                    countryName = teacher.getCountryDic().getNameZh();
                }
            }
        } else {
            if (userRole.equals(teacherRole)) {
                zoneName = teacher.getTimeZone().getZoneEnName();
                if (teacher.getHsCountryDic() != null) {
                    countryName = teacher.getHsCountryDic().getNameEn();
                }
            } else {
                zoneName = teacher.getZoneName();
                if (teacher.getCountryDic() != null) {
                    countryName = teacher.getCountryDic().getNameEn();
                }
            }
        }
        timezoneView.setText(zoneName);
        nationalityView.setText(countryName);

        // 0 is treated as "no birthday". Any other value is read as epoch milliseconds.
        if (teacher.getBirthday() != 0) {
            long time = teacher.getBirthday();
            // The pattern gives a year-month-day string in the device's default time zone.
            SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd");
            String date = sdr.format(new Date(time));
            birthdayView.setText(date);
        }
        // Teacher-only section. getExperienceList() is read without a null check, so a teacher
        // profile must carry a list, possibly empty.
        if (userRole.equals(teacherRole)) {
            teacherLayout.setVisibility(View.VISIBLE);
            languageView.setText(teacher.getLanguage());
            seniorityView.setText(teacher.getSeniority()+" "+getString(R.string.teacher_profile_year));

            experienceList = teacher.getExperienceList();
            if (experienceList.size() > 0) {
                StringBuilder builder = new StringBuilder();
                for (Experience experience : experienceList) {
                    // Each experience adds two lines: "start~end: " with both ends formatted by
                    // CourseActivity.formatDate, then the description, or an empty line when it
                    // has none.
                    builder.append(CourseActivity.formatDate(experience.getStartTime()) + "~" +
                            CourseActivity.formatDate(experience.getEndTime()) + ": \n");
                    String desc = experience.getExpDesc();
                    desc = TextUtils.isEmpty(desc) ? "" : desc;
                    builder.append(desc + "\n");

                }
                if (!TextUtils.isEmpty(builder)) {
                    experienceView.setText(builder);
                }
            }

            /**
             * 加载课表
             */
            ApiRequests.loadUserCourseTables(new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    // Both success and error hide the progress indicator, so the
                                    // page content stays visible whatever the course-table request
                                    // returns.
                                    showProgress(false);
                                    if (!TextUtils.isEmpty(response)) {
                                        Gson gson = new Gson();
                                        SpareBaseBean sparetimeObj = gson.fromJson(response, new
                                                TypeToken<SpareBaseBean>() {
                                                }.getType());
                                        if (sparetimeObj != null) {
                                            CourseData courseData = sparetimeObj.getCourseData();
                                            if (courseData != null) {
                                                Log.e("TAG", "courseData." + courseData.getDayList().size());
                                                collectSchedule(courseData);

                                                // The four day labels and the grid are replaced only
                                                // when at least four dates were collected. Otherwise
                                                // the empty ScheduleAdapter from initViews stays in
                                                // place.
                                                if (dateList.size() >= 4) {
                                                    scheduleGridView.setAdapter(new ScheduleAdapter
                                                            (PersonalPageActivity.this, stateList));
                                                    showScheduleDates();
                                                }
                                            }
                                        }
                                    }
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    showProgress(false);
                                }
                            }, "" + userId,
                    "" + timeZoneOffset, "", "1", "4");


            List<Product> productList = teacher.getProductList();
            // Only products with a non-empty name are listed. The count shown beside the title is
            // the size of this filtered list, not of productList. A teacher without products
            // shows no course list.
            if (productList != null && productList.size() > 0) {
                Log.e("TAG", "productList-size->" + productList.size());
                // A product list that is non-empty but all filtered out still sets firstServiceId
                // and shows a count of 0.
                firstServiceId = "" + productList.get(0).getServiceId();
                List<Product> course = new ArrayList<>();
                for (Product courseTemp : productList) {
                    if (!TextUtils.isEmpty(courseTemp.getProductName())
                            && !TextUtils.isEmpty("" + courseTemp.getServiceId())) {
                        course.add(courseTemp);
                    }
                }
                Log.e("TAG", "course-size->" + course.size());
                // The adapter gets the filtered list, and its size is the number in the course
                // title.
                courseAdapter = new CourseAdapter(this, course);

                courseRecycler.setAdapter(courseAdapter);
                courseCountView.setVisibility(View.VISIBLE);
                courseCountView.setText(getString(R.string.teacher_profile_course_1) + " (" + course.size() + ")");
            }
        } else {
            courseCountView.setVisibility(View.GONE);
            languageLayout.setVisibility(View.GONE);
            languageView.setVisibility(View.GONE);
        }
    }

    /**
     * Takes days 6 to 9 of dayList and hours 0 to 3 of each, appending 16 entries to dateList and
     * stateList in day-major order. The index is (i - 6) * 4 + j; for example, day 7, hour 2 lands
     * at index 6. Each used day needs at least 4 hour beans, or get throws. A dayList with fewer
     * than 10 days adds nothing.
     */
    private void collectSchedule(CourseData courseData) {
        List<HourData> dayList = courseData.getDayList();
        if (dayList.size() >= 10) {
            for (int i = 6; i < 10; i++) {
                for (int j = 0; j < 4; j++) {
                    CourseHourBean courseHourBean = dayList.get(i).getHourBeans().get(j);
                    String teacherDate = courseHourBean.getTeacherDate();
                    dateList.add(teacherDate);
                    int state = courseHourBean.getState();
                    stateList.add(state);
                }
            }
        }
    }

    /**
     * Swaps the page content and the progress indicator: show=true shows the progress view and
     * hides the content. Here it is only called with false, from onCreate and from both
     * course-table callbacks.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void showProgress(final boolean show) {
        // API 13 and up fade the two views. Older versions just switch visibility in the else
        // branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

            // Visibility is set both before the fade and again in onAnimationEnd, so the final
            // state matches show even if alpha alone would leave the view laid out.
            parentView.setVisibility(show ? View.GONE : View.VISIBLE);
            parentView.animate().setDuration(shortAnimTime).alpha(
                    show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    parentView.setVisibility(show ? View.GONE : View.VISIBLE);
                }
            });

            // The same pattern applies to the progress view with opposite values, so the two views
            // always end in opposite states.
            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            progressView.animate().setDuration(shortAnimTime).alpha(
                    show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    progressView.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            });
        } else {
            // Without animation support the two visibilities are simply flipped together.
            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            parentView.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Puts the user's threads into the post list. The count in the title comes from getTotal(),
     * not from the size of the list that was returned.
     */
    private void bindPosts(MyTieziListInfo.DataBean tieziData) {
        List<ForumItem> forumItemList = tieziData.getList();
        if (forumItemList != null && forumItemList.size() >= 0) {
            postAdapter = new ForumAdapter(this, forumItemList);
            postRecycler.setAdapter(postAdapter);
            postCountView.setText(getString(R.string.posts) + " (" + tieziData.getTotal() + ")");
        }
    }

    /**
     * Picks one of two icons for the follow button. Callers pass the current following flag after
     * each change.
     */
    private void setFollowIcon(boolean following) {
        if (following) {
            followIcon.setImageResource(R.mipmap.personal_fans_guanzhu);
        } else {
            followIcon.setImageResource(R.mipmap.personal_fans);
        }
    }

    /**
     * Must run before showProgress and loadTeacher, which use parentView, progressView and
     * timetableZoneView. Also finds every view that bindTeacher later fills.
     */
    private void initViews() {
        parentView = findViewById(R.id.parent);
        progressView = findViewById(R.id.progress);

        birthdayView = (TextView) findViewById(R.id.activity_teachercenter_tv_birthday);
        coverImage = (SimpleDraweeView) findViewById(R.id.activity_personal_page_img);
        playIcon = (ImageView) findViewById(R
                .id.icon_play);
        teacherSignIcon = (ImageView) findViewById
                (R.id.icon_teacher_sign);
        sexIcon = (ImageView) findViewById(R.id
                .activity_personal_page_sex);
        ageView = (TextView) findViewById(R.id.activity_personal_page_age);
        chatIcon = (ImageView) findViewById(R.id.activity_personal_page_chat);
        followIcon = (ImageView) findViewById(R.id
                .activity_personal_page_guanzhu);
        followCountView = (TextView) findViewById(R.id
                .activity_personal_page_guanzhu_num);

        followLayout = (LinearLayout) findViewById(R.id.guanzhu_ll);

        teacherLayout = (LinearLayout) findViewById(R.id
                .teacher_view);

        postCountView = (TextView) findViewById(R.id
                .activity_teachercenter_tiezinum);
        postRecycler = (RecyclerView) findViewById(R.id
                .tiezi_recycler);
        experienceView = (TextView) findViewById(R.id
                .activity_teachercenter_tv_experience);
        introductionView = (TextView) findViewById(R
                .id.activity_teachercenter_tv_introduction);
        languageLayout = (LinearLayout) findViewById(R.id.language_ll);
        languageView = (TextView) findViewById(R
                .id.activity_teachercenter_tv_language);
        nationalityView = (TextView) findViewById(R
                .id.activity_teachercenter_tv_nationality);
        timezoneView = (TextView) findViewById(R.id
                .activity_teachercenter_tv_timezone);
        timetableZoneView = (TextView) findViewById(R.id
                .activity_teachercenter_tv_timetable_zone);
        seniorityView = (TextView) findViewById(R.id
                .activity_teachercenter_tv_seniority);
        nameView = (TextView) findViewById(R.id
                .activity_personal_page_name);
        courseRecycler = (RecyclerView) findViewById(R.id
                .activity_teachercenter_recycler);
        courseCountView = (TextView) findViewById(R.id
                .activity_teachercenter_coursenum);
        readMoreScheduleView = (TextView) findViewById(R.id.activity_teachercenter_readmore_schedule);

        editProfileLayout = (RelativeLayout) findViewById(R.id.activity_edit_profile_layout);


        // The month and day labels and the grid are found inside scheduleLayout rather than the
        // whole window.
        scheduleLayout = (LinearLayout) findViewById(R.id.schedule);
        scheduleMonthView = (TextView) scheduleLayout.findViewById(R.id.view_schedule_month);
        scheduleFirstDayView = (TextView) scheduleLayout.findViewById(R.id.view_schedule_firstday);
        scheduleSecondDayView = (TextView) scheduleLayout.findViewById(R.id.view_schedule_secondday);
        scheduleThirdDayView = (TextView) scheduleLayout.findViewById(R.id.view_schedule_thirdday);
        scheduleFourthDayView = (TextView) scheduleLayout.findViewById(R.id.view_schedule_fourthday);

        scheduleMonthView.setTextColor(getResources().getColor(R.color.colorAccent));

        // Both the "read more" text and the whole schedule block go to onClick, which sends either
        // one to the same screen.
        readMoreScheduleView.setOnClickListener(this);
        scheduleLayout.setOnClickListener(this);

        scheduleGridView = (GridView) scheduleLayout.findViewById(R.id.schedule_gridview);

        // Empty placeholder adapter. It is replaced by ScheduleAdapter(this, stateList) once the
        // course-table response has at least four dates.
        ScheduleAdapter scheduleAdapter = new ScheduleAdapter(this);
        scheduleGridView.setAdapter(scheduleAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false);
        // Both lists use a vertical LinearLayoutManager with a 10dp LinearDecoration. Nested
        // scrolling is turned off so they move with the surrounding page instead of scrolling on
        // their own.
        courseRecycler.setLayoutManager(layoutManager);
        int padding = getResources().getDimensionPixelSize(R.dimen.dp_10);
        courseRecycler.addItemDecoration(new LinearDecoration(padding));
        courseRecycler.setNestedScrollingEnabled(false);

        LinearLayoutManager postLayoutManager = new LinearLayoutManager(this, LinearLayoutManager
                .VERTICAL, false);
        postRecycler.setLayoutManager(postLayoutManager);
        int postpadding = getResources().getDimensionPixelSize(R.dimen.dp_10);
        postRecycler.addItemDecoration(new LinearDecoration(postpadding));
        postRecycler.setNestedScrollingEnabled(false);
    }

    /**
     * Reads the target user, shows the timetable zone and starts the profile request. Everything
     * else on the page waits for its response.
     */
    private void loadTeacher() {
        // The default of -1 and any id of 0 or less make the method return before any request, so
        // the page keeps its layout defaults.
        userId = getIntent().getIntExtra("userId", -1);

        if (userId <= 0) {
            return;
        }

        // The offset comes from SpareTimeActivity and is also sent with the course-table request,
        // so labels and data use the same zone.
        timeZoneOffset = SpareTimeActivity.getTimeZoneOffset();
        String timeZone;
        // Positive offsets get an explicit plus sign, while negative numbers already carry their
        // own minus. For example, 8 gives "UTC+8:00", -5 gives "UTC-5:00" and 0 gives "UTC0:00".
        if (timeZoneOffset > 0) {
            timeZone = "UTC+" + timeZoneOffset + ":00";
        } else {
            timeZone = "UTC" + timeZoneOffset + ":00";
        }
        timetableZoneView.setText(timeZone);

        ApiRequests.loadPersonDetail(new Response.Listener<String>() {
                          @Override
                          public void onResponse(String response) {
                              if (response != null) {
                                  try {
                                      // The profile is the "data" object of the response, mapped
                                      // onto TeacherInfo by Gson.
                                      JSONObject jsonObj = new JSONObject(response);
                                      JSONObject jsonObjData = jsonObj.getJSONObject("data");

                                      Gson gson = new Gson();
                                      TeacherInfo teacher = gson.fromJson(jsonObjData.toString(), TeacherInfo
                                              .class);
                                      bindTeacher(teacher);
                                  } catch (Exception e) {
                                      // The catch takes any Exception. That includes failures
                                      // thrown inside bindTeacher, so binding can stop partway
                                      // with the earlier views already filled.
                                      e.printStackTrace();
                                  }
                              }
                          }
                      }, new Response.ErrorListener() {
                          @Override
                          public void onErrorResponse(VolleyError error) {

                          }
                      },
                "" + userId);
    }

    /**
     * Sets the month label from the first date, and each day label to a weekday plus the
     * day-of-month characters from getDayPart. All four labels read dateList entries 0 to 3, which
     * collectSchedule fills from the four hour beans of dayList index 6.
     */
    private void showScheduleDates() {
        scheduleMonthView.setText(SpareTimeActivity.monthOf(dateList.get(0)));
        scheduleFirstDayView.setText(SpareTimeActivity.weekdayOf(dateList.get(0)) +
                " " + getDayPart(dateList.get(0)));
        scheduleSecondDayView.setText(SpareTimeActivity.weekdayOf(dateList.get(1)) +
                " " + getDayPart(dateList.get(1)));
        scheduleThirdDayView.setText(SpareTimeActivity.weekdayOf(dateList.get(2)) +
                " " + getDayPart(dateList.get(2)));
        scheduleFourthDayView.setText(SpareTimeActivity.weekdayOf(dateList.get(3)) +
                " " + getDayPart(dateList.get(3)));
    }

    /**
     * Called from the isFollowing response, so it runs after bindTeacher has set isSelf and the
     * user ids. It chooses one of three modes: login prompt when logged out, hidden on your own
     * page, or a follow toggle otherwise.
     */
    private void updateFollowState() {
        // Logged-out mode sends both the icon and the whole follow layout to the login screen and
        // shows the current follower count.
        if (!ChineseBon.isLoggedIn()) {
            Log.e("TAG", "setGuanzhu");
            followLayout.setVisibility(View.VISIBLE);
            followCountView.setText(followCount);
            followLayout.setVisibility(View.VISIBLE);
            followIcon.setClickable(true);
            followIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginActivity.start(PersonalPageActivity.this);
                    ChineseBon.enterFromBottom(PersonalPageActivity.this);
                }
            });
            followLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginActivity.start(PersonalPageActivity.this);
                    ChineseBon.enterFromBottom(PersonalPageActivity.this);
                }
            });
        } else if (isSelf) {
            // Your own page has no follow control.
            followLayout.setVisibility(View.GONE);
        } else {
            followLayout.setVisibility(View.VISIBLE);
            setFollowIcon(following);
            // One listener handles both directions and reads following at click time. A second tap
            // before a response arrives sends the same request again.
            followIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The count changes locally by one only when the server returns result 1 and
                    // followCount already holds the number from getFollowerCount.
                    if (following) {
                        // Unfollow. The flag, icon and count change only when the result is 1. Any
                        // other result, or an error, leaves the UI unchanged.
                        ApiRequests.cancelFollow(new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    if (response != null) {
                                        JSONObject jsonObject = new JSONObject(response);
                                        int result = jsonObject.getInt("result");
                                        if (result == 1) {
                                            following = false;
                                            setFollowIcon(following);
                                            if (followCount != null) {
                                                // For example, a stored count of "12" becomes "11",
                                                // written back both to the field and to the view.
                                                followCount = (Integer.parseInt(followCount) - 1) + "";
                                                followCountView.setText(followCount);
                                            }
                                            Toast.makeText(PersonalPageActivity.this, "已取消关注", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {

                            }
                        }, null, null, teacherUserId, myUserId);
                    } else {
                        // Follow. It mirrors the unfollow branch with the opposite flag and a
                        // count raised by one.
                        ApiRequests.followFriend(new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    if (response != null) {
                                        JSONObject jsonObject = new JSONObject(response);
                                        int result = jsonObject.getInt("result");
                                        if (result == 1) {
                                            following = true;
                                            setFollowIcon(following);
                                            if (followCount != null) {
                                                followCount = (Integer.parseInt(followCount) + 1) + "";
                                                followCountView.setText(followCount);
                                            }

                                            Toast.makeText(PersonalPageActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
                                        }
                                    }


                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {

                            }
                        }, null, myUserId, null, teacherUserId);
                    }
                }
            });
        }
    }

    // region 按钮监听事件
    @Override
    public void onClick(View v) {

        // Both ids open SpareTimeActivity for this page's user, with the role flag "1" and the
        // user id passed as a string.
        switch (v.getId()) {
            case R.id.activity_teachercenter_readmore_schedule:
            case R.id.schedule:
                Intent spareTimeIntent = new Intent(PersonalPageActivity.this, SpareTimeActivity
                        .class);
                spareTimeIntent.putExtra
                        (SpareTimeActivity.userIdKey, "" + userId);
                spareTimeIntent.putExtra
                        (SpareTimeActivity.roleFlagKey, "1");
                // startWithTransition takes the prepared intent, so the extras must be set before
                // this call.
                SpareTimeActivity.startWithTransition(this, spareTimeIntent);
                break;
        }
    }
    // endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view and toolbar come first, so initViews can find its views and the up
        // button is shown with no elevation.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_page);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setElevation(0);
        }
        avatarHelper = new AvatarDrawableFactory(getResources());
        initViews();
        // Shows the content and hides the progress view before any data is loaded.
        showProgress(false);
        // region 异步加载个人信息
        loadTeacher();
        // endregion
    }

    /**
     * Holds one product row. Its views are looked up once in the constructor and reused on each
     * bind.
     */
    class CourseViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout itemLayout;
        private final SimpleDraweeView imageView;
        private final TextView titleView;
        private final TextView speakView;
        private final TextView priceView;
        private final RatingBar ratingBar;
        private ImageLoader imageLoader;

        public CourseViewHolder(View itemView) {
            super(itemView);

            itemLayout = (LinearLayout) itemView.findViewById(R.id
                    .list_item_course_item_parent);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id
                    .list_item_course_item_image);
            titleView = (TextView) itemView.findViewById(R.id
                    .list_item_course_item_title);
            speakView = (TextView) itemView.findViewById(R.id
                    .list_item_course_item_speak);
            priceView = (TextView) itemView.findViewById(R.id
                    .list_item_course_item_price);
            ratingBar = (RatingBar) itemView.findViewById(R.id.list_item_ratingbar);
            // The loader comes from the NetworkManager singleton. Images in bindProduct go through
            // SimpleDraweeView.setImageURI instead.
            imageLoader = NetworkManager.getInstance().getImageLoader();
        }

        /**
         * Fills a row from a product. The title goes through ChineseBon.setTextViewText with the
         * isChinesebon flag and the title view's current text size. The price is formatted with a
         * fixed suffix string. Tapping opens CourseActivity for the product's service id.
         */
        public void bindProduct(Context context, final Product product) {

            // Only a value of exactly 1 counts as true.
            boolean isChineseBon = product.getIsChinesebon() == 1;
            float textSize = titleView.getTextSize();
            ChineseBon.setTextViewText(context, titleView, product.getProductName
                    (), isChineseBon, textSize);


            priceView.setText(ChineseBon.formatPrice(product.getPrice()) +
                    getString(R.string.jieke));

            speakView.setText(product.getLanguage());
            ratingBar.setStar(product.getScore());
            // A new listener is set on every bind, so a recycled row always opens the product it
            // currently shows.
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CourseActivity.start(PersonalPageActivity.this, product.getServiceId());
                }
            });


            // The image URL is the storage base URL plus the product's image path. An empty path
            // leaves the image view as it was.
            String urlSuffix = product.getImgUrl();
            if (!TextUtils.isEmpty(urlSuffix)) {
                String url = ApiRequests.storageBaseUrl + urlSuffix;
                imageView.setImageURI(url);
            }
        }
    }

    /**
     * Adapter over the filtered product list from bindTeacher. It keeps the list reference it was
     * given and does not copy it.
     */
    class CourseAdapter extends RecyclerView.Adapter<CourseViewHolder> {

        private Context context;
        private List<Product> products;

        public CourseAdapter(Context context, List<Product> products) {
            this.context = context;
            this.products = products;
        }

        /**
         * The size is read from the stored list on each call.
         */
        @Override
        public int getItemCount() {
            return products.size();
        }

        @Override
        public CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with no parent, so the item's root layout parameters from XML are not
            // applied against the RecyclerView.
            View itemView = View.inflate(context, R.layout.list_item_course_item, null);
            CourseViewHolder cvh = new CourseViewHolder(itemView);
            return cvh;
        }

        @Override
        public void onBindViewHolder(CourseViewHolder holder, int position) {
            // Binding is delegated to the holder, which uses the adapter's context for text
            // styling.
            holder.bindProduct(context, products.get(position));
        }

    }
}
