// Stand-in for the ShareSDK social sign-in and sharing SDK: the Twitter platform.
package cn.sharesdk.twitter;

import cn.sharesdk.framework.Platform;

public class Twitter extends Platform {

    public static final String NAME = "Twitter";

    public Twitter() {
        super(NAME);
    }
}
