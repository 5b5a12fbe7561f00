/*
 * Wraps the default SharedPreferences in static setters and getters for start-up state, login
 * details, recorder data, flags and a search history. init must run first; methods that call
 * checkInit throw while the preferences field is still null. Writes use commit, so they are
 * synchronous and return whether they were stored. The search history is one comma-joined string,
 * newest first. It is rebuilt by addSearchHistory and removeSearchHistory, which call each other.
 */
package com.sydarel.chinesebon;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Static access to the app's default shared preferences.
 */
public class PreferenceStore {

  private static SharedPreferences preferences;
  /**
   * Joined to a tag to make one boolean key per tag for markCloseTips and isCloseTips.
   */
  private static String closeTipsPrefix = "isCloseTips";

  /**
   * These keys hold the last account a dialog was saved for, not a boolean.
   */
  private static String liveDialogShownKey = "alreadyshowdialoglive";

  private static String videoDialogShownKey = "alreadyshowdialogvideo";

  public static void init(Context context) {
    preferences = PreferenceManager.getDefaultSharedPreferences(context);
  }

  public static boolean markStartUpDone() {
    checkInit();
    // isFirstStartUp defaults to true, so it reads true until this writes false.
    return preferences.edit().putBoolean("isFirstStartUp", false).commit();
  }

  public static boolean saveRecorderTime(long time) {
    checkInit();
    return preferences.edit().putLong("recorderTime", time).commit();
  }

  public static boolean saveUserId(String userId) {
    checkInit();
    return preferences.edit().putString("userId", userId).commit();
  }

  public static boolean isFirstStartUp() {
    checkInit();
    return preferences.getBoolean("isFirstStartUp", true);
  }

  public static boolean saveEmail(String email) {
    checkInit();
    return preferences.edit().putString("email", email).commit();
  }

  public static String getUserId() {
    checkInit();
    return preferences.getString("userId", null);
  }

  public static boolean savePassword(String password) {
    checkInit();
    return preferences.edit().putString("password", password).commit();
  }

  public static String getEmail() {
    checkInit();
    return preferences.getString("email", null);
  }

  public static boolean saveRecorderPath(String path) {
    checkInit();
    return preferences.edit().putString("recorderPath", path).commit();
  }

  public static String getPassword() {
    checkInit();
    return preferences.getString("password", null);
  }

  public static boolean saveZone(String zone) {
    checkInit();
    return preferences.edit().putString("zone", zone).commit();
  }

  public static long getRecorderTime() {
    checkInit();
    return preferences.getLong("recorderTime", 0);
  }

  /**
   * Example: stored "b,a" and key "a" copy to [b,a]. The duplicate "a" is removed and put first,
   * so "a,b" is stored. A key containing a comma comes back as several entries, because
   * getSearchHistory splits on commas.
   */
  public static void addSearchHistory(String key) {
    List<String> histories = getSearchHistory();
    List<String> temp = new ArrayList<String>();
    if (histories == null) {
      temp.add(0, key);
    } else {
      for (String old : histories) {// 拷贝
        temp.add(old);
      }
      if (temp.contains(key)) {
        // This rewrites the stored list without key; the final write below then replaces it
        // anyway.
        removeSearchHistory(key);
        temp.remove(key);
      }
      temp.add(0, key);
    }

    StringBuilder sb = new StringBuilder();
    for (String st : temp) {
      sb.append(st + ",");
    }
    // Drops the trailing comma; temp always holds at least the new key here, so the builder is not
    // empty.
    sb.deleteCharAt(sb.length() - 1);
    preferences.edit().putString("searchHistory", sb.toString()).commit();
  }

  public static String getRecorderPath() {
    checkInit();
    return preferences.getString("recorderPath", "");
  }

  public static void removeSearchHistory(String key) {
    List<String> histories = getSearchHistory();
    List<String> temp = new ArrayList<String>();
    for (String old : histories) {
      temp.add(old);
    }
    temp.remove(key);
    // Clearing first lets each addSearchHistory call below rebuild the list from empty.
    clearSearchHistory();
    if (temp.size() > 0) {
      // addSearchHistory puts each key first, so the oldest goes back first to keep the order
      for (int i = temp.size() - 1; i >= 0; i--) {
        // Example: temp [c,b,a] adds a, then b, then c, each put first, which stores "c,b,a"
        // again.
        addSearchHistory(temp.get(i));
      }
    }
  }

  public static List<String> getSearchHistory() {
    List<String> results = new ArrayList<String>();
    String history = preferences.getString("searchHistory", "");
    // Returns null, not an empty list, when nothing is stored, so callers must check for null.
    if (TextUtils.isEmpty(history)) {
      results = null;
    } else {
      if (history.contains(",")) {
        String[] entries = history.split(",");
        // Arrays.asList returns a fixed-size list; addSearchHistory and removeSearchHistory change
        // only their own ArrayList copies.
        results = Arrays.asList(entries);
      } else {
        results.add(history);
      }
    }
    return results;
  }

  public static boolean markCloseTips(String tag) {
    // A null or empty tag is refused without touching storage.
    if (TextUtils.isEmpty(tag)) {
      return false;
    }
    checkInit();
    return preferences.edit().putBoolean(closeTipsPrefix + tag, true).commit();
  }

  public static void clearSearchHistory() {
    SharedPreferences.Editor editor = preferences.edit();
    editor.remove("searchHistory");
    editor.commit();
  }

  public static boolean isCloseTips(String tag) {
    if (TextUtils.isEmpty(tag)) {
      return false;
    }
    checkInit();
    return preferences.getBoolean(closeTipsPrefix + tag, false);
  }

  public static boolean saveLiveDialogShown(String account) {
    checkInit();
    // Only one account is kept per key, so saving another account replaces the last one.
    return preferences.edit().putString(liveDialogShownKey, account).commit();
  }

  public static boolean isLiveDialogShown(String account) {
    checkInit();
    // True only when this exact account was the last one saved under the key.
    return preferences.getString(liveDialogShownKey, "").equals(account);
  }

  public static boolean saveVideoDialogShown(String account) {
    checkInit();
    return preferences.edit().putString(videoDialogShownKey, account).commit();
  }

  public static boolean isVideoDialogShown(String account) {
    checkInit();
    return preferences.getString(videoDialogShownKey, "").equals(account);
  }

  public static boolean markFlag(String flag) {
    checkInit();
    // The flag text itself is the key, so it shares one key space with the fixed keys in this
    // class.
    return preferences.edit().putBoolean(flag, true).commit();
  }

  private static void checkInit() {
    if (preferences == null) {
      throw new RuntimeException("You don't init the Preferences.");
    }
  }
}
