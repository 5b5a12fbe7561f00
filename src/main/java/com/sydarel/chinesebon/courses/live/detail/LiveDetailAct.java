/*
 * Shows the detail screen of one live course and lets the user open the teacher's page, share the
 * course or buy it. The screen is opened through start with a courseId extra. onCreate binds the
 * views, shows the spinner and requests the detail; the response fills courseInfo, teacherInfo and
 * teacherCourses, and fillCourseInfo pushes them into the views and the banner. The banner pager,
 * its adapter, the auto-scroll handler and the page listeners all share imageUrls and currentPage.
 * Buying creates an order first, then opens either the result screen for free courses or the
 * payment screen.
 */
package com.sydarel.chinesebon.courses.live.detail;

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
import com.android.volley.toolbox.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.PreferenceStore;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.RightOutBaseAppCompatActivity;
import com.sydarel.chinesebon.bean.Course;
import com.sydarel.chinesebon.bean.CourseDetail;
import com.sydarel.chinesebon.bean.CourseInfo;
import com.sydarel.chinesebon.bean.Experience;
import com.sydarel.chinesebon.bean.Identity;
import com.sydarel.chinesebon.bean.TeacherInfo;
import com.sydarel.chinesebon.courses.info.BigImageActivity;
import com.sydarel.chinesebon.courses.info.VideoViewActivity;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.http.NetworkManager;
import com.sydarel.chinesebon.login.LoginActivity;
import com.sydarel.chinesebon.orders.PayResultActivity;
import com.sydarel.chinesebon.orders.PaymentActivity;
import com.sydarel.chinesebon.plugins.analytics.Analytics;
import com.sydarel.chinesebon.user.adapter.MyCourseAdapter;
import com.sydarel.chinesebon.user.bean.BaseOrderBean;
import com.sydarel.chinesebon.user.bean.ExeOrderBean;
import com.sydarel.chinesebon.user.fragment.SpareTimeActivity;
import com.sydarel.chinesebon.user.userinfo.PersonalPageActivity;
import com.sydarel.chinesebon.widget.LinearDecoration;
import com.sydarel.chinesebon.widget.MoreTextView;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import net.sectorsieteg.avatars.AvatarDrawableFactory;

import org.piwik.sdk.Tracker;
import org.piwik.sdk.extra.PiwikApplication;
import org.piwik.sdk.extra.TrackHelper;

/**
 * Acts as the banner pager's page-change listener and as the click listener for the teacher avatar
 * and the submit button.
 */
public class LiveDetailAct extends RightOutBaseAppCompatActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private View parentView;
    private ProgressBar progressBar;
    private TextView courseNameView, courseDescriptionLabel;
    public TextView recommendTitleView;
    private TextView languageView, classTimeView, participantsView, priceView, submitButton;
    MoreTextView courseDescriptionView, experienceView;
    private TextView countryView, seniorityView, teacherSpeakView, teacherNameView, applicantView, teachingObjectiveView;
    private SimpleDraweeView avatarView;
    private ImageView followingIcon, graduationIcon, eyeglassesIcon;

    private ImageView initImage;
    private final int bannerLimit = 8;
    private ViewPager bannerPager;
    private RelativeLayout bannerContainer;
    private LinearLayout indicatorLayout;
    private ImageView collectIcon;
    /**
     * Index of the banner page on screen. onPageSelected writes it and the auto-scroll handler
     * advances it, so auto-scroll continues from wherever the user swiped to.
     */
    private int currentPage;
    /**
     * Display width in pixels, read in bindBannerViews. It sets the banner height and the size
     * bound for decoding banner images.
     */
    private int screenWidth;
    private ImageView videoPlayIcon;

    /**
     * userId is the teacher's user id, taken from the first identity record and used by
     * openTeacherPage. favoriteId is written only when the course is a favorite. productId comes
     * from courseInfo.
     */
    private int userId, courseId, favoriteId, productId;
    /**
     * Purchase flag copied from the detail response and set to 1 once an order has been created.
     */
    int buyed;
    public RecyclerView recommendList;
    private CourseInfo courseInfo;
    private TeacherInfo teacherInfo;
    private List<Experience> experiences;
    private List<Course> teacherCourses;
    private boolean favorite;
    /**
     * Holds "-1" when no user id is stored, so the detail request always gets a value.
     */
    private String loginUserId;
    /**
     * Zone string built in onCreate, such as "GMT+8", and used to format the course start time and
     * date.
     */
    String timeZone;
    private AvatarDrawableFactory avatarPlaceholder;
    private String videoUrl;
    /**
     * Sources for the banner pages. Index 0 is always the cover image, and both the adapter's page
     * count and the number of indicator dots come from this list.
     */
    private List<String> imageUrls = new ArrayList<>();

    /**
     * Puts courseId into the intent, where loadCourseDetail reads it back. The slide-in transition
     * runs after startActivity.
     */
    public static void start(Activity context, int courseId) {
        Intent intent = new Intent(context, LiveDetailAct.class);
        intent.putExtra("courseId", courseId);
        context.startActivity(intent);
        ChineseBon.enterFromRight(context);
    }

    /**
     * Turns epoch milliseconds into a yyyy-MM-dd string in the device's default zone. It is used
     * for the start and end of each teacher experience.
     */
    public static String formatDate(long l) {
        Date date = new Date(l);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(date);
    }

    /**
     * Item id 1, 2 or 3 chooses which badge to update, and any other id is ignored. An audit state
     * of 1 chooses the "lan" image; any other state chooses the "wei" image.
     */
    private void updateIdentityIcon(Identity i) {
        switch (i.getItemId()) {
            case 1:
                if (i.getAuditState() == 1) {
                    followingIcon.setImageResource(R.mipmap.teacher_following_lan);
                } else followingIcon.setImageResource(R.mipmap.teacher_following_wei);
                break;
            case 2:
                if (i.getAuditState() == 1) {
                    graduationIcon.setImageResource(R.mipmap.teacher_graduation_cap_lan);
                } else graduationIcon.setImageResource((R.mipmap.teacher_graduation_cap_wei));
                break;
            case 3:
                if (i.getAuditState() == 1) {
                    eyeglassesIcon.setImageResource(R.mipmap.teacher_eyeglasses_lan);
                } else eyeglassesIcon.setImageResource(R.mipmap.teacher_eyeglasses_wei);
                break;
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void showLoading(final boolean show) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

            // Visibility is set before the fade starts, and the end listener sets the same value
            // again after the animation finishes.
            parentView.setVisibility(show ? View.GONE : View.VISIBLE);
            parentView.animate().setDuration(shortAnimTime).alpha(
                    show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    parentView.setVisibility(show ? View.GONE : View.VISIBLE);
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
            // Older releases have no view property animation, so they get a plain switch.
            progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
            parentView.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    private void loadCourseDetail() {
        // A missing extra yields -1 and no request is sent. The spinner shown in onCreate then
        // stays, because only the request callbacks hide it.
        courseId = getIntent().getIntExtra("courseId", -1);
        if (courseId > 0) {
            loginUserId = PreferenceStore.getUserId() == null ? "-1" : PreferenceStore.getUserId();
            ApiRequests.loadCourseDetail(new Response.Listener<CourseDetail>() {
                @Override
                public void onResponse(CourseDetail response) {
                    // A null response only hides the spinner, and the views keep their layout
                    // defaults.
                    if (response == null) {
                        showLoading(false);
                    } else {
                        showLoading(false);
                        buyed = response.getBuyed();
                        courseInfo = response.getCourseInfo();
                        teacherInfo = response.getTeacherInfo();
                        favorite = response.isFavority();
                        teacherCourses = response.getTeacherCourse();
                        // favoriteId is only updated when the course is a favorite, so otherwise
                        // it keeps its earlier value.
                        if (favorite) {
                            favoriteId = response.getFavoriteId();
                        }
                        // collectIcon is created in code in onCreate, not inflated. Its selected
                        // state mirrors the favorite flag.
                        collectIcon.setSelected(favorite);
                        fillCourseInfo();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On failure the spinner is hidden and the stack trace is printed. No message
                    // is shown to the user.
                    showLoading(false);
                    error.printStackTrace();
                }
            }, courseId, loginUserId);
        }
    }

    /**
     * Fills every view from courseInfo and teacherInfo and then builds the banner. If either
     * object is null it only hides the spinner.
     */
    private void fillCourseInfo() {
        if (teacherInfo == null || courseInfo == null) {
            showLoading(false);
            return;
        }

        // Must be set before initBanner, because setupBanner reads videoUrl to show the play icon
        // and the banner click handler reads it to decide whether to play the video.
        videoUrl = courseInfo.getVideoUrl();
        // The URL list has to be filled before setupBanner attaches the adapter, so the pager and
        // the indicator dots see the full page count.
        loadBannerImages();
        initBanner();

        // Each audit entry updates at most one of the three badge icons.
        for (Identity identity : teacherInfo.getIdentityAuditList()) {
            updateIdentityIcon(identity);
        }

        applicantView.setText(courseInfo.getTeachObject());
        teachingObjectiveView.setText(courseInfo.getTeachTarget());

        // The teacher id for the avatar click comes from the first identity entry. When the list
        // is empty, userId keeps its previous value, which is 0 on first load.
        List<Identity> identityAuditList = teacherInfo.getIdentityAuditList();
        if (identityAuditList != null && !identityAuditList.isEmpty()) {
            Identity identity = identityAuditList.get(0);
            if (identity != null) {
                userId = identity.getUserId();
            }
        }

        // "--" stays when there is no country dictionary. Otherwise the app locale chooses between
        // the Chinese and the English name.
        String country = "--";
        if (ChineseBon.checkChineseLocale(this)) {
            if (teacherInfo.getHsCountryDic() != null) {
                country = teacherInfo.getHsCountryDic().getNameZh();
            }
        } else {
            if (teacherInfo.getHsCountryDic() != null) {
                country = teacherInfo.getHsCountryDic().getNameEn();
            }
        }

        countryView.setText(country);
        // For example, a seniority of 5 shows as "5 " followed by the localized year unit.
        seniorityView.setText(teacherInfo.getSeniority() + " " + getString(R.string.teacher_profile_year));

        productId = courseInfo.getProductID();
        courseNameView.setText(courseInfo.getCourseName());
        // Prices of zero or less show the free label in its own color, for example 0.0 gives the
        // free text. Positive prices are shown through formatPrice, for example 12.5.
        if (courseInfo.getTotalPrice() <= 0f) {
            priceView.setTextColor(getResources().getColor(R.color.course_item_3));
            priceView.setText(getString(R.string.free));
        } else {
            priceView.setTextColor(getResources().getColor(R.color.user_course_progress_gray));
            priceView.setText(ChineseBon.formatPrice(courseInfo.getTotalPrice()));
        }
        String language = courseInfo.getLanguage();
        // An empty language still keeps the label and the trailing space.
        languageView.setText(getString(R.string.default_teacher_speak) + " " + (TextUtils.isEmpty(language) ? "" : language));
        teacherSpeakView.setText(teacherInfo.getLanguage());
        teacherNameView.setText(teacherInfo.getNickname());
        int singleHour = courseInfo.getSingleHour();
        // For example, a singleHour of 45 gives the duration label, " 45" and the minutes suffix.
        classTimeView.setText(getString(R.string.class_during) + " " + singleHour + getString(R.string.course_info_lessons_minutes));
        // The HTML description is reduced to plain text through Html.fromHtml and then trimmed.
        courseDescriptionView.setText(Html.fromHtml(courseInfo.getCourseDesc()).toString().trim());

        // These two views were set to the teaching object and target above. Here they are
        // overwritten with the start time and date in timeZone, so the start time is what shows.
        applicantView.setText(MyCourseAdapter.formatTime(courseInfo.getStartTime(), timeZone));
        teachingObjectiveView.setText(MyCourseAdapter.formatDate(courseInfo.getStartTime(), this, timeZone));
        // upLimit is a boxed value, so it is checked for null. For example, num 3 with upLimit 10
        // shows "3/10", while a null or zero limit shows just "3".
        if (courseInfo.getUpLimit() != null && courseInfo.getUpLimit() > 0) {
            participantsView.setText(courseInfo.getNum() + "/" + courseInfo.getUpLimit());
        } else {
            participantsView.setText("" + courseInfo.getNum());
        }

        // The teacher image path is relative and is prefixed with the storage base URL.
        String avatarImageUrl = ApiRequests.storageBaseUrl + teacherInfo.getImageUrl();
        avatarView.setImageURI(avatarImageUrl);
        experiences = teacherInfo.getExperienceList();
        // Each entry is written as "start~end: " followed by a newline and its description, with
        // no separator between entries. The view is limited to 4 lines.
        if (experiences.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (Experience experience : experiences) {
                sb.append(formatDate(experience.getStartTime()));
                sb.append("~");
                sb.append(formatDate(experience.getEndTime()));
                sb.append(": \n");
                sb.append(experience.getExpDesc());
            }
            experienceView.setMaxLine(4);
            experienceView.setText(sb);
        }
        // Recommended courses appear in a horizontal list with an 8dp decoration. The list and its
        // title are hidden when the teacher has no other courses.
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

        // Click listeners are attached only after the data is filled. Before that, the avatar and
        // the submit button do nothing, so buyCourse never runs with a null teacherInfo.
        submitButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        showLoading(false);

        // Records a trail entry made of a fixed prefix and the course name.
        ChineseBon.uploadTrail("详情" + courseInfo.getCourseName());
    }

    private void initBanner() {
        setupBanner();
    }

    /**
     * Puts the cover image first, even when it is empty, then adds the banner images and skips
     * empty ones. It appends to the list and never clears it.
     */
    private void loadBannerImages() {
        final String imgUrl = courseInfo.getImgUrl();
        imageUrls.add(imgUrl);

        List<String> imageList = courseInfo.getBannerImgs();
        if (imageList == null || imageList.size() < 1) return;
        for (int i = 0; i < imageList.size(); i++) {
            if (TextUtils.isEmpty(imageList.get(i))) continue;
            imageUrls.add(imageList.get(i));
        }
    }

    /**
     * Must run before anything touches the views, which is why onCreate calls it before
     * showLoading and before the request.
     */
    private void bindViews() {
        bindBannerViews();

        recommendList = (RecyclerView) findViewById(R.id.recommend_course_list);
        recommendTitleView = (TextView) findViewById(R.id.recommend_title_tv);
        participantsView = (TextView) findViewById(R.id.live_participants);
        followingIcon = (ImageView) findViewById(R.id.activity_course_identity_1);
        graduationIcon = (ImageView) findViewById(R.id.activity_course_identity_2);
        eyeglassesIcon = (ImageView) findViewById(R.id.activity_course_identity_3);
        progressBar = (ProgressBar) findViewById(R.id.course_progress);
        parentView = findViewById(R.id.activity_course_parent);
        courseNameView = (TextView) findViewById(R.id.activity_course_tv_coursename);
        languageView = (TextView) findViewById(R.id.activity_course_tv_language);
        classTimeView = (TextView) findViewById(R.id.activity_course_tv_countandtime);
        priceView = (TextView) findViewById(R.id.activity_course_tv_totalPrice);
        submitButton = (TextView) findViewById(R.id.activity_course_bottom_tv_submit);
        courseDescriptionLabel = (TextView) findViewById(R.id.activity_course_ll_coursedetails_tv_coursedescription);
        courseDescriptionView = (MoreTextView) findViewById(R.id.activity_course_ll_coursedetails_tv_coursedescriptioncontent);
        avatarView = (SimpleDraweeView) findViewById(R.id.activity_course_rl_teacherinfomation_iv_avatar);
        countryView = (TextView) findViewById(R.id.activity_course_country);
        seniorityView = (TextView) findViewById(R.id.activity_course_seniority);
        teacherSpeakView = (TextView) findViewById(R.id.activity_course_teacherspeak);
        experienceView = (MoreTextView) findViewById(R.id.activity_course_experience);
        experienceView.setTextSize(15);
        teacherNameView = (TextView) findViewById(R.id.activity_course_rl_teacherinfomation_tv_name);
        applicantView = (TextView) findViewById(R.id.activity_course_ll_coursedetails_tv_applicantcontent);
        teachingObjectiveView = (TextView) findViewById(R.id.activity_course_ll_coursedetails_tv_teachingobjectivecontent);
    }

    /**
     * screenWidth is read here first, because the banner height is derived from it. The cast
     * assumes the banner container sits in a CollapsingToolbarLayout.
     */
    private void bindBannerViews() {
        screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        bannerContainer = (RelativeLayout) findViewById(R.id.activity_course_sc_ll_rl);
        bannerPager = (ViewPager) findViewById(R.id.activity_course_sc_ll_rl_viewpager);
        indicatorLayout = (LinearLayout) findViewById(R.id.activity_courses_sc_ll_rl_indicator);
        videoPlayIcon = (ImageView) findViewById(R.id.activity_courses_sc_ll_rl_video_play);
        initImage = (ImageView) findViewById(R.id.activity_course_iv_init);

        // banner is full width with a 16:9 aspect ratio
        CollapsingToolbarLayout.LayoutParams params = (CollapsingToolbarLayout.LayoutParams) bannerContainer.getLayoutParams();
        // For example, a screenWidth of 1080 gives 1080*9/16 = 607 px, since the integer division
        // truncates 607.5.
        if (params == null) {
            params = new CollapsingToolbarLayout.LayoutParams(CollapsingToolbarLayout.LayoutParams.MATCH_PARENT,
                    screenWidth * 9 / 16);
        } else {
            params.width = CollapsingToolbarLayout.LayoutParams.MATCH_PARENT;
            params.height = screenWidth * 9 / 16;
        }
        bannerContainer.setLayoutParams(params);
        bannerContainer.setPadding(0, 0, 0, 0);
    }

    /**
     * Hides the placeholder image, registers this class as the page listener and attaches the
     * adapter. It then adds indicator dots, shows or hides the play icon and starts auto-scroll.
     */
    private void setupBanner() {
        initImage.setVisibility(View.GONE);
        bannerPager.addOnPageChangeListener(this);
        bannerPager.setAdapter(bannerAdapter);
        // With a single image no dots are added, so onPageSelected has no children to loop over.
        if (imageUrls.size() > 1) {
            for (int i = 0; i < imageUrls.size(); i++) {
                ImageView imageView = new ImageView(this);
                // Each dot uses a selector drawable, so setSelected alone switches it between the
                // active and inactive look.
                imageView.setImageDrawable(this.getResources().getDrawable(
                        R.drawable.selector_pager_indicator));
                imageView.setPadding(10, 5, 10, 5);
                indicatorLayout.addView(imageView);
                if (i == 0) {
                    imageView.setSelected(true);
                }
            }
        }
        bannerPager.setCurrentItem(0);
        if (!TextUtils.isEmpty(videoUrl)) {
            videoPlayIcon.setVisibility(View.VISIBLE);
        } else {
            videoPlayIcon.setVisibility(View.GONE);
        }
        // Message 1 is the only one the handler acts on. The first tick comes 7 seconds after the
        // banner is set up.
        autoScrollHandler.sendEmptyMessageDelayed(1, 7000);
    }

    private void openTeacherPage() {
        // Uses the userId taken from the first identity entry in fillCourseInfo.
        PersonalPageActivity.start(this, userId);
    }

    private void shareCourse() {
        // courseInfo stays null until a detail response arrives, so sharing before that does
        // nothing.
        if (courseInfo == null) {
            return;
        }
        showShareDialog();
    }

    /**
     * The checks run in order: the user must be logged in, and the course's teacher cannot buy
     * their own course. Only then is an order submitted with the stored user id and the product
     * id, both as strings.
     */
    private void buyCourse() {
        if (!ChineseBon.isLoggedIn()) {
            Toast.makeText(this, R.string.login_first, Toast.LENGTH_SHORT).show();
            LoginActivity.startFromContext(this);
            return;
        }
        // currentUser's id is a boxed number, so intValue is used to compare it with the teacher's
        // int id.
        if (teacherInfo.getUserId() == ChineseBon.currentUser.getUserId().intValue()) {
            Toast.makeText(this, R.string.pay_error_teacher, Toast.LENGTH_SHORT).show();
            return;
        }
        if (courseInfo != null) {
            String preUserId = "" + PreferenceStore.getUserId();
            String preproductId = "" + courseInfo.getProductID();
            submitOrder(preUserId, preproductId);
        }
    }

    /**
     * Becomes true on DRAGGING and false on SETTLING. onPageScrollStateChanged reads it when the
     * pager goes idle to decide whether to wrap around.
     */
    boolean dragging = false;

    // advances the banner to the next page every 7 seconds
    private Handler autoScrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Clearing pending ticks first keeps at most one auto-scroll message queued, even if
            // another one was sent.
            removeMessages(1);
            switch (msg.what) {
                case 1:
                    currentPage++;
                    // The modulo wraps the last page back to the first. For example, with 3
                    // images, currentPage 2 becomes 3 % 3 = 0.
                    currentPage = currentPage % (bannerAdapter.getCount());
                    bannerPager.setCurrentItem(currentPage, true);
                    sendEmptyMessageDelayed(1, 7000);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds a new ImageView for each page and loads its image through the shared Volley
     * ImageLoader. The same default image is used while loading and on error.
     */
    private PagerAdapter bannerAdapter = new PagerAdapter() {
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are created and removed as the pager moves, so the view handed back by
            // instantiateItem is removed here.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(LiveDetailAct.this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Banner paths are relative and are prefixed with the storage base URL.
            String url = ApiRequests.storageBaseUrl + imageUrls.get(position);
            ImageLoader imageLoader = NetworkManager.getInstance().getImageLoader();
            ImageLoader.ImageListener listener = ImageLoader.getImageListener(imageView,
                    R.mipmap.default_course_activity, R.mipmap.default_course_activity);
            // Passing screenWidth and its 16:9 height caps the decoded bitmap at the banner size.
            imageLoader.get(url, listener, screenWidth, screenWidth * 9 / 16);
            container.addView(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // the first page plays the course video when there is one
                    if (!TextUtils.isEmpty(videoUrl) && position == 0) {
                        VideoViewActivity.startWithUrls(LiveDetailAct.this, ApiRequests.storageBaseUrl + videoUrl);
                    } else {
                        BigImageActivity.open(LiveDetailAct.this, ApiRequests.storageBaseUrl + imageUrls.get(position));
                    }
                }
            });
            return imageView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the key, so identity comparison matches a
            // page to its view.
            return view == object;
        }
    };

    /**
     * Builds a one-key share dialog with GooglePlus hidden and fixed title, text and site values.
     * It picks the share image from the course cover or a local default file, and a callback
     * adjusts the content for each platform.
     */
    private void showShareDialog() {
        final OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();

        oks.addHiddenPlatform(GooglePlus.NAME);
        oks.setTitle(getString(R.string.app_name));
        oks.setTitleUrl("http://courses.example/");
        oks.setText(getResources().getString(R.string.share_text));

        oks.setUrl("http://courses.example/");
        oks.setComment("赞!");
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl("http://courses.example/");
        if (!TextUtils.isEmpty(courseInfo.getImgUrl())) {
            // A relative path such as "img/a.jpg" becomes the storage base URL plus that path. A
            // value that already starts with "http" is used unchanged.
            if (!courseInfo.getImgUrl().startsWith("http")) {
                oks.setImageUrl(ApiRequests.storageBaseUrl + courseInfo.getImgUrl());
                oks.setSiteUrl(ApiRequests.storageBaseUrl + courseInfo.getImgUrl());
            } else {
                oks.setImageUrl(courseInfo.getImgUrl());
                oks.setSiteUrl(courseInfo.getImgUrl());
            }
        } else {
            // The local default image is used only when the course has no cover and the file
            // exists on disk.
            if (new File(ChineseBon.defaultImagePath).exists()) {
                oks.setImagePath(ChineseBon.defaultImagePath);
            }
        }
        oks.setSilent(true);
        // The callback runs for the platform the user picks. When the course has a product id, the
        // shared URL becomes the course's open page, and the title becomes the course name.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                String url = "http://courses.example/";
                paramsToShare.setUrl("http://courses.example/");
                paramsToShare.setTitle("CourseHub");
                // getProductID returns a boxed value, which is why it is checked for null.
                if (null != courseInfo && null != courseInfo.getProductID()) {
                    url = "http://www.courses.example/m_live/open/" + courseInfo.getProductID();
                    oks.setUrl(url);
                    paramsToShare.setUrl(url);
                    paramsToShare.setTitleUrl(url);
                    paramsToShare.setTitle(courseInfo.getCourseName());
                    paramsToShare.setText(getResources().getString(R.string.share_text));
                }
                // For these two platforms the share type is changed, and the text carries the
                // course name, the share text and the URL.
                if (platform.getName().equals(Facebook.NAME)
                        || platform.getName().equals(Wechat.NAME)) {
                    paramsToShare.setShareType(4);
                    paramsToShare.setText("I'm learning the course " + courseInfo.getCourseName()
                            + " on CourseHub!\n" + getString(R.string.share_text) + "\n" + url);
                } else if (platform.getName().equals(SinaWeibo.NAME)
                        || platform.getName().equals(Twitter.NAME)) {
                    // these platforms take the link inside the text
                    paramsToShare.setText("I'm learning the course " + courseInfo.getCourseName()
                            + " on CourseHub!\n" + getString(R.string.share_text) + "\n" + url);
                    // The link is already in the text, so the separate URL field is cleared.
                    paramsToShare.setUrl(null);
                }
            }
        });
        // Logs the cover URL that was built, just before the dialog is shown.
        ChineseBon.logInfo("courseImage------->" + ApiRequests.storageBaseUrl + courseInfo.getImgUrl());
        oks.show(this);
    }

    /**
     * Disables the submit button and shows the spinner while the order request is in flight, so a
     * second order cannot be sent. Both callbacks turn them back.
     */
    public void submitOrder(String preUserId, String preproductId) {
        submitButton.setClickable(false);
        progressBar.setVisibility(View.VISIBLE);
        ApiRequests.createOrder(new Response.Listener<BaseOrderBean>() {
            @Override
            public void onResponse(BaseOrderBean baseOrderBean) {
                progressBar.setVisibility(View.GONE);
                if (baseOrderBean != null) {
                    // The course is marked as bought as soon as the server returns an order,
                    // before any payment.
                    buyed = 1;
                    if (courseInfo.getTotalPrice() <= 0.0f) {
                        // free course: skip payment and go straight to the result screen
                        Intent nextIntent = new Intent(LiveDetailAct.this, PayResultActivity.class);
                        nextIntent.putExtra(PaymentActivity.EXTRA_COURSE_NAME, courseInfo.getCourseName());
                        // The order creation time in milliseconds is formatted as yyyy-MM-dd
                        // HH:mm:ss in the device zone.
                        long time = baseOrderBean.getOrderInfo().getCreateTime();
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String dateStr = format.format(time);
                        ExeOrderBean exeOrderBean = null;
                        if (baseOrderBean.getOrderExecuteList() != null && !baseOrderBean.getOrderExecuteList().isEmpty()) {
                            // The last entry of the execution list supplies the execution and
                            // provider ids.
                            exeOrderBean = (ExeOrderBean) baseOrderBean.getOrderExecuteList().get(baseOrderBean.getOrderExecuteList().size() - 1);
                        }
                        nextIntent.putExtra(PaymentActivity.EXTRA_CREATE_TIME, dateStr);
                        // "-1" is passed as the price on the free path.
                        nextIntent.putExtra(PaymentActivity.EXTRA_COURSE_PRICE, "-1");
                        if (exeOrderBean != null) {
                            nextIntent.putExtra(PayResultActivity.exeIdKey, "" + exeOrderBean.getExeid());
                            nextIntent.putExtra(PayResultActivity.providerIdKey, "" + exeOrderBean.getProviderId());
                        }
                        nextIntent.putExtra(SpareTimeActivity.courseIdKey, "" + courseInfo.getCourseId());
                        nextIntent.putExtra(PaymentActivity.EXTRA_COURSE_TYPE, getString(R.string.live_course));
                        PayResultActivity.launchForResult(LiveDetailAct.this, nextIntent, 1001);

                    } else {
                        // Paid courses go to the payment screen. The order bean is serialized
                        // under "orderinfo" and the course fields are passed as strings.
                        Intent paymentIntent = new Intent(LiveDetailAct.this, PaymentActivity.class);
                        Bundle bd = new Bundle();
                        bd.putSerializable("orderinfo", baseOrderBean);
                        paymentIntent.putExtras(bd);
                        paymentIntent.putExtra(PaymentActivity.EXTRA_COURSE_NAME, courseInfo.getCourseName());
                        paymentIntent.putExtra(PaymentActivity.EXTRA_COURSE_NUM, "" + courseInfo.getClassNum());
                        paymentIntent.putExtra(PaymentActivity.EXTRA_COURSE_PRICE, ChineseBon.formatPrice(courseInfo.getTotalPrice()));
                        paymentIntent.putExtra(PaymentActivity.EXTRA_SINGLE_HOUR, "" + courseInfo.getSingleHour());
                        paymentIntent.putExtra(PaymentActivity.EXTRA_COURSE_ID, "" + courseInfo.getCourseId());
                        paymentIntent.putExtra(PaymentActivity.EXTRA_COURSE_TIME, courseInfo.getStartTime());
                        paymentIntent.putExtra(PaymentActivity.EXTRA_COURSE_TYPE, getString(R.string.live_course));
                        PaymentActivity.launchPayResult(LiveDetailAct.this, paymentIntent);
                    }
                } else {
                    // A null order is only logged. The button is enabled again on the next line
                    // either way.
                    ChineseBon.logDebug("CourseAct baseOrderBean is null");
                }
                submitButton.setClickable(true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Shows the error message as a toast and restores the spinner and the button.
                Toast.makeText(LiveDetailAct.this, "" + error.getMessage(), Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
                submitButton.setClickable(true);
            }
        }, preUserId, preproductId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the free-order result screen closes this activity.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // The avatar opens the teacher page and the submit button starts a purchase. Both
        // listeners are attached in fillCourseInfo.
        switch (v.getId()) {
            case R.id.activity_course_rl_teacherinfomation_iv_avatar:
                openTeacherPage();
                break;
            case R.id.activity_course_bottom_tv_submit:
                buyCourse();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_live);
        // Records a screen view with the application's tracker, which requires the application to
        // be a PiwikApplication.
        Tracker tracker = ((PiwikApplication) getApplicationContext()).getTracker();
        TrackHelper.track().screen("/LiveDetailAct").title("LiveDetailAct").with(tracker);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        avatarPlaceholder = new AvatarDrawableFactory(getResources());
        // Created here because the detail response sets its selected state, and it is not found in
        // the layout.
        collectIcon = new ImageView(this);

        // For example, 8 gives "GMT+8", -5 gives "GMT-5" and 0 gives "GMT+0". The zone is built
        // before the request because fillCourseInfo formats the start time with it.
        int timeZoneIntValue = ChineseBon.getZoneValue();
        if (timeZoneIntValue >= 0) {
            timeZone = "GMT+" + timeZoneIntValue;
        } else {
            timeZone = "GMT-" + timeZoneIntValue * (-1);
        }

        // Views must be bound before showLoading touches the spinner and before the response fills
        // them.
        bindViews();
        showLoading(true);
        loadCourseDetail();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_course, menu);
        MenuItem collectItem = menu.findItem(R.id.menu_course_collect);
        // The collect item is inflated but always hidden.
        collectItem.setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean boolResult = true;
        int itemId = item.getItemId();
        if (R.id.menu_course_share == itemId) {
            // The share dialog opens only when ChineseBon.requestReadStoragePermission returns false for this
            // item.
            if (!ChineseBon.requestReadStoragePermission(this, itemId)) {
                shareCourse();
            }
        } else {
            // All other items, such as the home arrow, go to the base class.
            boolResult = super.onOptionsItemSelected(item);
        }

        return boolResult;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // a drag past either end wraps the banner around
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE: {
                if (bannerPager.getCurrentItem() == bannerPager.getAdapter().getCount() - 1 && dragging) {
                    bannerPager.setCurrentItem(0);
                } else if (bannerPager.getCurrentItem() == 0 && dragging) {
                    bannerPager.setCurrentItem(bannerPager.getAdapter().getCount() - 1);
                }
            }
            break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                dragging = true;
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                dragging = false;
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        // The dot whose index matches the page is selected and all others are cleared.
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            View view = indicatorLayout.getChildAt(i);
            if (position == i) {
                view.setSelected(true);
            } else {
                view.setSelected(false);
            }
            // This check sits inside the dot loop, so the play icon is updated only when dots
            // exist. It is shown only on page 0 of a course with a video.
            if (position == 0) {
                if (!TextUtils.isEmpty(videoUrl)) {
                    videoPlayIcon.setVisibility(View.VISIBLE);
                } else {
                    videoPlayIcon.setVisibility(View.GONE);
                }
            } else {
                videoPlayIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onResume so analytics measures time spent on this screen under the same
        // label.
        Analytics.getInstance().onPause(this, "Course Screen");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.getInstance().onResume(this, "Course Screen");
    }

    @Override
    protected void onDestroy() {
        // Dropping pending ticks stops the handler from moving the pager after the activity is
        // destroyed.
        autoScrollHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
