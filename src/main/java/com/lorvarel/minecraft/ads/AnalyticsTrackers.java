/*
 * Keeps one Google Analytics tracker per TrackerTarget, built on first request from the
 * app_tracker XML configuration and reused after that. The synchronized methods guard both the
 * single instance and the tracker map, so concurrent callers get the same Tracker.
 */
package com.lorvarel.minecraft.ads;

import android.content.Context;

import com.brentlymods.collector.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Must be set up by exactly one initialize call before getInstance; a second call throws. Only
 * the application context is held.
 */
public final class AnalyticsTrackers {

    private final Context appContext;
    /**
     * getTracker fills this map lazily, and entries are never removed.
     */
    private final Map<TrackerTarget, Tracker> trackers = new HashMap<>();
    private static AnalyticsTrackers instance;

    public enum TrackerTarget {
        APP
    }

    public static synchronized void initialize(Context context) {
        if (instance != null) {
            throw new IllegalStateException("Extra call to initialize analytics trackers");
        }
        instance = new AnalyticsTrackers(context);
    }

    public static synchronized AnalyticsTrackers getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Call initialize() before getInstance()");
        }
        return instance;
    }

    private AnalyticsTrackers(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * The default branch throws for any target without a case; APP is the only enum value, so a
     * new target needs its own case here.
     */
    public synchronized Tracker getTracker(TrackerTarget trackerId) {
        if (!trackers.containsKey(trackerId)) {
            Tracker tracker;
            switch (trackerId) {
                case APP:
                    tracker = GoogleAnalytics.getInstance(appContext).newTracker(R.xml.app_tracker);
                    break;
                default:
                    throw new IllegalArgumentException(
                            "Unhandled analytics target " + trackerId);
            }
            trackers.put(trackerId, tracker);
        }
        return trackers.get(trackerId);
    }
}
