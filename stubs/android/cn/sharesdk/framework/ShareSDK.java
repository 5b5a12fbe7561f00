// Stand-in for the ShareSDK social sign-in and sharing SDK: the platforms by name, and the accounts
// that tests give them (setTestAccount). Without such an account, signing in is cancelled.
package cn.sharesdk.framework;

import java.util.HashMap;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.google.GooglePlus;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {

    private static final HashMap<String, Platform> platforms = new HashMap<String, Platform>();
    private static final HashMap<String, PlatformDb> testAccounts = new HashMap<String, PlatformDb>();

    /** The platform with this NAME constant (e.g. Facebook.NAME), or null for an unknown name. */
    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = newPlatform(name);
            if (platform != null) {
                platforms.put(name, platform);
            }
        }
        return platform;
    }

    /**
     * For tests: gives the platform an account, so that signing in with it completes with these
     * values (the user id also serves as Wechat's "unionid"). A null userId takes the account away.
     */
    public static synchronized void setTestAccount(String platformName, String userId, String userName,
            String token) {
        if (userId == null) {
            testAccounts.remove(platformName);
            return;
        }
        PlatformDb account = new PlatformDb();
        account.put(PlatformDb.USER_ID, userId);
        account.put(PlatformDb.USER_NAME, userName);
        account.put(PlatformDb.TOKEN, token);
        account.put(PlatformDb.USER_ICON, "");
        account.put(PlatformDb.USER_GENDER, "");
        account.put("unionid", userId);
        testAccounts.put(platformName, account);
    }

    static synchronized PlatformDb getTestAccount(String platformName) {
        return testAccounts.get(platformName);
    }

    private static Platform newPlatform(String name) {
        if (Facebook.NAME.equals(name)) {
            return new Facebook();
        } else if (GooglePlus.NAME.equals(name)) {
            return new GooglePlus();
        } else if (QQ.NAME.equals(name)) {
            return new QQ();
        } else if (Twitter.NAME.equals(name)) {
            return new Twitter();
        } else if (Wechat.NAME.equals(name)) {
            return new Wechat();
        } else if (SinaWeibo.NAME.equals(name)) {
            return new SinaWeibo();
        }
        return null;
    }
}
