// Stand-in for the Piwik analytics SDK: builds screen views and events,
// TrackHelper.track().screen(path).title(title).with(tracker) and
// TrackHelper.track().event(category, action).name(name).value(value).with(tracker).
// Nothing is sent anywhere.
package org.piwik.sdk.extra;

import org.piwik.sdk.Tracker;

public class TrackHelper {

    public static TrackHelper track() {
        return new TrackHelper();
    }

    public Screen screen(String path) {
        return new Screen(path);
    }

    public EventBuilder event(String category, String action) {
        return new EventBuilder(category, action);
    }

    public abstract static class BaseEvent {
        /**
         * In this stub with drops the built screen view or event; in the Piwik SDK it hands the
         * hit to the tracker for dispatch.
         */
        public void with(Tracker tracker) {
            // nothing is sent
        }
    }

    public static class Screen extends BaseEvent {
        private final String path;
        private String title;

        Screen(String path) {
            this.path = path;
        }

        public Screen title(String title) {
            this.title = title;
            return this;
        }
    }

    public static class EventBuilder extends BaseEvent {
        private final String category;
        private final String action;
        private String name;
        private Float value;

        EventBuilder(String category, String action) {
            this.category = category;
            this.action = action;
        }

        public EventBuilder name(String name) {
            this.name = name;
            return this;
        }

        public EventBuilder value(Float value) {
            this.value = value;
            return this;
        }
    }
}
