/*
 * Converts dp to pixels and gives the screen size in pixels. The status and navigation bar heights
 * come from the platform's own dimen resources, looked up by name through the caller's context.
 */
package com.evlazo.wittoclean.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DimenUtil {
    private static final DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();

    /** Screen size in pixels, read from the display metrics when the class loads. */
    public static int screenWidth = metrics.widthPixels;
    public static int screenHeight = metrics.heightPixels;

    public static int dpToPx(float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: at density 2.75, 10dp gives 27.5
        // + 0.5 = 28 px.
        return (int) (dp * metrics.density + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        return getSystemDimension(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return getSystemDimension(context, "navigation_bar_height");
    }

    /** 0 when the platform has no such dimension. */
    private static int getSystemDimension(Context context, String name) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 for an unknown name, so the id check gives 0 rather than a
        // failed resource lookup.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
