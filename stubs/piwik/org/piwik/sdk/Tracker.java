/*
 * Stand-in for the analytics SDK's tracker: keeps the screen views in memory, sends nothing.
 */
package org.piwik.sdk;

import java.util.ArrayList;
import java.util.List;

public class Tracker {
    private final List<String> mScreenViews = new ArrayList<>();

    synchronized void trackScreenView(String path) {
        mScreenViews.add(path);
    }

    /**
     * The screen views tracked so far, oldest first.
     */
    public synchronized List<String> getScreenViews() {
        return new ArrayList<>(mScreenViews);
    }
}
