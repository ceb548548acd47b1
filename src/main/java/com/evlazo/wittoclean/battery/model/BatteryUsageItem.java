package com.evlazo.wittoclean.battery.model;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class BatteryUsageItem implements Serializable, Comparable {
    @Deprecated
    public int count;
    public String name;
    public CharSequence label;
    public boolean visible = true;

    Set<Integer> ids = new HashSet<>();

    /**
     * Visible items sort before hidden ones; items with the same visibility sort by count, highest
     * first.
     */
    public int compareItems(BatteryUsageItem batteryUsageItem) {
        if (visible == batteryUsageItem.visible) {
            return batteryUsageItem.count - this.count;
        }
        if (visible == batteryUsageItem.visible) {
            return 0;
        }
        return visible ? -1 : 1;
    }


    @Override
    public int compareTo(Object obj) {
        // Throws ClassCastException if obj is not a BatteryUsageItem.
        return compareItems((BatteryUsageItem) obj);
    }
}
