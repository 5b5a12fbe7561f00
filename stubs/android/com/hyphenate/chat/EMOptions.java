// Stand-in for the Hyphenate chat SDK: client options, kept but not acted on.
package com.hyphenate.chat;

public class EMOptions {
    private boolean acceptInvitationAlways;
    private int numberOfMessagesLoaded = 20;

    public void setAcceptInvitationAlways(boolean accept) {
        this.acceptInvitationAlways = accept;
    }

    public void setNumberOfMessagesLoaded(int count) {
        this.numberOfMessagesLoaded = count;
    }
}
