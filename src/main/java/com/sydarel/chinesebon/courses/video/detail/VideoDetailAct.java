/*
 * Shows one video course in detail: a swiping image banner, price, teacher, reviews, trial lessons
 * and the same teacher's other courses, plus actions to favorite, share, preview and buy it.
 * onCreate binds the views, shows the progress bar and sends one detail request for the course id
 * in the launching intent. The response fills the course, teacher, review and favorite fields,
 * then bindCourseDetail turns them into view state and fades the content in. bannerUrls,
 * currentPage and videoUrl are shared by the pager adapter, the auto-advance handler and the page
 * listener. Later taps call further endpoints, and a free order's result screen can close this
 * activity.
 */
package com.sydarel.chinesebon.courses.video.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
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
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.sydarel.chinesebon.ChineseBon;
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
import com.sydarel.chinesebon.courses.info.BigImageActivity;
import com.sydarel.chinesebon.courses.info.ReviewsAdapter;
import com.sydarel.chinesebon.courses.info.StudentReviewsActivity;
import com.sydarel.chinesebon.courses.info.VideoViewActivity;
import com.sydarel.chinesebon.courses.live.detail.CourseCardAdapter;
import com.sydarel.chinesebon.courses.video.preplay.VideoPrePlayActivity;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.login.LoginActivity;
import com.sydarel.chinesebon.orders.PayResultActivity;
import com.sydarel.chinesebon.orders.PaymentActivity;
import com.sydarel.chinesebon.plugins.analytics.Analytics;
import com.sydarel.chinesebon.user.bean.BaseOrderBean;
import com.sydarel.chinesebon.user.bean.ExeOrderBean;
import com.sydarel.chinesebon.user.bean.UrlBean;
import com.sydarel.chinesebon.user.fragment.SpareTimeActivity;
import com.sydarel.chinesebon.user.userinfo.PersonalPageActivity;
import com.sydarel.chinesebon.widget.LinearDecoration;
import com.sydarel.chinesebon.widget.MoreTextView;
import com.sydarel.chinesebon.widget.RatingBar;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import net.sectorsieteg.avatars.AvatarDrawableFactory;

import org.piwik.sdk.extra.PiwikApplication;

/**
 * Activity to display full information of a course including reviews and a list of recommended courses from the same
 * teacher.
 */
public class VideoDetailAct extends RightOutBaseAppCompatActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Turns epoch milliseconds into a year-month-day string in the device's default time zone.
     * bindCourseDetail uses it for both ends of each teacher experience entry.
     */
    public static String formatDate(long millis) {
        Date date = new Date(millis);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    /**
     * Launches this screen for one course. The id goes under the "courseId" extra, which
     * loadCourseDetail reads back, and the slide-in transition is applied to the calling activity
     * after the start.
     */
    public static void start(Activity from, int courseId) {
        Intent intent = new Intent(from, VideoDetailAct.class);
        intent.putExtra("courseId", courseId);
        from.startActivity(intent);
        ChineseBon.enterFromRight(from);
    }

    private ProgressBar progressBar;
    private View contentView;
    /**
     * Set in bindCourseDetail from the course class type. It picks the button labels and is passed
     * to the pre-play screen.
     */
    boolean freeCourse;
    private TextView noReviewsView;
    private TextView reviewsMoreView;
    private RecyclerView reviewsView;
    private RatingBar ratingBar;
    private TextView lessonCountView;
    private TextView studentNumView;
    public RecyclerView recommendList;
    public TextView recommendTitleView;
    MoreTextView experienceView;
    private RelativeLayout bannerContainer;
    private TextView courseNameView;
    private TextView languageView;
    private TextView priceView;
    private TextView watchButton;
    private TextView buyButton;
    MoreTextView courseDescView;
    private SimpleDraweeView teacherAvatarView;
    private TextView teacherNameView;
    private List<Experience> experiences;

    private CourseInfo courseInfo;
    private TeacherInfo teacherInfo;
    private ImageView collectIcon;
    private boolean favorited;
    private int favoriteId;
    private int teacherUserId;
    private List<Course> teacherCourses;
    /**
     * Starts empty, but the detail response replaces it with whatever the server returns, which
     * can be null. bindCourseDetail checks for that.
     */
    private List<Review> reviews = new ArrayList();
    private int reviewCount;
    private int courseId;
    private int productId;
    private String userId;
    private List<UrlBean> listenList;
    /**
     * Built only when the course has trial lessons. The read-more click swaps its list between the
     * first four lessons and all of them.
     */
    com.sydarel.chinesebon.courses.video.detail.LessonListAdapter listenAdapter;
    /**
     * Whether the trial lesson list is fully shown. It starts false, matching the four-item list
     * set up in bindCourseDetail.
     */
    boolean listenExpanded;
    private RecyclerView listenView;
    /**
     * Purchase flag from the detail response, forwarded to the pre-play screen. createOrder sets
     * it to 1 once a free order exists.
     */
    int buyedFlag;
    private TextView listenReadMoreView;
    private ViewPager bannerPager;
    private LinearLayout indicatorLayout;
    /**
     * Set when the user starts dragging the banner and cleared when the pager starts settling.
     * onPageScrollStateChanged reads it to decide whether to wrap around.
     */
    boolean pageDragging = false;
    private int screenWidth;
    private ImageView coverImage;
    /**
     * Index of the banner page the auto-advance handler moves from. onPageSelected also updates
     * it, so a manual swipe moves the next automatic step as well.
     */
    private int currentPage;
    /**
     * The course cover always comes first, followed by any non-empty banner images. Page 0 is
     * therefore the cover, and it is the page that opens the video.
     */
    private List<String> bannerUrls = new ArrayList<String>();
    private ImageView playIcon;
    /**
     * Course video path, relative to the storage base URL. When it is non-empty, the play icon
     * shows on page 0 and tapping that page opens the video player.
     */
    private String videoUrl;
    private AvatarDrawableFactory avatarGenerator;

    public VideoDetailAct() {

    }

    /**
     * Cross-fades between the progress bar and the content over the platform's short animation
     * time. Both views are made visible before the fade and given their final visibility in
     * onAnimationEnd, so the outgoing view really ends up GONE. Below API 13 the visibilities are
     * simply switched.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void toggleLoading(final boolean loading) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            int animTime = getResources().getInteger(
                    android.R.integer.config_shortAnimTime);
            contentView.setVisibility(loading ? View.GONE : View.VISIBLE);
            contentView.animate().setDuration(animTime)
                    .alpha(loading ? 0 : 1)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            contentView.setVisibility(loading ? View.GONE : View.VISIBLE);
                        }
                    });


            progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
            progressBar.animate().setDuration(animTime)
                    .alpha(loading ? 1 : 0)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
                        }
                    });
        } else {
            progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
            contentView.setVisibility(loading ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * When the extra is missing (default -1) or is not positive, no request is sent, and the
     * progress bar that onCreate showed stays up. A null response or a network error only hides
     * the progress bar and binds nothing.
     */
    private void loadCourseDetail() {
        courseId = getIntent().getIntExtra("courseId", -1);
        if (courseId > 0) {
            // Users who are not logged in are sent as "-1". toggleCollect reads the userId again
            // before addFavorite.
            userId = PreferenceStore.getUserId() == null ? "-1" : PreferenceStore.getUserId();
            ApiRequests.loadCourseDetail(
                    new Response.Listener<CourseDetail>() {
                        @Override
                        public void onResponse(CourseDetail courseDetail) {
                            if (courseDetail != null) {
                                buyedFlag = courseDetail.getBuyed();
                                courseInfo = courseDetail.getCourseInfo();
                                teacherInfo = courseDetail.getTeacherInfo();
                                teacherCourses = courseDetail.getTeacherCourse();
                                reviews = courseDetail.getReviewList();
                                favorited = courseDetail.isFavority();
                                reviewCount = courseDetail.getEvaNum();
                                if (favorited) {
                                    // favoriteId is read only for a course already favorited. It
                                    // is the key toggleCollect later sends to delete the favorite.
                                    favoriteId = courseDetail.getFavoriteId();
                                }
                                // collectIcon is created in onCreate, so the response may arrive
                                // before the menu is built.
                                collectIcon.setSelected(favorited);
                                bindCourseDetail();
                            } else {
                                toggleLoading(false);
                                ChineseBon.logInfo("courseDetail==null----->");
                            }

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            toggleLoading(false);
                            volleyError.printStackTrace();
                        }
                    }, courseId, userId);
        }
    }

    /**
     * Runs once per successful detail response and must follow loadCourseDetail's field
     * assignments. It fills every section from courseInfo and teacherInfo, attaches click
     * listeners only after the data exists, and ends by fading in the content. With a null
     * courseInfo it just hides the progress bar.
     */
    private void bindCourseDetail() {
        if (courseInfo == null) {
            toggleLoading(false);
        } else {
            // Substituting an empty teacher lets the code below call its getters without null
            // checks.
            if (teacherInfo == null) {
                teacherInfo = new TeacherInfo();
            }
            // Class type "1" marks a free course. It decides the watch and buy labels here and the
            // free flag in openPrePlay. Price display is decided separately, by the total price
            // below.
            freeCourse = courseInfo.getClassType().equals("1");
            if (freeCourse) {
                watchButton.setText(getResources().getString(R.string.watch_video_free));
                buyButton.setText(getResources().getString(R.string.buy_video_free));
            } else {
                watchButton.setText(getResources().getString(R.string.watch_video_try));
                buyButton.setText(getResources().getString(R.string.buy_video_pay));
            }
            videoUrl = courseInfo.getVideoUrl();
            // The banner URLs must be collected before setupHeader attaches the adapter, because
            // the adapter's page count is the size of bannerUrls.
            loadBannerImages();
            setupBanner();
            ratingBar.setStar(courseInfo.getScore());
            List<Identity> identity = teacherInfo.getIdentityAuditList();
            if (identity != null && !identity.isEmpty()) {
                // Only the first identity entry is used. Its user id becomes the target of the
                // avatar tap, and openTeacherProfile ignores the tap unless the id is positive.
                Identity id = identity.get(0);
                if (id != null) {
                    teacherUserId = id.getUserId();
                }
            }
            productId = courseInfo.getProductID();
            courseNameView.setText(courseInfo.getCourseName());
            ChineseBon.logInfo(courseInfo.getCourseName());
            // A price of zero or less is shown as the localized free label in its own color. Any
            // other price is formatted by ChineseBon.formatPrice.
            if (courseInfo.getTotalPrice() <= 0) {
                priceView.setTextColor(getResources().getColor(R.color.course_item_3));
                priceView.setText(getString(R.string.free));
            } else {
                priceView.setTextColor(getResources().getColor(R.color.user_course_progress_gray));
                priceView.setText(ChineseBon.formatPrice(courseInfo.getTotalPrice()));
            }
            String language = courseInfo.getLanguage();
            languageView.setText(getString(R.string.default_teacher_speak) + " " + (TextUtils.isEmpty(language) ? "" : language));
            // The description arrives as HTML. It is converted and reduced to plain text, so any
            // formatting is dropped and only the trimmed text is shown.
            courseDescView.setText(Html.fromHtml(courseInfo.getCourseDesc()).toString().trim());
            lessonCountView.setText(" " + courseInfo.getClassNum() + " " + getResources().getString(R.string.course_info_lessons));
            studentNumView.setText(" " + courseInfo.getNum() + " " + getResources().getString(R.string.enrolled));
            reviewsMoreView.setVisibility(reviewCount > 0 ? View.VISIBLE : View.GONE);
            // A null or empty list leaves reviewsView GONE as set in bindViews, and leaves the "no
            // reviews" text as laid out.
            if (reviews != null && !reviews.isEmpty()) {
                noReviewsView.setVisibility(View.GONE);
                ReviewsAdapter reviewsAdapter = new ReviewsAdapter(this, reviews, reviewCount);
                reviewsView.setAdapter(reviewsAdapter);
                reviewsView.setVisibility(View.VISIBLE);
            }
            if (teacherCourses != null && teacherCourses.size() > 0) {
                recommendList.setVisibility(View.VISIBLE);
                recommendTitleView.setVisibility(View.VISIBLE);
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recommendList.setLayoutManager(layoutManager);
                recommendList.addItemDecoration(new LinearDecoration(ChineseBon.dpToPx(this, 8)));
                recommendList.setAdapter(new CourseCardAdapter(this, teacherCourses));
            } else {
                recommendList.setVisibility(View.GONE);
                recommendTitleView.setVisibility(View.GONE);
            }
            listenList = courseInfo.getListenList();
            // More than four trial lessons shows the first four plus a read-more control. For
            // example, 6 lessons gives subList(0, 4) with the toggle visible, while 3 lessons
            // shows all three and hides it. With no lessons the list becomes INVISIBLE, so it
            // still takes up its space.
            if (listenList != null && listenList.size() > 0) {
                listenView.setVisibility(View.VISIBLE);
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                listenView.setLayoutManager(layoutManager);
                listenView.addItemDecoration(new LinearDecoration(ChineseBon.dpToPx(this, 4)));
                if (listenList.size() > 4) {
                    listenReadMoreView.setVisibility(View.VISIBLE);
                    listenAdapter = new LessonListAdapter(this, listenList.subList(0, 4));
                    listenView.setAdapter(listenAdapter);
                } else {
                    listenReadMoreView.setVisibility(View.GONE);
                    listenAdapter = new LessonListAdapter(this, listenList);
                    listenView.setAdapter(listenAdapter);
                }
            } else {
                listenView.setVisibility(View.INVISIBLE);
            }
            // A teacher with user id 0 has no profile record, so the name, avatar and brief
            // carried on courseInfo are used instead. Otherwise the profile's nickname and image
            // are used, along with its experience list when that list is non-empty.
            if (teacherInfo.getUserId() == 0) {
                String avatarUrl = ApiRequests.storageBaseUrl + courseInfo.getTeacherImg();
                teacherAvatarView.setImageURI(avatarUrl);
                teacherNameView.setText(courseInfo.getTeacherName());
                experienceView.setText(courseInfo.getTeacherBrief());
            } else {
                String avatarUrl = ApiRequests.storageBaseUrl + teacherInfo.getImageUrl();
                teacherAvatarView.setImageURI(avatarUrl);
                teacherNameView.setText(teacherInfo.getNickname());
                experiences = teacherInfo.getExperienceList();
                if (experiences != null && experiences.size() > 0) {
                    // Each experience becomes "start~end: ", a newline, then its description and
                    // another newline. For example, one entry gives "2015-01-01~2016-06-30:
                    // \n<desc>\n".
                    StringBuilder sb = new StringBuilder();
                    for (Experience experience : experiences) {
                        sb.append(formatDate(experience.getStartTime()));
                        sb.append("~");
                        sb.append(formatDate(experience.getEndTime()));
                        sb.append(": \n");
                        sb.append(experience.getExpDesc());
                        sb.append("\n");
                    }
                    experienceView.setText(sb);
                }
            }
            watchButton.setOnClickListener(this);
            buyButton.setOnClickListener(this);
            reviewsMoreView.setOnClickListener(this);
            teacherAvatarView.setOnClickListener(this);
            listenReadMoreView.setOnClickListener(this);
            ChineseBon.uploadTrail("详情" + courseInfo.getCourseName());
            // The nested lists lose focusability and the content root gains it, so focus lands on
            // the content root rather than on a list.
            reviewsMoreView.setFocusable(false);
            recommendList.setFocusable(false);
            listenView.setFocusable(false);
            reviewsView.setFocusable(false);
            contentView.setFocusable(true);
            toggleLoading(false);
        }
    }

    private void setupBanner() {
        setupHeader();
    }

    /**
     * Appends to bannerUrls without clearing it first, and it is called once per bind. Blank
     * banner entries are skipped. For example, cover "c.jpg" with banners ["a.jpg", ""] gives
     * ["c.jpg", "a.jpg"].
     */
    private void loadBannerImages() {
        String cover = courseInfo.getImgUrl();
        bannerUrls.add(cover);
        List<String> bannerImgs = courseInfo.getBannerImgs();
        if (bannerImgs != null && bannerImgs.size() >= 1) {
            for (int i = 0; i < bannerImgs.size(); i++) {
                if (!TextUtils.isEmpty(bannerImgs.get(i))) {
                    bannerUrls.add(bannerImgs.get(i));
                }
            }
        }
    }

    /**
     * Must run before toggleLoading and bindCourseDetail, since both use these views. Reviews
     * start hidden and appear only when the response has reviews.
     */
    private void bindViews() {
        initBannerPager();
        listenReadMoreView = (TextView) findViewById(R.id.video_list_readmore_tv);
        recommendTitleView = (TextView) findViewById(R.id.recommend_title_tv);
        studentNumView = (TextView) findViewById(R.id.activity_course_tv_student_num);
        recommendList = (RecyclerView) findViewById(R.id.recommend_course_list);
        lessonCountView = (TextView) findViewById(R.id.activity_course_tv_count);
        noReviewsView = (TextView) findViewById(R.id.activity_course_tv_reviews);
        reviewsView = (RecyclerView) findViewById(R.id.activity_course_ptr_reviews);
        listenView = (RecyclerView) findViewById(R.id.video_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        reviewsView.setLayoutManager(layoutManager);
        reviewsView.setVisibility(View.GONE);
        progressBar = (ProgressBar) findViewById(R.id.course_progress);
        contentView = findViewById(R.id.activity_course_parent);
        courseNameView = (TextView) findViewById(R.id.activity_course_tv_coursename);
        languageView = (TextView) findViewById(R.id.activity_course_tv_language);
        priceView = (TextView) findViewById(R.id.activity_course_tv_totalPrice);
        watchButton = (TextView) findViewById(R.id.activity_course_bottom_iv_call);
        buyButton = (TextView) findViewById(R.id.activity_course_bottom_tv_submit);
        reviewsMoreView = (TextView) findViewById(R.id.activity_course_ll_reviews_readmore);
        courseDescView = (MoreTextView) findViewById(R.id.activity_course_ll_coursedetails_tv_coursedescriptioncontent);
        teacherAvatarView = (SimpleDraweeView) findViewById(R.id.activity_course_rl_teacherinfomation_iv_avatar);
        experienceView = (MoreTextView) findViewById(R.id.activity_course_experience);
        teacherNameView = (TextView) findViewById(R.id.activity_course_rl_teacherinfomation_tv_name);
        ratingBar = (RatingBar) findViewById(R.id.activity_course_ratingbar);
    }

    private void initBannerPager() {
        // Screen width in pixels, used only for the banner height below.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        bannerContainer = (RelativeLayout) findViewById(R.id.activity_course_sc_ll_rl);
        bannerPager = (ViewPager) findViewById(R.id.activity_course_sc_ll_rl_viewpager);
        indicatorLayout = (LinearLayout) findViewById(R.id.activity_courses_sc_ll_rl_indicator);
        playIcon = (ImageView) findViewById(R.id.activity_courses_sc_ll_rl_video_play);
        coverImage = (ImageView) findViewById(R.id.activity_course_iv_init);
        // Banner keeps a 16:9 aspect ratio over the full screen width
        CollapsingToolbarLayout.LayoutParams rlLayoutParams = (CollapsingToolbarLayout.LayoutParams) bannerContainer.getLayoutParams();
        if (rlLayoutParams == null) {
            // Integer math sets the height. For example, a 1080 px wide screen gives 1080 * 9 / 16
            // = 607 px (607.5 truncated).
            rlLayoutParams = new CollapsingToolbarLayout.LayoutParams(CollapsingToolbarLayout.LayoutParams.MATCH_PARENT, screenWidth * 9 / 16);
        } else {
            rlLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            rlLayoutParams.height = screenWidth * 9 / 16;
        }

        bannerContainer.setLayoutParams(rlLayoutParams);
        bannerContainer.setPadding(0, 0, 0, 0);
    }

    /**
     * Attaches the adapter and this page listener, then builds one indicator dot per URL, but only
     * when there are at least two pages. The first dot starts selected. It then shows the play
     * icon when a video exists and schedules the first auto-advance tick 7 seconds out.
     */
    private void setupHeader() {

        //遍历bannerUrl做处理
        coverImage.setVisibility(View.GONE);
        bannerPager.addOnPageChangeListener(this);
        bannerPager.setAdapter(pagerAdapter);
        if (bannerUrls.size() > 1) {
            for (int i = 0; i < bannerUrls.size(); i++) {
                ImageView imageView = new ImageView(this);
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.selector_pager_indicator));
                imageView.setPadding(10, 5, 10, 5);
                indicatorLayout.addView(imageView);
                if (i == 0) {
                    imageView.setSelected(true);
                }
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

    private final int itemSpacing = 8;

    /**
     * Does nothing unless bindCourseDetail found a positive user id in the teacher's first
     * identity entry.
     */
    private void openTeacherProfile() {
        if (teacherUserId > 0) {
            PersonalPageActivity.start(this, teacherUserId);
        }
    }

    private void openReviews() {
        // Passes the total review count along with the course id, because the response here may
        // hold only part of the reviews.
        StudentReviewsActivity.open(this, courseId, reviewCount);
    }

    private void onShareClick() {
        shareCourse();
    }

    /**
     * Logged-out users get only a toast. Otherwise the favorite state picks the call. Adding sends
     * productId and stores the returned id as favoriteId, and the delete path needs that id. The
     * icon's selected state follows favorited after each result.
     */
    private void toggleCollect() {
        if (!ChineseBon.isLoggedIn()) {
            Toast.makeText(VideoDetailAct.this, R.string.login_first, Toast.LENGTH_SHORT).show();
        } else {
            userId = PreferenceStore.getUserId() == null ? "-1" : PreferenceStore.getUserId();
            if (!favorited) {
                ApiRequests.addFavorite(new Response.Listener<CollectionInfo>() {
                                            @Override
                                            public void onResponse(CollectionInfo collectionInfo) {
                                                favoriteId = collectionInfo.getId();
                                                favorited = true;
                                                collectIcon.setSelected(favorited);
                                            }
                                        }, new Response.ErrorListener() {
                                            @Override
                                            public void onErrorResponse(VolleyError volleyError) {
                                                favorited = false;
                                                collectIcon.setSelected(favorited);
                                                Toast.makeText(VideoDetailAct.this, volleyError.getMessage(), Toast
                                                        .LENGTH_SHORT)
                                                        .show();
                                            }
                                        }, productId, userId
                );
            } else {
                ApiRequests.deleteFavorite(new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // The delete endpoint returns raw text, which is parsed here. "SUCCESS"
                        // clears the favorite and "FAIL" shows the server's message. Any other
                        // code changes nothing.
                        DeleteCollectInfo delinfo = new Gson().fromJson(s, DeleteCollectInfo.class);
                        if ("SUCCESS".equals(delinfo.getCode())) {
                            favorited = false;
                            collectIcon.setSelected(favorited);
                        } else if ("FAIL".equals(delinfo.getCode())) {
                            Toast.makeText(VideoDetailAct.this, delinfo.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Toast.makeText(VideoDetailAct.this, volleyError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }, favoriteId);
            }
        }
    }

    /**
     * Forwards the free flag, the purchase flag and the whole courseInfo, so the pre-play screen
     * can decide which lessons to open without another detail request.
     */
    private void openPrePlay() {
        Intent intent = new Intent(this, VideoPrePlayActivity.class);
        if (freeCourse) {
            intent.putExtra(VideoPrePlayActivity.EXTRA_IS_FREE, true);
        } else {
            intent.putExtra(VideoPrePlayActivity.EXTRA_IS_FREE, false);
        }
        intent.putExtra(VideoPrePlayActivity.EXTRA_BUYED, buyedFlag);
        intent.putExtra(VideoPrePlayActivity.EXTRA_COURSE_INFO, courseInfo);
        startActivity(intent);
    }

    /**
     * A logged-out user is sent to login. A user whose id matches the teacher's user id is refused
     * with a toast. Everyone else gets an order for the course's product id.
     */
    private void buyCourse() {
        if (!ChineseBon.isLoggedIn()) {
            Toast.makeText(VideoDetailAct.this, R.string.login_first, Toast.LENGTH_SHORT).show();
            LoginActivity.startFromContext(this);
        } else {
            if (teacherInfo.getUserId() == ChineseBon.currentUser.getUserId()) {
                Toast.makeText(VideoDetailAct.this, R.string.pay_error_teacher, Toast.LENGTH_SHORT).show();
            } else {
                if (courseInfo != null) {
                    createOrder(PreferenceStore.getUserId() + "", courseInfo.getProductID() + "");
                } else {
                    ChineseBon.logInfo("mCourse is null--");
                }
            }
        }
    }

    /**
     * Request code for the free-order result screen. onActivityResult closes this screen when that
     * screen returns RESULT_OK.
     */
    private static final int REQUEST_PAY_STATUS = 1002;

    /**
     * Returns right away until the detail response has set courseInfo. The course image is sent
     * as-is when it starts with "http", and otherwise is prefixed with the storage base URL. With
     * no image, the local default image is attached only if that file exists.
     */
    private void shareCourse() {
        if (courseInfo == null) {
            return;
        }
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.addHiddenPlatform(GooglePlus.NAME);
        oks.setTitle(this.getString(R.string.app_name));
        oks.setTitleUrl("http://courses.example/");
        oks.setText(courseInfo.getCourseName());
        oks.setUrl("http://courses.example/");
        oks.setComment("赞!");
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl("http://courses.example/");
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
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                String shareLink = "http://courses.example/";
                paramsToShare.setUrl(shareLink);
                paramsToShare.setTitle("Lingoa");
                if (courseInfo != null && courseInfo.getProductID() != null) {
                    shareLink = "http://www.courses.example/m_video/courseVideoDetail?productId=" + courseInfo
                            .getProductID();
                    paramsToShare.setUrl(shareLink);
                    paramsToShare.setTitleUrl(shareLink);
                    paramsToShare.setTitle(courseInfo.getCourseName());
                    paramsToShare.setText(getResources().getString(R.string.share_text));
                }
                if (platform.getName().equals(Facebook.NAME) || platform.getName().equals(Wechat.NAME)) {
                    paramsToShare.setShareType(4);
                    paramsToShare.setText("I'm learning the course " + courseInfo.getCourseName() + " on Lingoa!\n" + getString(R.string.share_text) + "\n" + shareLink);
                } else if (platform.getName().equals(SinaWeibo.NAME) || platform.getName().equals(Twitter.NAME)) {
                    paramsToShare.setText("I'm learning the course " + courseInfo.getCourseName() + " on Lingoa!\n" + getString(R.string.share_text) + "\n" + shareLink);
                    paramsToShare.setUrl(null);
                }


            }
        });
        ChineseBon.logInfo("courseImage------->" + ApiRequests.storageBaseUrl + courseInfo.getImgUrl());
        // 启动分享GUI
        oks.show(this);
    }

    /**
     * The buy button is disabled and the progress bar shown while the order request is in flight.
     * Both the response and the error path restore them, so a second tap cannot send a duplicate
     * order meanwhile.
     */
    public void createOrder(final String accountId, final String productId) {
        buyButton.setClickable(false);
        progressBar.setVisibility(View.VISIBLE);
        ChineseBon.logInfo("createOrder---");
        ApiRequests.createOrder(new Response.Listener<BaseOrderBean>() {
            @Override
            public void onResponse(BaseOrderBean baseOrderBean) {
                progressBar.setVisibility(View.GONE);

                if (baseOrderBean != null) {
                    // A free course skips payment and goes straight to the result screen. A paid
                    // course goes to the payment screen with the serialized order under
                    // "orderinfo".
                    if (courseInfo.getTotalPrice() <= 0) {
                        // Such a course is bought as soon as its order exists. A paid order is
                        // bought only once paid, so lessons 2 on stay locked until then.
                        buyedFlag = 1;
                        Intent intent = new Intent(VideoDetailAct.this, PayResultActivity.class);
                        intent.putExtra(PaymentActivity.EXTRA_COURSE_NAME, courseInfo.getCourseName());
                        long createTime = baseOrderBean.getOrderInfo().getCreateTime();
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // The order creation time is shown as "yyyy-MM-dd HH:mm:ss" in the
                        // device's default time zone.
                        String time = dateFormat.format(createTime);
                        ExeOrderBean orderBean = null;
                        // The last execute entry supplies the execution and provider ids. When the
                        // list is null or empty, the result screen gets neither extra.
                        if (baseOrderBean.getOrderExecuteList() != null && !baseOrderBean.getOrderExecuteList().isEmpty()) {
                            orderBean = baseOrderBean.getOrderExecuteList().get(baseOrderBean.getOrderExecuteList()
                                    .size() - 1);
                        }
                        intent.putExtra(PaymentActivity.EXTRA_CREATE_TIME, time);
                        // "-1" is passed as the price for a free order, in place of a formatted
                        // price.
                        intent.putExtra(PaymentActivity.EXTRA_COURSE_PRICE, "-1");
                        if (orderBean != null) {
                            intent.putExtra(PayResultActivity.exeIdKey, orderBean.getExeid() + "");
                            intent.putExtra(PayResultActivity.providerIdKey, orderBean.getProviderId() + "");
                        }
                        intent.putExtra(SpareTimeActivity.courseIdKey, courseInfo.getCourseId().intValue() + "");
                        intent.putExtra(PaymentActivity.EXTRA_COURSE_TYPE, getString(R.string.video_course));
                        PayResultActivity.launchForResult(VideoDetailAct.this, intent, REQUEST_PAY_STATUS);

                    } else {
                        Intent intent = new Intent(VideoDetailAct.this, PaymentActivity.class);
                        Bundle data = new Bundle();
                        data.putSerializable("orderinfo", baseOrderBean);
                        intent.putExtras(data);
                        intent.putExtra(PaymentActivity.EXTRA_COURSE_NAME, courseInfo.getCourseName());
                        intent.putExtra(PaymentActivity.EXTRA_COURSE_NUM, courseInfo.getClassNum() + "");
                        intent.putExtra(PaymentActivity.EXTRA_COURSE_PRICE, ChineseBon.formatPrice(courseInfo
                                .getTotalPrice()));
                        intent.putExtra(PaymentActivity.EXTRA_SINGLE_HOUR, courseInfo.getSingleHour() + "");
                        intent.putExtra(PaymentActivity.EXTRA_COURSE_ID, courseInfo.getCourseId().intValue() + "");
                        intent.putExtra(PaymentActivity.EXTRA_COURSE_TYPE, getString(R.string.video_course));

                        PaymentActivity.launchPayResult(VideoDetailAct.this, intent);
                    }

                } else {
                    ChineseBon.logDebug("CourseAct baseOrderBean is null");
                }
                buyButton.setClickable(true);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(VideoDetailAct.this, volleyError.getMessage() + "", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
                buyButton.setClickable(true);
            }
        }, accountId, productId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PAY_STATUS:
                    finish();
                    break;
                default:
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_course_ll_reviews_readmore:
                openReviews();
                break;
            case R.id.activity_course_rl_teacherinfomation_iv_avatar:
                openTeacherProfile();
                break;
            case R.id.activity_course_bottom_iv_call:
                openPrePlay();
                break;
            case R.id.activity_course_bottom_tv_submit:
                buyCourse();
                break;
            // Flips between the full trial list and its first four items. The null guard covers
            // courses with no trial lessons, where no adapter was built. The size check keeps a
            // short list from being cut on collapse.
            case R.id.video_list_readmore_tv:
                if (listenAdapter == null || listenList == null) {
                    break;
                }
                listenExpanded = !listenExpanded;
                if (listenExpanded) {
                    listenAdapter.setLessons(listenList);
                    listenAdapter.notifyDataSetChanged();
                    listenReadMoreView.setText(getString(R.string.readless));
                } else {
                    if (listenList.size() > 4) {
                        listenAdapter.setLessons(listenList.subList(0, 4));
                        listenAdapter.notifyDataSetChanged();
                    }
                    listenReadMoreView.setText(getString(R.string.readmore));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here. collectIcon must exist before loadCourseDetail, because the detail
        // response marks it. bindViews must run before toggleLoading, which animates contentView
        // and progressBar.
        setContentView(R.layout.activity_video_course_detail);

        // Reports this screen view through the Piwik tracker owned by the application object, so
        // the application context must be a PiwikApplication.
        org.piwik.sdk.Tracker piwik = ((PiwikApplication) getApplicationContext()).getTracker();

        org.piwik.sdk.extra.TrackHelper.BaseEvent courseScreenTrack = org.piwik.sdk.extra.TrackHelper.track()
                .screen("/VideoDetailAct")
                .title("VideoDetailAct");
        courseScreenTrack.with(piwik);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        avatarGenerator = new AvatarDrawableFactory(getResources());
        collectIcon = new ImageView(this);
        bindViews();
        toggleLoading(true);
        loadCourseDetail();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_course, menu);
        MenuItem collectItem = menu.findItem(R.id.menu_course_collect);
        // collectIcon becomes the action view of the collect item, and an action view takes the
        // item's taps. Its own click listener therefore calls toggleCollect, just as
        // onOptionsItemSelected does for the item.
        collectIcon.setBackgroundResource(R.drawable.selector_course_collect);
        collectItem.setActionView(collectIcon);
        collectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCollect();
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        boolean handled = false;
        if (R.id.menu_course_collect == id) {
            toggleCollect();
            handled = true;
        } else if (R.id.menu_course_share == id) {
            // Sharing starts from this branch only when the permission helper returns false. The
            // item counts as handled either way.
            if (!ChineseBon.requestReadStoragePermission(this, id)) {
                onShareClick();
            }
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }


    /**
     * Auto-advances the banner every 7 seconds. Clearing pending what=1 messages first keeps a
     * single tick queued. The modulo wraps the index, so with three pages the order is 0, 1, 2, 0.
     */
    private Handler bannerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            removeMessages(1);
            if (msg.what == 1) {
                currentPage++;
                currentPage = currentPage % pagerAdapter.getCount();
                bannerPager.setCurrentItem(currentPage, true);
                sendEmptyMessageDelayed(1, 7000);
            }
        }
    };
    /**
     * Each page is a new SimpleDraweeView with the storage base URL prepended. The page view
     * itself is the key object, which is why isViewFromObject compares by identity.
     */
    private PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return bannerUrls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            SimpleDraweeView view = new SimpleDraweeView(VideoDetailAct.this);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            view.setLayoutParams(params);
            view.setAdjustViewBounds(true);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setAspectRatio(16 / 9f);
            String url = ApiRequests.storageBaseUrl + bannerUrls.get(position);
            // Only the last three characters are checked, so "x.gif" gets an auto-playing animated
            // controller while any other ending loads as a plain image.
            if (url.substring(url.length() - 3, url.length()).contains("gif")) {
                view.setController(Fresco
                        .newDraweeControllerBuilder()
                        .setAutoPlayAnimations(true)
                        .setUri(url)
                        .build());
            } else {
                view.setImageURI(url);
            }
            container.addView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Page 0 opens the course video when one exists. Every other page, and page 0
                    // when there is no video, opens that image full size.
                    if (!TextUtils.isEmpty(videoUrl) && position == 0) {
                        VideoViewActivity.startWithUrls(VideoDetailAct.this, ApiRequests.storageBaseUrl + videoUrl);
                    } else {
                        BigImageActivity.open(VideoDetailAct.this, ApiRequests.storageBaseUrl + bannerUrls.get
                                (position));
                    }
                }
            });
            return view;
        }

        @Override
        public boolean isViewFromObject(View v, Object obj) {
            return v == obj;
        }
    };

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                if ((bannerPager.getCurrentItem() == bannerPager
                        .getAdapter().getCount() - 1)
                        && pageDragging) {
                    bannerPager.setCurrentItem(0);
                } else if (bannerPager.getCurrentItem() == 0
                        && pageDragging) {
                    bannerPager.setCurrentItem(bannerPager.getAdapter()
                            .getCount() - 1);
                }
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                pageDragging = true;
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                pageDragging = false;
                break;
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            View childView = indicatorLayout.getChildAt(i);
            if (position == i) {
                childView.setSelected(true);
            } else {
                childView.setSelected(false);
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

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.getInstance().onPause(this, "Course Screen");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.getInstance().onResume(this, "Course Screen");
    }

    @Override
    protected void onDestroy() {
        // Drops the queued banner tick, which would otherwise keep rescheduling itself every 7
        // seconds and moving the pager after the activity is gone.
        bannerHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
