// Stand-in for the ShareSDK social sign-in and sharing SDK: the account data a platform holds once
// it is authorised (user id, name, token, icon, gender, and extra keys such as "unionid").
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {

    static final String USER_ID = "userID";
    static final String USER_NAME = "nickname";
    static final String TOKEN = "token";
    static final String USER_ICON = "icon";
    static final String USER_GENDER = "gender";

    private final HashMap<String, String> values = new HashMap<String, String>();

    public String get(String key) {
        return values.get(key);
    }

    public String getUserId() {
        return values.get(USER_ID);
    }

    public String getUserName() {
        return values.get(USER_NAME);
    }

    public String getToken() {
        return values.get(TOKEN);
    }

    public String getUserIcon() {
        return values.get(USER_ICON);
    }

    public String getUserGender() {
        return values.get(USER_GENDER);
    }

    void put(String key, String value) {
        values.put(key, value);
    }

    void copyFrom(PlatformDb other) {
        values.clear();
        values.putAll(other.values);
    }

    void clear() {
        values.clear();
    }

    boolean isValid() {
        return values.get(USER_ID) != null;
    }

    HashMap<String, Object> toMap() {
        return new HashMap<String, Object>(values);
    }
}
