/*
 * Displays the screen for one course type: a WebView page on top, then groups of courses rendered
 * as separate lists below it. start() puts the type id and both titles into the Intent, and
 * onCreate reads them back, sets the title by locale and calls setupWebView. The course request is
 * sent from the WebViewClient's first onPageFinished. The hand-parsed "data" array of arrays is
 * passed to renderCourseLists, which creates one RecyclerView and TypeCourseAdapter per group.
 * Each adapter shows a header derived from its first course's type name and level, followed by one
 * clickable row per course that opens CourseActivity.
 */
package com.sydarel.chinesebon.courses.items;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.RightOutBaseAppCompatActivity;
import com.sydarel.chinesebon.bean.HomeCourse;
import com.sydarel.chinesebon.courses.info.CourseActivity;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.widget.LinearDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.piwik.sdk.Tracker;
import org.piwik.sdk.extra.PiwikApplication;
import org.piwik.sdk.extra.TrackHelper;

/**
 * Screen for one course type: a web page, and below it one vertical list per group in the
 * response's "data" array. The lists are requested once, after the page first finishes loading.
 */
public class TypeCourseListActivity extends RightOutBaseAppCompatActivity {
    /**
     * Spacing in dp, converted to pixels for each list's LinearDecoration.
     */
    private final int itemSpacing = 8;

    /**
     * Read from the "type" extra, -1 when absent; it is used both in the page query and in the
     * course request.
     */
    private int typeId;
    /**
     * Both titles must be non-empty for the toolbar title to be set; the locale then picks one.
     */
    private String titleZh;
    private String titleUs;

    private LinearLayout containerLayout;
    private WebView webView;
    /**
     * Set on the first onPageFinished so the lists are requested and appended only once.
     */
    private boolean courseListRequested;

    /**
     * The extra keys written here must match those read in onCreate; the enter-from-right
     * transition is applied after startActivity.
     */
    public static void start(Activity activity, String titleZh, String titleUs, int type) {
        Intent intent = new Intent(activity, TypeCourseListActivity.class);
        intent.putExtra("title_zh", titleZh);
        intent.putExtra("title_us", titleUs);
        intent.putExtra("type", type);
        activity.startActivity(intent);
        ChineseBon.enterFromRight(activity);
    }

    /**
     * Appends one list per group to containerLayout in response order, so calling this again would
     * add duplicate lists. A null argument adds nothing.
     */
    private void renderCourseLists(List<List<HomeCourse>> courseList) {
        if (null != courseList) {
            for (int i = 0; i < courseList.size(); i++) {
                List<HomeCourse> courses = courseList.get(i);
                RecyclerView recyclerView = (RecyclerView) View.inflate(this, R.layout.view_recyclerview, null);
                containerLayout.addView(recyclerView);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(linearLayoutManager);
                // Nested scrolling is turned off so each list does not scroll on its own inside
                // the enclosing layout.
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.addItemDecoration(new LinearDecoration(ChineseBon.dpToPx(this, itemSpacing)));
                TypeCourseAdapter adapter = new TypeCourseAdapter(courses);
                recyclerView.setAdapter(adapter);
            }
        }
    }

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // If either title is missing, the toolbar keeps its default title rather than showing
            // one language's title.
            if (TextUtils.isEmpty(titleZh) || TextUtils.isEmpty(titleUs)) return;
            if (ChineseBon.checkChineseLocale(this)) {
                actionBar.setTitle(titleZh);
            } else {
                actionBar.setTitle(titleUs);
            }
        }
    }

    /**
     * "data" must be an array of arrays of course objects. Example: [[a,b],[c]] produces two
     * lists, one with a header and 2 rows and one with a header and 1 row. Any JSONException
     * discards the whole response, including groups parsed before it, because rendering happens
     * only after the loop. Request errors are only logged.
     */
    private void loadCourseList() {
        ApiRequests.loadCoursesByType(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (null != response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        List<List<HomeCourse>> courseList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONArray subArray = jsonArray.getJSONArray(i);
                            List<HomeCourse> courses = new ArrayList<>();
                            for (int j = 0; j < subArray.length(); j++) {
                                JSONObject obj = subArray.getJSONObject(j);
                                // Each inner object is re-serialised and mapped to HomeCourse by
                                // Gson field names.
                                HomeCourse course = new Gson().fromJson(obj.toString(), HomeCourse.class);
                                courses.add(course);
                            }
                            courseList.add(courses);
                        }
                        renderCourseLists(courseList);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ChineseBon.logDebug(volleyError.getMessage());
            }
        }, typeId);
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        containerLayout = (LinearLayout) findViewById(R.id.activity_type_course_list_linearlayout);
        webView = (WebView) findViewById(R.id.activity_type_course_list_webview);
        WebSettings webSettings = webView.getSettings();
        // JavaScript is enabled for the page; the annotation above only silences the lint warning.
        webSettings.setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        String languages;
        // The language code sent to the page is "zh" for a Chinese locale and "us" for any other.
        if (ChineseBon.checkChineseLocale(this)) {
            languages = "zh";
        } else {
            languages = "us";
        }
        // The query carries the type id, the language code and the device type.
        webView.loadUrl("http://www.courses.example/mobile/toCourseListPage?type=" + typeId + "&languages=" + languages + "&deviceType=android");
        Log.e("TAG", "loadUrl00= " + "http://www.courses.example/mobile/toCourseListPage?type=" + typeId + "&languages=" + languages + "&deviceType=android");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The course lists are requested once, after the first page finishes; later page
                // loads (links, redirects) add no second set.
                if (!courseListRequested) {
                    courseListRequested = true;
                    loadCourseList();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigated URL is loaded in this same WebView, and returning true stops the
                // system from opening another app. Each such load fires onPageFinished again,
                // which is why the flag above is needed.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application object must be a PiwikApplication, otherwise this cast throws before the
        // screen is built.
        Tracker tracker = ((PiwikApplication) this.getApplicationContext()).getTracker();
        ((TrackHelper.BaseEvent) TrackHelper.track().screen("/TypeCourseListActivity").title("TypeCourseListActivity"))
                .with(tracker);

        typeId = getIntent().getIntExtra("type", -1);
        titleZh = getIntent().getStringExtra("title_zh");
        titleUs = getIntent().getStringExtra("title_us");
        setContentView(R.layout.activity_type_course_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setupActionBar();

        // This starts the page load; the course lists follow from onPageFinished.
        setupWebView();
    }

    /**
     * Adapter for one group: position 0 is a header, and positions 1 to n are that group's
     * courses.
     */
    class TypeCourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<HomeCourse> courses;

        public TypeCourseAdapter(List<HomeCourse> courses) {
            this.courses = courses;
        }

        @Override
        public int getItemCount() {
            // Binding the header reads courses.get(0), so an empty group yields no rows at all.
            return courses.isEmpty() ? 0 : courses.size() + 1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == 0) {
                // The header is derived entirely from the group's first course, whose level
                // selects the format.
                HomeCourse course = courses.get(0);
                TitleViewHolder titleHolder = (TitleViewHolder) holder;
                int level = courses.get(0).getLevel();
                // For level 0, a Chinese locale gives "<typeNameZH> -- 全套课程", with three type
                // names shortened or replaced; other locales give "<typeNameUS> -- ALL".
                if (level == 0) {
                    String title;
                    if (ChineseBon.checkChineseLocale(TypeCourseListActivity.this)) {
                        title = course.getTypeNameZH() + " -- " + "全套课程";
                        if (course.getTypeNameZH().equals("初级课程")) {
                            title = title.replace("初级课程", "初级");
                        } else if (course.getTypeNameZH().equals("中级课程")) {
                            title = title.replace("中级课程", "中级");
                        } else if (course.getTypeNameZH().equals("基础课程")) {
                            title = "零起点 -- " + "全套课程";
                        }
                    } else {
                        title = course.getTypeNameUS() + " -- " + "ALL";
                    }
                    titleHolder.titleView.setText(title);
                } else {
                    String titleNoIndex;
                    if (ChineseBon.checkChineseLocale(TypeCourseListActivity.this)) {
                        titleNoIndex = course.getTypeNameZH();
                    } else {
                        titleNoIndex = course.getTypeNameUS();
                    }
                    // Levels are paired into stages: 1–2, 3–4 and 5–6 give index 1, 2, 3; 7–8,
                    // 9–10 and 11–12 give 1, 2, 3; 13–14 gives 1 and 15 gives 2. A Chinese locale
                    // uses fixed stage labels; other locales append the index to the type name.
                    // Example: level 9 with type name "Intermediate" gives "Intermediate2 -- level
                    // 9". Levels outside 0–15 match no case, leaving the header text as inflated
                    // or last bound.
                    switch (level) {
                        case 1:
                        case 2:
                            if (ChineseBon.checkChineseLocale(TypeCourseListActivity.this)) {
                                titleHolder.titleView.setText("初级1 -- level " + level);
                            } else {
                                titleHolder.titleView.setText(titleNoIndex + "1" + " -- level " + level);
                            }
                            break;
                        case 3:
                        case 4:
                            if (ChineseBon.checkChineseLocale(TypeCourseListActivity.this)) {
                                titleHolder.titleView.setText("初级2 -- level " + level);
                            } else {
                                titleHolder.titleView.setText(titleNoIndex + "2" + " -- level " + level);
                            }
                            break;
                        case 5:
                        case 6:
                            if (ChineseBon.checkChineseLocale(TypeCourseListActivity.this)) {
                                titleHolder.titleView.setText("初级3 -- level " + level);
                            } else {
                                titleHolder.titleView.setText(titleNoIndex + "3" + " -- level " + level);
                            }
                            break;
                        case 7:
                        case 8:
                            if (ChineseBon.checkChineseLocale(TypeCourseListActivity.this)) {
                                titleHolder.titleView.setText("中级1 -- level " + level);
                            } else {
                                titleHolder.titleView.setText(titleNoIndex + "1" + " -- level " + level);
                            }
                            break;
                        case 9:
                        case 10:
                            if (ChineseBon.checkChineseLocale(TypeCourseListActivity.this)) {
                                titleHolder.titleView.setText("中级2 -- level " + level);
                            } else {
                                titleHolder.titleView.setText(titleNoIndex + "2" + " -- level " + level);
                            }
                            break;
                        case 11:
                        case 12:
                            if (ChineseBon.checkChineseLocale(TypeCourseListActivity.this)) {
                                titleHolder.titleView.setText("中级3 -- level " + level);
                            } else {
                                titleHolder.titleView.setText(titleNoIndex + "3" + " -- level " + level);
                            }
                            break;
                        case 13:
                        case 14:
                            if (ChineseBon.checkChineseLocale(TypeCourseListActivity.this)) {
                                titleHolder.titleView.setText("高级1 -- level " + level);
                            } else {
                                titleHolder.titleView.setText(titleNoIndex + "1" + " -- level " + level);
                            }
                            break;
                        case 15:
                            if (ChineseBon.checkChineseLocale(TypeCourseListActivity.this)) {
                                titleHolder.titleView.setText("高级2 -- level " + level);
                            } else {
                                titleHolder.titleView.setText(titleNoIndex + "2" + " -- level " + level);
                            }
                            break;
                    }
                }
            } else {
                // Row positions are shifted by one to skip the header.
                final HomeCourse course = courses.get(position - 1);
                CourseViewHolder courseViewHolder = (CourseViewHolder) holder;

                /** init the image object */
                courseViewHolder.image.setImageURI(ApiRequests.storageBaseUrl + course.getImgUrl());

                // The view's current text size in pixels is passed on to setTextViewText.
                float textSize = courseViewHolder.titleView.getTextSize();

                /* init the title object*/
                ChineseBon.setTextViewText(TypeCourseListActivity.this, courseViewHolder.titleView, course
                        .getCourseName(), true, textSize);

                courseViewHolder.speakView.setText(course.getLanguage());
                /** init the specific content of class */
                if (ChineseBon.checkChineseLocale(TypeCourseListActivity.this)) {
                    // A Chinese locale uses an inline count format; other locales use the count
                    // followed by the "classes" string resource.
                    courseViewHolder.numView.setText("共" + course.getClassNum() + "节课");
                } else {
                    courseViewHolder.numView.setText(course.getClassNum() + " " + getString(R.string.classes));
                }

                /** init the price value*/
                courseViewHolder.priceView.setText(ChineseBon.formatPriceOneDecimal(course.getUnitPrice()) +
                        getString(R.string.jieke));

                // The listener is set again on every bind and captures the final course, so a
                // recycled row opens the course it currently shows.
                courseViewHolder.parentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // go to the detail course activity
                        CourseActivity.start(TypeCourseListActivity
                                .this, course.getCourseId());
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Only position 0 is type 0 (header); this must agree with the branch in
            // onCreateViewHolder and the casts in onBindViewHolder.
            return (position == 0) ? 0 : 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            // Type 1 inflates the course row layout; any other type inflates the title layout.
            if (viewType == 1) {
                View view = LayoutInflater.from(TypeCourseListActivity.this).inflate(R.layout
                        .list_item_type_course, parent, false);
                holder = new CourseViewHolder(view);
            } else {
                View view = LayoutInflater.from(TypeCourseListActivity.this).inflate(R.layout.list_item_title, parent, false);
                holder = new TitleViewHolder(view);
            }
            return holder;
        }

        /**
         * Looks up a row's views once, so binding does not search the view tree again.
         */
        class CourseViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout parentLayout;
            private SimpleDraweeView image;
            private TextView titleView;
            private TextView speakView;
            private TextView numView;
            private TextView priceView;

            public CourseViewHolder(View view) {
                super(view);
                parentLayout = (LinearLayout) view.findViewById(R.id.list_item_type_course_parent);
                image = (SimpleDraweeView) view.findViewById(R.id.list_item_type_course_image);
                titleView = (TextView) view.findViewById(R.id.list_item_type_course_title);
                speakView = (TextView) view.findViewById(R.id.list_item_type_course_speak);
                numView = (TextView) view.findViewById(R.id.list_item_type_course_num);
                priceView = (TextView) view.findViewById(R.id.list_item_type_course_price);
            }
        }

        /**
         * Holds the single text view used by a group's header.
         */
        class TitleViewHolder extends RecyclerView.ViewHolder {
            final TextView titleView;

            public TitleViewHolder(View view) {
                super(view);
                titleView = (TextView) view.findViewById(R.id.list_item_title_title);
            }
        }
    }
}
