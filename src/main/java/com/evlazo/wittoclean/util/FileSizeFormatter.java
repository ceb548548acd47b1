/*
 * Turns byte counts into readable sizes in base-1024 units. It can return the number with its
 * unit, the number alone, or the unit alone. All three methods pick the unit index the same way,
 * so formatSizeNumber and getSizeUnit joined with a space equal formatSize.
 */
package com.evlazo.wittoclean.util;

import java.text.DecimalFormat;

public class FileSizeFormatter {

    // 规定单位
    private static final String[] units = {"B", "KB", "MB", "GB", "TB"};

    public static String formatSize(long size) {
        if (size <= 0) return "0 B";

        // The unit index is the floor of log base 1024. For 1536, log10(1536)/log10(1024) is about
        // 1.06, giving 1, so the value is 1536/1024 = 1.5 and the result is "1.5 KB". For 1023,
        // the index is 0 and the result is "1,023 B".
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));

        // Shows at most one decimal and uses grouping separators from the default locale, so whole
        // values drop the ".0".
        DecimalFormat formatter = new DecimalFormat("#,##0.#");
        return formatter.format(size / Math.pow(1024, digitGroups))
                + " " + units[digitGroups];

    }

    /**
     * 只取到数字，不含单位
     */
    public static String formatSizeNumber(long size) {
        if (size <= 0) return "0";

        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));

        DecimalFormat formatter = new DecimalFormat("#,##0.#");
        return formatter.format(size / Math.pow(1024, digitGroups));

    }

    /**
     * 只获取单位
     */
    public static String getSizeUnit(long size) {
        if (size <= 0) return "B";

        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return units[digitGroups];

    }

}
