/*
 * Builds and dispatches the app's HTTP calls. Apart from urlEncode and the two uploads, each
 * public static method turns its arguments into a request URL on either the mobile host or the
 * forum host, wraps that URL in a Volley request, enqueues it and returns at once. Results come
 * back only through the Response.Listener or Response.ErrorListener the caller supplies:
 * LanguageStringRequest hands over the raw reply string, while GsonRequest, BaseResponseRequest
 * and EncryptedRequest hand over an object of the class passed in. The two upload methods post
 * multipart bodies with OkHttp and report through an okhttp3 Callback instead. No per-call state
 * is kept; the only shared values are the static string fields.
 */
package com.sydarel.chinesebon.http;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.google.GooglePlus;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.bean.CarouselAndCourseList;
import com.sydarel.chinesebon.bean.CarouselAndProductList;
import com.sydarel.chinesebon.bean.CollectionInfo;
import com.sydarel.chinesebon.bean.Contact;
import com.sydarel.chinesebon.bean.Coupon;
import com.sydarel.chinesebon.bean.CouponList;
import com.sydarel.chinesebon.bean.CourseAndPartnersList;
import com.sydarel.chinesebon.bean.CourseDetail;
import com.sydarel.chinesebon.bean.ExchangeInterests;
import com.sydarel.chinesebon.bean.ExchangeLanguage;
import com.sydarel.chinesebon.bean.ExchangeResource;
import com.sydarel.chinesebon.bean.ExchangeResourceUrl;
import com.sydarel.chinesebon.bean.ExchangeUser;
import com.sydarel.chinesebon.bean.ExchangeUserInfo;
import com.sydarel.chinesebon.bean.SearchCourseList;
import com.sydarel.chinesebon.bean.SearchCourseWai;
import com.sydarel.chinesebon.bean.SearchLiveList;
import com.sydarel.chinesebon.bean.SearchPartnerList;
import com.sydarel.chinesebon.bean.SearchUserList;
import com.sydarel.chinesebon.bean.SearchVideoList;
import com.sydarel.chinesebon.bean.SystemResource;
import com.sydarel.chinesebon.bean.TeacherInfo;
import com.sydarel.chinesebon.bean.TestInterClassRoom;
import com.sydarel.chinesebon.bean.User;
import com.sydarel.chinesebon.bean.VersionInfo;
import com.sydarel.chinesebon.http.bean.AttentionListResponse;
import com.sydarel.chinesebon.http.bean.CategoryResponse;
import com.sydarel.chinesebon.http.bean.CountryResponse;
import com.sydarel.chinesebon.http.bean.CustomResponse;
import com.sydarel.chinesebon.http.bean.ExchangeFollowListResponse;
import com.sydarel.chinesebon.http.bean.ExchangeLanguageResponse;
import com.sydarel.chinesebon.http.bean.ExchangeMatchPartnersResponse;
import com.sydarel.chinesebon.http.bean.ForumCourseResponse;
import com.sydarel.chinesebon.http.bean.ForumListResponse;
import com.sydarel.chinesebon.http.bean.ForumPostCourseListResponse;
import com.sydarel.chinesebon.http.bean.ForumReplyListResponse;
import com.sydarel.chinesebon.http.bean.ForumTitlesResponse;
import com.sydarel.chinesebon.http.bean.LanguageResponse;
import com.sydarel.chinesebon.http.bean.QuestionResponse;
import com.sydarel.chinesebon.http.bean.TimeZoneResponse;
import com.sydarel.chinesebon.orders.bean.CountryListResponse;
import com.sydarel.chinesebon.orders.bean.PaymentWayListResponse;
import com.sydarel.chinesebon.crypto.RsaUtil;
import com.sydarel.chinesebon.user.bean.BaseOrderBean;
import com.sydarel.chinesebon.user.bean.MyCourseList;
import com.sydarel.chinesebon.user.bean.RefundBackBean;
import com.sydarel.chinesebon.user.bean.UrlBean;
import com.sydarel.chinesebon.user.bean.mycourse.CourseDetailBaseBean;
import com.sydarel.chinesebon.user.bean.mycourse.CourseDetailBaseBean1;
import com.sydarel.chinesebon.user.courses.bean.MyCourseTypeList;
import com.sydarel.chinesebon.user.courses.bean.MyLiveCourseDetail;
import com.sydarel.chinesebon.user.courses.bean.MyVideoCourseDetail;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

/**
 * Every member is static, so call sites use ApiRequests.name(...) directly. No instance is
 * created, and one call does not change what a later call sends.
 */
public class ApiRequests {

    /**
     * Public, static and non-final, so any class can read or reassign these prefixes at run time,
     * and every later reader sees the reassigned value. Both fields start with the same value.
     */
    public static String storageBaseUrl = "http://files.lessons.example/";
    public static String mediaBaseUrl = "http://files.lessons.example/";

    /**
     * Percent-encodes a value for the hand-concatenated forum URLs further down, which do not go
     * through Uri.Builder. Null and the empty string both map to the empty string. An exception
     * during encoding is swallowed, and the empty string is returned then too. It never returns
     * null, so callers can concatenate the result directly.
     */
    public static String urlEncode(String s) {
        if (s == null || s.equals(""))
            return "";
        try {
            // The string is turned into bytes with the platform charset and decoded back as UTF-8,
            // then form-encoded by URLEncoder. Form encoding turns spaces into plus signs rather
            // than %20, so "a b&c" becomes "a+b%26c".
            return URLEncoder.encode(new String(s.getBytes(), "UTF-8"), "UTF-8");
        } catch (Exception ex) {
        }
        // Reached only when encoding threw, so the failure is reported as an empty value rather
        // than an exception.
        return "";
    }

    /**
     * Shared final step for most Uri.Builder-based methods. It renders the builder to its string,
     * with every appended parameter already percent-encoded by Uri.Builder, passes that string to
     * ChineseBon.logDebug, and returns it unchanged. Methods that call builder.toString()
     * themselves skip this debug logging.
     */
    private static String buildUrl(Uri.Builder builder) {
        String url = builder.toString();
        ChineseBon.logDebug(url);
        return url;
    }

    /**
     * 加载课程分类列表
     *
     * @param listener
     * @param errorListener
     */
    public static void loadCategories(Context context, Response.Listener<CategoryResponse> listener, Response.ErrorListener errorListener, int parentCategoryId) {
        // The Context is used only for this checkChineseLocale call, which runs before the URL is
        // assembled. This is the only method in the class that takes a Context.
        ChineseBon.checkChineseLocale(context);
        String apiUrl;

        // The sentinel -100 switches the endpoint. With parentCategoryId -100 the request posts to
        // bsCourse/queryBsVideo; with any other id, such as 12, it posts to
        // bsCategory/queryByCategoryById. Both replies are parsed as CategoryResponse, so both
        // endpoints have to answer in that shape.
        if (parentCategoryId == -100) {
            apiUrl = "http://mobile.lessons.example/bsCourse/queryBsVideo";
        } else {
            apiUrl = "http://mobile.lessons.example/bsCategory/queryByCategoryById";
        }
        Uri.Builder builder = Uri.parse(apiUrl).buildUpon();
        // The id parameter is appended on both branches, so the video endpoint also receives
        // id=-100.
        builder.appendQueryParameter("id", "" + parentCategoryId);
        String url = buildUrl(builder);
        // A POST whose parameters still travel in the query string. It goes into the queue through
        // the NetworkManager singleton's addToRequestQueue, while many other methods add straight
        // to the queue returned by getRequestQueue.
        GsonRequest<CategoryResponse> request =
                new GsonRequest<>(Request.Method.POST, url, CategoryResponse.class, listener, errorListener, false);
        NetworkManager.getInstance().addToRequestQueue(request);
    }

    /**
     * 获取国家列表
     *
     * @param listener
     * @param errorListener
     */
    public static void loadCountries(Response.Listener<CountryResponse> listener, Response.ErrorListener errorListener) {
        // No parameters are appended, so the country list is requested with an empty query, and
        // the reply is mapped to CountryResponse by GsonRequest.
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/country/list").buildUpon();
        String url = buildUrl(builder);
        GsonRequest<CountryResponse> request =
                new GsonRequest<>(Request.Method.POST, url, CountryResponse.class, listener, errorListener, false);
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * 获取直播课程列表
     *
     * @param listener
     * @param errorListener
     */
    public static void loadLiveCourses(Response.Listener<String> listener, Response.ErrorListener errorListener, int pageNum) {
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/bsCourse/queryListBsLive").buildUpon();
        // The caller's page index goes under the pageSize key and the fixed value 15 under
        // pageNum. The search methods follow the same convention. For pageNum 3 the query is
        // pageSize=3&pageNum=15.
        builder.appendQueryParameter("pageSize", pageNum + "");
        builder.appendQueryParameter("pageNum", "15");
        String url = buildUrl(builder);
        int method = Request.Method.POST;
        // LanguageStringRequest hands the listener the unparsed reply body as a String, so the
        // caller does its own JSON handling and error-code checks.
        LanguageStringRequest request = new LanguageStringRequest(method, url, listener, errorListener);

        NetworkManager.getInstance().addToRequestQueue(request);
    }

    /**
     * 按分类获取课程列表
     *
     * @param listener
     * @param errorListener
     * @param categoryId
     * @param pageNum
     */
    public static void loadCoursesByCategory(Response.Listener<String> listener, Response.ErrorListener errorListener, int categoryId, int pageNum) {
        // Same paging convention as loadLiveCourses, with the category appended first. categoryId
        // 7 on page 2 gives categoryId=7&pageSize=2&pageNum=15.
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/bsCourse/bsCourseListByCategoryId").buildUpon();
        builder.appendQueryParameter("categoryId", "" + categoryId);
        builder.appendQueryParameter("pageSize", pageNum + "");
        builder.appendQueryParameter("pageNum", "15");
        String url = buildUrl(builder);
        int method = Request.Method.POST;
        LanguageStringRequest request = new LanguageStringRequest(method, url, listener, errorListener);

        NetworkManager.getInstance().addToRequestQueue(request);
    }

    /**
     * 获取私教课程列表
     *
     * @param listener
     * @param errorListener
     * @param userId
     * @param pageNum
     * @param pageSize
     */
    public static void loadCustomCourses(Response.Listener<CustomResponse> listener, Response.ErrorListener errorListener, int userId, int pageNum, int pageSize) {
        // Unlike the course lists above, this endpoint gets pageNum and pageSize under their own
        // names, both chosen by the caller. userId 5, page 1 and size 20 give
        // userId=5&pageNum=1&pageSize=20.
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/customCourses/list").buildUpon();
        builder.appendQueryParameter("userId", "" + userId);
        builder.appendQueryParameter("pageNum", "" + pageNum);
        builder.appendQueryParameter("pageSize", "" + pageSize);
        String url = buildUrl(builder);
        int method = Request.Method.POST;
        // BaseResponseRequest maps the reply onto CustomResponse and passes that object to the
        // listener. The trailing false is the value most methods here pass; the search methods
        // pass true.
        BaseResponseRequest<CustomResponse> request = new BaseResponseRequest<>(method,
                url, CustomResponse.class, listener, errorListener, false);

        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * Video courses by category. The orderBy argument is sent as classType, the pageSize argument
     * (the page index) as pageSize, and pageNum is fixed at 15. categoryId 4, orderBy 1 and
     * pageSize 2 give categoryId=4&pageSize=2&pageNum=15&classType=1.
     */
    public static void loadVideoCoursesByCategory(Response.Listener<String> listener, Response.ErrorListener errorListener, int categoryId, int orderBy, int pageSize) {
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/bsCourse/queryListBsVideo").buildUpon();
        builder.appendQueryParameter("categoryId", "" + categoryId);
        builder.appendQueryParameter("pageSize", pageSize + "");
        builder.appendQueryParameter("pageNum", "15");
        builder.appendQueryParameter("classType", orderBy + "");


        String url = buildUrl(builder);
        int method = Request.Method.POST;
        LanguageStringRequest request = new LanguageStringRequest(method, url, listener, errorListener);
        NetworkManager.getInstance().addToRequestQueue(request);
    }

    /**
     * 搜索视频课程
     *
     * @param listener
     * @param errorListener
     * @param key
     * @param pageNum
     */
    public static void searchVideos(Response.Listener<SearchVideoList> listener, Response.ErrorListener errorListener, String key, int pageNum) {
        // The five typed searches below share homeSearchForListByType and differ only in the type
        // value and the class the reply is mapped to. Here the type is Video, so key "tea" on page
        // 1 gives key=tea&pageSize=1&type=Video&pageNum=15.
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/home/homeSearchForListByType").buildUpon();
        // Uri.Builder percent-encodes the key, so "hello world" arrives as hello%20world and an &
        // inside the key cannot split the query string.
        builder.appendQueryParameter("key", key);
        builder.appendQueryParameter("pageSize", pageNum + "");
        builder.appendQueryParameter("type", "Video");
        builder.appendQueryParameter("pageNum", "15");

        String url = buildUrl(builder);
        // A GET with the trailing flag set to true, as in every search method; most other
        // BaseResponseRequest calls in this class pass false.
        int method = Request.Method.GET;
        BaseResponseRequest<SearchVideoList> request = new BaseResponseRequest<>(method,
                url, SearchVideoList.class, listener, errorListener, true);
        NetworkManager.getInstance().addToRequestQueue(request);
    }

    /**
     * 搜索直播课程
     *
     * @param listener
     * @param errorListener
     * @param key
     * @param pageNum
     */
    public static void searchLives(Response.Listener<SearchLiveList> listener, Response.ErrorListener errorListener, String key, int pageNum) {
        // Same endpoint, key handling and paging as searchVideos, with type Live; the reply is
        // mapped to SearchLiveList.
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/home/homeSearchForListByType").buildUpon();
        builder.appendQueryParameter("key", key);
        builder.appendQueryParameter("pageSize", pageNum + "");
        builder.appendQueryParameter("type", "Live");
        builder.appendQueryParameter("pageNum", "15");

        String url = buildUrl(builder);
        int method = Request.Method.GET;
        BaseResponseRequest<SearchLiveList> request = new BaseResponseRequest<>(method,
                url, SearchLiveList.class, listener, errorListener, true);
        NetworkManager.getInstance().addToRequestQueue(request);
    }

    /**
     * 搜索课程
     * 传不同的type搜索不同的课程（"Video","Live","Courses"）
     * pageSize 第几页
     *
     * @param listener
     * @param errorListener
     * @param key
     * @param pageNum
     */
    public static void searchCourses(Response.Listener<SearchCourseList> listener, Response.ErrorListener errorListener, String key, int pageNum) {
        // type Courses selects the course search, and the reply is mapped to SearchCourseList.
        // That class has to match what the server returns for this type value.
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/home/homeSearchForListByType").buildUpon();
        builder.appendQueryParameter("key", key);
        builder.appendQueryParameter("pageSize", pageNum + "");
        builder.appendQueryParameter("type", "Courses");
        builder.appendQueryParameter("pageNum", "15");
        String url = buildUrl(builder);
        int method = Request.Method.GET;
        BaseResponseRequest<SearchCourseList> request = new BaseResponseRequest<>(method,
                url, SearchCourseList.class, listener, errorListener, true);
        NetworkManager.getInstance().addToRequestQueue(request);
    }

    /**
     * 搜索搭档
     *
     * @param listener
     * @param errorListener
     * @param key
     * @param pageNum
     */
    public static void searchPartners(Response.Listener<SearchPartnerList> listener, Response.ErrorListener errorListener, String key, int pageNum) {
        // Partner search: type Partners, reply mapped to SearchPartnerList, with the same key
        // encoding and the page index under pageSize.
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/home/homeSearchForListByType").buildUpon();
        builder.appendQueryParameter("key", key);
        builder.appendQueryParameter("pageSize", pageNum + "");
        builder.appendQueryParameter("type", "Partners");
        builder.appendQueryParameter("pageNum", "15");
        String url = buildUrl(builder);
        int method = Request.Method.GET;

        BaseResponseRequest<SearchPartnerList> request = new BaseResponseRequest<>(method,
                url, SearchPartnerList.class, listener, errorListener, true);
        NetworkManager.getInstance().addToRequestQueue(request);
    }

    /**
     * 搜索用户
     *
     * @param listener
     * @param errorListener
     * @param key
     * @param pageNum
     */
    public static void searchUsers(Response.Listener<SearchUserList> listener, Response.ErrorListener errorListener, String key, int pageNum) {
        // User search, with the singular type value User; the reply is mapped to SearchUserList.
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/home/homeSearchForListByType").buildUpon();
        builder.appendQueryParameter("key", key);
        builder.appendQueryParameter("pageSize", pageNum + "");
        builder.appendQueryParameter("type", "User");
        builder.appendQueryParameter("pageNum", "15");
        String url = buildUrl(builder);
        int method = Request.Method.GET;
        BaseResponseRequest<SearchUserList> request = new BaseResponseRequest<>(method,
                url, SearchUserList.class, listener, errorListener, true);
        NetworkManager.getInstance().addToRequestQueue(request);
    }

    /**
     * 批量搜索--返回多种结果
     *
     * @param listener
     * @param errorListener
     * @param key
     */
    public static void searchCount(Response.Listener<SearchCourseWai> listener, Response.ErrorListener errorListener, String key) {
        // Sends only the key to searchForCount, with no type or paging parameters. The reply is
        // mapped to SearchCourseWai on a GET with the search flag set to true.
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/home/searchForCount").buildUpon();
        builder.appendQueryParameter("key", key);
        String url = buildUrl(builder);
        int method = Request.Method.GET;
        BaseResponseRequest<SearchCourseWai> request = new BaseResponseRequest<>(method,
                url, SearchCourseWai.class, listener, errorListener, true);
        NetworkManager.getInstance().addToRequestQueue(request);
    }

    /**
     * 获取课程详细
     *
     * @param listener
     * @param errorListener
     * @param courseId
     * @param userId
     */
    public static void loadCourseDetail(Response.Listener<CourseDetail> listener, Response.ErrorListener errorListener, int courseId, String userId) {
        // courseId is an int and userId a String, and both are encoded by Uri.Builder. courseId 12
        // with userId "34" gives courseId=12&userId=34 on a GET mapped to CourseDetail.
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/bsCourse/bsCourseDetail").buildUpon();
        builder.appendQueryParameter("courseId", "" + courseId);
        builder.appendQueryParameter("userId", userId);
        String url = buildUrl(builder);
        int method = Request.Method.GET;
        BaseResponseRequest<CourseDetail> request = new BaseResponseRequest<>(method,
                url, CourseDetail.class, listener, errorListener, false);
        NetworkManager.getInstance().addToRequestQueue(request);
    }

    /**
     * 获取老师详细
     *
     * @param listener
     * @param errorListener
     * @param userId
     */
    public static void loadTeacherDetail(Response.Listener<TeacherInfo> listener, Response.ErrorListener errorListener, int userId) {
        // GET of the teacher profile by its numeric userId, with the reply mapped to TeacherInfo.
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/usTeacher/usTeacherDetail").buildUpon();
        builder.appendQueryParameter("userId", "" + userId);

        String url = buildUrl(builder);
        int method = Request.Method.GET;
        BaseResponseRequest<TeacherInfo> request = new BaseResponseRequest<>(method,
                url, TeacherInfo.class, listener, errorListener, false);
        NetworkManager.getInstance().addToRequestQueue(request);
    }

    /**
     * 获取首页轮播和课程列表
     *
     * @param listener
     * @param errorListener
     */
    public static void loadCourseCarousel(Response.Listener<CarouselAndCourseList> listener, Response.ErrorListener errorListener) {
        // No parameters; the combined carousel and course list reply is mapped to
        // CarouselAndCourseList.
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/bsCourse/appCourseIndex").buildUpon();

        String url = buildUrl(builder);
        ChineseBon.logDebug(url);
        int method = Request.Method.GET;
        BaseResponseRequest<CarouselAndCourseList> request = new BaseResponseRequest<>(method,
                url, CarouselAndCourseList.class, listener, errorListener, false);
        NetworkManager.getInstance().addToRequestQueue(request);
    }

    /**
     * Same pattern as loadCourseCarousel but against bsCourse/appIndex, with the reply mapped to
     * CarouselAndProductList.
     */
    public static void loadProductCarousel(Response.Listener<CarouselAndProductList> listener, Response.ErrorListener errorListener) {
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/bsCourse/appIndex").buildUpon();

        String url = buildUrl(builder);
        ChineseBon.logDebug(url);
        int method = Request.Method.GET;
        BaseResponseRequest<CarouselAndProductList> request = new BaseResponseRequest<>(method,
                url, CarouselAndProductList.class, listener, errorListener, false);
        NetworkManager.getInstance().addToRequestQueue(request);
    }

    /**
     * 创建订单
     *
     * @param listener
     * @param errorListener
     * @param userId
     * @param productId
     */
    public static void createOrder(Response.Listener<BaseOrderBean> listener, Response.ErrorListener errorListener, String userId, String productId) {
        // Both ids are Strings and are percent-encoded by Uri.Builder. The created order comes
        // back mapped to BaseOrderBean.
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/bsOrder/createOrder").buildUpon();
        builder.appendQueryParameter("userId", userId);
        builder.appendQueryParameter("productId", productId);
        String url = buildUrl(builder);
        // Logged at info level, in addition to the debug line buildUrl has already written.
        ChineseBon.logInfo(url);
        int method = Request.Method.POST;
        BaseResponseRequest<BaseOrderBean> request = new BaseResponseRequest<>(method, url, BaseOrderBean.class, listener, errorListener, false);

        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * 获取用户详细信息
     *
     * @param listener
     * @param errorListener
     * @param userId
     */
    public static void loadPersonDetail(Response.Listener<String> listener, Response.ErrorListener errorListener, String userId) {
        // The userId is concatenated as-is without encoding, so it must already be URL-encoded
        // text. The raw reply string goes to the listener.
        String url = "http://mobile.lessons.example/user/getPersonDetail?userId=" + userId;
        ChineseBon.logDebug(url);
        int method = Request.Method.GET;
        LanguageStringRequest request = new LanguageStringRequest(method, url, listener, errorListener);
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * 获取自己关注的人的列表
     *
     * @param listener
     * @param errorListener
     * @param zwbuserId
     */

    public static void loadFollowingList(Response.Listener<AttentionListResponse> listener, Response.ErrorListener errorListener, String zwbuserId) {
        // The forum api2 calls address a controller and action pair (here c=attention&a=lists) on
        // the forum host. Ids are concatenated without encoding, and the reply is mapped to
        // AttentionListResponse by GsonRequest.
        String url = "http://forum.lessons.example/m/api2/index.php?c=attention&a=lists&zwbuserid=" + zwbuserId;
        ChineseBon.logDebug(url);
        int method = Request.Method.GET;
        GsonRequest<AttentionListResponse> request = new GsonRequest<AttentionListResponse>(method, url, AttentionListResponse.class, listener, errorListener, false);
        NetworkManager.getInstance().addToRequestQueue(request);
    }


    /**
     * Same request as loadFollowingList but with action friendlist; the reply is mapped to the
     * same AttentionListResponse shape.
     */
    public static void loadFriendList(Response.Listener<AttentionListResponse> listener, Response.ErrorListener errorListener, String zwbuserId) {
        String url = "http://forum.lessons.example/m/api2/index.php?c=attention&a=friendlist&zwbuserid=" + zwbuserId;
        ChineseBon.logDebug(url);
        int method = Request.Method.GET;
        GsonRequest<AttentionListResponse> request = new GsonRequest<>(method, url, AttentionListResponse.class, listener, errorListener, false);
        NetworkManager.getInstance().addToRequestQueue(request);
    }

    /**
     * 取消关注
     *
     * @param listener
     * @param errorListener
     * @param friendId
     * @param uid
     * @param zwbFriendId
     * @param zwbuserId
     */
    public static void cancelFollow(Response.Listener<String> listener, Response.ErrorListener errorListener, String friendId, String uid, String zwbFriendId, String zwbuserId) {
        // The argument order is friendId, uid, zwbFriendId, zwbuserId, which is not followFriend's
        // order of uid, zwbuserId, friendId, zwbFriendId. All four are Strings, so the compiler
        // cannot catch a mix-up at call sites. Values are concatenated without encoding.
        String url = "http://forum.lessons.example/m/api2/index.php?c=attention&a=cancel&friendid=" + friendId
                + "&uid=" + uid + "&zwbfriendid=" + zwbFriendId + "&zwbuserid=" + zwbuserId;
        ChineseBon.logDebug(url);
        int method = Request.Method.GET;
        LanguageStringRequest request = new LanguageStringRequest(method, url, listener, errorListener);
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * 关注
     *
     * @param listener
     * @param errorListener
     * @param uid
     * @param zwbuserId
     * @param friendId
     * @param zwbFriendId
     */
    public static void followFriend(Response.Listener<String> listener, Response.ErrorListener errorListener,
                                    String uid, String zwbuserId, String friendId, String zwbFriendId) {
        // The URL keeps the signature's order: uid, zwbuserid, friendid, zwbfriendid. The server's
        // raw reply string goes to the listener.
        String url = "http://forum.lessons.example/m/api2/index.php?c=attention&a=follow&uid=" + uid
                + "&zwbuserid=" + zwbuserId + "&friendid=" + friendId + "&zwbfriendid=" + zwbFriendId;
        ChineseBon.logDebug(url);
        int method = Request.Method.GET;
        LanguageStringRequest request = new LanguageStringRequest(method, url, listener, errorListener);
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * 第三方登陆
     *
     * @param listener
     * @param errorListener
     * @param platform
     */
    public static void loginWithThirdParty(Response.Listener<String> listener, Response.ErrorListener errorListener, Platform platform) {
        // Builds the third-party login URL from a ShareSDK Platform. Each matching branch appends
        // one id parameter whose value comes from the platform's database: the user id, the token,
        // or the union id. The checks are separate ifs rather than an else-if chain, so a name
        // that passed two tests would add two parameters. A name that matches none sends the
        // request with no parameters at all.
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/user/otherWayLogin").buildUpon();
        String pn = platform.getName();
        String userId = platform.getDb().getUserId();
        // Sina and Facebook match by case-insensitive substring, while the other platforms must
        // equal their NAME constant exactly. A name "SinaWeibo" lowercases to "sinaweibo",
        // contains "sina", and takes this branch.
        if (pn.toLowerCase().contains("sina")) {
            builder.appendQueryParameter("sina_openid", userId);
        }
        // Writes the platform name to the log at error level under the tag TAG on every call.
        Log.e("TAG", "pn--> " + pn);
        if (pn.toLowerCase().contains("facebook")) {
            builder.appendQueryParameter("facebook_openid", userId);
        }
        if (pn.equals(GooglePlus.NAME)) {
            builder.appendQueryParameter("google_openid", userId);
        }
        // For QQ, the value sent as qq_openid is the token from the platform database, not the
        // userId read above.
        if (pn.equals(QQ.NAME)) {
            String token = platform.getDb().getToken();
            builder.appendQueryParameter("qq_openid", token);
        }
        if (pn.equals(Wechat.NAME)) {
            // For WeChat, the unionid field stored in the platform database is sent as wx_unionid
            // instead of the user id.
            String unioId = platform.getDb().get("unionid");
            builder.appendQueryParameter("wx_unionid", unioId);
        }
        if (pn.equals(Twitter.NAME)) {
            builder.appendQueryParameter("twitter_openid", userId);
        }
        String url = buildUrl(builder);
        LanguageStringRequest request = new LanguageStringRequest(Request.Method.GET, url, listener, errorListener);
        // DefaultRetryPolicy(20000, 1, 1.0f) waits 20 s on the first attempt and allows one retry.
        // Before retrying, Volley grows the timeout by timeout × 1.0, so the retry waits 40 s,
        // about 60 s in total before the error listener fires.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));

        NetworkManager.getInstance().addToRequestQueue(request);
    }

    /**
     * 关注用户
     */
    public static void followUser(Response.Listener<User> listener, Response.ErrorListener errorListener, int fromUid, int toUid) {
        // Exchange-module follow with numeric ids. fromUid 3 and toUid 9 give fromUid=3&toUid=9,
        // and the reply is mapped to User.
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/exchange/follow").buildUpon();
        builder.appendQueryParameter("fromUid", fromUid + "");
        builder.appendQueryParameter("toUid", toUid + "");
        String url = buildUrl(builder);
        BaseResponseRequest<User> request = new BaseResponseRequest<>(Request.Method.POST, url,
                User.class, listener, errorListener, false);

        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * 第三方登陆注册
     *
     * @param listener
     * @param errorListener
     * @param email
     * @param password
     * @param platform
     */
    public static void registerWithThirdParty(Response.Listener<User> listener, Response.ErrorListener errorListener, String email, String password,
                                              Platform platform) {
        // Avatar URL, nickname, platform name and user id are read from the platform database
        // once, up front. The nickname and avatar are always sent, and the branches below reuse
        // the name and id.
        String headimg = platform.getDb().getUserIcon();
        String nickname = platform.getDb().getUserName();
        String pn = platform.getName();
        String userId = platform.getDb().getUserId();
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/user/otherWayRegister").buildUpon();
        builder.appendQueryParameter("email", email);
        builder.appendQueryParameter("password", password);
        // Registration always sends the fixed zoneId 8, along with the caller's email and password
        // and the platform profile fields.
        builder.appendQueryParameter("zoneId", "8");
        builder.appendQueryParameter("imageUrl", headimg);
        builder.appendQueryParameter("nickname", nickname);

        // Here Sina and Facebook must equal their NAME constants exactly, unlike
        // loginWithThirdParty, which uses substring tests. A platform name that passes the login
        // test can therefore add no id parameter here.
        if (SinaWeibo.NAME.equals(pn)) {
            builder.appendQueryParameter("sina_openid", userId);
        }
        if (Facebook.NAME.equals(pn)) {
            builder.appendQueryParameter("facebook_openid", userId);
        }
        if (pn.equals(GooglePlus.NAME)) {
            builder.appendQueryParameter("google_openid", userId);
        }
        // As in login, QQ contributes its token rather than its user id, and WeChat below
        // contributes its stored unionid.
        if (pn.equals(QQ.NAME)) {
            String token = platform.getDb().getToken();
            builder.appendQueryParameter("qq_openid", token);
        }
        if (pn.equals(Wechat.NAME)) {
            String unioId = platform.getDb().get("unionid");
            builder.appendQueryParameter("wx_unionid", unioId);
        }
        if (Twitter.NAME.equals(pn)) {
            builder.appendQueryParameter("twitter_openid", userId);
        }
        // The URL is rendered with toString directly rather than through buildUrl, so it is not
        // passed to logDebug.
        String url = builder.toString();
        BaseResponseRequest<User> request = new BaseResponseRequest<>(Request.Method.GET, url,
                User.class, listener, errorListener, false);
        // The same 20 s timeout with one retry as the third-party login request.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
        NetworkManager.getInstance().addToRequestQueue(request);
    }

    /**
     * 注册
     *
     * @param listener
     * @param errorListener
     * @param nickname
     * @param email
     * @param password
     * @param zoneId
     */
    public static void registerUser(Response.Listener<User> listener, Response.ErrorListener errorListener, String nickname, String email, String password, String zoneId) {
        // All four fields are appended unconditionally as query parameters of a POST, and the new
        // account comes back mapped to User. A null zoneId is not filtered here.
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/user/userRegister").buildUpon();
        builder.appendQueryParameter("nickname", nickname);
        builder.appendQueryParameter("email", email);
        builder.appendQueryParameter("password", password);
        builder.appendQueryParameter("zoneId", zoneId);
        // Rendered without buildUrl, so this URL is not logged.
        String url = builder.toString();
        BaseResponseRequest<User> request = new BaseResponseRequest<>(Request.Method.POST, url,
                User.class, listener, errorListener, false);
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * 获取用户信息
     *
     * @param listener
     * @param errorListener
     * @param userId
     */
    public static void loadUserInfo(Response.Listener<User> listener, Response.ErrorListener errorListener, String userId) {
        // POSTs the userId and maps the returned profile to User.
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/user/getUserInfoByUserId").buildUpon();
        builder.appendQueryParameter("userId", userId);
        String url = buildUrl(builder);
        BaseResponseRequest<User> request = new BaseResponseRequest<>(Request.Method.POST, url,
                User.class, listener, errorListener, false);
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * 编辑用户资料
     *
     * @param listener
     * @param errorListener
     * @param user
     * @param birthday
     */
    public static void editUserInfo(Response.Listener<User> listener, Response.ErrorListener errorListener, User user, String birthday) {
        // Sends userId always, then each optional field only when it carries a value: a String
        // must be non-empty, and an Integer must be non-null and not negative. For a User with id
        // 7, nickname "Li", sex null and zoneId 3, and a birthday of "", the query is
        // userId=7&nickname=Li&zoneId=3.
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/user/editUserInfoByUserId").buildUpon();
        builder.appendQueryParameter("userId", user.getUserId() + "");
        String nickname = user.getNickname();
        Integer sex = user.getSex();
        String brief = user.getBrief();
        String country = user.getCountry();
        Integer zoneId = user.getZoneId();
        String language = user.getLanguage();
        String coverFileKey = user.getCoverFile();
        String coverScreenshot = user.getCoverScreenshot();
        // The cover file key and cover screenshot are read from the User and, like the other
        // Strings, are left out when null or empty.
        if (!TextUtils.isEmpty(coverFileKey)) {
            builder.appendQueryParameter("coverFile", coverFileKey);
        }
        if (!TextUtils.isEmpty(coverScreenshot)) {
            builder.appendQueryParameter("coverScreenshot", coverScreenshot);
        }
        if (!TextUtils.isEmpty(nickname)) {
            builder.appendQueryParameter("nickname", nickname);
        }
        // A negative sex or zoneId counts as unset, so -1 leaves the field out while 0 is still
        // sent.
        if (sex != null && sex >= 0) {
            builder.appendQueryParameter("sex", sex + "");
        }
        if (!TextUtils.isEmpty(brief)) {
            builder.appendQueryParameter("brief", brief);
        }
        // birthday comes from the separate argument, not from the User, and is skipped when it is
        // null or empty.
        if (birthday != null && !birthday.equals("")) {
            builder.appendQueryParameter("birthday", birthday);
        }
        if (!TextUtils.isEmpty(country)) {
            builder.appendQueryParameter("country", country);
        }
        if (!TextUtils.isEmpty(language)) {
            builder.appendQueryParameter("language", language);
        }
        if (zoneId != null && zoneId >= 0) {
            builder.appendQueryParameter("zoneId", zoneId + "");
        }
        String url = buildUrl(builder);
        ChineseBon.logDebug(url);
        BaseResponseRequest<User> request = new BaseResponseRequest<>(Request.Method.POST, url, User.class, listener, errorListener, false);
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * 获取直播课程key
     *
     * @param listener
     * @param errorListener
     * @param channelId
     * @param userId
     */
    public static void loadChannelKey(Response.Listener<String> listener, Response.ErrorListener errorListener, String channelId, String userId) {
        // Channel and uid are concatenated without encoding, and the reply string is handed over
        // unparsed.
        String url = "http://mobile.lessons.example/bsCourse/getChannelKey?channel=" + channelId + "&uid=" + userId;
        ChineseBon.logDebug(url);
        int method = Request.Method.GET;
        LanguageStringRequest request = new LanguageStringRequest(method, url, listener, errorListener);
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * 更新视频播放断点
     *
     * @param listener
     * @param errorListener
     * @param exeId
     * @param videoTime
     * @param progress
     * @param status
     * @param orderId
     */
    public static void updateVideoBreakpoint(Response.Listener<String> listener, Response.ErrorListener errorListener, int exeId, int videoTime, int progress, int status, int orderId) {
        // Arguments are renamed into server keys: exeId becomes exeid, progress becomes
        // videoProgress, and status becomes exeStatus. exeId 10, videoTime 300, progress 50,
        // status 1 and orderId 8 give
        // exeid=10&videoTime=300&videoProgress=50&exeStatus=1&orderId=8.
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/bsCourse/videoBreakpoint").buildUpon();
        builder.appendQueryParameter("exeid", exeId + "");
        builder.appendQueryParameter("videoTime", videoTime + "");
        builder.appendQueryParameter("videoProgress", progress + "");
        builder.appendQueryParameter("exeStatus", status + "");
        builder.appendQueryParameter("orderId", orderId + "");
        String url = buildUrl(builder);
        ChineseBon.logDebug(url);
        int method = Request.Method.POST;
        LanguageStringRequest request = new LanguageStringRequest(method, url, listener, errorListener);

        NetworkManager.getInstance().addToRequestQueue(request);
    }

    public static void reportVideoStatus(Response.Listener<String> listener, Response.ErrorListener errorListener, String exeId) {
        String url = "http://mobile.lessons.example/bsCourse/videoBreakpoint?exeId=" + exeId + "&status=2";
        ChineseBon.logDebug(url);
        int method = Request.Method.GET;
        LanguageStringRequest request = new LanguageStringRequest(method, url, listener, errorListener);
        NetworkManager.getRequestQueue().add(request);

    }

    /**
     * 修改订单
     *
     * @param listener
     * @param errorListener
     * @param couponAmont
     * @param couponId
     * @param id
     * @param payCountry
     * @param paychannel
     */
    public static void updateOrder(Response.Listener<String> listener, Response.ErrorListener errorListener, int couponAmont, int couponId, long id, int payCountry, int paychannel) {
        // Maps arguments to differently named keys: couponAmont to couponAmount, id to orderId,
        // payCountry to payTypeId and paychannel to payMethodId. couponAmont 5, couponId 2, id 99,
        // payCountry 1 and paychannel 3 give
        // couponAmount=5&couponId=2&orderId=99&payTypeId=1&payMethodId=3 on a GET.
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/bsOrder/updateOrder").buildUpon();
        builder.appendQueryParameter("couponAmount", couponAmont + "");
        builder.appendQueryParameter("couponId", couponId + "");
        builder.appendQueryParameter("orderId", id + "");
        builder.appendQueryParameter("payTypeId", payCountry + "");
        builder.appendQueryParameter("payMethodId", paychannel + "");
        String url = buildUrl(builder);
        ChineseBon.logDebug(url);
        int method = Request.Method.GET;
        LanguageStringRequest request = new LanguageStringRequest(method, url, listener, errorListener);
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * choiecIds is sent verbatim as choiceIds, so the caller must already have joined the ids into
     * the form the server expects. The reply is mapped to User.
     */
    public static void saveQuestionChoices(Response.Listener<User> listener, Response.ErrorListener errorListener, int userId, String choiecIds) {
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/question/saveChoice").buildUpon();
        builder.appendQueryParameter("userId", "" + userId);
        builder.appendQueryParameter("choiceIds", choiecIds);
        String url = buildUrl(builder);
        int method = Request.Method.POST;
        BaseResponseRequest<User> request = new BaseResponseRequest<>(method, url, User.class, listener, errorListener, false);
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * Checks the payment result of an order. paypalId is sent under the key transactionId, and the
     * long orderId is rendered in decimal.
     */
    public static void checkPayResult(Response.Listener<String> listener, Response.ErrorListener errorListener, long orderId, String paypalId) {
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/payssionPayment/checkPayResult").buildUpon();
        builder.appendQueryParameter("orderId", orderId + "");
        builder.appendQueryParameter("transactionId", paypalId);
        String url = buildUrl(builder);
        ChineseBon.logDebug(url);
        LanguageStringRequest request = new LanguageStringRequest(Request.Method.GET, url, listener, errorListener);
        // The same 20 s timeout with one retry as the login calls, giving about 60 s before the
        // error listener fires.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * Here pageSize and pageNum go to their matching keys, unlike the course searches. userId "5",
     * pageSize 10 and pageNum 2 give userId=5&pageSize=10&pageNum=2.
     */
    public static void loadMyCourses(Response.Listener<MyCourseList> listener, Response.ErrorListener errorListener, String userId, int pageSize, int pageNum) {
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/bsCourse/myCourseList").buildUpon();
        builder.appendQueryParameter("userId", userId);
        builder.appendQueryParameter("pageSize", pageSize + "");
        builder.appendQueryParameter("pageNum", pageNum + "");
        String url = buildUrl(builder);
        ChineseBon.logDebug(url);
        BaseResponseRequest<MyCourseList> request = new BaseResponseRequest<>(Request.Method.POST, url,
                MyCourseList.class, listener, errorListener, false);
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * Same endpoint as loadMyCourses, with an extra type filter inserted after userId. The reply
     * uses the same MyCourseList mapping.
     */
    public static void loadMyCoursesByType(Response.Listener<MyCourseList> listener, Response.ErrorListener errorListener, String userId, String type, int pageSize, int pageNum) {
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/bsCourse/myCourseList").buildUpon();
        builder.appendQueryParameter("userId", userId);
        builder.appendQueryParameter("type", type);
        builder.appendQueryParameter("pageSize", pageSize + "");
        builder.appendQueryParameter("pageNum", pageNum + "");
        String url = buildUrl(builder);
        ChineseBon.logDebug(url);

        BaseResponseRequest<MyCourseList> request = new BaseResponseRequest<>(Request.Method.POST, url,
                MyCourseList.class, listener, errorListener, false);
        NetworkManager.getRequestQueue().add(request);
    }


    /**
     * GET with the numeric userId; the reply is mapped to TestInterClassRoom.
     */
    public static void checkInterClassRoom(Response.Listener<TestInterClassRoom> listener, Response.ErrorListener errorListener, int userId) {
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/user/testInterClassRoom").buildUpon();
        builder.appendQueryParameter("userId", userId + "");
        String url = buildUrl(builder);
        int method = Request.Method.GET;
        BaseResponseRequest<TestInterClassRoom> request = new BaseResponseRequest<>(method, url, TestInterClassRoom.class, listener, errorListener, false);
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * No parameters; the language list is mapped to LanguageResponse by GsonRequest.
     */
    public static void loadLanguages(Response.Listener<LanguageResponse> listener, Response.ErrorListener errorListener) {
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/language/list").buildUpon();
        String url = buildUrl(builder);
        int method = Request.Method.POST;
        GsonRequest<LanguageResponse> request = new GsonRequest<>(method, url,
                LanguageResponse.class, listener, errorListener, false);
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * The listener is declared as a raw Response.Listener, so the compiler does not check its type
     * against the String reply that LanguageStringRequest delivers. Both language ids are sent as
     * decimal integers.
     */
    public static void saveLanguageMessage(Response.Listener listener, Response.ErrorListener errorListener, int userId, int goodLanguage, int learnLanguage) {
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/exchange/saveLanguageMes").buildUpon();
        builder.appendQueryParameter("userId", userId + "");
        builder.appendQueryParameter("goodLanguage", goodLanguage + "");
        builder.appendQueryParameter("learnLanguage", learnLanguage + "");
        String url = buildUrl(builder);
        int method = Request.Method.POST;
        LanguageStringRequest request = new LanguageStringRequest(method, url, listener, errorListener);
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * The code the user entered is sent under activeCode on a GET, encoded by Uri.Builder, and the
     * activated coupon is mapped to Coupon.
     */
    public static void activateCoupon(Response.Listener<Coupon> listener, Response.ErrorListener errorListener, int userId, String couponCode) {
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/usCoupon/active").buildUpon();
        builder.appendQueryParameter("userId", userId + "");
        builder.appendQueryParameter("activeCode", couponCode);
        String url = buildUrl(builder);
        BaseResponseRequest<Coupon> request = new BaseResponseRequest<>(Request.Method.GET, url, Coupon.class, listener, errorListener, false);
        NetworkManager.getInstance().addToRequestQueue(request);
    }

    /**
     * The caller picks the page number while the page size is fixed at 15. userId 5 and pageNum 1
     * give userId=5&pageNum=1&pageSize=15.
     */
    public static void loadCoupons(Response.Listener<CouponList> listener, Response.ErrorListener errorListener, int userId, int pageNum, int type) {
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/usCoupon/myCouponList").buildUpon();
        builder.appendQueryParameter("userId", userId + "");
        builder.appendQueryParameter("pageNum", pageNum + "");
        builder.appendQueryParameter("pageSize", "15");
        // A type of 0 or less means no filter: type 0 leaves the parameter out, and type 2 adds
        // type=2.
        if (type > 0)
            builder.appendQueryParameter("type", type + "");
        String url = buildUrl(builder);
        int method = Request.Method.GET;
        BaseResponseRequest<CouponList> request = new BaseResponseRequest<>(method, url, CouponList.class, listener, errorListener, false);
        NetworkManager.getInstance().addToRequestQueue(request);
    }

    /**
     * Starts a Payssion payment. paypalId is sent as pmId, the currency argument under
     * description, and orderId as OrderId with a capital O. language is always en.
     */
    public static void createPayssionPayment(Response.Listener<String> listener,
                                             Response.ErrorListener errorListener, String paypalId,
                                             float total, String currency, String orderId) {
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/payssionPayment/toPay").buildUpon();
        builder.appendQueryParameter("pmId", paypalId);
        // The float goes through Java's float-to-string conversion, so 10f is sent as amount=10.0
        // and 9.9f as amount=9.9.
        builder.appendQueryParameter("amount", total + "");
        builder.appendQueryParameter("description", currency);
        builder.appendQueryParameter("OrderId", orderId);
        builder.appendQueryParameter("language", "en");
        String url = buildUrl(builder);
        ChineseBon.logDebug(url);
        LanguageStringRequest request = new LanguageStringRequest(Request.Method.POST, url, listener, errorListener);
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * Fetches the timetable for a user. Every argument is a String passed through Uri.Builder, and
     * days is sent verbatim.
     */
    public static void loadUserCourseTables(Response.Listener<String> listener, Response.ErrorListener errorListener,
                                            String userId, String zoneId, String providerId, String roleFlag, String days) {
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/teacherAvailabletime/getCourseTablesInfo").buildUpon();
        builder.appendQueryParameter("userId", userId);
        builder.appendQueryParameter("zoneId", zoneId);
        builder.appendQueryParameter("roleFlag", roleFlag);
        builder.appendQueryParameter("days", days);
        // providerId is appended only when roleFlag is exactly "2". roleFlag must not be null,
        // because equals is called on it directly and would throw a NullPointerException.
        if (roleFlag.equals("2")) {
            builder.appendQueryParameter("providerId", providerId);
        }
        String url = buildUrl(builder);
        ChineseBon.logDebug(url);
        LanguageStringRequest request = new LanguageStringRequest(Request.Method.POST, url, listener, errorListener);
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * Identical to loadUserCourseTables except that the first key is courseId instead of userId.
     * The same roleFlag rule decides whether providerId is sent.
     */
    public static void loadCourseTables(Response.Listener<String> listener, Response.ErrorListener errorListener,
                                        String courseId, String zoneId, String providerId, String roleFlag, String days) {
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/teacherAvailabletime/getCourseTablesInfo").buildUpon();
        builder.appendQueryParameter("courseId", courseId);
        builder.appendQueryParameter("zoneId", zoneId);
        builder.appendQueryParameter("roleFlag", roleFlag);
        builder.appendQueryParameter("days", days);
        if (roleFlag.equals("2")) {
            builder.appendQueryParameter("providerId", providerId);
        }
        String url = buildUrl(builder);
        ChineseBon.logDebug(url);
        LanguageStringRequest request = new LanguageStringRequest(Request.Method.POST, url, listener, errorListener);
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * Teacher timetable on the shared getCourseTablesInfo endpoint, with roleFlag fixed at 2, days
     * fixed at 30, and regionName sent as zoneId. courseId and id are each appended only when
     * non-empty, id under the key userId, so either can be left out.
     */
    public static void loadTeacherTimetable(Response.Listener<String> listener, Response.ErrorListener errorListener,
                                            String regionName, String id, String courseId) {
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/teacherAvailabletime/getCourseTablesInfo").buildUpon();
        builder.appendQueryParameter("zoneId", regionName);
        builder.appendQueryParameter("roleFlag", "2");
        builder.appendQueryParameter("days", "30");
        if (!TextUtils.isEmpty(courseId)) {
            builder.appendQueryParameter("courseId", courseId);


        }
        if (!TextUtils.isEmpty(id)) {
            builder.appendQueryParameter("userId", id);
        }
        String url = buildUrl(builder);
        ChineseBon.logDebug(url);
        LanguageStringRequest request = new LanguageStringRequest(Request.Method.POST, url, listener, errorListener);
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * No parameters; the time-zone list is mapped to TimeZoneResponse.
     */
    public static void loadTimeZones(Response.Listener<TimeZoneResponse> listener, Response.ErrorListener errorListener) {
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/timeZone/list").buildUpon();
        String url = buildUrl(builder);
        ChineseBon.logDebug(url);
        int method = Request.Method.POST;
        GsonRequest<TimeZoneResponse> request = new GsonRequest<>(method, url, TimeZoneResponse.class, listener, errorListener, false);
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * Deletes one exchange resource identified by both userId and resourceId; the raw reply string
     * is returned.
     */
    public static void deleteResource(Response.Listener<String> listener,
                                      Response.ErrorListener errorListener, int userId, int resourceId) {
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/exchange/delResource").buildUpon();
        builder.appendQueryParameter("userId", userId + "");
        builder.appendQueryParameter("resourceId", resourceId + "");
        String url = buildUrl(builder);
        int method = Request.Method.POST;
        LanguageStringRequest request = new LanguageStringRequest(method, url, listener, errorListener);
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * teacherTimeJson must already be serialized JSON. It travels percent-encoded in the query
     * string of the POST under teacherAvailabletimes, next to userId, zoneId (from regionName) and
     * exeid (from classId).
     */
    public static void batchSetTeacherTimes(Response.Listener<String> listener, Response.ErrorListener errorListener,
                                            String useId, String regionName, String
                                                    classId, String teacherTimeJson) {
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/teacherAvailabletime/batchOperatorTeacherAvailablettime").buildUpon();
        builder.appendQueryParameter("userId", useId);
        builder.appendQueryParameter("zoneId", regionName);
        builder.appendQueryParameter("exeid", classId);
        builder.appendQueryParameter("teacherAvailabletimes", teacherTimeJson);
        String url = buildUrl(builder);
        ChineseBon.logDebug(url);
        LanguageStringRequest request = new LanguageStringRequest(Request.Method.POST, url, listener, errorListener);
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * Same batch endpoint as batchSetTeacherTimes, plus classWay and className. classWay is an int
     * rendered in decimal, and className is encoded by Uri.Builder like the other Strings.
     */
    public static void batchSetTeacherTimesForClass(Response.Listener<String> listener, Response.ErrorListener errorListener,
                                                    String teacherTimeJson, String regionName, String userId,
                                                    String classId, int classWay, String className) {
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/teacherAvailabletime/batchOperatorTeacherAvailablettime").buildUpon();
        builder.appendQueryParameter("teacherAvailabletimes", teacherTimeJson);
        builder.appendQueryParameter("zoneId", regionName);
        builder.appendQueryParameter("userId", userId);
        builder.appendQueryParameter("exeid", classId);
        builder.appendQueryParameter("classWay", classWay + "");
        builder.appendQueryParameter("className", className);
        String url = buildUrl(builder);
        ChineseBon.logDebug(url);
        LanguageStringRequest request = new LanguageStringRequest(Request.Method.POST, url, listener, errorListener);
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * Turns an ExchangeUser into one saveSetting POST. Resources become a JSON array, selected
     * interests become a comma-separated id list, and the two language ids are added only when
     * both languages are set. resources must not be null, because its size is read before any
     * check. A null or empty interest list just produces an empty interestIds value.
     */
    public static void saveExchangeSettings(Response.Listener<ExchangeUser> listener, Response.ErrorListener errorListener, ExchangeUser exchangeUser) {
        List<ExchangeResource> resources = exchangeUser.getResources();
        String audioTitle = exchangeUser.getAudioTitle();
        String audioUrl = exchangeUser.getAudioUrl();

        List<ExchangeInterests> interests = exchangeUser.getInterests();
        // The list is sized to the resource count, and one entry is added per resource in
        // iteration order.
        List<ExchangeResourceUrl> urlDtoList = new ArrayList<>(resources.size());
        for (ExchangeResource resource :
                resources) {
            // Each resource is copied into an ExchangeResourceUrl that receives only its type, url
            // and resourceId, plus the cover for type 1. Only these values are copied into the
            // objects that Gson serializes.
            ExchangeResourceUrl resourceUrl = new ExchangeResourceUrl();
            resourceUrl.setType(resource.getType());
            // Only type 1 resources carry a cover. For any other type the cover is left unset on
            // the copy.
            if (resource.getType() == 1) {
                resourceUrl.setCover(resource.getCover());
            }
            resourceUrl.setUrl(resource.getUrl());
            resourceUrl.setResourceId(resource.getResourceId());
            urlDtoList.add(resourceUrl);
        }
        /**
         * 将资源拼接成json
         */
        Gson gson = new Gson();
        // Gson serializes the copied list into the resourcesJson value; an empty resource list
        // gives the string [].
        String resultJson = gson.toJson(urlDtoList);
        /**
         * 处理爱好
         */
        StringBuilder interestIds = new StringBuilder();
        // Only interests whose isSelected() is non-zero are collected, each one followed by a
        // comma.
        if (interests != null && interests.size() > 0) {
            for (int j = 0; j < interests.size(); j++) {
                if (interests.get(j).isSelected() != 0) {
                    interestIds.append(interests.get(j).getInterestId() + ",");
                }
            }
            // Removes the trailing comma. Ids 3, 5 and 8 with selections 1, 0 and 1 build "3,8,"
            // and end as "3,8". If nothing is selected the builder stays empty and is sent as an
            // empty value.
            if (interestIds.length() > 0)
                interestIds.deleteCharAt(interestIds.length() - 1);
        }

        ExchangeLanguage goodLanguage = exchangeUser.getGoodLanguage();
        ExchangeLanguage learnLanguage = exchangeUser.getLearnLanguage();

        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/exchange/saveSetting").buildUpon();
        builder.appendQueryParameter("userId", exchangeUser.getUserId() + "");
        builder.appendQueryParameter("resourcesJson", resultJson);
        // audioTitle and audioUrl are appended unconditionally, whatever values the ExchangeUser
        // holds.
        builder.appendQueryParameter("audioTitle", audioTitle);
        builder.appendQueryParameter("audioUrl", audioUrl);
        builder.appendQueryParameter("interestIds", interestIds.toString());
        // Both languages must be present; if either is null, neither id is sent, so the server
        // never receives only one of the pair.
        if (goodLanguage != null && learnLanguage != null) {
            builder.appendQueryParameter("goodLanguage", goodLanguage.getLanguageId() + "");
            builder.appendQueryParameter("learnLanguage", learnLanguage.getLanguageId() + "");
        }
        String url = buildUrl(builder);
        BaseResponseRequest<ExchangeUser> request = new BaseResponseRequest<>(Request.Method.POST, url, ExchangeUser.class, listener, errorListener, false);
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * POSTs the userId and maps the stored settings back into an ExchangeUser, the same class
     * saveExchangeSettings sends from.
     */
    public static void loadExchangeSettings(Response.Listener<ExchangeUser> listener, Response.ErrorListener errorListener, int userId) {
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/exchange/settingInfo").buildUpon();
        builder.appendQueryParameter("userId", userId + "");
        String url = buildUrl(builder);
        BaseResponseRequest<ExchangeUser> request = new BaseResponseRequest<>(Request.Method.POST, url, ExchangeUser.class, listener, errorListener, false);
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * No parameters; the exchange language list is mapped to ExchangeLanguageResponse.
     */
    public static void loadExchangeLanguages(Response.Listener<ExchangeLanguageResponse> listener, Response.ErrorListener errorListener) {
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/exchange/languageList").buildUpon();
        String url = buildUrl(builder);
        int method = Request.Method.POST;
        GsonRequest<ExchangeLanguageResponse> request = new GsonRequest<>(method, url, ExchangeLanguageResponse.class, listener, errorListener, false);
        NetworkManager.getRequestQueue().add(request);
    }


    /**
     * No parameters; the system resources are mapped to SystemResource by BaseResponseRequest.
     */
    public static void loadSystemResources(Response.Listener<SystemResource> listener, Response.ErrorListener errorListener) {
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/sys/getResources").buildUpon();
        String url = buildUrl(builder);
        int method = Request.Method.POST;
        BaseResponseRequest<SystemResource> request = new BaseResponseRequest<>(method, url, SystemResource.class, listener, errorListener, false);
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * Uploads a file as multipart form data with OkHttp rather than Volley. kind only chooses the
     * MIME family and is not sent to the server. OkHttp invokes the Callback on its own worker
     * thread, so UI work in it has to be posted back to the main thread.
     */
    public static void uploadResource(Callback callback, File file, int kind) {
        String url = buildUrl(Uri.parse("http://mobile.lessons.example/exchange/uploadResource").buildUpon());
        // A new client is built for each upload, with connect, read and write timeouts of 100000
        // seconds each, which is roughly 27.8 hours.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(100000, TimeUnit.SECONDS)
                .readTimeout(100000, TimeUnit.SECONDS)
                .writeTimeout(100000, TimeUnit.SECONDS)
                .build();
        String fileName = file.getName();
        // The extension is the text after the last dot, so "clip.mp4" gives "mp4". A name without
        // a dot has lastIndexOf -1, so the whole name becomes the extension.
        String extension = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
        // image/ is the default, so a kind other than 0, 1 or 3 (for example 2) is still uploaded
        // with an image type.
        MediaType type = MediaType.parse("image/" + extension);
        // kind 0 gives image/, 1 gives video/ and 3 gives audio/, so "clip.mp4" with kind 1 is
        // labelled video/mp4.
        if (kind == 0) {
            type = MediaType.parse("image/" + extension);
        } else if (kind == 1) {
            type = MediaType.parse("video/" + extension);
        } else if (kind == 3) {
            type = MediaType.parse("audio/" + extension);
        }
        // The file goes in a single form part named file, with the file's own name as its
        // filename.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("file", fileName, RequestBody.create(type, file)).build();
        okhttp3.Request request = new okhttp3.Request.Builder().url(url).post(body).build();
        // enqueue returns at once; success or failure arrives only through the Callback.
        client.newCall(request).enqueue(callback);
    }

    /**
     * Profile photo upload. The user id is a query parameter on the POST URL, and the file is
     * always labelled image/ plus its extension, so avatar.png goes as image/png.
     */
    public static void uploadPhoto(Callback callback, File file, int id) {
        String url = buildUrl(Uri.parse("http://mobile.lessons.example/user/uploadPhoto").buildUpon().appendQueryParameter("userId", id + ""));
        // Uses a default OkHttpClient, so the long timeouts set in uploadResource do not apply
        // here.
        OkHttpClient client = new OkHttpClient();
        String fileName = file.getName();
        String extension = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
        MediaType type = MediaType.parse("image/" + extension);
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("file", fileName, RequestBody.create(type, file)).build();
        okhttp3.Request request = new okhttp3.Request.Builder().url(url).post(body).build();
        client.newCall(request).enqueue(callback);
    }

    /**
     * The user id, the email and the password (pw, sent as pwd) are all query parameters. The
     * appendQueryParameter calls can be chained because each returns the same builder.
     */
    public static void sendVerifyEmail(Response.Listener<String> listener, Response.ErrorListener errorListener, String id, String email, String pw) {
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/user/sendVerifyEmail").buildUpon().appendQueryParameter("userId", id);
        builder.appendQueryParameter("email", email).appendQueryParameter("pwd", pw);
        // Rendered without buildUrl, so this URL is not logged.
        String url = builder.toString();
        LanguageStringRequest request = new LanguageStringRequest(Request.Method.POST, url, listener, errorListener);
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * pageNumber is sent as pageNum. userId 5, page 1 and size 10 give
     * userId=5&pageNum=1&pageSize=10, mapped to ExchangeMatchPartnersResponse.
     */
    public static void matchPartners(Response.Listener<ExchangeMatchPartnersResponse> listener, Response.ErrorListener errorListener, int userId, int pageNumber, int pageSize) {
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/exchange/matchPartners").buildUpon();
        builder.appendQueryParameter("userId", userId + "");
        builder.appendQueryParameter("pageNum", pageNumber + "");
        builder.appendQueryParameter("pageSize", pageSize + "");
        String url = buildUrl(builder);
        int method = Request.Method.POST;
        GsonRequest<ExchangeMatchPartnersResponse> request = new GsonRequest<>(method, url, ExchangeMatchPartnersResponse.class, listener, errorListener, false);
        NetworkManager.getRequestQueue().add(request);
    }


    /**
     * uid is sent under the key userId, and the partner profile is mapped to ExchangeUserInfo.
     */
    public static void loadPartnerDetail(Response.Listener<ExchangeUserInfo> response, Response.ErrorListener errorListener, int uid) {
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/exchange/partnerDetail").buildUpon();
        builder.appendQueryParameter("userId", uid + "");
        String url = buildUrl(builder);
        int method = Request.Method.POST;
        BaseResponseRequest<ExchangeUserInfo> request = new BaseResponseRequest<>(method, url, ExchangeUserInfo.class, response, errorListener, false);
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * Here the key is uid itself, unlike loadPartnerDetail; the reply is mapped to
     * ExchangeFollowListResponse.
     */
    public static void loadFollowList(Response.Listener<ExchangeFollowListResponse> response, Response.ErrorListener errorListener, int uid) {
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/exchange/followList").buildUpon();
        builder.appendQueryParameter("uid", uid + "");
        String url = buildUrl(builder);
        int method = Request.Method.POST;
        GsonRequest<ExchangeFollowListResponse> request = new GsonRequest<>(method, url, ExchangeFollowListResponse.class, response, errorListener, false);
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * Query key read by loadCoursesByIds. It is private, static and non-final, so only code in
     * this class could change it.
     */
    private static String courseIdsParam = "courseIds";

    /**
     * courseIds is one String passed on unchanged apart from Uri.Builder encoding, which turns a
     * comma into %2C. The reply is mapped to ForumCourseResponse and enqueued through the
     * singleton.
     */
    public static void loadCoursesByIds(Response.Listener<ForumCourseResponse> response, Response.ErrorListener errorListener, String courseIds) {
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/bsCourse/getCoursesByCourseIds").buildUpon();
        builder.appendQueryParameter(courseIdsParam, courseIds);
        String url = buildUrl(builder);
        int method = Request.Method.GET;
        GsonRequest<ForumCourseResponse> request = new GsonRequest<>(method, url, ForumCourseResponse.class, response, errorListener, false);
        NetworkManager.getInstance().addToRequestQueue(request);
    }


    /**
     * POSTs the email to resetPwd; the raw reply string goes to the listener.
     */
    public static void activateResetPasswordEmail(Response.Listener<String> listener, Response.ErrorListener errorListener, String email) {
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/user/resetPwd").buildUpon();
        builder.appendQueryParameter("email", email);
        String url = buildUrl(builder);
        ChineseBon.logDebug(url);
        int method = Request.Method.POST;
        LanguageStringRequest request = new LanguageStringRequest(method, url, listener, errorListener);
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * The signature order is newPw, confirmPw, oldPw, but the URL order is newPwd, oldPwd,
     * confirmPwd, so callers must follow the signature. All are Strings, so swapped arguments
     * still compile.
     */
    public static void changePassword(Response.Listener<String> listener, Response.ErrorListener errorListener, String userId, String newPw, String confirmPw, String oldPw) {
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/user/changePwd").buildUpon();
        builder.appendQueryParameter("userId", userId);
        builder.appendQueryParameter("newPwd", newPw);
        builder.appendQueryParameter("oldPwd", oldPw);
        builder.appendQueryParameter("confirmPwd", confirmPw);
        // Rendered without buildUrl, so this URL is not logged.
        String url = builder.toString();
        int method = Request.Method.POST;
        LanguageStringRequest request = new LanguageStringRequest(method, url, listener, errorListener);
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * The keys are OrderId and OrderNo with capital letters, the long orderId is rendered in
     * decimal, and the 20 s, one-retry policy is set on the request.
     */
    public static void loadPayssionLog(Response.Listener<String> listener, Response.ErrorListener errorListener, long orderId, String orderNo) {
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/payssionPayment/getPayssionLog").buildUpon();
        builder.appendQueryParameter("OrderId", orderId + "");
        builder.appendQueryParameter("OrderNo", orderNo);
        String url = buildUrl(builder);
        ChineseBon.logDebug(url);
        LanguageStringRequest request = new LanguageStringRequest(Request.Method.GET, url, listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * nextQuestionId is passed through as given, and the question is mapped to QuestionResponse.
     */
    public static void loadNextQuestion(Response.Listener<QuestionResponse> listener, Response.ErrorListener errorListener, String nextQuestionId) {
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/question/getSingle").buildUpon();
        builder.appendQueryParameter("nextQuestionId", nextQuestionId);
        String url = buildUrl(builder);
        int method = Request.Method.POST;
        BaseResponseRequest<QuestionResponse> request = new BaseResponseRequest<>(method, url, QuestionResponse.class, listener, errorListener, false);
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * All four values arrive as Strings and are sent unchanged apart from encoding, so subtotal
     * and createTime must already be formatted by the caller.
     */
    public static void notifyPayCompleted(Response.Listener<String> listener, Response.ErrorListener errorListener, String tradeNo, String orderId, String subtotal, String createTime) {
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/psCashFlow/payCompleted").buildUpon();
        builder.appendQueryParameter("tradeNo", tradeNo);
        builder.appendQueryParameter("orderId", orderId);
        builder.appendQueryParameter("subtotal", subtotal);
        builder.appendQueryParameter("createTime", createTime);
        String url = buildUrl(builder);
        ChineseBon.logDebug(url);
        int method = Request.Method.POST;
        LanguageStringRequest request = new LanguageStringRequest(method, url, listener, errorListener);
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * No parameters; the reply is mapped to UrlBean.
     */
    public static void loadAboutUs(Response.Listener<UrlBean> listener, Response.ErrorListener errorListener) {
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/sys/aboutUs").buildUpon();
        String url = buildUrl(builder);
        ChineseBon.logDebug(url);
        int method = Request.Method.POST;
        BaseResponseRequest<UrlBean> request = new BaseResponseRequest<>(method, url, UrlBean.class, listener, errorListener, false);
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * Same as loadAboutUs but against sys/useClause, with the same UrlBean mapping.
     */
    public static void loadUseClause(Response.Listener<UrlBean> listener, Response.ErrorListener errorListener) {
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/sys/useClause").buildUpon();
        String url = buildUrl(builder);
        ChineseBon.logDebug(url);
        int method = Request.Method.POST;
        BaseResponseRequest<UrlBean> request = new BaseResponseRequest<>(method, url, UrlBean.class, listener, errorListener, false);
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * Course detail looked up by order id and mapped to CourseDetailBaseBean.
     */
    public static void loadMyCourseDetail(Response.Listener<CourseDetailBaseBean> listener, Response.ErrorListener errorListener, String orderId) {
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/bsCourse/myCourseDetail").buildUpon();
        builder.appendQueryParameter("orderId", orderId);
        String url = buildUrl(builder);
        int method = Request.Method.POST;
        ChineseBon.logDebug(url);
        BaseResponseRequest<CourseDetailBaseBean> request = new BaseResponseRequest<>(method, url, CourseDetailBaseBean.class, listener, errorListener, false);
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * Live-course variant of loadMyCourseDetail, keyed by orderId and mapped to
     * MyLiveCourseDetail.
     */
    public static void loadMyLiveCourseDetail(Response.Listener<MyLiveCourseDetail> listener, Response.ErrorListener errorListener, String orderId) {
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/bsCourse/myLiveCourseDetail").buildUpon();
        builder.appendQueryParameter("orderId", orderId);
        String url = buildUrl(builder);
        int method = Request.Method.POST;
        ChineseBon.logDebug(url);
        BaseResponseRequest<MyLiveCourseDetail> request = new BaseResponseRequest<>(method, url, MyLiveCourseDetail.class, listener, errorListener, false);
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * Video-course variant, keyed by orderId and mapped to MyVideoCourseDetail.
     */
    public static void loadMyVideoCourseDetail(Response.Listener<MyVideoCourseDetail> listener, Response.ErrorListener errorListener, String orderId) {
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/bsCourse/myVideoCourseDetail").buildUpon();
        builder.appendQueryParameter("orderId", orderId);
        String url = buildUrl(builder);
        ChineseBon.logDebug(url);
        int method = Request.Method.POST;
        BaseResponseRequest<MyVideoCourseDetail> request = new BaseResponseRequest<>(method, url, MyVideoCourseDetail.class, listener, errorListener, false);
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * The orderId argument is sent under the key exeid on a GET, and the reply is mapped to
     * CourseDetailBaseBean1.
     */
    public static void loadOrderExeList(Response.Listener<CourseDetailBaseBean1> listener, Response.ErrorListener errorListener, String orderId) {
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/bsCourse/myOrderExeList").buildUpon();
        builder.appendQueryParameter("exeid", orderId);
        String url = buildUrl(builder);
        ChineseBon.logDebug(url);
        int method = Request.Method.GET;
        BaseResponseRequest<CourseDetailBaseBean1> request = new BaseResponseRequest<>(method, url, CourseDetailBaseBean1.class, listener, errorListener, false);
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * Course type list for a user, mapped to MyCourseTypeList.
     */
    public static void loadMyCourseTypes(Response.Listener<MyCourseTypeList> listener, Response.ErrorListener errorListener, String userId) {
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/bsCourse/myCourseTypeList").buildUpon();
        builder.appendQueryParameter("userId", userId);
        String url = buildUrl(builder);
        int method = Request.Method.POST;
        BaseResponseRequest<MyCourseTypeList> request = new BaseResponseRequest<>(method, url, MyCourseTypeList.class, listener, errorListener, false);
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * GET that sends only the courseId; the raw reply string is handed back.
     */
    public static void addLearnNum(Response.Listener<String> listener, Response.ErrorListener errorListener, int courseId) {
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/bsCourse/addLearnNum").buildUpon();
        builder.appendQueryParameter("courseId", courseId + "");
        String url = buildUrl(builder);
        int method = Request.Method.GET;
        LanguageStringRequest request = new LanguageStringRequest(method, url, listener, errorListener);
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * Shares insertBsExeEvaluation with submitEvaluation and adds a type parameter. exeId goes out
     * as exeid, and every value is a String encoded by Uri.Builder.
     */
    public static void insertExeEvaluation(Response.Listener<String> listener, Response.ErrorListener errorListener, String userId, String exeId, String context, String score, String type) {
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/bsExeEvaluation/insertBsExeEvaluation").buildUpon();
        builder.appendQueryParameter("userId", userId);
        builder.appendQueryParameter("exeid", exeId);
        builder.appendQueryParameter("context", context);
        builder.appendQueryParameter("score", score);
        builder.appendQueryParameter("type", type);
        String url = buildUrl(builder);
        ChineseBon.logDebug(url);
        int method = Request.Method.POST;
        LanguageStringRequest request = new LanguageStringRequest(method, url, listener, errorListener);
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * Same endpoint and keys as insertExeEvaluation, without the type parameter.
     */
    public static void submitEvaluation(Response.Listener<String> listener, Response.ErrorListener errorListener, String userId, String exeId, String context, String score) {
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/bsExeEvaluation/insertBsExeEvaluation").buildUpon();
        builder.appendQueryParameter("userId", userId);
        builder.appendQueryParameter("exeid", exeId);
        builder.appendQueryParameter("context", context);
        builder.appendQueryParameter("score", score);
        String url = buildUrl(builder);
        ChineseBon.logDebug(url);
        int method = Request.Method.POST;
        LanguageStringRequest request = new LanguageStringRequest(method, url, listener, errorListener);
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * POSTs the orderId and maps the refund detail to RefundBackBean.
     */
    public static void loadRefundDetail(Response.Listener<RefundBackBean> listener, Response.ErrorListener errorListener, String orderId) {
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/bsRefund/getRefundDetailInfo").buildUpon();
        builder.appendQueryParameter("orderId", orderId);
        int method = Request.Method.POST;
        String url = buildUrl(builder);
        ChineseBon.logDebug(url);
        BaseResponseRequest<RefundBackBean> request = new BaseResponseRequest<>(method, url, RefundBackBean.class, listener, errorListener, false);
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * The refund reason is free text encoded by Uri.Builder, so spaces and & inside it stay within
     * the reason value.
     */
    public static void submitRefund(Response.Listener<String> listener, Response.ErrorListener errorListener, String orderId, String reason) {
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/bsRefund/refundInfo").buildUpon();
        builder.appendQueryParameter("orderId", orderId);
        builder.appendQueryParameter("reason", reason);
        int method = Request.Method.POST;
        String url = buildUrl(builder);
        ChineseBon.logDebug(url);
        LanguageStringRequest request = new LanguageStringRequest(method, url, listener, errorListener);
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * Appeal carries orderId, reason and a contact email, each encoded by Uri.Builder; the raw
     * reply string is returned.
     */
    public static void appealRefund(Response.Listener<String> listener, Response.ErrorListener errorListener, String orderId, String reason, String email) {
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/bsAppeal/appealApply").buildUpon();
        builder.appendQueryParameter("orderId", orderId);
        builder.appendQueryParameter("reason", reason);
        builder.appendQueryParameter("email", email);
        int method = Request.Method.POST;
        String url = buildUrl(builder);
        ChineseBon.logDebug(url);
        LanguageStringRequest request = new LanguageStringRequest(method, url, listener, errorListener);
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * The pageNum argument goes under the pageSize key and pageSize under pageNum, so pageNum 2
     * and pageSize 10 give pageSize=2&pageNum=10.
     */
    public static void loadMyOrders(Response.Listener<String> listener, Response.ErrorListener errorListener, String userId, int pageNum, int pageSize) {
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/bsOrder/myOrderList").buildUpon();
        builder.appendQueryParameter("userId", userId);
        builder.appendQueryParameter("pageSize", pageNum + "");
        builder.appendQueryParameter("pageNum", pageSize + "");
        String url = buildUrl(builder);
        ChineseBon.logDebug(url);
        LanguageStringRequest request = new LanguageStringRequest(Request.Method.POST, url, listener, errorListener);
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * Only one paging key is sent: the pageNum argument under pageSize, with no pageNum key.
     * courseId 3 and pageNum 1 give courseId=3&pageSize=1.
     */
    public static void loadCourseEvaluations(Response.Listener<String> listener, Response.ErrorListener errorListener, int courseId, int pageNum) {
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/bsExeEvaluation/queryBsExeEvaluation").buildUpon();
        builder.appendQueryParameter("courseId", courseId + "");
        builder.appendQueryParameter("pageSize", pageNum + "");
        String url = buildUrl(builder);
        int method = Request.Method.GET;
        LanguageStringRequest request = new LanguageStringRequest(method, url, listener, errorListener);
        NetworkManager.getInstance().addToRequestQueue(request);
    }

    /**
     * Deletes a favorite by its own record id, sent under the key id.
     */
    public static void deleteFavorite(Response.Listener<String> listener, Response.ErrorListener errorListener, int favoriteId) {
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/usFavority/deleteUsFavority").buildUpon();
        builder.appendQueryParameter("id", favoriteId + "");
        String url = buildUrl(builder);
        int method = Request.Method.POST;
        LanguageStringRequest request = new LanguageStringRequest(method, url, listener, errorListener);
        NetworkManager.getInstance().addToRequestQueue(request);
    }

    /**
     * courseId is sent under the key type, pageNum under pageSize, and pageSize under pageNum.
     * courseId "1", pageNum 2 and pageSize 15 give type=1&pageSize=2&pageNum=15.
     */
    public static void loadWishList(Response.Listener<String> listener, Response.ErrorListener errorListener, String userId, String courseId, int pageNum, int pageSize) {
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/usFavority/myWishList").buildUpon();
        builder.appendQueryParameter("userId", userId);
        builder.appendQueryParameter("type", courseId);
        builder.appendQueryParameter("pageSize", pageNum + "");
        builder.appendQueryParameter("pageNum", pageSize + "");
        String url = buildUrl(builder);
        ChineseBon.logDebug(url);
        LanguageStringRequest request = new LanguageStringRequest(Request.Method.POST, url, listener, errorListener);
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * courseId is sent as productId, and the courseType argument goes under the key userId.
     * courseId 12 with courseType "5" gives productId=12&userId=5, and the reply is mapped to
     * CollectionInfo.
     */
    public static void addFavorite(Response.Listener<CollectionInfo> listener, Response.ErrorListener errorListener, int courseId, String courseType) {
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/usFavority/insertUsFavority").buildUpon();
        builder.appendQueryParameter("productId", courseId + "");
        builder.appendQueryParameter("userId", courseType);
        String url = buildUrl(builder);
        int method = Request.Method.GET;
        BaseResponseRequest<CollectionInfo> request = new BaseResponseRequest<CollectionInfo>(method, url, CollectionInfo.class, listener, errorListener, false);
        NetworkManager.getInstance().addToRequestQueue(request);
    }

    /**
     * No parameters; the version data is mapped to VersionInfo.
     */
    public static void loadVersionInfo(Response.Listener<VersionInfo> listener, Response.ErrorListener errorListener) {
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/user/studentEdition").buildUpon();
        String url = buildUrl(builder);
        int method = Request.Method.POST;
        BaseResponseRequest<VersionInfo> request = new BaseResponseRequest<>(method, url, VersionInfo.class, listener, errorListener, false);
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * Uses the forum's api path, which takes ifName=control&action=..., rather than the api2
     * controller style. Ids and the page number are concatenated without encoding, and pageSize is
     * fixed at 15.
     */
    public static void loadFavoriteThreads(Response.Listener<ForumListResponse> listener, Response.ErrorListener errorListener, String userId, String zwbUserId, int pageNum) {
        String url = "http://forum.lessons.example/m/api/index.php?ifName=control&action=getfavorthreadsbyuserid&uid=" + userId + "&zwbuserid=" + zwbUserId + "&pageNumber=" + pageNum + "&pageSize=15";
        ChineseBon.logDebug(url);
        GsonRequest<ForumListResponse> request = new GsonRequest<>(Request.Method.GET, url, ForumListResponse.class, listener, errorListener, false);
        NetworkManager.getInstance().addToRequestQueue(request);
    }

    /**
     * Checks one pair of zwb ids on the api2 attention controller; both ids are concatenated
     * without encoding.
     */
    public static void isFollowing(Response.Listener<String> listener, Response.ErrorListener errorListener, String zwbFriendId, String zwbUserId) {
        String url = "http://forum.lessons.example/m/api2/index.php?c=attention&a=isfollow&zwbfriendid=" + zwbFriendId + "&zwbuserid=" + zwbUserId;
        ChineseBon.logDebug(url);
        LanguageStringRequest request = new LanguageStringRequest(Request.Method.GET, url, listener, errorListener);
        NetworkManager.getRequestQueue().add(request);
    }


    /**
     * Fetches up to 200 threads in one call starting at pageNumber 0, so there is no paging. Both
     * the viewer's ids (selfuid, selfzwbuserid) and the target's ids are sent.
     */
    public static void loadUserThreads(Response.Listener<String> listener, Response.ErrorListener errorListener, String selfUid, String selfZwbUserId, String uid, String zwbUserId){
        String url = "http://forum.lessons.example/m/api/index.php?ifName=control&action=getThreadsByUserId&selfuid=" + selfUid + "&selfzwbuserid=" + selfZwbUserId + "&uid=" + uid + "&zwbuserid=" + zwbUserId + "&pageNumber=0&pageSize=200";
        ChineseBon.logDebug(url);
        LanguageStringRequest request = new LanguageStringRequest(Request.Method.GET, url, listener, errorListener);
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * api2 attention call with action myfollow and only the zwb user id; the raw reply string is
     * returned.
     */
    public static void loadMyFollow(Response.Listener<String> listener, Response.ErrorListener errorListener, String zwbUserId) {
        String url = "http://forum.lessons.example/m/api2/index.php?c=attention&a=myfollow&zwbuserid=" + zwbUserId;
        ChineseBon.logDebug(url);
        LanguageStringRequest request = new LanguageStringRequest(Request.Method.GET, url, listener, errorListener);
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * Same as loadMyFollow with action myfriend.
     */
    public static void loadMyFriends(Response.Listener<String> listener, Response.ErrorListener errorListener, String zwbUserId) {
        String url = "http://forum.lessons.example/m/api2/index.php?c=attention&a=myfriend&zwbuserid=" + zwbUserId;
        ChineseBon.logDebug(url);
        LanguageStringRequest request = new LanguageStringRequest(Request.Method.GET, url, listener, errorListener);
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * Only userZwbId goes through urlEncode, and it is sent under username. flag is sent under
     * zwbuserid, id under tid, and userId under uid, all concatenated raw. A name "Li Wei" goes
     * out as username=Li+Wei.
     */
    public static void collectThread(Response.Listener<String> listener, Response.ErrorListener errorListener, String id, String userId, String userZwbId, String flag) {
        String url = "http://forum.lessons.example/m/api2/index.php?c=collection&a=collect&tid=" + id + "&uid="
                + userId + "&username=" + urlEncode(userZwbId) + "&zwbuserid=" + flag;
        ChineseBon.logDebug(url);
        LanguageStringRequest request = new LanguageStringRequest(Request.Method.GET, url, listener, errorListener);
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * Same parameters and encoding as collectThread, with action cancel.
     */
    public static void cancelCollection(Response.Listener<String> listener, Response.ErrorListener errorListener, String id, String userId, String userZwbId, String flag) {
        String url = "http://forum.lessons.example/m/api2/index.php?c=collection&a=cancel&tid=" + id + "&uid="
                + userId + "&username=" + urlEncode(userZwbId) + "&zwbuserid=" + flag;
        ChineseBon.logDebug(url);
        LanguageStringRequest request = new LanguageStringRequest(Request.Method.GET, url, listener, errorListener);
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * Single thread by id on the api path; the id is concatenated without encoding.
     */
    public static void loadThreadById(Response.Listener<String> listener, Response.ErrorListener errorListener, String threadId) {
        String url = "http://forum.lessons.example/m/api/index.php?ifName=control&action=getthreadbyid&tid=" + threadId;
        ChineseBon.logDebug(url);
        LanguageStringRequest request = new LanguageStringRequest(Request.Method.GET, url, listener, errorListener);
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * The query is already inside the string given to Uri.parse, so buildUpon adds nothing and
     * buildUrl only renders and logs it.
     */
    public static void loadForums(Response.Listener<ForumTitlesResponse> listener, Response.ErrorListener errorListener) {
        String url = buildUrl(Uri.parse("http://forum.lessons.example/m/api/index.php?ifName=control&action=getforums").buildUpon());
        GsonRequest<ForumTitlesResponse> request = new GsonRequest<>(Request.Method.GET, url, ForumTitlesResponse.class, listener, errorListener, false);
        NetworkManager.getInstance().addToRequestQueue(request);
    }

    /**
     * forumId and pageNum are concatenated raw, with a fixed pageSize of 15, and the reply is
     * mapped to ForumListResponse.
     */
    public static void loadThreadsByForum(Response.Listener<ForumListResponse> listener, Response.ErrorListener errorListener, String forumId, int pageNum) {
        String url = "http://forum.lessons.example/m/api/index.php?ifName=control&action=getthreadsbyfid&fid=" + forumId + "&pageNumber=" + pageNum
                + "&pageSize=15";
        ChineseBon.logDebug(url);
        GsonRequest<ForumListResponse> request = new GsonRequest<>(Request.Method.GET, url, ForumListResponse.class, listener, errorListener, false);
        NetworkManager.getInstance().addToRequestQueue(request);
    }

    /**
     * key goes through urlEncode, so a null or empty key becomes key= with nothing after it.
     */
    public static void loadThreadsByKey(Response.Listener<ForumListResponse> listener, Response.ErrorListener errorListener, String key, int pageNum) {
        String url = "http://forum.lessons.example/m/api/index.php?ifName=control&action=getthreadsbykey&key=" + urlEncode(key) + "&pageNumber=" + pageNum
                + "&pageSize=15";
        ChineseBon.logDebug(url);
        GsonRequest<ForumListResponse> request = new GsonRequest<>(Request.Method.GET, url, ForumListResponse.class, listener, errorListener, false);
        NetworkManager.getInstance().addToRequestQueue(request);
    }

    /**
     * content and title go through urlEncode, the other values raw. All of them ride in the query
     * string even though this is a POST, so long content lengthens the URL itself.
     */
    public static void createForumThread(Response.Listener<String> listener, Response.ErrorListener errorListener, String content, String coursesId, String forumId, String ip, String title, String userId, String zwbUserId) {
        String url = "http://forum.lessons.example/m/api/index.php?ifName=control&action=newthread&content=" + urlEncode(content) + "&coursesId=" + coursesId + "&fid=" + forumId
                + "&ip=" + ip + "&title=" + urlEncode(title) + "&uid=" + userId + "&zwbuserid=" + zwbUserId;
        ChineseBon.logDebug(url);
        LanguageStringRequest request = new LanguageStringRequest(Request.Method.POST, url, listener, errorListener);
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * Fetches up to 200 replies in one call starting at pageNumber 0, mapped to
     * ForumReplyListResponse.
     */
    public static void loadPosts(Response.Listener<ForumReplyListResponse> listener, Response.ErrorListener errorListener, String threadId) {
        String url = "http://forum.lessons.example/m/api/index.php?ifName=control&action=getposts&tid=" + threadId + "&pageNumber=0&pageSize=200";
        ChineseBon.logDebug(url);
        GsonRequest<ForumReplyListResponse> request = new GsonRequest<>(Request.Method.GET, url, ForumReplyListResponse.class, listener, errorListener, false);
        NetworkManager.getInstance().addToRequestQueue(request);
    }

    /**
     * The reply is posted with a GET. content is urlEncoded, and the int userId is sent as
     * zwbuserid.
     */
    public static void postForumReply(Response.Listener<String> listener, Response.ErrorListener errorListener, String content, String forumId, String ip, String threadId, int userId) {
        String url = "http://forum.lessons.example/m/api/index.php?ifName=control&action=newposts&content=" + urlEncode(content) + "&fid=" + forumId + "&ip=" + ip
                + "&tid=" + threadId + "&zwbuserid=" + userId;
        ChineseBon.logDebug(url);
        LanguageStringRequest request = new LanguageStringRequest(Request.Method.GET, url, listener, errorListener);
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * Asks whether a thread is collected by the given user; threadId and userId are concatenated
     * without encoding.
     */
    public static void loadCollectionState(Response.Listener<String> listener, Response.ErrorListener errorListener, String threadId, String userId) {
        String url = "http://forum.lessons.example/m/api2/index.php?c=collection&a=collstate&tid=" + threadId + "&zwbuserid=" + userId;
        ChineseBon.logDebug(url);
        LanguageStringRequest request = new LanguageStringRequest(Request.Method.GET, url, listener, errorListener);
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * Gives a like on a post. pid, tid, author, authorid and zwbuserid are concatenated raw, so
     * author must already be URL-encoded.
     */
    public static void giveFabulous(Response.Listener<String> listener, Response.ErrorListener errorListener, String postId, String threadId, String author, String authorId, String zwbUserId) {
        String url = "http://forum.lessons.example/m/api2/index.php?c=fabulous&a=give&pid=" + postId + "&tid=" + threadId + "&author="
                + author + "&authorid=" + authorId + "&zwbuserid=" + zwbUserId;
        ChineseBon.logDebug(url);
        LanguageStringRequest request = new LanguageStringRequest(Request.Method.GET, url, listener, errorListener);
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * Same parameters as giveFabulous, with action cancel.
     */
    public static void cancelFabulous(Response.Listener<String> listener, Response.ErrorListener errorListener, String postId, String threadId, String author, String authorId, String zwbUserId) {
        String url = "http://forum.lessons.example/m/api2/index.php?c=fabulous&a=cancel&pid=" + postId + "&tid=" + threadId + "&author="
                + author + "&authorid=" + authorId + "&zwbuserid=" + zwbUserId;
        ChineseBon.logDebug(url);
        LanguageStringRequest request = new LanguageStringRequest(Request.Method.GET, url, listener, errorListener);
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * Reads the like state for a thread and user; the raw reply string is returned.
     */
    public static void loadFabulousStatus(Response.Listener<String> listener, Response.ErrorListener errorListener, String threadId, String userId) {
        String url = "http://forum.lessons.example/m/api2/index.php?c=fabulous&a=status&tid=" + threadId + "&zwbuserid=" + userId;
        ChineseBon.logDebug(url);
        LanguageStringRequest request = new LanguageStringRequest(Request.Method.GET, url, listener, errorListener);
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * Feedback content is free text encoded by Uri.Builder and sent in the query string of a POST.
     */
    public static void submitFeedback(Response.Listener<String> response, Response.ErrorListener errorListener, String userId, String content) {
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/usFeedback/save").buildUpon();
        builder.appendQueryParameter("userId", userId);
        builder.appendQueryParameter("content", content);
        String url = buildUrl(builder);
        ChineseBon.logDebug(url);
        LanguageStringRequest request = new LanguageStringRequest(Request.Method.POST, url, response, errorListener);
        NetworkManager.getRequestQueue().add(request);
    }


    /**
     * Uses the teacher/v2 path with only the userId; the raw reply string is returned.
     */
    public static void loadEmailState(Response.Listener<String> listener, Response.ErrorListener errorListener, String userId) {
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/teacher/v2/emailState").buildUpon();
        builder.appendQueryParameter("userId", userId);
        String url = buildUrl(builder);
        ChineseBon.logDebug(url);
        LanguageStringRequest request = new LanguageStringRequest(Request.Method.POST, url, listener, errorListener);
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * No parameters. Like the searches it passes true as the trailing flag, and the reply is
     * mapped to CourseAndPartnersList.
     */
    public static void loadCategoriesAndPartners(Response.Listener<CourseAndPartnersList> listener, Response.ErrorListener errorListener) {
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/bsCategory/queryBsCategory").buildUpon();
        String url = buildUrl(builder);
        int method = Request.Method.GET;
        BaseResponseRequest<CourseAndPartnersList> request = new BaseResponseRequest<>(method,
                url, CourseAndPartnersList.class, listener, errorListener, true);
        NetworkManager.getInstance().addToRequestQueue(request);
    }

    /**
     * The int type is the only parameter, and the raw reply string goes to the listener.
     */
    public static void loadCoursesByType(Response.Listener<String> listener, Response.ErrorListener errorListener, int type) {
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/bsCourse/appCourseListByType").buildUpon();
        builder.appendQueryParameter("type", type + "");
        String url = buildUrl(builder);
        ChineseBon.logDebug(url);
        int method = Request.Method.GET;
        LanguageStringRequest request = new LanguageStringRequest(method, url, listener, errorListener);
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * ucUserId is sent in decimal, and the course list is mapped to ForumPostCourseListResponse.
     */
    public static void loadCoursesByUcUserId(Response.Listener<ForumPostCourseListResponse> listener, Response.ErrorListener errorListener, int ucUserId) {
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/bsCourse/getCoursesByUcUserId").buildUpon();
        builder.appendQueryParameter("ucUserId", ucUserId + "");
        String url = buildUrl(builder);
        int method = Request.Method.POST;
        GsonRequest<ForumPostCourseListResponse> request = new GsonRequest<>(method, url, ForumPostCourseListResponse.class, listener, errorListener, false);
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * POSTs the userId and maps the basic profile to Contact, enqueued through the singleton.
     */
    public static void loadUserBasicInfo(Response.Listener<Contact> listener, Response.ErrorListener errorListener, String userId) {
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/user/userBasicInfo").buildUpon();
        builder.appendQueryParameter("userId", userId);
        String url = buildUrl(builder);
        int method = Request.Method.POST;
        BaseResponseRequest<Contact> request = new BaseResponseRequest<>(method, url, Contact.class, listener, errorListener, false);
        NetworkManager.getInstance().addToRequestQueue(request);
    }

    /**
     * No parameters; the country and payment data is mapped to CountryListResponse on a GET.
     */
    public static void loadCountryPays(Response.Listener<CountryListResponse> listener, Response.ErrorListener errorListener) {
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/bsOrder/countryPays").buildUpon();
        String url = buildUrl(builder);
        int method = Request.Method.GET;
        GsonRequest<CountryListResponse> request = new GsonRequest<>(method, url, CountryListResponse.class, listener, errorListener, false);
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * The key is PaymentMethodId with a capital P, and the reply is mapped to
     * PaymentWayListResponse.
     */
    public static void loadPayList(Response.Listener<PaymentWayListResponse> listener, Response.ErrorListener errorListener, String paymentMethodId) {
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/bsOrder/payList").buildUpon();
        builder.appendQueryParameter("PaymentMethodId", paymentMethodId);
        String url = buildUrl(builder);
        int method = Request.Method.POST;
        GsonRequest<PaymentWayListResponse> request = new GsonRequest<>(method, url, PaymentWayListResponse.class, listener, errorListener, false);
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * Email and password are appended as query parameters, and the whole URL is then passed to
     * RsaUtil.signUrl. The result of that call is what gets logged and requested through
     * EncryptedRequest, whose reply is mapped to User.
     */
    public static void login(Response.Listener<User> listener, Response.ErrorListener errorListener, String email, String password) {
        Uri.Builder builder = Uri.parse("http://mobile.lessons.example/user/userLogin").buildUpon();
        builder.appendQueryParameter("email", email);
        builder.appendQueryParameter("password", password);
        // All parameters have to be appended before this point, because signUrl receives the
        // finished string; anything added to the builder afterwards would not reach the request.
        String url = builder.toString();
        // 登录地址转换后再发送
        String encryptedUrl = RsaUtil.signUrl(url);
        ChineseBon.logDebug(encryptedUrl);
        EncryptedRequest<User> request = new EncryptedRequest<>(Request.Method.POST, encryptedUrl, User.class, listener, errorListener, false);
        NetworkManager.getRequestQueue().add(request);
    }

}
