// Stand-in for the Hyphenate chat SDK: an image message's body; the thumbnail is the image itself.
package com.hyphenate.chat;

public class EMImageMessageBody extends EMMessageBody {
    private final String localUrl;

    public EMImageMessageBody(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String thumbnailLocalPath() {
        return localUrl;
    }
}
