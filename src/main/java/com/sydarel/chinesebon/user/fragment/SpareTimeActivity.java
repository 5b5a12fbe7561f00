/*
 * Activity that shows a course timetable as a grid of half-hour slots: a horizontal strip of
 * dates, a vertical column of 48 time labels, and a slot grid with one column per date. onCreate
 * reads the role, course and user ids from the intent, wires the views, works out the timezone
 * offset and then calls loadSchedule. The response fills three lists that the three inner adapters
 * read. Touch flags keep the date strip and the grid scrolling together. For role "2", tapping a
 * bookable slot stores the choice in static fields and opens BookTimeConfirmActivity;
 * handleBookResponse, reached through onResponse, reports a booking result.
 */
package com.sydarel.chinesebon.user.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.DateUtils2;
import com.sydarel.chinesebon.PreferenceStore;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.RightOutBaseAppCompatActivity;
import com.sydarel.chinesebon.bean.CourseInfo;
import com.sydarel.chinesebon.home.HomeActivity;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.plugins.analytics.Analytics;
import com.sydarel.chinesebon.user.bean.SubmitBean;
import com.sydarel.chinesebon.user.bean.sparetime.CourseData;
import com.sydarel.chinesebon.user.bean.sparetime.CourseHourBean;
import com.sydarel.chinesebon.user.bean.sparetime.HourData;
import com.sydarel.chinesebon.user.bean.sparetime.SpareBaseBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SpareTimeActivity extends RightOutBaseAppCompatActivity implements Response.ErrorListener, Response.Listener {
    /**
     * Both flagHome and flagHomeReturn are 1. handleBookResponse compares the whole intent flag
     * value with flagHome to decide whether to go home or just finish.
     */
    public static int flagNone = 0;
    public static int flagHome = 1;
    public static int flagHomeReturn = 1;
    public static String roleFlagKey = "roleFlag";
    public static String providerIdKey = "providerID";
    public static String exeIdKey = "exeId";
    public static String courseIdKey = "courseId";
    public static String userIdKey = "userId";
    RecyclerView timeGrid;
    TextView monthText;
    LinearLayoutManager dayLayoutManager;
    RecyclerView dateRecycler;
    RecyclerView timeLabelRecycler;
    TextView tipsText;
    RelativeLayout tipLayout;
    ProgressBar progressBar;
    String role;
    String providerId;
    String sessionId;
    private List<CourseHourBean> hourBeans;
    private List<String> dateList;
    private List<String> timeLabels;
    TextView timezoneText;
    int timezoneOffset;
    String timezoneLabel;
    String firstMonthLabel;
    private SlotAdapter gridAdapter;
    String courseId;
    String userId;
    String zoneId;
    public boolean topScrolling = true;
    public boolean bottomScrolling = false;
    public ScrollView pullRefreshScroll;
    public static CourseInfo courseInfo;
    /**
     * Month names come from the default locale, with index 0 for the first month, so monthOf
     * subtracts one from the parsed month.
     */
    public static String[] monthNames = new java.text.DateFormatSymbols().getMonths();

    /**
     * getShortWeekdays has an empty slot at index 0 and Calendar.SUNDAY..SATURDAY at 1..7. Copying
     * 1..8 gives seven names starting at Sunday, which weekdayOf indexes with DAY_OF_WEEK - 1.
     */
    public static String[] weekNames = java.util.Arrays.copyOfRange(new java.text.DateFormatSymbols().getShortWeekdays(), 1, 8);

    /**
     * These static fields keep the last slot selection after the activity goes away. bindSlot's
     * click handler fills them just before it starts BookTimeConfirmActivity.
     */
    public static SubmitBean submitBean = new SubmitBean();

    public static String selectedDate;
    public static String selectedTime;
    public static String submitJson;
    public static String timeZoneValue;
    public static String exeId;


    /***
     * 获得时区的值
     */
    public static int getTimeZoneOffset() {
        // The user's zone value is used when a user with a zone dictionary exists. If that value
        // is null, the offset stays 0 rather than falling back to the device zone.
        int tz = 0;
        if (ChineseBon.currentUser != null && ChineseBon.currentUser.getZoneDic() != null) {
            Integer result = ChineseBon.currentUser.getZoneDic().getZoneValue();
            if (result != null) {
                tz = result;
            }

        } else {


            //获取真实的时区,进行格式化后强转
            String tempTime = DateUtils2.getTimeZoneOffset();
            // Any failure in parsing, including a null or too-short device string, is swallowed
            // and leaves the offset at 0.
            try {
                tz = Integer.parseInt(formatZoneCode(tempTime));
            } catch (Exception e) {
            }
        }
        return tz;

    }

    /****
     * 格式化时区的代号
     */
    public static String formatZoneCode(String tempTime) {
        String value = "";
        if (tempTime != null) {
            // Drops the first three characters and takes the sign and the two hour digits,
            // ignoring minutes. For input shaped like GMT+08:00 this gives "8"; a minus sign gives
            // "-5", a two-digit value gives "10" or "-10", and +05:30 gives just "5".
            tempTime = tempTime.substring(3, tempTime.length());
            String temp = tempTime.substring(0, 1);
            value = tempTime.substring(1, 3);
            if (value.startsWith("0")) {
                if (temp.equals("+")) {
                    value = value.substring(1, 2);
                } else {
                    value = temp + value.substring(1, 2);
                }
            } else {
                if (!temp.equals("+")) {
                    value = temp + value;
                }
            }

        }

        // Null input returns an empty string, which makes Integer.parseInt in getTimeZoneOffset
        // throw; that exception is caught there.
        return value;
    }

    /**
     * Starts the intent first and then applies the enter-from-right animation to the calling
     * activity.
     */
    public static void startWithTransition(Activity context, Intent intent) {
        context.startActivity(intent);
        ChineseBon.enterFromRight(context);
    }

    /**
     * Expects a yyyy-MM-dd string. Month digits "03" are parsed to 3 and select monthNames[2].
     */
    public static String monthOf(String teacherDate) {
        String month = teacherDate.substring(5, 7); // 取出来的数比数组的id多1
        return monthNames[Integer.parseInt(month) - 1];
    }

    public static String weekdayOf(String teacherDate) {
        String year = teacherDate.substring(0, 4);
        String month = teacherDate.substring(5, 7); //取出来的数比数组的id多1
        String day = teacherDate.substring(8, 10);
        // Only year, month and day are overwritten on a calendar built from the current time,
        // which is enough for DAY_OF_WEEK to reflect the given date.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, Integer.parseInt(year));
        cal.set(Calendar.MONTH, Integer.parseInt(month) - 1);
        cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        return weekNames[dayOfWeek - 1];
    }


    /**
     * Works as a lookup by timeId. loadSchedule builds 48 labels, so a timeId must be in 0..47.
     */
    public String getTimeLabel(int index) {
        return timeLabels.get(index);
    }


    @Override
    public void onErrorResponse(VolleyError volleyError) {

        // Concatenating with "" turns a null error message into the text "null" instead of
        // throwing.
        Toast.makeText(this, "" + volleyError.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(Object o) {

        handleBookResponse(((String) o));

    }

    /**
     * A null string does nothing. Malformed JSON and any code other than "0000" or "SUCCESS" both
     * show the generic HTTP error toast.
     */
    public void handleBookResponse(String jsonString) {
        try {
            if (jsonString != null) {

                ChineseBon.logInfo("schedul------------s" + jsonString);

                JSONObject object = new JSONObject(jsonString);
                if (object.optString("code").equals("0000") || object.optString("code").equals("SUCCESS")) {
                    if (ChineseBon.checkChineseLocale(SpareTimeActivity.this)) {
                        Toast.makeText(this, "预约成功", Toast.LENGTH_SHORT).show();

                    } else {

                        Toast.makeText(this, "success", Toast.LENGTH_SHORT).show();

                    }

                    // When the activity was opened with flags equal to flagHome, it opens
                    // HomeActivity and uses setFlags to carry the tab index instead of finishing.
                    if (this.getIntent().getFlags() == flagHome) {

                        Intent intent = new Intent(this, HomeActivity.class);
                        intent.setFlags(HomeActivity.meTabIndex);
                        HomeActivity.startWithIntent(this, intent);

                    } else {

                        finish();
                    }

                } else {
                    {
                        Toast.makeText(this, getString(R.string.tip_error_http), Toast.LENGTH_SHORT).show();

                    }


                }

            }

        } catch (JSONException e) {

            e.printStackTrace();
            Toast.makeText(this, getString(R.string.tip_error_http), Toast.LENGTH_SHORT).show();

        }

    }


    /****
     * 点击关闭
     */
    public void closeTips(View view) {

        // Hiding needs a current user, because the closed state is stored per user id and
        // refreshTipVisibility reads it back.
        if (tipLayout != null) {
            if (ChineseBon.currentUser != null) {
                tipLayout.setVisibility(View.GONE);

                PreferenceStore.markCloseTips(ChineseBon.currentUser.getUserId().intValue() + "");

            }


        }


    }

    public void closeWindow(View view) {


        // Finish runs first, and then the exit animation is applied to this activity.
        finish();

        ChineseBon.exitToRight(this);

    }

    public String formatDate(String originDate) {

        String year = originDate.substring(0, 4);
        String month = monthOf(originDate);
        String day = originDate.substring(8, 10);
        // Builds "Month D, YYYY". parseInt drops the leading zero of the day, so "07" becomes 7.
        String teacherDate = month + " " + Integer.parseInt(day) + ", " + year;
        return teacherDate;
    }

    public void initViews() {
        tipLayout = (RelativeLayout) findViewById(R.id.act_spare_tip_layout);
        tipsText = (TextView) findViewById(R.id.spare_time_tips_text);
        monthText = (TextView) findViewById(R.id.act_spare_time_month);
        progressBar = (ProgressBar) findViewById(R.id.spare_time_progress);
        // The progress bar stays visible until loadSchedule's success or error callback hides it.
        progressBar.setVisibility(View.VISIBLE);
        monthText.setTextColor(Color.parseColor("#171b1e"));
        tipsText.setTextColor(Color.WHITE);
        timezoneText = (TextView) findViewById(R.id.spare_time_timezone_tv);
        timezoneText.setTextColor(Color.parseColor("#171b1e"));
        // Called only after tipLayout has been looked up, since refreshTipVisibility does nothing
        // while it is null.
        refreshTipVisibility();
        pullRefreshScroll = ((ScrollView) this.findViewById(R.id.act_spare_pulltorefresh_sv));
        timeLabelRecycler = (RecyclerView) findViewById(R.id.spare_time_24h_lv);
        timeGrid = (RecyclerView) findViewById(R.id.spare_time_grid);
        dateRecycler = (RecyclerView) findViewById(R.id.spare_time_date_recycler);

        dayLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        dateRecycler.setLayoutManager(dayLayoutManager);
        LinearLayoutManager layoutManager;
        layoutManager = (new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        timeLabelRecycler.setLayoutManager(layoutManager);

        // Scroll mirroring works through the two flags set on touch-down. Only the list the user
        // touched copies its scroll to the other, so the scrollBy calls do not bounce back and
        // forth between the two listeners.
        timeGrid.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (topScrolling) {
                    dateRecycler.scrollBy(dx, dy);
                    // The month label follows the date column that is first visible in the strip,
                    // which can change while the grid scrolls across a month boundary.
                    monthText.setText(monthOf(dateList.get(dayLayoutManager.findFirstVisibleItemPosition())));
                }

            }
        });

        timeGrid.setOnTouchListener(new View.OnTouchListener() {


            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    topScrolling = true;
                    bottomScrolling = false;
                }

                // Returning false only records which list was touched and leaves normal scrolling
                // to the RecyclerView.
                return false;
            }
        });


        dateRecycler.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Grid scrolling from the date strip happens only after a touch-down on the strip,
                // and the month label is not updated on this path.
                if (bottomScrolling) {
                    timeGrid.scrollBy(dx, dy);
                }

            }
        });

        dateRecycler.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    topScrolling = false;
                    bottomScrolling = true;
                }
                return false;
            }
        });

    }


    /***
     * 加载排班表
     */
    public void loadSchedule() {

        // The callbacks append to hourBeans, dateList and timeLabels without clearing them, so
        // this relies on the empty lists made in onCreate.
        ApiRequests.loadTeacherTimetable(new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonStr) {
                SpareBaseBean respData = null;
                Gson gson = new Gson();
                Type type = new TypeToken<SpareBaseBean>() {
                }.getType();
                respData = gson.fromJson(jsonStr, type);

                // If courseData is null, no adapters are attached and the progress bar stays
                // visible.
                CourseData courseData = respData.getCourseData();
                if (courseData != null) {
                    courseInfo = courseData.getCourseInfo();
                    // The day list is indexed by half-hour slot (0..47), and each entry holds one
                    // bean per date. The date strip is therefore taken from row 0.
                    List<HourData> temList = courseData.getDayList();
                    List<CourseHourBean> oneDaySchedule = temList.get(0).getHourBeans();
                    // 初始化日期
                    for (int i = 0; i < oneDaySchedule.size(); i++) {
                        dateList.add(oneDaySchedule.get(i).getTeacherDate());
                    }
                    firstMonthLabel = SpareTimeActivity.monthOf(oneDaySchedule.get(0).getTeacherDate());
                    monthText.setText(firstMonthLabel);
                    //设置zoneId
                    zoneId = oneDaySchedule.get(0).getZoneId() + "";
                    // 初始化时间表
                    for (int i = 0; i < 48; i++) {
                        String timeStr = "00:00  ";
                        if (i % 2 == 0) {
                            timeStr = i / 2 + ":00  ";
                            if (i < 20) {
                                timeStr = "0" + i / 2 + ":00  ";
                            }
                        }

                        if (i % 2 == 1) {
                            timeStr = i / 2 + ":30  ";
                            if (i < 20) {
                                timeStr = "0" + i / 2 + ":30  ";
                            }
                        }
                        timeLabels.add(timeStr);
                    }

                    //包装到了adapter里了
                    for (int i = 0; i < temList.get(0).getHourBeans().size(); i++) {
                        for (int j = 0; j < 48; j++) {
                            List<CourseHourBean> oneSchedule = temList.get(j).getHourBeans();
                            hourBeans.add(oneSchedule.get(i));
                        }

                    }
                    Log.e("test", temList.size() + "-----" + temList.get(0).getHourBeans().size());
                    timeGrid.addItemDecoration(new SpacingDecoration(10));
                    // With 48 horizontal spans, the items fill one date column of 48 slots before
                    // moving to the next, which matches the order of the flattening above.
                    timeGrid.setLayoutManager(new StaggeredGridLayoutManager(48, LinearLayoutManager.HORIZONTAL));
                    timeGrid.setAdapter(gridAdapter = new SlotAdapter());

                    dateRecycler.setAdapter(new DateAdapter());
                    timeLabelRecycler.setAdapter(new LabelAdapter());
                    progressBar.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(SpareTimeActivity.this, getString(R.string.tip_error_http), Toast.LENGTH_SHORT).show();
            }
        }, timezoneOffset + "", userId, courseId);

    }


    public void refreshTipVisibility() {
        if (tipLayout != null) {

            // Logged-out users never see the tip. For a logged-in user, the tip is shown unless it
            // was closed before. If logged in but currentUser is null, visibility is left
            // unchanged.
            if (ChineseBon.isLoggedIn()) {

                if (ChineseBon.currentUser != null) {

                    if (PreferenceStore.isCloseTips(ChineseBon.currentUser.getUserId().intValue() + "")) {
                        tipLayout.setVisibility(View.GONE);

                    } else {
                        tipLayout.setVisibility(View.VISIBLE);
                    }
                }


            } else {
                tipLayout.setVisibility(View.GONE);

            }


        }


    }

    /*****
     * 时区
     */
    private void initTimezone() {
        timezoneOffset = getTimeZoneOffset();
        // A positive offset gets an explicit plus sign. A negative one already carries its minus,
        // giving "UTC-5:00", and zero yields "UTC0:00".
        if (timezoneOffset > 0) {
            timezoneLabel = "UTC+" + timezoneOffset + ":00";
        } else {
            timezoneLabel = "UTC" + timezoneOffset + ":00";
        }
        timezoneText.setText(timezoneLabel);
        // The schedule is loaded only after the offset is known, because the offset is a request
        // parameter.
        loadSchedule();
    }


    /**
     * One row per time label, 48 in all after loading, placed beside the grid rows.
     */
    class LabelAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createLabelHolder(parent, viewType);
        }


        public LabelHolder createLabelHolder(ViewGroup parent, int viewType) {
            return new LabelHolder(LayoutInflater.from(SpareTimeActivity.this).inflate(R.layout.grid_item_spare_left_time, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindLabel((LabelHolder) holder, position);
        }

        public void bindLabel(LabelHolder labelHolder, int position) {
            labelHolder.labelText.setText(timeLabels.get(position));

        }

        class LabelHolder extends RecyclerView.ViewHolder {
            TextView labelText;

            public LabelHolder(View holderView) {
                super(holderView);
                labelText = (TextView) holderView.findViewById(R.id.id_num);
            }
        }

        @Override
        public int getItemCount() {
            return timeLabels.size();
        }
    }

    class DateAdapter extends RecyclerView.Adapter {

        public DateHolder createDateHolder(ViewGroup parent, int viewType) {
            return new DateHolder(LayoutInflater.from(SpareTimeActivity.this).inflate(R.layout.grid_item_spare_date, parent, false));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createDateHolder(parent, viewType);
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindDate((DateHolder) holder, position);
        }


        public void bindDate(DateHolder dateHolder, int position) {
            // Shows the day part of the yyyy-MM-dd date with its leading zero kept (for example
            // "07") and the short weekday name under it.
            String dateStr[] = dateList.get(position).split("-");
            dateHolder.dateText.setText(dateStr[2]);
            dateHolder.weekText.setText(weekdayOf(dateList.get(position)));

        }

        class DateHolder extends RecyclerView.ViewHolder {
            TextView weekText;
            TextView dateText;

            public DateHolder(View holderView) {
                super(holderView);
                weekText = (TextView) holderView.findViewById(R.id.grid_item_week);
                dateText = (TextView) holderView.findViewById(R.id.grid_item_date);
            }
        }

        @Override
        public int getItemCount() {
            return dateList.size();
        }
    }

    class SlotAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createSlotHolder(parent, viewType);
        }

        public SlotHolder createSlotHolder(ViewGroup parent, int viewType) {
            return new SlotHolder(LayoutInflater.from(SpareTimeActivity.this).inflate(R.layout.grid_item_spare_time, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindSlot((SlotHolder) holder, position);
        }

        /**
         * Holders are recycled, so the click listener is cleared first; otherwise a reused cell
         * could still book another slot. State 0 is bookable and green, state 1 uses the rounded
         * background, and any other state is gray.
         */
        public void bindSlot(SlotHolder slotHolder, final int position) {
            final CourseHourBean hourb = hourBeans.get(position);
            slotHolder.slotText.setOnClickListener(null);
            if (hourb.getState() == 0) {
                // 可预约
                slotHolder.slotText.setBackgroundResource(R.color.book_color);
                slotHolder.slotText.setTextColor(Color.parseColor("#82b201"));
                slotHolder.slotText.setText(R.string.book);
                // Only role "2" can tap a bookable slot; for other roles it is shown but does
                // nothing.
                if (role.equals("2")) {

                    slotHolder.slotText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            selectedDate = formatDate(hourBeans.get(position).getTeacherDate());
                            // The time label is looked up by the bean's timeId rather than by grid
                            // row.
                            selectedTime = getTimeLabel(hourBeans.get(position).getTimeId());
                            submitBean.setTeacherDate(hourb.getTeacherDate());
                            submitBean.setState(1);
                            submitBean.setListId(hourb.getListId());
                            submitBean.setTimeId(hourb.getTimeId());
                            // Wraps the single bean in brackets so submitJson is a one-element
                            // JSON array. submitBean is shared and static, so each tap overwrites
                            // the previous selection.
                            submitJson = "[" + new Gson().toJson(submitBean, SubmitBean.class) + "]";
                            timeZoneValue = timezoneOffset + "";
                            BookTimeConfirmActivity.start(SpareTimeActivity.this);

                        }
                    });

                }

            } else if (hourb.getState() == 1) {
                slotHolder.slotText.setBackgroundResource(R.mipmap.round_coner_bg);
                slotHolder.slotText.setText("");

            } else {
                slotHolder.slotText.setBackgroundResource(R.color.book_gray);
                slotHolder.slotText.setText("");
            }
        }

        @Override
        public int getItemCount() {
            return hourBeans.size();
        }


        class SlotHolder extends RecyclerView.ViewHolder {
            TextView slotText;

            public SlotHolder(View holderView) {
                super(holderView);
                slotText = (TextView) holderView.findViewById(R.id.id_num);
            }
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spare_time);


        Intent intent = this.getIntent();
        // The role extra must be present, because role.equals would throw on null here and in
        // bindSlot.
        role = intent.getStringExtra(roleFlagKey);
        courseId = intent.getStringExtra(courseIdKey);
        userId = intent.getStringExtra(userIdKey);
        ChineseBon.logInfo("courseId------>" + courseId);
        if (role.equals("2")) {
            providerId = intent.getStringExtra(providerIdKey);
            exeId = intent.getStringExtra(exeIdKey);
            // For role "2", provider, exe and session ids are read. For other roles provider and
            // exe ids are blanked; exeId is static, so clearing it also drops any earlier value.
            sessionId = PreferenceStore.getUserId();
        } else {
            providerId = "";
            exeId = "";
        }

        // The lists must exist before initViews and initTimezone, because the scroll listeners,
        // adapters and loadSchedule all read or fill them.
        hourBeans = new ArrayList<>();
        dateList = new ArrayList<>();
        timeLabels = new ArrayList<>();
        initViews();
        initTimezone();


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both onPause and onResume report to analytics under the same screen name.
        Analytics.getInstance().onPause(this, "SpareTimeA Screen");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.getInstance().onResume(this, "SpareTimeA Screen");
    }


}
