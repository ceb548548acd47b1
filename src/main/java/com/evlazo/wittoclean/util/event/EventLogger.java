package com.evlazo.wittoclean.util.event;

import android.util.Log;

import java.util.Map;

/**
 * The app's one event logger: every screen reports its page views, clicks and events here, and
 * each goes to the log.
 */
public class EventLogger {
    private static final String TAG = "EventLogger";

    public static void logPageView(String page) {
        Log.i(TAG, "page: " + page);
    }

    public static void logButtonClick(String button) {
        Log.i(TAG, "button: " + button);
    }

    public static void trackToolbarEntry(String entry) {
        Log.i(TAG, "toolbar: " + entry);
    }

    /** params may be null for an event without parameters. */
    public static void logEvent(String name, Map<String, String> params) {
        Log.i(TAG, "event: " + name + (params == null ? "" : " " + params));
    }
}
