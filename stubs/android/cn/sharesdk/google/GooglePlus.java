// Stand-in for the ShareSDK social sign-in and sharing SDK: the Google+ platform.
package cn.sharesdk.google;

import cn.sharesdk.framework.Platform;

public class GooglePlus extends Platform {

    public static final String NAME = "GooglePlus";

    public GooglePlus() {
        super(NAME);
    }
}
