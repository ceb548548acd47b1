/*
 * Static package-manager helpers that list, label, protect and open apps. getSystemPackages joins
 * BoostManager's core and ignored packages with the default launcher and every installed input
 * method. getProtectedPackages adds the fixed browser set on top of that. InstalledAppLoader
 * combines this result with getNonSystemPackages and getWhitelistedApps to decide which apps it
 * shows. Failed lookups fall back quietly instead of throwing: to the default icon, the package
 * name, false, or a partial set. The settings and uninstall helpers only build intents and start
 * them from the given activity.
 */
package com.evlazo.wittoclean.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.evlazo.wittoclean.ApplicationClean;
import com.evlazo.wittoclean.battery.model.BatteryUsageItem;
import com.evlazo.wittoclean.boost.BoostManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppUtils {
    /**
     * getProtectedPackages adds these to the protected set. Because of that, they never appear as
     * user apps, even when they are not system apps.
     */
    private static final HashSet<String> browserPackages = new HashSet<String>() {
        private static final long serialVersionUID = 1L;

        {
            add("com.facebook.katana");
            add("com.android.chrome");
            add("com.chrome.beta");
            add("com.chrome.dev");
        }
    };
    /**
     * Public and mutable. InstalledAppLoader adds these to its whitelist copy, so they stay in the
     * list but start unchecked.
     */
    public static final HashSet<String> vpnPackages = new HashSet<String>() {

        private static final long serialVersionUID = 1L;

        {
            add("com.github.shadowsocks");
            add("com.astrill.astrillvpn");
            add("com.jrzheng.supervpnfree");
            add("net.openvpn.openvpn");
            add("com.easyovpn.easyovpn");
            add("org.hola");
            add("hotspotshield.android.vpn");
            add("com.freevpnintouch");
            add("com.aed.droidvpn");
            add("com.avast.android.vpn");
            add("free.vpn.unblock.proxy.vpnmaster");
            add("com.android.vending");
            add("com.google.android.instantapps.supervisor");
        }
    };

    /**
     * Any exception, including a missing package, ends in the system default app icon. The method
     * is synchronized on the class, so concurrent icon loads run one at a time.
     */
    public static synchronized Drawable getAppIcon(Context context, String packageName) {
        try {
            PackageManager packageManager = null;
            ApplicationInfo applicationInfo = null;

            try {
                packageManager = context.getApplicationContext().getPackageManager();
                applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                applicationInfo = null;
            }

            return packageManager.getApplicationIcon(applicationInfo);
        } catch (Exception e) {
            return context.getResources().getDrawable(android.R.drawable.sym_def_app_icon);
        }
    }

    /**
     * Returns the user-visible label. If the package is not installed, it returns the package name
     * itself, so a missing package still gives a usable string to show and sort on.
     */
    public static String getAppLabel(String packageName, PackageManager pm) {

        try {
            ApplicationInfo ai = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            CharSequence result = pm.getApplicationLabel(ai);
            return result.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }

    /**
     * Copies BoostManager's whitelist into a new set. Callers such as InstalledAppLoader can then
     * add to the result without changing the set that BoostManager returned.
     */
    public static Set<String> getWhitelistedApps(Context mContext) {
        Set<String> whitelist = BoostManager.getInstance(mContext).getWhitelist();
        return new HashSet<String>(whitelist);
    }

    public static void openOwnAppSettings(Activity mActivity) {
        Intent settings = new Intent();
        settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        settings.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", mActivity.getPackageName(), null);
        settings.setData(uri);
        mActivity.startActivity(settings);
    }

    public static void uninstallApp(Activity mActivity, String pkg) {
        Uri packageURI = Uri.fromParts("package", pkg, null);
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
        uninstallIntent.putExtra("pkg", pkg);
        // Request code 5 identifies this uninstall when the result comes back to the activity's
        // onActivityResult.
        mActivity.startActivityForResult(uninstallIntent, 5);
    }

    public static boolean isPackageInstalled(String packagename) {
        try {
            PackageManager pm = ApplicationClean.getInstance().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(packagename, 0);
            // Any exception, including name-not-found, falls through to false.
            if (pi != null) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * 获取默认的launcher程序包名 return null:没有默认的launcher
     */
    public static String getDefaultLauncherPackage(Context context) {
        if (context == null) {
            return null;
        }
        // 调用系统api，获取默认的桌面应用
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        final ResolveInfo resolveInfo =
                context.getPackageManager().resolveActivity(intent, 0);
        if (resolveInfo != null) {
            if (resolveInfo.activityInfo == null) {
                return null;
            }
            // A match in the "android" package is reported as null. The system chooser, shown when
            // no home app is set as default, belongs to that package.
            if (resolveInfo.activityInfo.packageName.equals("android")) {
                return null;
            }
            return resolveInfo.activityInfo.packageName;
        } else {
            return null;
        }
    }

    /**
     * open app settings screen in android settings
     */
    public static void openPackageSettings(Activity context, String packageName) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // Below API 9, the intent gets no action or data.
        if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", packageName, null));
        }
        // Request code 1024 tags the result. NO_ANIMATION together with
        // overridePendingTransition(0, 0) removes the transition on both the opening and the
        // closing side.
        context.startActivityForResult(intent, 1024);
        context.overridePendingTransition(0, 0);
    }

    /**
     * Protected packages are those packages which are not allowed to kill from background.These
     * applications include
     * <p/>
     * <ul>
     * <li>InputMethod.
     * <li>LauncherApp.
     * <li>SystemApp.
     * </ul>
     *
     * @param context context
     * @return packages
     */

    public static Set<String> getProtectedPackages(Context context) {

        // getSystemPackages builds a fresh set on each call, so adding the browsers here changes
        // no set that another caller holds.
        Set<String> systemPackages = getSystemPackages(context);
        systemPackages.addAll(AppUtils.browserPackages);
        return systemPackages;
    }

    public static Set<String> getSystemPackages(Context context) {
        Set<String> set = new HashSet<>();
        // Starts from BoostManager's core and ignored packages. Because a set is used, duplicates
        // across all sources collapse into one entry.
        set.addAll(BoostManager.getCoreSystemPackages());
        set.addAll(BoostManager.getIgnoredPackages());

        // Add the launcher.
        String launcherPackage = getDefaultLauncherPackage(context);
        if (launcherPackage != null) {
            set.add(launcherPackage);
        }
        /**
         * input method list
         */
        try {
            // A failure in the input-method lookup is swallowed. The set is still returned,
            // holding the core, ignored and launcher packages.
            InputMethodManager im = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            List<InputMethodInfo> imList = im.getInputMethodList();
            if (imList != null) {
                for (int i = 0; i < imList.size(); i++) {
                    InputMethodInfo iminfo = imList.get(i);
                    set.add(iminfo.getPackageName());
                }
            }
        } catch (Exception ignored) {
        }

        return set;

    }

    // Return the installed packages that are not system apps.
    public static List<BatteryUsageItem> getNonSystemPackages(Context pContext) {

        List<BatteryUsageItem> list = null;
        try {
            // The list is created before the loop. An exception partway through therefore returns
            // the apps collected so far, not null.
            list = new ArrayList<>();
            List<PackageInfo> packages =
                    pContext.getPackageManager().getInstalledPackages(0);
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo packageInfo = packages.get(i);
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                        || (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0
                        || (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_STOPPED) != 0)
                    continue; // Skip system, updated system and stopped apps
                // Only name is filled here, with the package name. InstalledAppLoader fills in
                // labels later.
                BatteryUsageItem app = new BatteryUsageItem();
                app.name = packageInfo.packageName;
                list.add(app);
            }
        } catch (Exception e) {
        }

        return list;
    }

}
