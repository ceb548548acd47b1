/*
 * Holds one battery usage entry (name, label, count, checked state) and orders entries for
 * sorting; compareTo casts its argument, so it throws ClassCastException for any other type.
 */
package com.evlazo.wittoclean.battery.model;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class BatteryUsageItem implements Serializable, Comparable {
    @Deprecated
    public int count;
    public String name;
    public CharSequence label;
    public boolean checked = true;

    Set<Integer> ids = new HashSet<>();

    /**
     * Checked items sort before unchecked ones; items with the same state sort by count, highest
     * first.
     */
    public int compareItems(BatteryUsageItem batteryUsageItem) {
        if (checked == batteryUsageItem.checked) {
            // Subtracting this count from the other puts higher counts first: counts 5 and 9 give
            // 9 - 5 = 4, so the item with 5 sorts after.
            return batteryUsageItem.count - this.count;
        }
        if (checked == batteryUsageItem.checked) {
            return 0;
        }
        // The checked states differ here, so the checked item returns -1 and comes first.
        return checked ? -1 : 1;
    }


    @Override
    public int compareTo(Object obj) {
        return compareItems((BatteryUsageItem) obj);
    }
}
