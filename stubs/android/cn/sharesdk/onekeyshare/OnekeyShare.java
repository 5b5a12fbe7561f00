// Stand-in for the ShareSDK one-key share screen. show() opens nothing: it shares at once to the
// first platform that is not hidden (Facebook, Twitter, Sina Weibo, WeChat, QQ, Google+ in that
// order), lets the customize callback fill the params, and reports onComplete to the callback.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.google.GooglePlus;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * Only the title, title URL, text and URL reach the share params. The comment, site, site URL,
 * image URL, image path and silent settings are stored but never read, whereas the library passes
 * them on to the platform. onComplete is reported with an empty result map, though nothing is
 * sent.
 */
public class OnekeyShare {

    private static final String[] PLATFORMS = {
            Facebook.NAME, Twitter.NAME, SinaWeibo.NAME, Wechat.NAME, QQ.NAME, GooglePlus.NAME
    };

    private final List<String> hiddenPlatforms = new ArrayList<String>();
    private String title;
    private String titleUrl;
    private String text;
    private String url;
    private String comment;
    private String site;
    private String siteUrl;
    private String imageUrl;
    private String imagePath;
    private boolean silent;
    private ShareContentCustomizeCallback customizeCallback;
    private PlatformActionListener callback;

    public void disableSSOWhenAuthorize() {
        // no platform app here: nothing to switch
    }

    public void addHiddenPlatform(String platformName) {
        hiddenPlatforms.add(platformName);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback customizeCallback) {
        this.customizeCallback = customizeCallback;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        Platform platform = null;
        for (String name : PLATFORMS) {
            if (!hiddenPlatforms.contains(name)) {
                platform = ShareSDK.getPlatform(name);
                break;
            }
        }
        if (platform == null) {
            return;
        }
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(title);
        params.setTitleUrl(titleUrl);
        params.setText(text);
        params.setUrl(url);
        if (customizeCallback != null) {
            customizeCallback.onShare(platform, params);
        }
        if (callback != null) {
            callback.onComplete(platform, Platform.ACTION_SHARE, new HashMap<String, Object>());
        }
    }
}
