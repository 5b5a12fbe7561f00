// Stand-in for the ShareSDK social sign-in and sharing SDK: a social platform. There is no network
// and no platform app. showUser (sign-in) reports onCancel unless a test gave this platform an
// account with ShareSDK.setTestAccount; then it fills getDb() and reports onComplete.
package cn.sharesdk.framework;

import java.util.HashMap;

public abstract class Platform {

    public static final int SHARE_WEBPAGE = 4;

    /** Action codes passed to the listener. */
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isAuthValid() {
        return db.isValid();
    }

    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disable) {
        // no platform app here: nothing to switch
    }

    /** Signs in and reports the user, at once, on the calling thread. */
    public void showUser(String account) {
        PlatformDb testAccount = ShareSDK.getTestAccount(name);
        if (testAccount == null) {
            db.clear();
            if (listener != null) {
                listener.onCancel(this, ACTION_USER_INFOR);
            }
            return;
        }
        db.copyFrom(testAccount);
        if (listener != null) {
            listener.onComplete(this, ACTION_USER_INFOR, db.toMap());
        }
    }

    /** What a share sends; the app fills it in a ShareContentCustomizeCallback. */
    public static class ShareParams {
        private String title;
        private String titleUrl;
        private String text;
        private String url;
        private int shareType;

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

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
