/*
 * Shows one forum thread with its replies, linked courses and collect, zan, reply and share
 * actions. onCreate reads the thread id and list position from the launching Intent, then loadData
 * sends separate Volley requests for the thread body, its replies and, when logged in, the collect
 * and zan states, so their responses can arrive in any order. The thread response is parsed with
 * Gson and handed to bindForumItem, which cleans the post HTML with Jsoup, loads it into the
 * WebView, fills the header counters, loads linked courses and wires the reply box. After each
 * page load, injected scripts size the images and send video taps through a JavaScript interface
 * to the video screen. Each toggle locks its view while a request runs, and the locally kept zan
 * and reply counts are posted on EventBus from onStop.
 */
package com.sydarel.chinesebon.forum.info;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.google.GooglePlus;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.twitter.Twitter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gensee.utils.StringUtil;
import com.google.gson.Gson;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.RightOutBaseAppCompatActivity;
import com.sydarel.chinesebon.bean.EventMessageZanAndReplyNum;
import com.sydarel.chinesebon.bean.ForumCourse;
import com.sydarel.chinesebon.bean.ForumItem;
import com.sydarel.chinesebon.bean.ForumReplyBean;
import com.sydarel.chinesebon.courses.info.CourseActivity;
import com.sydarel.chinesebon.courses.info.VideoViewActivity;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.http.NetworkManager;
import com.sydarel.chinesebon.http.bean.ForumCourseResponse;
import com.sydarel.chinesebon.http.bean.ForumReplyListResponse;
import com.sydarel.chinesebon.login.LoginActivity;
import com.sydarel.chinesebon.user.userinfo.PersonalPageActivity;
import com.sydarel.chinesebon.util.HtmlContentHelper;
import com.sydarel.chinesebon.util.LogUtil;
import com.sydarel.chinesebon.widget.RoundImageView;
import com.sydarel.chinesebon.widget.ScrollListView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.safety.Safelist;
import org.piwik.sdk.Tracker;
import org.piwik.sdk.extra.PiwikApplication;
import org.piwik.sdk.extra.TrackHelper;

public class ForumInfoActivity extends RightOutBaseAppCompatActivity {
    /**
     * Extra keys written by start() and read back in loadData(); both sides use these constants,
     * so the key strings only need to agree here.
     */
    private static String TID_EXTRA = "tid";
    private static String POSITION_EXTRA = "positon";

    private WebView webView;

    /**
     * Set only after onPause has actually invoked the WebView's onPause, so onResume resumes it
     * only after a matching pause.
     */
    private boolean webPaused;

    TextView titleView;
    TextView readCountView;
    TextView zanCountView;
    TextView replyCountView;
    TextView shareCountView;

    TextView userNameView;
    TextView postTimeView;

    TextView replyTitleView;
    SimpleDraweeView userImageView;
    ImageView teacherIconView;

    private ScrollListView replyListView;
    private ScrollListView courseListView;
    private ImageView collectIcon;
    private LinearLayout commentLayout;

    /**
     * Taken from the Intent in loadData and passed to every thread, reply, collect and zan
     * request.
     */
    private String threadId;
    /**
     * Not read by any screen logic; it is only echoed back in the event posted from onStop, and
     * stays -1 when the extra is absent.
     */
    private int position;
    /**
     * Mirrors the collect icon state; toggleCollect uses it to choose between collecting and
     * cancelling.
     */
    private boolean collected;

    private LinearLayout zanLayout;
    private ImageView zanIcon;
    /**
     * Mirrors the zan icon state; toggleZan uses it to choose between giving and cancelling the
     * zan.
     */
    private boolean zanned;

    private LinearLayout replyLayout;
    private EditText replyEdit;
    private TextView replyCancelView;
    private TextView replyCommitView;
    /**
     * True while the reply box is open, so further taps on the comment bar neither reopen it nor
     * move the focus again.
     */
    private boolean replyInputShown;
    private LinearLayout shareLayout;

    /**
     * Stays null until the thread response parses; share() and onStop() both check it before using
     * it.
     */
    ForumItem forumItem;
    private String coursesId;

    /**
     * These three are filled in bindForumItem only when a user is logged in, so they stay null
     * otherwise. Appending "" turns a numeric id into its decimal text, so 42 becomes "42".
     * toggleCollect sends all three.
     */
    private String ucUserId;
    private String userId;
    private String nickname;

    /**
     * Seeded by parsing the server strings in bindForumItem and then changed locally. For example,
     * a thread read with replies "5" shows 6 after one accepted reply, and no reload is needed.
     */
    private int zanNum;
    private int replyNum;

    /**
     * Forum id of the thread, sent along with each new reply.
     */
    String fid;


    /**
     * Starts as an empty list and is replaced by the course response; CourseListAdapter reads this
     * field directly instead of keeping its own copy.
     */
    private List<ForumCourse> courses = new ArrayList<>();

    /**
     * Packs the thread id and list position as extras. The slide-in transition is applied after
     * startActivity so that it affects this launch.
     */
    public static void start(Activity activity, String tid, int position) {
        Intent lIntent = new Intent(activity, ForumInfoActivity.class);
        lIntent.putExtra(TID_EXTRA, tid);
        lIntent.putExtra(POSITION_EXTRA, position);
        activity.startActivity(lIntent);
        ChineseBon.enterFromRight(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initViews, which looks the views up. initViews must come
        // before loadData, because loadData changes the collect and zan views straight away.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_info);
        //统计
        PiwikApplication piwikApplication = (PiwikApplication) getApplicationContext();
        Tracker tracker = piwikApplication.getTracker();
        // Records one screen view each time the activity is created, which includes recreation
        // after a configuration change.
        TrackHelper.track().screen("/ForumInfoActivity").title("ForumInfoActivity").with(tracker);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        initViews();
        loadData();
    }

    /**
     * Runs from the thread response listener once forumItem is parsed. It renders the body,
     * counters and author, then triggers the course load and sets up the reply box handlers that
     * depend on fid and the logged-in user.
     */
    private void bindForumItem(final ForumItem forumItem) {
        // Logs the raw content with the "&#61;" entity turned back into "=" for readability. The
        // leading "" makes a null content print as "null" instead of throwing.
        LogUtil.print(("" + forumItem.getContent()).replace("&#61;", "="));

        // The helper returns a map whose "content" entry holds the formatted body; a null map
        // gives an empty body.
        Map<String, Object> map = HtmlContentHelper.formatContent(forumItem);

        String content;
        if (map == null) {
            content = "";
        } else {
            content = (String) map.get("content");
        }

        // Newlines become <br/> before cleaning so that line breaks survive HTML rendering, and
        // the relaxed safelist keeps br. For example, "a\nb" becomes "a<br/>b".
        content = content.replace("\n", "<br/>");
        // Posts are written by users: only markup for text, pictures and media is kept, no script.
        content = Jsoup.clean(content, ApiRequests.storageBaseUrl, Safelist.relaxed().addTags("video", "audio")
                .addAttributes("video", "src", "controls", "controlslist", "width", "height", "poster")
                .addAttributes("audio", "src", "controls", "controlslist"));

        if (TextUtils.isEmpty(content)) {
            content = "";
        }

        if (content != null) {
            // The storage URL is both the base and the history URL, so relative media paths left
            // in the markup resolve against storage. When loading finishes, onPageFinished runs
            // the image and video scripts.
            webView.loadDataWithBaseURL(ApiRequests.storageBaseUrl, content, "text/html", "UTF-8", ApiRequests.storageBaseUrl);
        } else {
            webView.loadDataWithBaseURL(ApiRequests.storageBaseUrl, "", "text/html", "UTF-8", ApiRequests.storageBaseUrl);
        }

        // Html.fromHtml renders entities or tags in the subject as styled text, and a null subject
        // shows as an empty title.
        titleView.setText(Html.fromHtml(forumItem.getSubject()==null?"":forumItem.getSubject()));


        // The read count is shown as the label text followed by the raw server value.
        readCountView.setText(getString(R.string.read) + forumItem.getHits());

        // The server sends counts as strings; parsing gives toggleZan a number to adjust. For
        // example, "12" shows as the label plus 12 and becomes 13 after a successful zan.
        zanNum = Integer.parseInt(forumItem.getZannum());
        zanCountView.setText(getString(R.string.zan) + forumItem.getZannum());

        replyNum = Integer.parseInt(forumItem.getReplies());
        replyCountView.setText(getString(R.string.reply) + forumItem.getReplies());

        userNameView.setText(forumItem.getUser().getUsername());
        postTimeView.setText(HtmlContentHelper.formatDateTime(forumItem.getPostdate()));
        // The teacher badge is shown only when containsThree reports true for the author's
        // isTeacher value; otherwise it is removed from the layout.
        if (ChineseBon.containsThree(forumItem.getUser().getIsTeacher())) {
            teacherIconView.setVisibility(View.VISIBLE);
        } else {
            teacherIconView.setVisibility(View.GONE);
        }

        // Only the first segment of the icon field is used as the avatar path; when it is empty,
        // the drawee keeps whatever it showed before.
        String imgPath = com.sydarel.chinesebon.util.HtmlContentHelper.getFirstSegment(forumItem.getUser().getIcon());
        if (!TextUtils.isEmpty(imgPath)) {
            String imageUrl = ApiRequests.storageBaseUrl + imgPath;
            userImageView.setImageURI(imageUrl);
        }

        // Tapping the avatar opens the author's personal page, and the author's id string is
        // parsed to an int at tap time.
        userImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalPageActivity.start(ForumInfoActivity.this, Integer.parseInt(forumItem.getUser().getUserId()));
            }
        });

        // Captures the current user's ucuserid, nickname and user id for the collect and uncollect
        // requests.
        if (ChineseBon.isLoggedIn()) {
            ucUserId = ChineseBon.currentUser.getUcuserid() + "";
            nickname = ChineseBon.currentUser.getNickname();
            userId = ChineseBon.currentUser.getUserId() + "";
        }

        coursesId = forumItem.getCoursesId();
        // Linked courses can only be loaded once the thread is known, because their ids come from
        // the thread.
        loadCourses(coursesId);

        fid = forumItem.getFid();

        // Cancel closes the box and clears the flag so the comment bar can reopen it. The typed
        // text stays in the field.
        replyCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replyInputShown = false;
                replyLayout.setVisibility(View.GONE);
                ChineseBon.hideSoftInput(ForumInfoActivity.this, replyEdit);
            }
        });

        // Blank input is ignored. Otherwise the box closes before the request is sent, and both a
        // refused and a failed post reopen it with the text still there, because the field is
        // cleared only on success.
        replyCommitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(replyEdit.getText().toString())){
                    replyInputShown = false;
                    replyLayout.setVisibility(View.GONE);
                    ChineseBon.hideSoftInput(ForumInfoActivity.this, replyEdit);

                    //submit the reply
                    ApiRequests.postForumReply(new Response.Listener<String>() {

                        @Override
                        public void onResponse(String string) {
                            try {
                                // A refused reply keeps its text and its input, as a failed one does.
                                if (new JSONObject(string).getInt("error") != 0) {
                                    replyInputShown = true;
                                    replyLayout.setVisibility(View.VISIBLE);
                                    return;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // This point is reached when "error" is 0, and also when the body is
                            // not JSON with an integer "error", since that JSONException is only
                            // logged. For example, a reply count of 4 shows 5.
                            replyNum++;
                            replyCountView.setText(getString(R.string.reply) + replyNum);
                            replyEdit.getText().clear();

                            //refresh
                            ApiRequests.loadPosts(new Response.Listener<ForumReplyListResponse>() {
                                @Override
                                public void onResponse(ForumReplyListResponse forumReplyListResponse) {
                                    if (forumReplyListResponse != null) {
                                        List<ForumReplyBean> replies = forumReplyListResponse.getData();
                                        if (replies != null && replies.size() > 0) {
                                            showReplies(replies);
                                        }
                                    }
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError volleyError) {

                                }
                            }, threadId);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            replyInputShown = true;
                            replyLayout.setVisibility(View.VISIBLE);
                        }
                    }, replyEdit.getText().toString(), fid, null, threadId, ChineseBon.currentUser.getUserId());
                }
            }
        });
    }

    /**
     * Returns at once on a null or empty id string, so threads without linked courses never send
     * this request.
     */
    private void loadCourses(String courseIds) {
        if (courseIds == null || StringUtil.isEmpty(courseIds)) {
            return;
        }

        ApiRequests.loadCoursesByIds(new Response.Listener<ForumCourseResponse>() {
            @Override
            public void onResponse(ForumCourseResponse forumCourseResponse) {
                if (forumCourseResponse != null) {
                    // The field is replaced before the adapter is built, because the adapter reads
                    // it directly. A null or empty result leaves the course list without a new
                    // adapter.
                    courses = forumCourseResponse.getData();
                    if (courses != null && courses.size() >= 1) {
                        CourseListAdapter adapter = new CourseListAdapter();
                        courseListView.setAdapter(adapter);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }, courseIds);
    }

    /**
     * Builds a fresh adapter each time, which replaces the whole reply list instead of appending
     * to it.
     */
    private void showReplies(List<ForumReplyBean> replies) {
        ForumReplyAdapter adapter = new ForumReplyAdapter(this, replies);
        replyListView.setAdapter(adapter);
    }

    /**
     * Every path that ends here makes the icon clickable again, so a finished collect or uncollect
     * unlocks the toggle.
     */
    private void setCollected(boolean collected) {
        this.collected = collected;
        if (this.collected) {
            collectIcon.setImageResource(R.mipmap.icon_shoucang_press);
        } else {
            collectIcon.setImageResource(R.mipmap.icon_shoucang);
        }

        collectIcon.setClickable(true);
    }

    /**
     * Returns true when a permission request was started, and the caller then skips sharing for
     * this tap. It returns false below Android M, where runtime checks do not apply, or when read
     * access is already granted. The caller passes the tapped view's id as the request code.
     */
    private boolean requestStoragePermission(int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
            for (String permission : permissions) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(permissions, requestCode);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Like setCollected, but it unlocks the whole zan layout, which is the view that carries the
     * click listener.
     */
    private void setZanned(boolean zanned) {
        this.zanned = zanned;
        if (this.zanned) {
            zanIcon.setImageResource(R.mipmap.icon_zan_press);
        } else {
            zanIcon.setImageResource(R.mipmap.icon_zan);
        }

        zanLayout.setClickable(true);
    }

    /**
     * The three or five requests are sent without waiting on each other, and each response updates
     * only its own part of the screen.
     */
    private void loadData() {
        threadId = getIntent().getStringExtra(TID_EXTRA);
        position = getIntent().getIntExtra(POSITION_EXTRA, -1);

        //获取主贴信息
        ApiRequests.loadThreadById(new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // After onDestroy the WebView is null, so a thread response that arrives late is
                // dropped instead of binding into a destroyed screen.
                if (s != null && webView != null) {
                    try {
                        JSONObject object = new JSONObject(s);
                        // The thread fields sit under "data", and only that object is passed to
                        // Gson.
                        object = object.getJSONObject("data");

                        Gson gson = new Gson();
                        forumItem = gson.fromJson(object.toString(), ForumItem.class);

                        bindForumItem(forumItem);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }, threadId);

        //获取回复信息
        ApiRequests.loadPosts(new Response.Listener<ForumReplyListResponse>() {
            @Override
            public void onResponse(ForumReplyListResponse forumReplyListResponse) {
                if (forumReplyListResponse != null) {
                    List<ForumReplyBean> replies = forumReplyListResponse.getData();

                    if (replies != null && replies.size() > 0) {
                        showReplies(replies);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }, threadId);

        // The icon stays locked until the collect state is known; setCollected unlocks it.
        collectIcon.setClickable(false);
        if (ChineseBon.isLoggedIn()) {
            // This local shadows the userId field and is sent as its decimal string.
            final int userId = ChineseBon.currentUser.getUserId();
            //收藏
            ApiRequests.loadCollectionState(new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    if (s != null) {
                        try {
                            JSONObject object = new JSONObject(s);
                            int result = object.getInt("result");
                            // A result of 1 means the thread is already collected, and any other
                            // integer means it is not.
                            if (result == 1) {
                                setCollected(true);
                            } else {
                                setCollected(false);
                            }

                            // The click listener is attached only after the state has arrived, so
                            // toggleCollect always starts from the server's state.
                            collectIcon.setClickable(true);
                            collectIcon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    toggleCollect();
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                            collectIcon.setClickable(false);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // If the state request fails, the icon stays unclickable for the rest of the
                    // screen's life.
                    collectIcon.setClickable(false);
                }
            }, threadId, "" + userId);


            //点赞
            ApiRequests.loadFabulousStatus(new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    if (s != null) {
                        try {
                            JSONObject object = new JSONObject(s);
                            int result = object.getInt("result");
                            if (result == 1) {
                                setZanned(true);
                            } else {
                                setZanned(false);
                            }

                            // The zan layout gets its listener only after the zan state is known,
                            // for the same reason as the collect icon.
                            zanLayout.setClickable(true);
                            zanLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    toggleZan();
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                            zanIcon.setClickable(false);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {

                }
            }, threadId, "" + userId);
        } else {
            // View.setOnClickListener makes the view clickable again, which undoes the lock set
            // above, so a logged-out tap reaches the login screen.
            collectIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginActivity.start(ForumInfoActivity.this);
                    ChineseBon.enterFromBottom(ForumInfoActivity.this);
                }
            });

            zanLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginActivity.start(ForumInfoActivity.this);
                    ChineseBon.enterFromBottom(ForumInfoActivity.this);
                }
            });
        }
    }

    /**
     * JavaScript is enabled so that the injected image and video scripts and the injectedObject
     * interface can run. Single-column layout and overview mode fit the post to the screen width,
     * and the background is made transparent so the page shows the activity background.
     */
    private void initViews() {
        webView = (WebView) this.findViewById(R.id.activity_forum_info_webview);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getBackground().setAlpha(0);

        // The name "injectedObject" must match the name that injectVideoClick's script calls
        // through window.
        webView.addJavascriptInterface(new VideoJsInterface(), "injectedObject");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, the page may load http resources even when other content is https;
            // below that this setting is not applied.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(final WebView webView, String url) {
                super.onPageFinished(webView, url);
                Log.e("TAG", "webUrl-bb-> " + url);
                injectImageStyle();
                injectVideoClick();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops every navigation started from inside the page, so tapping a
                // link in the post leaves the post shown.
                return true;
            }
        });

        titleView = (TextView) findViewById(R.id.activity_forum_info_title);

        readCountView = (TextView) findViewById(R.id.activity_forum_info_yuedu);
        zanCountView = (TextView) findViewById(R.id.activity_forum_info_zan);
        replyCountView = (TextView) findViewById(R.id.activity_forum_info_reply);
        shareCountView = (TextView) findViewById(R.id.activity_forum_info_share);

        shareLayout = (LinearLayout) findViewById(R.id.forum_info_share);

        userImageView = (SimpleDraweeView) findViewById(R.id.user_img);
        teacherIconView = (ImageView) findViewById(R.id.icon_isteacher);
        userNameView = (TextView) findViewById(R.id.user_name);
        postTimeView = (TextView) findViewById(R.id.user_posttime);

        replyTitleView = (TextView) findViewById(R.id.activity_forum_info_reply_tv);
        replyListView = (ScrollListView) findViewById(R.id.activity_forum_info_reply_slv);
        courseListView = (ScrollListView) findViewById(R.id.activity_forum_info_course_slv);

        collectIcon = (ImageView) findViewById(R.id.activity_forum_info_collect);

        commentLayout = (LinearLayout) findViewById(R.id.forum_info_pinglun);
        // When logged in, the reply box opens once and takes focus, and repeated taps are ignored
        // while it is open. When logged out, the login screen slides up from the bottom.
        commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ChineseBon.isLoggedIn()) {
                    if (!replyInputShown) {
                        replyLayout.setVisibility(View.VISIBLE);
                        replyEdit.requestFocus();
                        replyInputShown = true;
                    }
                } else {
                    LoginActivity.start(ForumInfoActivity.this);
                    ChineseBon.enterFromBottom(ForumInfoActivity.this);
                }
            }
        });
        // These views are looked up after the comment listener is set, which works because the
        // listener only reads them when it is tapped.
        replyLayout = (LinearLayout) findViewById(R.id.forum_info_reply_ll);
        replyEdit = (EditText) findViewById(R.id.forum_info_reply_content);
        replyCancelView = (TextView) findViewById(R.id.activity_forum_reply_cancel);
        replyCommitView = (TextView) findViewById(R.id.activity_forum_reply_commit);
        zanLayout = (LinearLayout) findViewById(R.id.forum_info_zan);
        zanIcon = (ImageView) findViewById(R.id.forum_info_zan_icon);

        // Sharing needs a login and read access to storage. If the permission dialog is shown
        // instead, this tap does not share.
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ChineseBon.isLoggedIn()) {
                    if (!requestStoragePermission(v.getId())) {
                        share();
                    }
                } else {
                    LoginActivity.start(ForumInfoActivity.this);
                    ChineseBon.enterFromBottom(ForumInfoActivity.this);
                }
            }
        });
    }

    /**
     * Limits every image to the page width and sets its height to auto, so images keep their
     * aspect ratio instead of overflowing the screen.
     */
    private void injectImageStyle() {
        String js = "javascript:" +
                "(function()" +
                "{" +
                "var objs = document.getElementsByTagName('img');" +
                " for(var i=0;i<objs.length;i++) " +
                " {" +
                "var img = objs[i];" +
                "       img.style.maxWidth = '100%'; img.style.height = 'auto';  " +
                "}" +
                "})()";

        webView.loadUrl(js);
    }

    /**
     * Gives every video element a click handler that passes its src to openVideo on the Java
     * interface. Videos added to the page after this script runs get no handler.
     */
    private void injectVideoClick() {
        String js = "javascript:" +
                "(function(){" +
                "var objs = document.getElementsByTagName(\"video\");" +
                "for(var i=0; i<objs.length; i++) " +
                "{   objs[i].onclick = function(){       window.injectedObject.openVideo(this.src);   }" +
                "}" +
                "})()";

        webView.loadUrl(js);
    }

    class VideoJsInterface {
        @JavascriptInterface
        public void openVideo(String video) {
            // A path that does not start with "http" is prefixed with the storage base URL. For
            // example, "/upload/a.mp4" becomes the storage base followed by "/upload/a.mp4".
            if (!video.startsWith("http")) {
                video = ApiRequests.storageBaseUrl + video;
            }
            VideoViewActivity.startWithUrls(ForumInfoActivity.this, video);
        }
    }

    /**
     * Reads the activity's courses field on every call, so the list must not be replaced while
     * this adapter is shown.
     */
    class CourseListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return courses.size();
        }

        @Override
        public Object getItem(int i) {
            return courses.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final ForumCourse course = courses.get(i);
            CourseViewHolder vh = null;
            if (view == null) {
                // A row is inflated only when no recycled view is passed in, and its view lookups
                // are cached in a holder stored as the view's tag.
                view = View.inflate(ForumInfoActivity.this, R.layout.list_item_forum_course_2, null);
                vh = new CourseViewHolder();
                vh.checkView = (ImageView) view.findViewById(R.id.list_item_forum_course_check);
                vh.courseImage = (RoundImageView) view.findViewById(R.id.list_item_search_course_image);
                vh.titleView = (TextView) view.findViewById(R.id.list_item_search_course_title);
                vh.speakView = (TextView) view.findViewById(R.id.list_item_search_course_speak);

                view.setTag(vh);
            } else {
                vh = (CourseViewHolder) view.getTag();
            }

            vh.titleView.setText(course.getCourseName());
            String teacher = course.getLanguage();

            // The label is the default teacher text followed by the course language, or just the
            // default text when the language is empty.
            vh.speakView.setText(getResources().getString(R.string.default_teacher_speak) + (TextUtils.isEmpty(teacher) ? "" : teacher));

            // A course with no image URL gets the default picture. Otherwise Volley's ImageLoader
            // shows the default picture while loading and on error, and decodes the image at no
            // more than 250 by 250 pixels.
            if (TextUtils.isEmpty(course.getImgUrl())) {
                vh.courseImage.setImageResource(R.mipmap.default_course_search);
            } else {
                String courseImg = ApiRequests.storageBaseUrl + course.getImgUrl();

                ImageLoader imageLoader = NetworkManager.getInstance().getImageLoader();
                ImageLoader.ImageListener listener = ImageLoader.getImageListener(vh.courseImage, R.mipmap.default_course_search, R.mipmap.default_course_search);
                imageLoader.get(courseImg, listener, 250, 250);
            }

            // The listener is set again on every call because a recycled row may now show a
            // different course.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CourseActivity.start(ForumInfoActivity.this, course.getCourseId());
                }
            });

            return view;
        }

        class CourseViewHolder {
            public ImageView checkView;
            public RoundImageView courseImage;
            public TextView titleView;
            public TextView speakView;
        }
    }

    /**
     * Locks the icon and chooses a request from the current state. Success changes the state
     * through setCollected, which also unlocks it. A non-zero error or unreadable JSON only
     * unlocks it. A network error restores the state the toggle started from.
     */
    private void toggleCollect() {
        collectIcon.setClickable(false);
        if (!collected) {
            //收藏
            ApiRequests.collectThread(new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    if (s != null) {
                        try {
                            JSONObject object = new JSONObject(s);
                            int result = object.getInt("result");
                            int error = object.getInt("error");
                            if (error == 0) {
                                setCollected(true);
                            } else {
                                collectIcon.setClickable(true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            collectIcon.setClickable(true);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // This branch runs only when the thread was not collected, so false restores
                    // the earlier state and also unlocks the icon.
                    setCollected(false);
                }
            }, threadId, ucUserId, nickname, userId);
        } else {
            //取消收藏
            ApiRequests.cancelCollection(new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    if (s != null) {
                        try {
                            JSONObject object = new JSONObject(s);
                            int result = object.getInt("result");
                            int error = object.getInt("error");
                            if (error == 0) {
                                setCollected(false);
                            } else {
                                collectIcon.setClickable(true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            collectIcon.setClickable(true);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // This branch runs only when the thread was already collected, so true
                    // restores that state.
                    setCollected(true);
                }
            }, threadId, ucUserId, nickname, userId);
        }
    }

    /**
     * Works like toggleCollect, and also changes the zan count only on success. For example, 7
     * becomes 8 after a zan and goes back to 7 after a cancel.
     */
    private void toggleZan() {
        zanLayout.setClickable(false);

        if (!zanned) {
            //点赞
            ApiRequests.giveFabulous(new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    if (s != null) {
                        try {
                            JSONObject object = new JSONObject(s);
                            int result = object.getInt("result");
                            int error = object.getInt("error");
                            if (error == 0) {
                                setZanned(true);

                                zanNum++;
                                zanCountView.setText(getString(R.string.zan) + zanNum);
                            } else {
                                zanLayout.setClickable(true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            zanLayout.setClickable(true);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // A network failure restores the unzanned state and leaves the count
                    // unchanged.
                    setZanned(false);
                }
            }, null, threadId, null, null, userId);
        } else {
            //取消点赞
            ApiRequests.cancelFabulous(new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    if (s != null) {
                        try {
                            JSONObject object = new JSONObject(s);
                            int result = object.getInt("result");
                            int error = object.getInt("error");
                            if (error == 0) {
                                setZanned(false);

                                zanNum--;
                                zanCountView.setText(getString(R.string.zan) + zanNum);
                            } else {
                                zanLayout.setClickable(true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            zanLayout.setClickable(true);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // A network failure restores the zanned state and leaves the count unchanged.
                    setZanned(true);
                }
            }, null, threadId, null, null, userId);
        }
    }

    /**
     * Does nothing until the thread has loaded, because the shared link and title come from
     * forumItem. It sets up the ShareSDK one-key panel with Google+ hidden and silent mode on, and
     * then changes the content for each platform in the callback.
     */
    private void share() {
        if (forumItem == null) {
            return;
        }
        final OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.addHiddenPlatform(GooglePlus.NAME);

        oks.setTitle(getString(R.string.app_name));
        oks.setTitleUrl("http://lingua-site.example/");
        oks.setText(getResources().getString(R.string.share_text));
        oks.setUrl("http://lingua-site.example/");
        oks.setComment("赞!");
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl("http://lingua-site.example/");
        oks.setImageUrl("http://res.lingua-site.example/upload/exchange/a6248e1ad91346398bee65f4466b104f");
        oks.setSilent(true);

        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                paramsToShare.setUrl("http://lingua-site.example/");
                paramsToShare.setTitle("Linguasite");

                // The link is built from the thread's own id, and it replaces both the url and the
                // title url for every platform.
                String shareUrl = "http://forum.lingua-site.example/read.php?tid=" + forumItem.getId();
                paramsToShare.setUrl(shareUrl);
                paramsToShare.setTitleUrl(shareUrl);
                paramsToShare.setTitle(forumItem.getSubject());
                paramsToShare.setText(getResources().getString(R.string.share_text));

                // Facebook gets a share type and a text made of the subject with the link. Weibo
                // and Twitter get the link inside the text and no separate url. Other platforms
                // keep the values set above.
                if (platform.getName().equals(Facebook.NAME)) {
                    paramsToShare.setShareType(2);
                    paramsToShare.setText(forumItem.getSubject() + "\n" + shareUrl);
                } else if (platform.getName().equals(SinaWeibo.NAME) || platform.getName().equals(Twitter.NAME)) {
                    paramsToShare.setText(forumItem.getSubject() + "\n" + shareUrl);
                    paramsToShare.setUrl(null);
                }
            }
        });

        oks.show(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The WebView is hidden, destroyed and then set to null, so late network callbacks see
        // null and skip binding.
        if (webView != null) {
            webView.getSettings().setBuiltInZoomControls(true);
            webView.setVisibility(View.GONE);
            webView.destroy();
            webView = null;
        }
        webPaused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (webView != null) {
                // onPause is looked up by reflection, and any failure is caught and logged.
                // webPaused becomes true only when the call succeeds.
                Method methodOnPause = webView.getClass().getMethod("onPause");
                methodOnPause.invoke(webView, (Object[]) null);
                webPaused = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The WebView is resumed only when a pause has been recorded, and the flag is then
            // cleared whether or not the WebView still exists.
            if (webPaused) {
                if (webView != null) {
                    Method methodOnResume = webView.getClass().getMethod("onResume");
                    methodOnResume.invoke(webView, (Object[]) null);
                }
                webPaused = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The counts are known only once the thread has loaded.
        if (forumItem != null) {
            // The event is posted on every stop, including when the user leaves for login or
            // sharing, and it carries the list position with the current local zan and reply
            // counts.
            EventBus.getDefault().post(new EventMessageZanAndReplyNum(position, zanNum, replyNum));
        }
    }
}
