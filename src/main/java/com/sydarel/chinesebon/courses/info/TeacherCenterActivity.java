/*
 * Shows a teacher's profile page. It reads teacherId from the launching intent and requests the
 * teacher's details. When they arrive it fills the profile views, the product list and the
 * identity icons, then requests a course table whose first four days fill a small schedule grid.
 * The progress view covers the page from onCreate until the teacher request fails or returns null,
 * or until the course-table request finishes either way. courseId, timeZoneOffset and userId are
 * set by these early steps and read later by the schedule request, the schedule click handlers and
 * the chat menu item.
 */
package com.sydarel.chinesebon.courses.info;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.sydarel.chinesebon.bean.Identity;
import com.sydarel.chinesebon.bean.Product;
import com.sydarel.chinesebon.bean.TeacherInfo;
import com.sydarel.chinesebon.chat.message.ChatActivity;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.http.NetworkManager;
import com.sydarel.chinesebon.plugins.analytics.Analytics;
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

/**
 * Teacher Center页面
 *
 */

public class TeacherCenterActivity extends RightOutBaseAppCompatActivity implements View.OnClickListener, Response.ErrorListener, Response.Listener<TeacherInfo> {

    private SimpleDraweeView avatarView;
    private TextView ageView;
    private TextView birthdayView;
    private ImageView sexIcon;
    private TextView experienceView;
    private TextView languageView;
    private TextView nationalityView;
    private TextView timeZoneView;
    private TextView introductionView;
    private TextView seniorityView;
    private TextView nameView;
    private TextView courseNumView;
    private ProductAdapter productAdapter;
    private RecyclerView courseRecycler;
    private TextView timetableZoneView;
    private List<Experience> experienceList;
    private LinearLayout scheduleLayout;
    private GridView scheduleGrid;
    private TextView scheduleMonthView;
    private TextView firstDayView;
    private TextView secondDayView;
    private TextView thirdDayView;
    private TextView fourthDayView;
    private TextView readMoreScheduleView;
    private RelativeLayout rootLayout;
    private ImageView followingIcon;
    private ImageView graduationIcon;
    private ImageView eyeglassesIcon;

    private List<Course> courses = new ArrayList<>();
    /**
     * Sixteen slot states per collectSchedule run, handed as they are to the ScheduleAdapter built
     * in the course-table callback.
     */
    private List<Integer> hourStates = new ArrayList<>();
    /**
     * Dates matching hourStates entry by entry; bindSchedule reads only indices 0 to 3.
     */
    private List<String> teacherDates = new ArrayList<>();
    private int teacherId;
    /**
     * Sent to the course-table request and to SpareTimeActivity. It is set in bindTeacherInfo,
     * first from the intent and then from the first product, so it is still null before the
     * profile arrives.
     */
    private String courseId;
    private View parentView;
    private View progressView;
    private String defaultCourseId = "0";
    /**
     * Hour offset set in requestTeacherInfo and passed as text to the course-table request in
     * bindTeacherInfo.
     */
    int timeZoneOffset;
    private AvatarDrawableFactory avatarHelper;
    /**
     * Teacher's user id used to open the chat; it stays 0 until bindTeacherInfo runs.
     */
    private int userId;

    /**
     * Returns characters 8 and 9, which for a yyyy-MM-dd string are the dd part. The string must
     * be at least 10 characters long or substring throws.
     */
    private String extractDay(String date) {
        return date.substring(8, 10);
    }

    /**
     * Maps an identity item id to one of three icons: 1 to following, 2 to graduation cap, 3 to
     * eyeglasses. Any other id changes nothing. An audit state of 1 picks the first image of the
     * pair and any other state picks the second.
     */
    private void updateIdentityIcon(Identity identity) {
        switch (identity.getItemId()) {
            case 1:
                if (identity.getAuditState() == 1) {
                    followingIcon.setImageResource(R.mipmap.teacher_following_bai);
                } else {
                    followingIcon.setImageResource(R.mipmap.teacher_following_no);
                }
                break;

            case 2:
                if (identity.getAuditState() == 1) {
                    graduationIcon.setImageResource(R.mipmap.teacher_graduation_cap_bai);
                } else {
                    graduationIcon.setImageResource(R.mipmap.teacher_graduation_cap_no);
                }
                break;

            case 3:
                if (identity.getAuditState() == 1) {
                    eyeglassesIcon.setImageResource(R.mipmap.teacher_eyeglasses_bai);
                } else {
                    eyeglassesIcon.setImageResource(R.mipmap.teacher_eyeglasses_no);
                }
                break;
        }
    }

    /**
     * Reads rows 6–9 and columns 0–3 of the table, row by row, and appends 16 dates and 16 states.
     * The first four entries (row 6, columns 0–3) become the schedule header in bindSchedule. The
     * state order is the order the grid adapter receives. Each used row needs at least 4 beans,
     * or get() throws. A list with fewer than 10 rows adds nothing. The lists are never
     * cleared, so each call appends to them.
     */
    private void collectSchedule(CourseData courseData) {
        List<HourData> hourDataList = courseData.getDayList();
        if (hourDataList.size() >= 10) {
            for (int i = 6; i < 10; i++) {
                for (int j = 0; j < 4; j++) {
                    // The flat index in both lists is (i - 6) * 4 + j, so row 7, column 2 lands at
                    // index 6.
                    CourseHourBean courseHourBean = hourDataList.get(i).getHourBeans().get(j);
                    String teacherDate = courseHourBean.getTeacherDate();
                    teacherDates.add(teacherDate);
                    int state = courseHourBean.getState();
                    hourStates.add(state);
                }
            }
        }
    }

    /**
     * Shows the progress UI and hides the page content.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void showProgress(final boolean show) {
        // On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which allow
        // for very easy animations. If available, use these APIs to fade-in
        // the progress spinner.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            // Both views get their target visibility before the fade and again when it ends. So
            // with show false, the page becomes visible and fades to alpha 1 while the spinner
            // fades to 0 and is then gone.
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

            parentView.setVisibility(show ? View.GONE : View.VISIBLE);
            parentView.animate().setDuration(shortAnimTime).alpha(
                    show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    parentView.setVisibility(show ? View.GONE : View.VISIBLE);
                }
            });

            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            progressView.animate().setDuration(shortAnimTime).alpha(
                    show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    progressView.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            });
        } else {
            // The ViewPropertyAnimator APIs are not available, so simply show
            // and hide the relevant UI components.
            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            parentView.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Fills the views with the teacher's profile and loads the schedule.
     */
    private void bindTeacherInfo(TeacherInfo teacherInfo) {

        // Stored for the chat menu item in onOptionsItemSelected.
        userId = teacherInfo.getUserId();
        introductionView.setText(teacherInfo.getBrief());
        languageView.setText(teacherInfo.getLanguage());
        seniorityView.setText(teacherInfo.getSeniority() + " " + getString(R.string.teacher_profile_year));
        nameView.setText(teacherInfo.getNickname());
        //默认的courseID，使用传过来的courseID
        courseId = "" + getIntent().getIntExtra("courseId", -1);

        NetworkManager.getInstance().getImageLoader();
        // Prefixes the stored image path with the storage base URL.
        String intactUrl = ApiRequests.storageBaseUrl + teacherInfo.getImageUrl();
        avatarView.setImageURI(intactUrl);

        // Only a value of 1 sets an icon; other values keep the layout's default background.
        int sex = teacherInfo.getSex();

        //设置性别Icon
        if (sex == 1) {
            sexIcon.setBackgroundResource(R.mipmap.male);
        }

        // Must not be null, as size() is called on it. Each entry adds two lines: the formatted
        // start and end joined by "~" followed by ": ", then the description, which is blank when
        // empty.
        experienceList = teacherInfo.getExperienceList();
        int experienceIndex = experienceList.size();
        if (experienceIndex > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (Experience experience : experienceList) {
                stringBuilder.append(CourseActivity.formatDate(experience.getStartTime()));
                stringBuilder.append("~");
                stringBuilder.append(CourseActivity.formatDate(experience.getEndTime()));
                stringBuilder.append(": \n");
                String text = experience.getExpDesc();
                text = TextUtils.isEmpty(text) ? "" : text;
                stringBuilder.append(text).append("\n");
            }
            if (!TextUtils.isEmpty(stringBuilder)) {
                experienceView.setText(stringBuilder);
            }
        }
        //设置生日
        if (teacherInfo.getBirthday() != 0) {
            // Epoch milliseconds formatted in the device's default time zone; a birthday of 0
            // leaves the view as laid out.
            long birthday = teacherInfo.getBirthday();
            String time = new SimpleDateFormat("yyyy-MM-dd").format(new Date(birthday));
            birthdayView.setText(time);
        }

        //设置年龄
        if (teacherInfo.getAge() != 0) {
            // An age of 0 is treated as unknown and not shown.
            ageView.setText(teacherInfo.getAge() + "");
        }

        //设置课程
        List<Product> products = teacherInfo.getProductList();
        // The first product's serviceId replaces courseId, and this happens before the schedule
        // request uses it. Only products with a non-empty name reach the adapter and the count
        // label, so three products with one unnamed show (2).
        if (products != null && products.size() > 0) {
            courseId = products.get(0).getServiceId() + "";
            List<Product> products_tmp = new ArrayList<>();

            for (Product product : products) {
                if (!TextUtils.isEmpty(product.getProductName()) && !TextUtils.isEmpty(product.getServiceId() + "")) {
                    products_tmp.add(product);
                }
            }

            productAdapter = new ProductAdapter(this, products_tmp);
            courseRecycler.setAdapter(productAdapter);
            courseNumView.setText(getString(R.string.teacher_profile_course_1) + " (" + products_tmp.size() + ")");
        }

        // Both callbacks hide the progress view, and after a successful profile load this is what
        // finally reveals the page. courseId here is the value after the product override.
        ApiRequests.loadCourseTables(new Response.Listener<String>() {
            @Override
            public void onResponse(String json) {
                showProgress(false);
                if (!TextUtils.isEmpty(json)) {
                    Gson gson = new Gson();
                    // JSON that Gson cannot parse makes fromJson throw, and by then the progress
                    // view has already been hidden.
                    SpareBaseBean spareBaseBean = gson.fromJson(json, new TypeToken<SpareBaseBean>() {
                    }.getType());
                    if (spareBaseBean != null) {
                        CourseData courseData = spareBaseBean.getCourseData();
                        if (courseData != null) {
                            collectSchedule(courseData);
                            // Needs at least four collected dates. With a short day list,
                            // teacherDates stays empty and the grid and header are left unset.
                            if (!teacherDates.isEmpty()) {
                                // Replaces the empty placeholder adapter set in initViews.
                                ScheduleAdapter scheduleAdapter = new ScheduleAdapter(TeacherCenterActivity.this, hourStates);
                                scheduleGrid.setAdapter(scheduleAdapter);
                                bindSchedule();
                            }
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                showProgress(false);
            }
        }, courseId + "", timeZoneOffset + "", "", "1", "4");

        //设置 TimeZone 、Nationality
        String timeZone = "--";
        String hsCountryDic = "--";
        // A Chinese locale picks the Chinese zone and country names and any other locale the
        // English ones. A missing zone or country leaves "--".
        if (ChineseBon.checkChineseLocale(this)) {
            if (teacherInfo.getTimeZone() != null) {
                timeZone = teacherInfo.getTimeZone().getZoneName();
            }
            if (teacherInfo.getHsCountryDic() != null) {
                hsCountryDic = teacherInfo.getHsCountryDic().getNameZh();
            }
        } else {
            if (teacherInfo.getTimeZone() != null) {
                timeZone = teacherInfo.getTimeZone().getZoneEnName();
            }
            if (teacherInfo.getHsCountryDic() != null) {
                hsCountryDic = teacherInfo.getHsCountryDic().getNameEn();
            }
        }
        timeZoneView.setText(timeZone);
        nationalityView.setText(hsCountryDic);

        // 判断认证字段
        List<Identity> identityList = teacherInfo.getIdentityAuditList();
        // The list must not be null. Each entry updates at most one icon, so a later entry with
        // the same item id overrides an earlier one.
        for (Identity identity : identityList) {
            updateIdentityIcon(identity);
        }
    }

    private void initViews() {
        parentView = findViewById(R.id.parent);
        progressView = findViewById(R.id.progress);
        followingIcon = (ImageView) findViewById(R.id.activity_course_identity_1);
        graduationIcon = (ImageView) findViewById(R.id.activity_course_identity_2);
        eyeglassesIcon = (ImageView) findViewById(R.id.activity_course_identity_3);
        ageView = (TextView) findViewById(R.id.activity_teachercenter_tv_age);
        birthdayView = (TextView) findViewById(R.id.activity_teachercenter_tv_birthday);
        avatarView = (SimpleDraweeView) findViewById(R.id.activity_teachercenter_rim_avatar);
        sexIcon = (ImageView) findViewById(R.id.activity_teachercenter_iv_sex);
        experienceView = (TextView) findViewById(R.id.activity_teachercenter_tv_experience);
        introductionView = (TextView) findViewById(R.id.activity_teachercenter_tv_introduction);
        languageView = (TextView) findViewById(R.id.activity_teachercenter_tv_language);
        nationalityView = (TextView) findViewById(R.id.activity_teachercenter_tv_nationality);
        timeZoneView = (TextView) findViewById(R.id.activity_teachercenter_tv_timezone);
        timetableZoneView = (TextView) findViewById(R.id.activity_teachercenter_tv_timetable_zone);
        seniorityView = (TextView) findViewById(R.id.activity_teachercenter_tv_seniority);
        nameView = (TextView) findViewById(R.id.activity_teachercenter_tv_name);
        courseRecycler = (RecyclerView) findViewById(R.id.activity_teachercenter_recycler);
        courseNumView = (TextView) findViewById(R.id.activity_teachercenter_coursenum);
        readMoreScheduleView = (TextView) findViewById(R.id.activity_teachercenter_readmore_schedule);
        rootLayout = (RelativeLayout) findViewById(R.id.activity_edit_profile_layout);

        rootLayout.setFocusable(true);
        rootLayout.setFocusableInTouchMode(true);
        rootLayout.requestFocus();

        scheduleLayout = (LinearLayout) findViewById(R.id.schedule);
        scheduleMonthView = (TextView) scheduleLayout.findViewById(R.id.view_schedule_month);
        firstDayView = (TextView) scheduleLayout.findViewById(R.id.view_schedule_firstday);
        secondDayView = (TextView) scheduleLayout.findViewById(R.id.view_schedule_secondday);
        thirdDayView = (TextView) scheduleLayout.findViewById(R.id.view_schedule_thirdday);
        fourthDayView = (TextView) scheduleLayout.findViewById(R.id.view_schedule_fourthday);

        scheduleMonthView.setTextColor(getResources().getColor(R.color.colorAccent));

        // Both views route to onClick, which opens the full timetable.
        readMoreScheduleView.setOnClickListener(this);
        scheduleLayout.setOnClickListener(this);

        scheduleGrid = (GridView) scheduleLayout.findViewById(R.id.schedule_gridview);
        // Placeholder adapter with no states, kept until the course-table callback installs one
        // built from hourStates.
        ScheduleAdapter scheduleAdapter = new ScheduleAdapter(this);
        scheduleGrid.setAdapter(scheduleAdapter);

        scheduleGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any cell opens the full timetable rather than a specific slot. courseId is read
                // at click time, so it reflects the latest value from bindTeacherInfo.
                Intent intent = new Intent(TeacherCenterActivity.this, SpareTimeActivity.class);
                intent.putExtra(SpareTimeActivity.courseIdKey, courseId + "");
                intent.putExtra(SpareTimeActivity.roleFlagKey, "1");
                SpareTimeActivity.startWithTransition(TeacherCenterActivity.this, intent);
            }
        });

        //初始化课程列表
        courseRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // dp_10 resolved to pixels for the spacing between product cards.
        int dp = getResources().getDimensionPixelSize(R.dimen.dp_10);
        courseRecycler.addItemDecoration(new LinearDecoration(dp));
    }

    private void requestTeacherInfo() {
        // A missing extra gives -1. Only positive ids trigger the request; otherwise the progress
        // view shown in onCreate is never hidden.
        teacherId = getIntent().getIntExtra("teacherId", -1);
        if (teacherId > 0) {
            // This activity is both the listener and the error listener, so the result arrives in
            // onResponse or onErrorResponse.
            ApiRequests.loadTeacherDetail(this, this, teacherId);
            // Must be set before bindTeacherInfo runs, which sends it with the course-table
            // request.
            timeZoneOffset = SpareTimeActivity.getTimeZoneOffset();
            // The plus sign is added only for positive offsets: 8 gives "UTC+8:00", -5 gives
            // "UTC-5:00" and 0 gives "UTC0:00".
            String time_date = timeZoneOffset > 0 ? "UTC+" + timeZoneOffset + ":00" : "UTC" + timeZoneOffset + ":00";
            timetableZoneView.setText(time_date);
        }
    }

    private void bindSchedule() {
        // Reads indices 0 to 3. collectSchedule adds sixteen at once, so four always exist when
        // the caller's non-empty check passes. The month label comes from the first date only.
        String monthOfNow = SpareTimeActivity.monthOf(teacherDates.get(0));
        scheduleMonthView.setText(monthOfNow);
        String dayLabel = SpareTimeActivity.weekdayOf(teacherDates.get(0)) + " " + extractDay(teacherDates.get(0));
        firstDayView.setText(dayLabel);

        dayLabel = SpareTimeActivity.weekdayOf(teacherDates.get(1)) + " " + extractDay(teacherDates.get(1));
        secondDayView.setText(dayLabel);

        dayLabel = SpareTimeActivity.weekdayOf(teacherDates.get(2)) + " " + extractDay(teacherDates.get(2));
        thirdDayView.setText(dayLabel);

        dayLabel = SpareTimeActivity.weekdayOf(teacherDates.get(3)) + " " + extractDay(teacherDates.get(3));
        fourthDayView.setText(dayLabel);
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // The teacher request failed, so the page is revealed with whatever the layout shows by
        // default.
        showProgress(false);
    }

    @Override
    public void onResponse(TeacherInfo teacherInfo) {
        // A null profile only hides the progress view. A non-null one keeps it up until the
        // course-table request in bindTeacherInfo finishes.
        if (teacherInfo == null) {
            showProgress(false); // 出错
        } else {
            bindTeacherInfo(teacherInfo);
        }
    }

    // 打开完整的课程表
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.schedule:
            case R.id.activity_teachercenter_readmore_schedule:
                Intent intent = new Intent(TeacherCenterActivity.this, SpareTimeActivity.class);
                intent.putExtra(SpareTimeActivity.courseIdKey, courseId + "");
                intent.putExtra(SpareTimeActivity.roleFlagKey, "1");
                SpareTimeActivity.startWithTransition(TeacherCenterActivity.this, intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teachercenter);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setElevation(0.0f);
        }

        avatarHelper = new AvatarDrawableFactory(getResources());

        // Views must be bound before showProgress and the request, since both use fields set in
        // initViews.
        initViews();
        showProgress(true);
        requestTeacherInfo();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_teachercenter, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Up navigation finishes the screen and plays the exit-to-right transition.
        if (itemId == android.R.id.home) {
            finish();
            ChineseBon.exitToRight(this);
        }
        // 联系讲师
        else if (itemId == R.id.menu_teachercenter_call) {
            // Chat needs a logged-in user; userId is still 0 if the profile has not loaded yet.
            if (!ChineseBon.isLoggedIn()) {
                Toast.makeText(this, "Please Login First", Toast.LENGTH_SHORT).show();
            } else {
                ChatActivity.start(this, userId + "");
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.getInstance().onPause(this, "TeacherCenter Screen");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.getInstance().onResume(this, "TeacherCenter Screen");
    }

    //对课程列表的adapter
    class ProductAdapter extends RecyclerView.Adapter<ProductViewHolder> {

        private Context context;
        private List<Product> products;

        /**
         * Holds the filtered list from bindTeacherInfo by reference.
         */
        public ProductAdapter(Context context, List<Product> products) {
            this.context = context;
            this.products = products;
        }

        @Override
        public int getItemCount() {
            return products.size();
        }

        @Override
        public ProductViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflated without a parent view.
            View item = View.inflate(context, R.layout.list_item_course_item, null);
            return new ProductViewHolder(item);
        }

        @Override
        public void onBindViewHolder(ProductViewHolder holder, int i) {
            holder.bindProduct(context, products.get(i));
        }
    }

    //对课程列表的viewHolder
    class ProductViewHolder extends RecyclerView.ViewHolder {

        private final SimpleDraweeView coverImage;
        private final TextView titleView;
        private final TextView speakView;
        private final TextView priceView;
        private final RatingBar ratingBar;
        private final LinearLayout parentLayout;
        private ImageLoader imageLoader;

        public ProductViewHolder(View itemView) {
            super(itemView);
            parentLayout = (LinearLayout) itemView.findViewById(R.id.list_item_course_item_parent);
            coverImage = (SimpleDraweeView) itemView.findViewById(R.id.list_item_course_item_image);
            titleView = (TextView) itemView.findViewById(R.id.list_item_course_item_title);
            speakView = (TextView) itemView.findViewById(R.id.list_item_course_item_speak);
            priceView = (TextView) itemView.findViewById(R.id.list_item_course_item_price);
            ratingBar = (RatingBar) itemView.findViewById(R.id.list_item_ratingbar);

            imageLoader = NetworkManager.getInstance().getImageLoader();
        }

        public void bindProduct(Context context, final Product product) {
            // Only a flag value of 1 counts as true; it is passed to setTextViewText together with
            // the title's current text size.
            boolean isChinesebon = product.getIsChinesebon() == 1;
            float textSize = titleView.getTextSize();
            ChineseBon.setTextViewText(context, titleView, product.getProductName(), isChinesebon, textSize);
            priceView.setText(ChineseBon.formatPrice(product.getPrice()));
            speakView.setText(product.getLanguage());
            ratingBar.setStar(product.getScore());

            // The listener is replaced on every bind, so a recycled holder opens the product it
            // currently shows.
            parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //注意，这里呀，需要传serveiceID这个值才行
                    CourseActivity.start(TeacherCenterActivity.this, product.getServiceId());
                }
            });

            //coverImageView是个simpleDrawee，可以直接加载url
            String imgUrl = product.getImgUrl();
            // The cover is loaded only for a non-empty path, prefixed with the storage base URL.
            if (!TextUtils.isEmpty(imgUrl)) {
                String url = ApiRequests.storageBaseUrl + imgUrl;
                coverImage.setImageURI(url);
            }
        }
    }
}
