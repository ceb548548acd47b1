/*
 * Checks and requests runtime permissions and decides whether the app may draw overlays, with
 * separate paths for MIUI and EMUI/Huawei ROMs. From API 23, canDrawOverlays uses the platform
 * check. Below that, it goes through isRomOverlayAllowed, which reads /system/build.prop to detect
 * the ROM and then asks AppOpsManager about op 24 through reflection. Detection and reflection
 * failures are swallowed and reported as false. Unknown ROMs and old API levels count as allowed.
 * hasUsageStatsPermission checks the usage-stats app op directly.
 */
package com.evlazo.wittoclean.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;

public class PermissionUtils {
    public static void requestPermission(Activity mActivity, String permission,
                                         int requestCode) {
        ActivityCompat.requestPermissions(mActivity, new String[]{permission}, requestCode);
    }

    public static boolean isHuawei() {
        // A plain substring match on the raw manufacturer name, so it is case-sensitive.
        return Build.MANUFACTURER.contains("HUAWEI");
    }

    public static boolean canDrawOverlays(Context context) {
        if (Build.VERSION.SDK_INT >= 23) {
            return Settings.canDrawOverlays(context);
        }
        return isOverlayAllowedLegacy(context);
    }

    @TargetApi(19)
    private static boolean checkAppOp(Context context, int op) {
        boolean ret = false;
        if (Build.VERSION.SDK_INT >= 19) {
            AppOpsManager appOpsManager =
                    (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            try {
                Method method =
                        AppOpsManager.class.getDeclaredMethod("checkOp",
                                int.class, int.class, String.class);
                Integer result =
                        (Integer) method.invoke(appOpsManager, op, Binder.getCallingUid(),
                                context.getPackageName());
                // Only MODE_ALLOWED counts; every other mode reads as false.
                ret = result == AppOpsManager.MODE_ALLOWED;
            } catch (Exception ignored) {
            }
        }
        return ret;
    }

    public static boolean isPermissionGranted(Context mContext, String permission) {
        if (ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isMiui() {
        // From API 25, MIUI is never detected, so the file is not read at all.
        if (Build.VERSION.SDK_INT >= 25) {
            return false;
        }
        File miuiFile = new File("/system/build.prop");
        FileReader fr;
        try {
            fr = new FileReader(miuiFile);
            BufferedReader reader = new BufferedReader(fr);
            String value = null;
            while ((value = reader.readLine()) != null) {
                // The line is lowercased before the search, so the key matches in any case. The
                // reader is closed before the early return.
                if (value.toLowerCase().contains("ro.miui.ui.version.name")) {
                    reader.close();
                    return true;
                }
            }
            reader.close();
            fr.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    public static boolean hasUsageStatsPermission(Context mContext) {
        boolean granted = true;
        // Below API 21, or when the AppOps service is unavailable, the permission is reported as
        // granted.
        if (Build.VERSION.SDK_INT >= 21) {
            AppOpsManager appOps = (AppOpsManager)
                    mContext.getSystemService(Context.APP_OPS_SERVICE);
            if (appOps != null) {
                int mode = appOps.checkOpNoThrow(
                        AppOpsManager.OPSTR_GET_USAGE_STATS,
                        android.os.Process.myUid(), mContext.getPackageName());

                granted = mode == android.app.AppOpsManager.MODE_ALLOWED;
            }
        }
        return granted;
    }

    public static boolean isEmui() {
        File emuiFile = new File("/system/build.prop");
        FileReader fr = null;
        try {
            fr = new FileReader(emuiFile);
            BufferedReader reader = new BufferedReader(fr);
            String value = null;
            while ((value = reader.readLine()) != null) {
                // Case-sensitive, unlike isMiui. Either the EMUI version key or a HUAWEI
                // manufacturer line is enough to match.
                if (value.contains("ro.build.version.emui") || value.contains("ro.product.manufacturer=HUAWEI")) {
                    reader.close();
                    return true;
                }
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();

        }
        return false;
    }

    /**
     * Whether the overlay op is allowed on MIUI, EMUI and Huawei ROMs; always true on other ROMs
     */
    public static boolean isRomOverlayAllowed(Context context) {
        // MIUI is tested first, so a MIUI device never reaches the EMUI or Huawei test.
        if (isMiui()) {
            return isMiuiPopupAllowed(context);
        } else if (isEmui() || isHuawei()) {
            return isOverlayOpAllowed(context);
        } else {
            return true;
        }
    }

    public static boolean isOverlayOpAllowed(Context context) {
        if (Build.VERSION.SDK_INT >= 19) {
            return checkAppOp(context, 24);
        }

        return true;
    }

    public static boolean isMiuiPopupAllowed(Context context) {
        // Tests for MIUI again, so calling this on any other ROM returns false.
        if (isMiui()) {
            return isMiuiOverlayAllowed(context);
        }
        return false;
    }

    public static boolean isMiuiOverlayAllowed(Context context) {
        try {
            // The -1 that getOverlayOpMode returns on failure reads as not allowed.
            if (getOverlayOpMode(context) == AppOpsManager.MODE_ALLOWED) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    private static boolean isOverlayAllowedLegacy(Context context) {
        // Reached from canDrawOverlays only below API 23. Called directly on a newer API level, it
        // returns true.
        if (Build.VERSION.SDK_INT < 23) {
            return isRomOverlayAllowed(context);
        }
        return true;
    }

    /**
     * Makes the same reflective checkOp call for op 24 as checkAppOp, but looks the method up with
     * getMethod on the runtime class. It returns the raw mode, or -1 on any failure or below API
     * 19.
     */
    private static int getOverlayOpMode(Context context) {
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                Object opManager = context.getSystemService(Context.APP_OPS_SERVICE);
                Method opMethod = opManager.getClass().getMethod(
                        "checkOp",
                        new Class[]{Integer.TYPE, Integer.TYPE,
                                String.class});
                Integer opValue = (Integer) opMethod.invoke(
                        opManager,
                        new Object[]{Integer.valueOf(24),
                                Integer.valueOf(Binder.getCallingUid()),
                                context.getPackageName()});
                return opValue.intValue();
            } catch (Throwable ignored) {
                return -1;
            }
        }
        return -1;
    }

}
