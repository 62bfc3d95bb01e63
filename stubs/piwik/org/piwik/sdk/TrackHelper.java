/*
 * Stand-in for the analytics SDK's TrackHelper: only the calls the app makes, recording screen
 * views in the given Tracker. Nothing is sent anywhere.
 */
package org.piwik.sdk;

public class TrackHelper {

    public static TrackHelper track() {
        return new TrackHelper();
    }

    public Screen screen(String path) {
        return new Screen(path);
    }

    public static class Screen {
        private final String mPath;

        Screen(String path) {
            mPath = path;
        }

        public void with(Tracker tracker) {
            tracker.trackScreenView(mPath);
        }
    }
}
