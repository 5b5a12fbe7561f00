package com.sydarel.chinesebon;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.sydarel.chinesebon.bean.Country;
import com.sydarel.chinesebon.bean.ExchangeFollowListItem;
import com.sydarel.chinesebon.bean.User;
import com.sydarel.chinesebon.bean.VersionInfo;
import com.sydarel.chinesebon.chat.api.ChatManager;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.http.bean.CountryResponse;
import com.sydarel.chinesebon.orders.bean.Country2;
import com.sydarel.chinesebon.orders.bean.CountryListResponse;
import com.sydarel.chinesebon.plugins.analytics.Analytics;

import org.piwik.sdk.extra.PiwikApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

/**
 * The application: sets up preferences, images, chat and analytics, and holds the state and helpers
 * that the screens share.
 */
public class ChineseBon extends PiwikApplication {

    private static final String TAG = "ChineseBon";

    public static User currentUser;
    public static boolean isChineseLocale;
    /** The search keyword handed to the search tabs. */
    public static String pendingUrl;
    /** The forum id picked for a new post. */
    public static String cachePath;
    /** The forum section position picked for a new post. */
    public static int launchCount;
    /** A new post was created: reload the forum list once. */
    public static boolean initialized;
    /** Rebuild the exchange fragments. */
    public static boolean analyticsEnabled;
    public static Platform sharePlatform;
    public static String defaultImagePath;
    public static Set<String> followNames = new HashSet<String>();
    public static List<ExchangeFollowListItem> followList = new ArrayList<ExchangeFollowListItem>();
    public static List<Country> countries = new ArrayList<Country>();
    public static List<Country2> orders = new ArrayList<Country2>();

    @Override
    public void onCreate() {
        super.onCreate();
        PreferenceStore.init(this);
        Fresco.initialize(this);
        ChatManager.getInstance().init(this);
        Analytics.getInstance().init(this);
        defaultImagePath = new File(getCacheDir(), "share_logo.png").getAbsolutePath();
    }

    public static void logDebug(String message) {
        Log.d(TAG, message);
    }

    public static void logInfo(String message) {
        Log.i(TAG, message);
    }

    public static void log(String message) {
        Log.v(TAG, message);
    }

    public static boolean checkChineseLocale(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return Locale.CHINESE.getLanguage().equals(locale.getLanguage());
    }

    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static boolean hasNewVersion(Context context, VersionInfo versionInfo) {
        return versionInfo != null && versionInfo.getVersionCode() > getVersionCode(context);
    }

    /** Loads the country lists that the profile and payment screens choose from. */
    public static void loadCommonData() {
        ApiRequests.loadCountries(new Response.Listener<CountryResponse>() {
            @Override
            public void onResponse(CountryResponse response) {
                if (response != null && response.getData() != null) {
                    countries = response.getData();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                logInfo(error.getMessage() + "");
            }
        });
        ApiRequests.loadCountryPays(new Response.Listener<CountryListResponse>() {
            @Override
            public void onResponse(CountryListResponse response) {
                if (response != null && response.getData() != null) {
                    orders = response.getData();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                logInfo(error.getMessage() + "");
            }
        });
    }

    public static boolean isLoggedIn() {
        return currentUser != null;
    }

    /** Makes the signed-in user's local folders (beside the app's voice folder) for their files. */
    public static void initStorageDirs(String email, String password) {
        File userDir = new File(Environment.getExternalStorageDirectory(), "ChineseBon/" + email);
        new File(userDir, "image").mkdirs();
        new File(userDir, "voice").mkdirs();
    }

    /**
     * The signed-in user's exchange profile (partnerInfo) has a voice introduction and a photo or
     * video, so the user may follow and greet partners.
     */
    public static boolean canBecomePartner() {
        return currentUser != null && currentUser.getPartnerInfo() != null
                && currentUser.getPartnerInfo().isCanPartner();
    }

    /** The signed-in user's exchange profile is complete (ExchangeUser.isFull). */
    public static boolean isPartnerFull() {
        return canBecomePartner() && currentUser.getPartnerInfo().isFull();
    }

    /** Records a step of the user's path through the app for analytics. */
    public static void uploadTrail(String trail) {
        logDebug("trail:" + trail);
    }

    /** The device's offset from GMT in whole hours. */
    public static int getZoneValue() {
        return TimeZone.getDefault().getRawOffset() / 3600000;
    }

    public static void enterFromRight(Activity activity) {
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
    }

    public static void exitToRight(Activity activity) {
        activity.overridePendingTransition(R.anim.stay, R.anim.slide_out_right);
    }

    public static void enterFromLeft(Activity activity) {
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.stay);
    }

    public static void exitToLeft(Activity activity) {
        activity.overridePendingTransition(R.anim.stay, R.anim.slide_out_left);
    }

    public static void enterFromBottom(Activity activity) {
        activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.stay);
    }

    public static void exitToBottom(Activity activity) {
        activity.overridePendingTransition(R.anim.stay, R.anim.slide_out_bottom);
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /** Prices come in cents. */
    public static String formatPrice(float cents) {
        return String.format(Locale.US, "$%.2f", cents / 100f);
    }

    public static String formatPriceOneDecimal(float cents) {
        return String.format(Locale.US, "$%.1f", cents / 100f);
    }

    /**
     * Shows a course title; a course of our own (chineseBon) gets the app's name in front of it.
     */
    public static void setTextViewText(Context context, TextView textView, String text, boolean chineseBon, float textSize) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setText(chineseBon ? context.getString(R.string.app_name) + " " + text : text);
    }

    /** Role strings hold "3" for a teacher. */
    public static boolean containsThree(String roles) {
        return roles != null && roles.contains("3");
    }

    /**
     * Asks for storage access when it is missing; returns true when it had to ask, so the caller
     * waits for the answer.
     */
    public static boolean requestReadStoragePermission(Activity activity, int requestCode) {
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        ActivityCompat.requestPermissions(activity, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
        return true;
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
