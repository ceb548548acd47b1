/*
 * Checks the filtering done by InstalledAppLoader.getUserApps. Out of eight installed packages,
 * only an ordinary app (checked) and a whitelisted app and a VPN app (both unchecked, meaning kept
 * awake) are listed; system, stopped, core, ignored and browser packages are left out. It also
 * checks that BoostManager ignores this app itself, that its whitelist holds com.whatsapp, and
 * that the whitelist database is closed after it is read.
 */
package com.evlazo.wittoclean.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;

import com.evlazo.wittoclean.battery.model.BatteryUsageItem;
import com.evlazo.wittoclean.boost.BoostManager;
import com.evlazo.wittoclean.util.InstalledAppLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ProtectedPackagesTest {

    /**
     * Takes flags so FLAG_SYSTEM and FLAG_STOPPED packages can be installed.
     */
    private static void install(String pkg, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void protectedPackagesAreLeftOut_whitelistedOnesKeptAwake() {
        Context context = RuntimeEnvironment.getApplication();
        install("com.example.app", 0);
        install("com.example.system", ApplicationInfo.FLAG_SYSTEM);
        install("com.example.stopped", ApplicationInfo.FLAG_STOPPED);
        install("com.android.settings", 0);         // core system package
        install("com.google.android.gms", 0);       // ignored
        install("com.android.chrome", 0);           // browser
        install("org.telegram.messenger", 0);       // whitelist asset
        install("com.github.shadowsocks", 0);       // VPN

        // Keys by package name, so list order does not matter; exact map equality means any extra
        // listed package fails.
        Map<String, Boolean> listed = new HashMap<>();
        for (BatteryUsageItem item : InstalledAppLoader.getUserApps(context)) {
            listed.put(item.name, item.checked);
        }
        Map<String, Boolean> expected = new HashMap<>();
        expected.put("com.example.app", true);
        expected.put("org.telegram.messenger", false);
        expected.put("com.github.shadowsocks", false);
        // This app itself is installed too, and never listed.
        assertEquals(expected, listed);
        assertTrue(BoostManager.getIgnoredPackages().contains(context.getPackageName()));
        assertTrue(BoostManager.getInstance(context).getWhitelist().contains("com.whatsapp"));
        // The whitelist's database is closed once read.
        for (SQLiteDatabase db : ReflectionHelpers.<List<SQLiteDatabase>>callStaticMethod(
                SQLiteDatabase.class, "getActiveDatabases")) {
            assertFalse(db.getPath(), db.getPath().endsWith("dbforandroid"));
        }
    }
}
