package com.evlazo.wittoclean.applock.manager;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.evlazo.wittoclean.battery.view.BatteryHintDialog;
import com.evlazo.wittoclean.util.PermissionUtils;

/**
 * App Lock's entry. It needs usage access to see which app is in front.
 */
public class AppLockManager {

    /**
     * Without usage access, opens its settings page and, when the app may draw over other apps,
     * shows the hint (mode 2) over that page. No lock screen ships yet, so with access granted
     * there is nothing further to open.
     */
    public static void start(Activity activity) {
        if (PermissionUtils.hasUsageStatsPermission(activity)) {
            return;
        }
        activity.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
        // The hint is a window over the settings page, which needs the overlay permission.
        if (PermissionUtils.canDrawOverlays(activity)) {
            new BatteryHintDialog(activity, 2).show();
        }
    }
}
