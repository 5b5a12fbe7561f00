// Stand-in for the Piwik analytics SDK: the Application base class that holds the tracker. It needs
// no overrides. Nothing is sent anywhere.
package org.piwik.sdk.extra;

import android.app.Application;

import org.piwik.sdk.Tracker;

public class PiwikApplication extends Application {

    private Tracker tracker;

    public synchronized Tracker getTracker() {
        if (tracker == null) {
            tracker = new Tracker();
        }
        return tracker;
    }
}
