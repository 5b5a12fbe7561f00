/*
 * Shows one purchased video course and keeps its video list in step with the player and the review
 * screen. onCreate reads the order id, builds the views and shows the spinner, then
 * loadCourseDetail fetches the detail, and bindCourseDetail fills the header, image, description
 * and list, wires sharing and hides the spinner. Results from the player and the review screen
 * come back through onActivityResult. They are reported to the server and written into the
 * matching VideoBean of videoList, after which videoAdapter is refreshed. updateExeStatus and
 * saveEvaluation therefore rely on videoList and videoAdapter, which only bindCourseDetail sets.
 */
package com.sydarel.chinesebon.user.courses.info;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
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
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.RightOutBaseAppCompatActivity;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.user.courses.adapter.MyVideoAdapter;
import com.sydarel.chinesebon.user.courses.bean.MyVideoCourseDetail;
import com.sydarel.chinesebon.user.courses.bean.VideoBean;
import com.sydarel.chinesebon.widget.MoreTextView;

import java.io.File;
import java.util.List;

public class UserCourseVideoInfoActivity extends RightOutBaseAppCompatActivity{

  private ImageView shareButton;
  private SimpleDraweeView courseImage;

  private TextView nameText;
  private MoreTextView descriptionText;
  private RecyclerView videoListView;
  private ProgressBar progressBar;
  private View contentView;
  /**
   * Comes from the "orderId" extra and is -1 when the extra is absent; loadCourseDetail sends no
   * request for a negative value.
   */
  private int orderId;
  private int courseId;
  /**
   * The same list is handed to the adapter, so an index passed back by the player or the review
   * screen is a position in this list.
   */
  private List<VideoBean> videoList;
  private MyVideoAdapter videoAdapter;

  private RelativeLayout videoContainer;
  /**
   * Display width in pixels; it is read once in initViews to give the video area a 16:9 height.
   */
  private int screenWidth;

  /**
   * Changes the bean in place and then redraws the whole list; index must be a valid position in
   * videoList.
   */
  private void updateExeStatus(int index, int exeStatus, int videoProgressTime) {
    VideoBean video = videoList.get(index);
    video.setExeStatus(exeStatus);
    video.setVideoProgress(videoProgressTime);
    videoAdapter.notifyDataSetChanged();
  }

  private void reportVideoProgress(final int exeId, final int oldExeStatus, final int videoTime,
      final int videoProgressTime, final int orderId, final int index) {

    // Percent of the video watched, computed in double. Example: 540 of 600 seconds gives 90.0,
    // which takes the first branch, while 300 of 600 gives 50.0, which takes the second. With
    // videoTime 0 the double division gives Infinity for a positive position and NaN for a zero
    // one; NaN fails every comparison, so nothing is sent.
    double progress = (videoProgressTime + 0.0) * 100 / (videoTime + 0.0);
    Log.e("TAG", "videoProgressTime = "
        + videoProgressTime
        + " videoTime = "
        + videoTime
        + "progress = "
        + progress);
    // 90% or more watched reports status 4, less reports status 5 unless already 4
    if (progress >= 90) {
      // The local row is marked 4 only after the server accepts the update; errors are ignored,
      // and the row keeps its old status and position.
      ApiRequests.updateVideoBreakpoint(new Response.Listener<String>() {
        @Override public void onResponse(String response) {
          updateExeStatus(index, 4, videoProgressTime);
        }
      }, new Response.ErrorListener() {
        @Override public void onErrorResponse(VolleyError error) {
        }
      }, exeId, videoTime, videoProgressTime, 4, orderId);
    } else if (progress > 0 && progress < 90) {
      if (oldExeStatus != 4) {
        ApiRequests.updateVideoBreakpoint(new Response.Listener<String>() {
          @Override public void onResponse(String response) {
            updateExeStatus(index, 5, videoProgressTime);
          }
        }, new Response.ErrorListener() {
          @Override public void onErrorResponse(VolleyError error) {
          }
        }, exeId, videoTime, videoProgressTime, 5,
            orderId);
      }
    }
  }

  /**
   * Stores the returned score and review text on the bean so the list can show them without
   * reloading the course.
   */
  private void saveEvaluation(int index, int score, String evaluation) {
    VideoBean video = videoList.get(index);
    video.setScore(score);
    video.setEvaluate(evaluation);
    videoAdapter.notifyDataSetChanged();
  }

  /**
   * Launch helper: the order id travels as the "orderId" extra that onCreate reads, and
   * ChineseBon.enterFromRight is applied to the calling activity.
   */
  public static void start(Activity activity, int orderId) {
    Intent intent = new Intent(activity, UserCourseVideoInfoActivity.class);
    intent.putExtra("orderId", orderId);
    activity.startActivity(intent);
    ChineseBon.enterFromRight(activity);
  }

  private void bindCourseDetail(final MyVideoCourseDetail detail) {
    nameText.setText(detail.getProductName());

    String imgUrl = detail.getImgUrl();
    if (!TextUtils.isEmpty(imgUrl)) {
      // A relative path is completed with mediaBaseUrl; shareCourse completes the same path with
      // storageBaseUrl instead.
      if (!imgUrl.startsWith("http")) imgUrl = ApiRequests.mediaBaseUrl + imgUrl;
      // Takes the last three characters as the type. For ".../cover.gif" that is "gif", which gets
      // an animated controller; ".../cover.png" gives "png" and is set as a plain URI.
      String type = imgUrl.substring(imgUrl.length() - 3, imgUrl.length());
      if (type.contains("gif")) {
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
            .setAutoPlayAnimations(true)
            .setUri(imgUrl)
            .build();
        courseImage.setController(controller);
      } else {
        courseImage.setImageURI(imgUrl);
      }
    }

    descriptionText.setText(detail.getIntroduction());

    // The adapter is built only for a non-empty list, so with a null or empty list videoAdapter
    // stays null and the list stays blank.
    videoList = detail.getVideoList();
    if (videoList != null && videoList.size() > 0) {
      videoAdapter = new MyVideoAdapter(this, videoList, orderId);
      videoListView.setAdapter(videoAdapter);
    }

    // Content is revealed here only after the views are filled; the failure paths in
    // loadCourseDetail reveal it without data.
    showLoading(false);

    shareButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Sharing starts at once only when the permission call returns false; the button's view id
        // is passed along with the request.
        if (!ChineseBon.requestReadStoragePermission(UserCourseVideoInfoActivity.this, v.getId())) {
          shareCourse(detail);
        }
      }
    });

    // The course id comes from the loaded detail. addLearnNum runs each time a detail is bound,
    // and its reply and errors are ignored.
    courseId = detail.getCourseId();
    ApiRequests.addLearnNum(new Response.Listener<String>() {
      @Override public void onResponse(String response) {
      }
    }, new Response.ErrorListener() {
      @Override public void onErrorResponse(VolleyError error) {
      }
    }, courseId);
  }

  /**
   * On API 13 and later this cross-fades the content and the spinner over the system short
   * animation time; older versions only switch visibility.
   */
  @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2) private void showLoading(final boolean isLoading) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
      int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

      // Visibility is set before the fade and set again when it ends, so the view finishes in the
      // state isLoading asks for.
      contentView.setVisibility(isLoading ? View.GONE : View.VISIBLE);
      contentView.animate()
          .setDuration(shortAnimTime)
          .alpha(isLoading ? 0 : 1)
          .setListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
              contentView.setVisibility(isLoading ? View.GONE : View.VISIBLE);
            }
          });

      progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
      progressBar.animate()
          .setDuration(shortAnimTime)
          .alpha(isLoading ? 1 : 0)
          .setListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
              progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
            }
          });
    } else {
      progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
      contentView.setVisibility(isLoading ? View.GONE : View.VISIBLE);
    }
  }

  /**
   * Builds and shows the share panel for the course. Google+ is hidden, the image comes from the
   * course URL or from a default local file, and the per-platform callback below replaces the
   * generic fields.
   */
  private void shareCourse(final MyVideoCourseDetail detail) {
    OnekeyShare oks = new OnekeyShare();
    //关闭sso授权
    oks.disableSSOWhenAuthorize();
    oks.addHiddenPlatform(GooglePlus.NAME);
    oks.setTitle(getString(R.string.app_name));
    oks.setTitleUrl("http://lingoroom.example/");
    oks.setText(detail.getProductName());
    oks.setUrl("http://lingoroom.example/");
    oks.setComment("赞!");
    oks.setSite(getString(R.string.app_name));
    oks.setSiteUrl("http://lingoroom.example/");

    if (!TextUtils.isEmpty(detail.getImgUrl())) {
      // A relative image path is completed with storageBaseUrl, and the site URL is replaced with
      // the image URL, overriding the value set just above.
      if (!detail.getImgUrl().startsWith("http")) {
        oks.setImageUrl(ApiRequests.storageBaseUrl + detail.getImgUrl());
        oks.setSiteUrl(ApiRequests.storageBaseUrl + detail.getImgUrl());
      } else {
        oks.setImageUrl(detail.getImgUrl());
        oks.setSiteUrl(detail.getImgUrl());
      }
    } else {
      // Without an image URL the default local image is attached only if that file exists;
      // otherwise the share goes out with no image.
      File file = new File(ChineseBon.defaultImagePath);
      if (file.exists()) oks.setImagePath(ChineseBon.defaultImagePath);
    }

    oks.setSilent(true);
    // Runs for the platform the user picks. A detail with productId 0 keeps the fixed home URL and
    // title; any other id gets a course page link and the course name.
    oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
      @Override public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
        String courseUrl = "http://lingoroom.example/";
        paramsToShare.setUrl("http://lingoroom.example/");
        paramsToShare.setTitle("Lingoroom");
        if (detail != null && detail.getProductId() != 0) {
          courseUrl = "http://www.lingoroom.example/m_video/courseVideoDetail?productId=" + detail.getProductId();
          paramsToShare.setUrl(courseUrl);
          paramsToShare.setTitleUrl(courseUrl);
          paramsToShare.setTitle(detail.getProductName());
          paramsToShare.setText(getResources().getString(R.string.share_text));
        }
        // Facebook and Wechat get share type 4 and a text that ends with the course link.
        if (platform.getName().equals(Facebook.NAME) || platform.getName().equals(Wechat.NAME)) {
          paramsToShare.setShareType(4);
          paramsToShare.setText("I'm learning the course "
              + detail.getProductName()
              + " on Lingoroom!\n"
              + getString(R.string.share_text)
              + "\n"
              + courseUrl);
        } else if (platform.getName().equals(SinaWeibo.NAME)
            || platform.getName().equals(Twitter.NAME)) {
          // Weibo and Twitter get the same text, but their URL field is cleared, so the link
          // appears only inside the text; other platforms keep the fields set above.
          paramsToShare.setText("I'm learning the course "
              + detail.getProductName()
              + " on Lingoroom!\n"
              + getString(R.string.share_text)
              + "\n"
              + courseUrl);
          paramsToShare.setUrl(null);
        }
      }
    });

    ChineseBon.logInfo("courseImage------->" + ApiRequests.storageBaseUrl + detail.getImgUrl());

    oks.show(this);
  }

  private void initViews() {
    shareButton = (ImageView) findViewById(R.id.activity_course_share);
    courseImage = (SimpleDraweeView) findViewById(R.id.activity_user_course_video_info_image);
    nameText = (TextView) findViewById(R.id.activity_course_tv_coursename);
    descriptionText =
        (MoreTextView) findViewById(R.id.activity_course_ll_coursedetails_tv_coursedescriptioncontent);
    contentView = findViewById(R.id.activity_course_parent);
    progressBar = (ProgressBar) findViewById(R.id.course_progress);

    // The container is sized 16:9 to the screen width. For example, 1080 px gives 1080 * 9 / 16 =
    // 607 px after integer division. LinearLayout params are used, which assumes the container's
    // parent is a LinearLayout.
    screenWidth = getWindowManager().getDefaultDisplay().getWidth();
    videoContainer = (RelativeLayout) findViewById(R.id.activity_course_sc_ll_rl);
    LinearLayout.LayoutParams ll =
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenWidth * 9 / 16);
    videoContainer.setLayoutParams(ll);

    videoListView = (RecyclerView) findViewById(R.id.activity_user_course_video_info_videolist);
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    videoListView.setLayoutManager(layoutManager);
  }

  private void loadCourseDetail() {
    // When the "orderId" extra was missing (default -1), no request is made and the empty content
    // is shown.
    if (orderId < 0) {
      showLoading(false);
    } else {
      ApiRequests.loadMyVideoCourseDetail(new Response.Listener<MyVideoCourseDetail>() {
        @Override public void onResponse(MyVideoCourseDetail courseDetail) {
          // A null body and a network error both end the same way: the spinner is hidden and
          // nothing is bound.
          if (courseDetail == null) {
            showLoading(false);
          } else {
            bindCourseDetail(courseDetail);
          }
        }
      }, new Response.ErrorListener() {
        @Override public void onErrorResponse(VolleyError error) {
          showLoading(false);
        }
      }, orderId + "");
    }
  }

  /**
   * The two checks are independent. The first takes any RESULT_OK result, and each extra falls
   * back to -1 when missing.
   */
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {
      int exeId = data.getIntExtra("exeId", -1);
      int exeStatus = data.getIntExtra("exeStatus", -1);
      int videoTime = data.getIntExtra("videoTime", -1);
      int videoProgressTime = data.getIntExtra("videoProgressTime", -1);
      // This local value shadows the field, so the progress report uses the order id sent back by
      // the player.
      int orderId = data.getIntExtra("orderId", -1);
      int position = data.getIntExtra("position", -1);
      reportVideoProgress(exeId, exeStatus, videoTime, videoProgressTime, orderId, position);
    }

    // ReviewAct answers request code 9 with result code 8; the player uses the list position as its
    // request code and answers RESULT_OK, and Back from ReviewAct gives no data.
    if (requestCode == 9 && resultCode == 8 && data != null) {
      // Missing extras fall back to row 0 and a score of 5.
      int position_evaluation = data.getIntExtra("position", 0);
      int score = data.getIntExtra("score", 5);
      String evaluate = data.getStringExtra("evaluate");
      saveEvaluation(position_evaluation, score, evaluate);
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Read before any views exist; loadCourseDetail depends on it.
    orderId = getIntent().getIntExtra("orderId", -1);
    setContentView(R.layout.activity_user_course_video_info);

    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }

    initViews();

    // The spinner goes up before the request, so it covers the screen until bindCourseDetail or a
    // failure path hides it.
    showLoading(true);
    loadCourseDetail();
  }

  @Override protected void onResume() {
    super.onResume();
  }

  @Override protected void onStart() {
    super.onStart();
  }
}
