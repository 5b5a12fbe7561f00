// Stand-in for the ShareSDK one-key share screen: the hook where the app adjusts what is shared to
// one platform.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {

    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
