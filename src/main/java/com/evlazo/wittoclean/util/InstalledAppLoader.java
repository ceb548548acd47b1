/*
 * Builds the sorted list of apps a user can select. It starts from non-system packages, drops the
 * protected ones, and marks each remaining app checked unless it is whitelisted or in the VPN set.
 * getUserApps filters the packages and keys the items by package name. loadLabelsAndSort then
 * fills labels from the package manager and orders the list by label.
 */
package com.evlazo.wittoclean.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.evlazo.wittoclean.battery.model.BatteryUsageItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class InstalledAppLoader {

    // The list should contain only the user applications.
    public static List<BatteryUsageItem> getUserApps(Context mContext) {
        List<BatteryUsageItem> userAppsList = new ArrayList<>();

        Set<String> protectedPackage = AppUtils.getProtectedPackages(mContext);
        // Keyed by package name, so a package reported twice yields a single item.
        HashMap<String, BatteryUsageItem> tempListLookup =
                new HashMap<String, BatteryUsageItem>();
        List<BatteryUsageItem> runningApps = AppUtils.getNonSystemPackages(mContext);
        if (runningApps == null) {
            // Both return paths hand the caller a list, never null.
            return userAppsList;
        }
        String[] apps = new String[runningApps.size()];
        for (int i = 0; i < apps.length; i++) {
            BatteryUsageItem app = runningApps.get(i);
            apps[i] = app.name;
        }

        // getWhitelistedApps returns a new set, so adding the VPN packages next affects only this
        // call.
        Set<String> whiteList = AppUtils.getWhitelistedApps(mContext);
        //预置vpn app
        whiteList.addAll(AppUtils.vpnPackages);
        for (String app : apps) {
            // Protected packages are dropped entirely, unlike whitelisted ones, which stay in the
            // list unchecked.
            if (!protectedPackage.contains(app)) {
                BatteryUsageItem item = new BatteryUsageItem();
                item.name = app;
                // Whitelisted and VPN packages stay in the list but start unchecked.
                item.checked = !whiteList.contains(app);
                tempListLookup.put(app, item);
            }
        }

        PackageManager pm = mContext.getPackageManager();
        loadLabelsAndSort(tempListLookup, userAppsList, pm);

        return userAppsList;
    }

    private static void loadLabelsAndSort(HashMap<String, BatteryUsageItem> tempListLookup,
                                          List<BatteryUsageItem> userAppsList, PackageManager pm) {
        // HashMap iteration order is arbitrary, so the sort that follows decides the final order.
        for (String name : tempListLookup.keySet()) {
            BatteryUsageItem item = tempListLookup.get(name);
            item.label = AppUtils.getAppLabel(item.name, pm);
            userAppsList.add(item);
        }

        // Sorts by label with String.compareTo, which compares character codes and is
        // case-sensitive. For example, "Zoom" sorts before "alarm" because uppercase letters have
        // lower codes.
        Collections.sort(userAppsList, new Comparator() {
            public int compareByLabel(BatteryUsageItem result1, BatteryUsageItem result2) {
                if (result1.label.toString().compareTo(result2.label.toString()) < 0) {
                    return -1;
                } else if (result1.label.toString().compareTo(result2.label.toString()) > 0) {
                    return 1;
                } else {
                    return 0;
                }
            }

            @Override
            public int compare(Object lhs, Object rhs) {
                return compareByLabel((BatteryUsageItem) lhs, (BatteryUsageItem) rhs);
            }
        });
    }
}
