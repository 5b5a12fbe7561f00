/*
 * Shows another user's exchange profile. start() opens it for a result with the user id in the
 * "UserId" extra. onCreate sizes the header and shows the progress bar, and the loadUserInfo
 * request answers through onResponse or onErrorResponse, which end the loading state. bindUserInfo
 * then fills the header pager, text fields, sex icon, audio summary and interest table. The header
 * turns pages on its own through pageHandler and pageChangeListener, which share currentPage and
 * the resources list. The cancel button returns resultCancel, and the love button follows the
 * user, returning resultFollowed when the follow is new.
 */
package com.sydarel.chinesebon.exchange;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.bean.ExchangeFollowListItem;
import com.sydarel.chinesebon.bean.ExchangeInterests;
import com.sydarel.chinesebon.bean.ExchangeResource;
import com.sydarel.chinesebon.bean.ExchangeUserInfo;
import com.sydarel.chinesebon.bean.User;
import com.sydarel.chinesebon.chat.api.ChatManager;
import com.sydarel.chinesebon.courses.info.VideoViewActivity;
import com.sydarel.chinesebon.home.HomeActivity;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.http.NetworkManager;
import com.sydarel.chinesebon.plugins.analytics.Analytics;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息页面
 *
 */
public class ExchangeUserInfoActivity extends AppCompatActivity implements View.OnClickListener,
        Response.ErrorListener, Response.Listener<ExchangeUserInfo> {

    /**
     * Result codes handed to setResult, read by the caller's onActivityResult.
     */
    public static int resultCancel = 5;       // 不喜欢/取消
    public static int resultFollowed = 6;     // 关注

    private ScreenSlidePagerAdapter pagerAdapter;
    private ImageView videoPlayButton;

    private ViewPager viewPager;
    private LinearLayout indicator;
    private TextView userInfoText;
    private ImageView sexIcon;
    private TextView summaryText;
    private TextView partnerCountText;
    private TextView hotCountText;
    private TableLayout interestsTable;
    private TextView describeText;
    private View cancelButton;
    private View loveButton;
    private NestedScrollView parentScroll;
    private ProgressBar progressBar;
    private View recorderState;
    private View pagerParent;
    private ImageView recorderImage;

    /**
     * Created on the first tap on the audio summary and reused for later taps; stopped in onPause
     * while playing.
     */
    private AudioPlayer audioPlayer;
    private ExchangeUserInfo userInfo;
    /**
     * Index of the header page on screen, written by showResources and onPageSelected and advanced
     * by pageHandler.
     */
    private int currentPage;
    /**
     * Profile to load; 0 when the intent carries no "UserId" extra.
     */
    private int userId;
    /**
     * Display width in pixels, read once in onCreate and used for both the header size and the
     * image request size.
     */
    private int screenWidth;
    /**
     * Replaced by the response's list only when that list is non-empty, so it stays empty when no
     * resources arrive.
     */
    private List<ExchangeResource> resources = new ArrayList<>();
    private static final int[] tailorDrawables = {R.drawable.selector_tailor_1, R.drawable.selector_tailor_2,
            R.drawable.selector_tailor_3, R.drawable.selector_tailor_4, R.drawable.selector_tailor_5,
            R.drawable.selector_tailor_6, R.drawable.selector_tailor_7, R.drawable.selector_tailor_8, };

    /**
     * 打开指定用户的信息页面
     */
    public static void start(Activity context, int userId) {
        // Both start methods use request code 6, so the caller should check that code before
        // reading resultCancel or resultFollowed.
        Intent intent = new Intent(context, ExchangeUserInfoActivity.class);
        intent.putExtra("UserId", userId);
        context.startActivityForResult(intent, 6);
    }

    /**
     * Opens the page from a fragment, so that the fragment's own onActivityResult gets the result.
     */
    public static void start(Fragment fragment, int userId) {
        Intent intent = new Intent(fragment.getActivity(), ExchangeUserInfoActivity.class);
        intent.putExtra("UserId", userId);
        fragment.startActivityForResult(intent, 6);
    }

    /**
     * 翻页处理
     */
    private Handler pageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Clearing pending what==1 messages first keeps one advance queued. setCurrentItem
            // below fires onPageSelected, which queues its own delayed message before this method
            // queues another, and whichever fires first removes the other.
            removeMessages(1);
            if (msg.what == 1) {
                int count = pagerAdapter.getCount();
                if (count > 0) {
                    currentPage++;
                    // Wraps back to the first page: with 3 pages, page 2 becomes 3 % 3 = 0. With
                    // count 0 nothing moves, but the timer is still queued again.
                    currentPage = currentPage % count;
                    viewPager.setCurrentItem(currentPage, true);
                }
                sendEmptyMessageDelayed(1, 5000);
            }
        }
    };

    /**
     * 翻页监听器
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(final int position) {
            // Keeps currentPage in step with manual swipes, so the next automatic advance
            // continues from the page the user chose.
            currentPage = position;
            // showResources builds one indicator dot per adapter page, so child i stands for page
            // i.
            for (int i = 0; i < indicator.getChildCount(); i++) {
                View view = indicator.getChildAt(i);
                if (position == i) {
                    view.setSelected(true);
                } else {
                    view.setSelected(false);
                }
            }

            // position is below the adapter count, which is at most 3 and never above
            // resources.size(), since the adapter was built from this same list.
            ExchangeResource resource = resources.get(position);
            // Resource type 1 is a video. The play button opens VideoViewActivity with the item's
            // url under storageBaseUrl, while the page itself shows the cover image chosen in
            // instantiateItem.
            if (resource.getResourceType() == 1) {
                videoPlayButton.setVisibility(View.VISIBLE);
                videoPlayButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VideoViewActivity.startWithUrls(ExchangeUserInfoActivity.this,
                                ApiRequests.storageBaseUrl + resources.get(position).getUrl());
                    }
                });
            } else {
                videoPlayButton.setVisibility(View.GONE);
            }

            // Restarts the 5 second countdown, so a swipe gets a full interval before the next
            // automatic advance.
            pageHandler.removeMessages(1);
            pageHandler.sendEmptyMessageDelayed(1, 5000);
        }
    };

    /**
     * 展示头部视频/照片
     */
    private void showResources(List<ExchangeResource> res) {
        // A null or empty list leaves the pager, the indicator and the timer untouched.
        if (res != null && res.size() > 0) {
            resources = res;
            pagerAdapter = new ScreenSlidePagerAdapter(res);
            viewPager.setAdapter(pagerAdapter);

            // Clearing first keeps dots from piling up if resources are shown again; one dot is
            // added per page, at most 3.
            indicator.removeAllViews();
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                ImageView imageView = new ImageView(ExchangeUserInfoActivity.this);
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.selector_pager_indicator));
                imageView.setPadding(10, 5, 10, 5);
                indicator.addView(imageView);
                if (i == 0) {
                    imageView.setSelected(true);
                }
            }
            // 切换到第一张图片
            currentPage = 0;
            // The first item's play button is set up here directly, matching what onPageSelected
            // does for later pages.
            viewPager.setCurrentItem(0);
            if (resources.get(0).getResourceType() == 1) {
                videoPlayButton.setVisibility(View.VISIBLE);
                videoPlayButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VideoViewActivity.startWithUrls(ExchangeUserInfoActivity.this,
                                ApiRequests.storageBaseUrl + resources.get(0).getUrl());
                    }
                });
            } else {
                videoPlayButton.setVisibility(View.GONE);
            }
            // 开始自动翻页
            pageHandler.sendEmptyMessageDelayed(1, 5000);
        }
    }

    /*
     * 加载动画
     * @param isLoading 正在加载->true，加载结束->false
     * @param animate 是否作动画效果
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void setLoadingState(final boolean isLoading, boolean animate) {
        // Versions older than the HONEYCOMB_MR2 target only toggle visibility, without fading.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            // With animate false only the progress bar changes and the content keeps its state;
            // the audio playback callbacks use that form.
            int shortAnimTime = getResources().getInteger(
                    android.R.integer.config_shortAnimTime);
            if (animate) {
                // Visibility is set at once and again in onAnimationEnd, so the view ends in the
                // right state while the fade itself runs on alpha.
                parentScroll.setVisibility(isLoading ? View.GONE : View.VISIBLE);
                parentScroll.animate().setDuration(shortAnimTime).alpha(isLoading ? 0 : 1).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        parentScroll.setVisibility(isLoading ? View.GONE : View.VISIBLE);
                    }
                });
            }
            progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
            progressBar.animate().setDuration(shortAnimTime).alpha(isLoading ? 1 : 0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
                }
            });
        } else {
            progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
            if (animate) {
                parentScroll.setVisibility(isLoading ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * 展示个人基本信息内容
     */
    private void bindUserInfo(final ExchangeUserInfo info) {
        // A null response binds nothing, leaving the page blank once loading ends.
        if (info != null) {
            List<ExchangeResource> res = info.getResources();
            String nickname = info.getNickname();
            String countryName = info.getCountryName();
            int age = info.getAge();
            int sex = info.getSex();
            String summary = info.getAudioTitle();
            int partnerNum = info.getPartnerNum();
            int ardentNum = info.getArdentNum();
            List<ExchangeInterests> interests = info.getInterests();
            String describe = info.getBrief();

            showResources(res);

            StringBuilder userInfo = new StringBuilder();
            // Builds "nickname,country,age". An empty nickname or country and a negative age each
            // show a placeholder string, and age 0 shows as "0".
            userInfo.append(TextUtils.isEmpty(nickname) ? getString(R.string.exchange_userinfo_name) : nickname).append(",")
                    .append(TextUtils.isEmpty(countryName) ? getString(R.string.exchange_setting_nationality) : countryName).append(",")
                    .append(age < 0 ? getString(R.string.exchange_userinfo_age) : age + "");
            userInfoText.setText(userInfo.toString());

            // Sex 0 keeps the layout's default icon, 1 shows the male icon and every other value
            // shows the female icon.
            switch (sex) {
                case 0: // 暂未设置
                    break;
                case 1: // 男
                    sexIcon.setImageResource(R.mipmap.exchange_male);
                    break;
                default: // 女
                    sexIcon.setImageResource(R.mipmap.exchange_female);
                    break;
            }

            partnerCountText.setText(partnerNum + "");
            hotCountText.setText(ardentNum + "");
            summaryText.setText(summary);
            // The listener holds this info, so the audio URL is checked at tap time against the
            // bound profile.
            summaryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(info.getAudioUrl())) {
                        Toast.makeText(ExchangeUserInfoActivity.this, R.string.exchange_setting_tip_no_audiourl, Toast.LENGTH_SHORT).show();
                    } else {
                        // The player is built once with the URL of the info bound at the first tap
                        // and reused on later taps.
                        if (audioPlayer == null) {
                            audioPlayer = new AudioPlayer(ApiRequests.mediaBaseUrl + info.getAudioUrl(), recorderState, recorderImage, new AudioPlayer.AudioPlayerListener() {
                                @Override
                                public void onPlaybackStarted() {
                                    // Callbacks post to the UI thread before touching views; with
                                    // animate false only the progress bar shows during playback
                                    // and hides when it stops.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            setLoadingState(true, false);
                                        }
                                    });
                                }

                                @Override
                                public void onPlaybackStopped() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            setLoadingState(false, false);
                                        }
                                    });
                                }
                            });
                        }
                        // Any exception from play() is reported with the network error toast, and
                        // the page stays open.
                        try {
                            audioPlayer.play();
                        } catch (Exception e) {
                            Toast.makeText(ExchangeUserInfoActivity.this, R.string.tip_error_http, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
            bindInterests(interests);
            describeText.setText(describe);
        }
    }

    /**
     * 展示个人爱好列表
     */
    private void bindInterests(List<ExchangeInterests> interests) {
        if (interests != null && interests.size() > 0) {
            // Lays out three interests per row. For 7 interests, rows = 7/3 = 2 plus 1 for the
            // remainder 7%3 = 1, giving 3 rows, and the last row holds one button at index 2*3+0 =
            // 6.
            int rows = interests.size() / 3;
            int tails = interests.size() % 3;
            if (tails != 0) {
                rows += 1;
            }

            for (int i = 0; i < rows; i++) {
                TableRow row = new TableRow(this);
                int cols = 3;
                if (i == rows - 1 && tails != 0) {
                    cols = tails;
                }
                for (int j = 0; j < cols; j++) {
                    final ExchangeInterests interest = interests.get(i * 3 + j);
                    Button button = new Button(this);
                    button.setText(interest.getName());
                    // Any non-zero isSelected value draws the button as selected.
                    button.setSelected(interest.isSelected() != 0);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    row.addView(button);
                }
                // Rows are added after any already in the table.
                interestsTable.addView(row);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_user_info);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // loadUserInfo requests this id, which is 0 when the extra is missing.
        userId = getIntent().getIntExtra("UserId", 0);

        parentScroll = (NestedScrollView) findViewById(R.id.parent);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        videoPlayButton = (ImageView) findViewById(R.id.activity_courses_sc_ll_rl_video_play);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        indicator = (LinearLayout) findViewById(R.id.indicator);
        userInfoText = (TextView) findViewById(R.id.user_info);
        sexIcon = (ImageView) findViewById(R.id.sex);
        summaryText = (TextView) findViewById(R.id.summary);
        partnerCountText = (TextView) findViewById(R.id.partner_count);
        hotCountText = (TextView) findViewById(R.id.hot_count);
        interestsTable = (TableLayout) findViewById(R.id.table_interests);
        describeText = (TextView) findViewById(R.id.describe);
        cancelButton = findViewById(R.id.btn_cancel);
        loveButton = findViewById(R.id.btn_love);
        recorderState = findViewById(R.id.activity_chat_recorder_state);
        recorderImage = (ImageView) findViewById(R.id.activity_chat_recorder_image);
        pagerParent = findViewById(R.id.pager_parent);

        screenWidth = getWindowManager().getDefaultDisplay().getWidth();

        // The cast requires pagerParent to stay a direct child of a CollapsingToolbarLayout.
        CollapsingToolbarLayout.LayoutParams lp = (CollapsingToolbarLayout.LayoutParams) pagerParent.getLayoutParams();
        lp.width = screenWidth;
        // For example, a width of 1080 gives a height of 1080*4/5 = 864.
        lp.height = screenWidth * 4 / 5;      // 头部图片宽高比5:4
        pagerParent.setLayoutParams(lp);

        cancelButton.setOnClickListener(this);
        loveButton.setOnClickListener(this);
        viewPager.addOnPageChangeListener(pageChangeListener);

        // Hides the content and shows the progress bar before the request; onResponse or
        // onErrorResponse reverses this.
        setLoadingState(true, true);
        loadUserInfo();
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        // This activity is both the success and the error listener, so results land in onResponse
        // and onErrorResponse.
        ApiRequests.loadPartnerDetail(this, this, userId);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                // Cancel returns resultCancel without sending any request.
                setResult(resultCancel);
                finish();
                break;
            case R.id.btn_love:
                // Only users for whom canBecomePartner holds can follow; others get the dialog
                // that leads to settings or the exchange tab.
                if (ChineseBon.canBecomePartner()) {
                    // 关注用户
                    ApiRequests.followUser(new Response.Listener<User>() {
                        @Override
                        public void onResponse(User response) {
                            // An id already in followNames only gets the toast and a greeting, and
                            // the page stays open. Otherwise the shared follow lists are updated
                            // and the page closes with resultFollowed.
                            if (ChineseBon.followNames.contains(userId + "")) {
                                Toast.makeText(ExchangeUserInfoActivity.this, R.string.exchange_addto_focus_list, Toast.LENGTH_SHORT).show();
                                ChatManager.getInstance().sendGreeting(userId + "");
                            } else {
                                Toast.makeText(ExchangeUserInfoActivity.this, R.string.exchange_addto_focus_list, Toast.LENGTH_SHORT).show();
                                // With no loaded profile, the item is added with neither nickname
                                // nor uid set.
                                ExchangeFollowListItem item = new ExchangeFollowListItem();
                                if (userInfo != null) {
                                    item.setNickname(userInfo.getNickname());
                                    item.setUid(userInfo.getUserId());
                                }
                                ChineseBon.followList.add(item);
                                ChineseBon.followNames.add(userId + "");

                                // 清空跟Ta的会话
                                ChatManager.getInstance().sendGreeting(userId + "");
                                setResult(resultFollowed);
                                finish();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(ExchangeUserInfoActivity.this, R.string.tip_error_http, Toast.LENGTH_SHORT).show();
                        }
                    }, ChineseBon.currentUser.getUserId(), userId);
                } else {
                    // 去找Ta
                    showFindPartnersDialog();
                }
                break;
        }
    }

    /**
     * 显示寻找伙伴提示对话框
     */
    private void showFindPartnersDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.dialog_find_partners)
                .setTitle(R.string.dialog_title_tip)
                .setPositiveButton(getString(R.string.dialog_edit_now), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Partners (isPartner 1) go to their own settings; everyone else goes to
                        // HomeActivity opened on the exchange tab.
                        if (ChineseBon.currentUser.getIsPartner() == 1) {
                            // 已是伙伴用户，编辑个人信息
                            ExchangeUserSettingsActivity.start(ExchangeUserInfoActivity.this);
                        } else {
                            // 转到交换页面
                            Intent intent = new Intent(ExchangeUserInfoActivity.this, HomeActivity.class);
                            intent.putExtra(HomeActivity.exchangeTabExtra, HomeActivity.exchangeTabIndex);
                            HomeActivity.startWithIntent(ExchangeUserInfoActivity.this, intent);
                        }
                    }
                })
                .setNegativeButton(R.string.dialog_later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued page advances, so the handler stops moving the pager after the activity is
        // destroyed.
        pageHandler.removeCallbacksAndMessages(null);
        if (viewPager != null && pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (android.R.id.home == item.getItemId()) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 头部图片翻页适配器
     */
    class ScreenSlidePagerAdapter extends PagerAdapter {

        private List<ExchangeResource> resources;

        public ScreenSlidePagerAdapter(List<ExchangeResource> resources) {
            this.resources = resources;
        }

        @Override
        public int getCount() {
            // Shows at most the first three resources: 5 items give 3 pages and 2 items give 2.
            return this.resources.size() < 3 ? this.resources.size() : 3;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(ExchangeUserInfoActivity.this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            if (resources != null) {
                // Type 0 is a photo shown from its url and type 1 is a video shown by its cover;
                // any other type leaves url empty and shows the default image.
                int resourceType = resources.get(position).getResourceType();
                String url = "";
                if (resourceType == 0) {
                    url = resources.get(position).getUrl();
                } else if (resourceType == 1) {
                    url = resources.get(position).getCover();
                }

                int defaultDrawable = R.mipmap.default_course_search;
                if (!TextUtils.isEmpty(url)) {
                    // Relative paths get the mediaBaseUrl prefix; values starting with "http" are
                    // used as they are.
                    if (!url.startsWith("http")) {
                        url = ApiRequests.mediaBaseUrl + url;
                    }
                    // Requests the image scaled to half the screen width at 5:4, for example 540
                    // by 432 on a 1080 wide screen, with the default drawable while loading and on
                    // error.
                    NetworkManager.getInstance().getImageLoader().get(url,
                            ImageLoader.getImageListener(imageView, defaultDrawable, defaultDrawable),
                            screenWidth / 2, screenWidth / 2 * 4 / 5);
                } else {
                    imageView.setImageDrawable(getResources().getDrawable(defaultDrawable));
                }

            } else {
                imageView.setImageDrawable(getResources().getDrawable(R.mipmap.default_course_search));
            }
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the ImageView that instantiateItem returned.
            return view == object;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();

        Analytics.getInstance().onPause(this, "ExchangeUserInfo Screen");

        // Stopping here keeps audio from playing while the page is not in the foreground.
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.getInstance().onResume(this, "ExchangeUserInfo Screen");
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // On error only the loading state ends; userInfo stays null and nothing is bound.
        setLoadingState(false, true);
    }

    @Override
    public void onResponse(ExchangeUserInfo response) {
        setLoadingState(false, true);
        // userInfo is saved before binding, so the follow response can copy its nickname and id.
        this.userInfo = response;
        bindUserInfo(response);
    }
}
