package com.evlazo.engine.core;

/**
 * Hears a scan. Every call comes on the main thread; type is the scan type given to
 * ScanManager.startScan, groupType one of ScanManager's GROUP_ constants.
 */
public interface ScanListener {
    /** A group starts being filled. */
    void onGroupStart(int groupType);

    /** A group grew: its size is ScanManager.getGroupSize(groupType). */
    void onGroupProgress(int type, int groupType);

    /** The scan looks at this path. */
    void onScanPath(int type, String path);

    /** The scan is over; every group has ended before this call. */
    void onScanComplete(int type);

    /** A group ended: its results are ScanManager.getGroupResults(groupType). */
    void onGroupChanged(int type, int groupType);

    /** A new scan emptied every group. */
    void onGroupReset(int type);
}
