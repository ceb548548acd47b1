/*
 * Builds a request to pin a home-screen shortcut to the boost screen, through the AndroidX compat
 * layer.
 */
package com.evlazo.wittoclean.util;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.evlazo.wittoclean.boost.BoostShortCutActivity;
import com.pledgeclean.clean.R;

public class ShortcutHelper {

    /** Asks the launcher to pin a home-screen shortcut that opens the boost screen. */
    public static void createBoostShortcut(Context context) {
        Intent intent = new Intent(context, BoostShortCutActivity.class);
        // A shortcut's intent must carry an action, or building the shortcut fails.
        intent.setAction(Intent.ACTION_MAIN);
        // The fixed id "boost_shortcut" names this shortcut, so every request refers to the same
        // one.
        ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(context, "boost_shortcut")
                .setShortLabel(context.getString(R.string.shortcut_boost_label))
                .setIcon(IconCompat.createWithResource(context, R.drawable.ic_shortcut_boost))
                .setIntent(intent)
                .build();
        // The result of the request is not read, and null asks for no callback once the shortcut
        // is pinned.
        ShortcutManagerCompat.requestPinShortcut(context, info, null);
    }
}
