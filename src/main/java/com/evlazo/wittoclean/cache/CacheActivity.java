package com.evlazo.wittoclean.cache;

import android.content.Context;

/**
 * Only the start-up hook MainActivity calls. No cache screen ships in this app, so there is
 * nothing to prepare yet.
 */
public class CacheActivity {
    public static void initialize(Context context) {
    }
}
