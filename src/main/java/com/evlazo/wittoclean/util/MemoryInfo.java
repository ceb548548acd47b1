/*
 * Caches the total and used memory in bytes. refresh queries ActivityManager, and the getters
 * return what the last refresh stored, or 0 before the first one.
 */
package com.evlazo.wittoclean.util;

import android.app.ActivityManager;
import android.content.Context;

import com.evlazo.wittoclean.ApplicationClean;

/**
 * The device's memory, in bytes, as ActivityManager last reported it on refresh.
 */
public class MemoryInfo {
    private static long total;
    private static long used;

    public static void refresh() {
        ActivityManager am = (ActivityManager) ApplicationClean.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        total = info.totalMem;
        // Used is total minus available: 4 GiB total with 1.5 GiB available gives 2.5 GiB used.
        used = info.totalMem - info.availMem;
    }

    public static long getTotal() {
        return total;
    }

    public static long getUsed() {
        return used;
    }
}
