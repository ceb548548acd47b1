package com.evlazo.wittoclean;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The application. Holds the state that screens and the engine share for the whole process.
 */
public class ApplicationClean extends Application {
    private static ApplicationClean instance;

    /** Parameters MainActivity hands to the engine through EngineListener.getCommonParams. */
    public static Map<String, String> commonParams = new HashMap<>();

    /**
     * Turns true once the engine is enabled and ready; JunkCleanActivity then scans at once, and
     * otherwise waits for the engine's "action_scan_install_finish" broadcast.
     */
    public static volatile boolean scanEnabled;

    /**
     * Package names of the installed apps, read at start, so the boost screen opened from its
     * shortcut finds them without the main screen.
     */
    public static List<String> installedPackages = new ArrayList<>();

    public static ApplicationClean getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        List<String> packages = new ArrayList<>();
        for (PackageInfo info : getPackageManager().getInstalledPackages(0)) {
            packages.add(info.packageName);
        }
        installedPackages = packages;
    }
}
