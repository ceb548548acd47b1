package com.evlazo.wittoclean.util;

import com.evlazo.wittoclean.ApplicationClean;

/**
 * Counts the app's launches. LaunchingActivity counts one on each start; MainActivity reads the
 * count to offer the rate dialog from the third launch on.
 */
public class LaunchCounter {
    private static final String KEY_LAUNCH_COUNT = "sp_launch_count";

    public static void countLaunch() {
        PreferenceStore store = PreferenceStore.getInstance(ApplicationClean.getContext());
        store.putInt(KEY_LAUNCH_COUNT, store.getInt(KEY_LAUNCH_COUNT, 0) + 1);
    }

    public static int getLaunchCount() {
        return PreferenceStore.getInstance(ApplicationClean.getContext()).getInt(KEY_LAUNCH_COUNT, 0);
    }
}
