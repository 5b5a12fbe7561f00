/*
 * Shows a video course's detail screen: cover image, name, expandable description and the list of
 * videos. onCreate sets up the toolbar, looks up the views and sizes the player area, shows the
 * spinner, then reads the CourseInfo and access flags from the launching Intent. bindData fills
 * the views, builds a PrePlayCourseAdapter from those flags and hides the spinner. A learn-count
 * request is also sent for the course, with its outcome ignored. initViews must run before
 * loadIntentData because bindData writes into the views it finds.
 */
package com.sydarel.chinesebon.courses.video.preplay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.RightOutBaseAppCompatActivity;
import com.sydarel.chinesebon.bean.CourseInfo;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.user.bean.UrlBean;
import com.sydarel.chinesebon.widget.MoreTextView;

import java.util.List;

public class VideoPrePlayActivity extends RightOutBaseAppCompatActivity {
    // 课程详细图片
    private SimpleDraweeView courseImage;
    // 课程名称
    private TextView courseNameView;
    // 课程详情
    private MoreTextView descriptionView;
    // 视频列表
    private RecyclerView videoListView;
    // 视频列表适配器
    private PrePlayCourseAdapter videoAdapter;
    private ImageView shareButton;

    // 当前课程对象的所有信息
    public CourseInfo courseInfo;
    public String courseName;
    public String imgUrl;
    public String courseDesc;
    public List<UrlBean> videoList;
    /**
     * Copied from the Intent and passed to the adapter; false when the extra is missing.
     */
    public boolean isFree;
    /**
     * Defaults to 0 when the extra is missing; the adapter treats only 1 as bought.
     */
    public int buyedState;
    private int courseId;

    /**
     * Keys for the Intent extras; loadIntentData reads the course info, free flag and bought state
     * through these.
     */
    public static String EXTRA_COURSE_INFO = "courseInfo";
    public static String EXTRA_COURSE_VIDEO = "courseVideo";
    public static String EXTRA_COURSE_DES = "courseDes";
    public static String EXTRA_COURSE_IMG = "courseImg";
    public static String EXTRA_BUYED = "buyed";
    public static String EXTRA_IS_FREE = "isFree";

    private int screenWidth;
    private RelativeLayout playerContainer;
    private ProgressBar progressBar;
    /**
     * Content root that setLoading swaps with the progress bar.
     */
    private View parentView;

    private void initViews() {
        shareButton = (ImageView) this.findViewById(R.id.activity_course_share);
        courseImage = (SimpleDraweeView) this
                .findViewById(R.id.activity_user_course_video_info_image);
        courseNameView = (TextView) this
                .findViewById(R.id.activity_course_tv_coursename);
        descriptionView = (MoreTextView) this
                .findViewById(R.id.activity_course_ll_coursedetails_tv_coursedescriptioncontent);
        videoListView = (RecyclerView) this
                .findViewById(R.id.activity_user_course_video_info_videolist);
        parentView = this.findViewById(R.id.activity_course_parent);
        progressBar = (ProgressBar) this.findViewById(R.id.course_progress);
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();// 获取屏幕分辨率宽度

        playerContainer = (RelativeLayout) this
                .findViewById(R.id.activity_course_sc_ll_rl);
        // Multiplying before dividing keeps precision: width 1080 gives 9720 / 16 = 607 pixels,
        // whereas 1080 / 16 * 9 would give 603. The params type assumes the container's parent is
        // a LinearLayout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, screenWidth * 9 / 16);// 高度为宽度的9/16
        playerContainer.setLayoutParams(params);
    }

    /**
     * Everything, including bindData and the learn-count request, runs only when the Intent
     * carries course info; otherwise setLoading(false) is never reached and the spinner stays
     * shown.
     */
    private void loadIntentData() {
        Intent intent = this.getIntent();
        courseInfo = (CourseInfo) intent.getSerializableExtra(EXTRA_COURSE_INFO);
        if (courseInfo != null) {
            courseName = courseInfo.getCourseName();
            imgUrl = courseInfo.getImgUrl();
            courseDesc = courseInfo.getCourseDesc();
            videoList = courseInfo.getListenList();
            // The free and bought flags are read only after the course info is known, and default
            // to false and 0.
            isFree = intent.getBooleanExtra(EXTRA_IS_FREE, false);
            buyedState = intent.getIntExtra(EXTRA_BUYED, 0);
            bindData();
            
            // The course ID is unboxed here and sent with the learn-count request.
            courseId = courseInfo.getCourseId();
            // Fire-and-forget: both callbacks are empty, so the screen does not wait on or react
            // to this request.
            ApiRequests.addLearnNum(new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The response is not used
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Errors are ignored
                }
            }, courseId);
        }
    }

    /**
     * on = true hides the content and shows the spinner; on = false does the reverse.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void setLoading(final boolean on) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            // Fade between the content and the progress spinner.
            int shortTime = this.getResources().getInteger(
                    android.R.integer.config_shortAnimTime);

            // Visibility is set before the fade starts and again in onAnimationEnd, so each view
            // ends in the state matching on.
            parentView.setVisibility(on ? View.GONE : View.VISIBLE);
            parentView.animate().setDuration(shortTime).alpha(on ? 0 : 1)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            parentView.setVisibility(on ? View.GONE
                                    : View.VISIBLE);
                        }
                    });

            // The spinner gets the opposite visibility and alpha to the content.
            progressBar.setVisibility(on ? View.VISIBLE : View.GONE);
            progressBar.animate().setDuration(shortTime).alpha(on ? 1 : 0)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            progressBar.setVisibility(on ? View.VISIBLE
                                    : View.GONE);
                        }
                    });
        } else {
            // The ViewPropertyAnimator APIs are not available, so simply show
            // and hide the relevant UI components.
            progressBar.setVisibility(on ? View.VISIBLE : View.GONE);
            // Same end states as the animated branch, just without the fade.
            parentView.setVisibility(on ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, whose findViewById calls need it.
        this.setContentView(R.layout.activity_user_course_video_info);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.setDisplayHomeAsUpEnabled(true);
        }

        initViews();
        // The spinner covers the content until bindData finishes.
        setLoading(true);
        loadIntentData();
    }

    private void bindData() {
        courseNameView.setText(courseName);
        // Relative image paths are prefixed with the media base URL, e.g. "img/a.jpg" becomes
        // mediaBaseUrl + "img/a.jpg"; paths starting with "http" are kept as they are.
        if(!TextUtils.isEmpty(imgUrl) && !imgUrl.startsWith("http")) {
            imgUrl = ApiRequests.mediaBaseUrl + imgUrl;
        }
        // An empty or null path skips the image load, leaving the view's default content.
        if (!TextUtils.isEmpty(imgUrl)) {
            courseImage.setImageURI(imgUrl);
        }
        descriptionView.setText(courseDesc);
        // The adapter is created only for a non-empty list; otherwise the RecyclerView gets no
        // adapter and shows nothing.
        if (videoList != null) {
            if (videoList.size() > 0) {
                videoListView.setLayoutManager(new LinearLayoutManager(this,
                        LinearLayoutManager.VERTICAL, false));
                // The adapter receives this activity, which it uses to start playback, login and
                // payment screens.
                videoAdapter = new PrePlayCourseAdapter(this, videoList,
                        isFree, courseInfo, buyedState);
                videoListView.setAdapter(videoAdapter);
            }
        }
        // Runs after the views are filled, so the content fades in already populated.
        setLoading(false);
    }

    /**
     * Adds nothing beyond the superclass behaviour.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

}
