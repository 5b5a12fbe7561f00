// Stand-in for the Piwik analytics SDK: the tracker. Nothing is sent anywhere.
package org.piwik.sdk;

public class Tracker {

    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
