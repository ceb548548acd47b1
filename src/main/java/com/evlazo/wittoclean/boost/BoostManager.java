package com.evlazo.wittoclean.boost;

import android.content.Context;

import com.evlazo.wittoclean.ApplicationClean;
import com.evlazo.wittoclean.util.WhitelistDatabase;

import java.util.HashSet;
import java.util.Set;

/**
 * Knows which packages must not be stopped: the whitelist shipped in the dbforandroid asset, the
 * core system packages and the packages the app always leaves alone.
 */
public class BoostManager {
    private static BoostManager instance;

    private final Context context;
    private Set<String> whitelist;

    private BoostManager(Context context) {
        this.context = context;
    }

    public static synchronized BoostManager getInstance(Context context) {
        if (instance == null) {
            instance = new BoostManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Read from the asset once and kept; callers get a copy (AppUtils.getWhitelistedApps) when
     * they need to add to it.
     */
    public synchronized Set<String> getWhitelist() {
        if (whitelist == null) {
            whitelist = WhitelistDatabase.getWhitelist(context);
        }
        return whitelist;
    }

    /**
     * Packages the system needs to keep running.
     */
    public static Set<String> getCoreSystemPackages() {
        Set<String> set = new HashSet<>();
        set.add("android");
        set.add("system");
        set.add("com.android.systemui");
        set.add("com.android.phone");
        set.add("com.android.settings");
        set.add("com.android.server.telecom");
        set.add("com.android.providers.settings");
        set.add("com.android.providers.telephony");
        set.add("com.android.providers.contacts");
        set.add("com.android.providers.media");
        set.add("com.android.bluetooth");
        set.add("com.android.nfc");
        set.add("com.android.inputmethod.latin");
        set.add("com.android.launcher");
        set.add("com.android.launcher3");
        return set;
    }

    /**
     * Packages that are not system ones but are never stopped: this app and Google Play services.
     */
    public static Set<String> getIgnoredPackages() {
        Set<String> set = new HashSet<>();
        set.add(ApplicationClean.getContext().getPackageName());
        set.add("com.google.android.gms");
        set.add("com.google.android.gsf");
        return set;
    }
}
