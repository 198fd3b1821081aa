package com.google.android.gms.analytics;

import android.content.Context;
import android.content.res.XmlResourceParser;

/**
 * Stand-in for Google Analytics (its implementation is not served): newTracker reads the tracking
 * id from the tracker's XML configuration; the trackers log their hits instead of sending them.
 */
public class GoogleAnalytics {

    private final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context.getApplicationContext();
    }

    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics(context);
    }

    public Tracker newTracker(int configResId) {
        String trackingId = "";
        try (XmlResourceParser parser = context.getResources().getXml(configResId)) {
            String name = null;
            for (int event = parser.getEventType(); event != XmlResourceParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlResourceParser.START_TAG) name = parser.getAttributeValue(null, "name");
                if (event == XmlResourceParser.TEXT && "ga_trackingId".equals(name)) trackingId = parser.getText().trim();
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Bad tracker configuration", e);
        }
        return new Tracker(trackingId);
    }
}
