package com.evlazo.engine.core;

import android.content.Context;
import android.os.Environment;

import com.evlazo.engine.JunkResourceIds;
import com.evlazo.engine.model.FileInfo;
import com.evlazo.engine.model.ScanResult;
import com.evlazo.wittoclean.util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Walks external storage off the main thread and sorts the junk it finds into four groups:
 * obsolete APK files, cache (cache and thumbnail folders, temp and log files), residual (the
 * Android/data and Android/obb folders of packages that are not installed, empty folders) and
 * ad-cache folders. A folder that is junk is one result and is not walked into.
 */
public class ScanManager {
    public static final int GROUP_APK = 1;
    public static final int GROUP_CACHE = 2;
    public static final int GROUP_RESIDUAL = 3;
    public static final int GROUP_AD = 4;

    private static ScanManager instance;

    private Context context;
    private int scanType;
    /** Counts the scans; a scan stops and stays silent once a newer one has started. */
    private int scanId;
    private final Map<Integer, List<ScanResult<FileInfo>>> groups = new HashMap<>();

    private ScanManager() {
    }

    public static synchronized ScanManager getInstance(Context context) {
        if (instance == null) {
            instance = new ScanManager();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * Empties the groups and scans again. The listener hears, on the main thread, the reset, each
     * group's start, each path, each group's growth, then each group's end and the completion.
     */
    public void startScan(final int type, final ScanListener listener) {
        final int id;
        synchronized (this) {
            id = ++scanId;
            scanType = type;
            for (int group = GROUP_APK; group <= GROUP_AD; group++) {
                groups.put(group, new ArrayList<ScanResult<FileInfo>>());
            }
        }
        EngineManager.getInstance(context).execute(new Runnable() {
            @Override
            public void run() {
                report(id, new Runnable() {
                    @Override
                    public void run() {
                        listener.onGroupReset(type);
                        for (int group = GROUP_APK; group <= GROUP_AD; group++) {
                            listener.onGroupStart(group);
                        }
                    }
                });
                File root = Environment.getExternalStorageDirectory();
                walk(root, root, id, type, listener);
                report(id, new Runnable() {
                    @Override
                    public void run() {
                        for (int group = GROUP_APK; group <= GROUP_AD; group++) {
                            listener.onGroupChanged(type, group);
                        }
                        listener.onScanComplete(type);
                    }
                });
            }
        });
    }

    public synchronized int getScanType() {
        return scanType;
    }

    /** The bytes of the group's results. */
    public synchronized long getGroupSize(int groupType) {
        long size = 0;
        for (ScanResult<FileInfo> result : results(groupType)) {
            size += result.getInfo().size;
        }
        return size;
    }

    public synchronized List<ScanResult<FileInfo>> getGroupResults(int groupType) {
        return new ArrayList<>(results(groupType));
    }

    /** The group's first count checked results. */
    synchronized List<ScanResult<FileInfo>> getCheckedResults(int groupType, int count) {
        List<ScanResult<FileInfo>> checked = new ArrayList<>();
        for (ScanResult<FileInfo> result : results(groupType)) {
            if (checked.size() < count && result.isChecked()) {
                checked.add(result);
            }
        }
        return checked;
    }

    synchronized void removeResult(int groupType, ScanResult<FileInfo> result) {
        results(groupType).remove(result);
    }

    private List<ScanResult<FileInfo>> results(int groupType) {
        List<ScanResult<FileInfo>> results = groups.get(groupType);
        return results != null ? results : new ArrayList<ScanResult<FileInfo>>();
    }

    private synchronized boolean isCurrent(int id) {
        return id == scanId;
    }

    /** Runs the report on the main thread, unless a newer scan has started by then. */
    private void report(final int id, final Runnable runnable) {
        EngineManager.getInstance(context).post(new Runnable() {
            @Override
            public void run() {
                if (isCurrent(id)) {
                    runnable.run();
                }
            }
        });
    }

    private void walk(File root, File dir, int id, final int type, final ScanListener listener) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (!isCurrent(id)) {
                return;
            }
            final String path = file.getAbsolutePath();
            report(id, new Runnable() {
                @Override
                public void run() {
                    listener.onScanPath(type, path);
                }
            });
            int[] kind = classify(root, file);
            if (kind == null) {
                if (file.isDirectory()) {
                    walk(root, file, id, type, listener);
                }
                continue;
            }
            final int group = kind[0];
            String name = kind[1] == 0 ? file.getName() : context.getString(kind[1]);
            ScanResult<FileInfo> result = new ScanResult<>(new FileInfo(path, name, sizeOf(file)));
            synchronized (this) {
                if (id != scanId) {
                    return;
                }
                results(group).add(result);
            }
            report(id, new Runnable() {
                @Override
                public void run() {
                    listener.onGroupProgress(type, group);
                }
            });
        }
    }

    /**
     * The group and the label (0: the file's own name) of a junk file or folder, or null when it
     * is not junk.
     */
    private int[] classify(File root, File file) {
        String name = file.getName().toLowerCase(Locale.US);
        if (file.isFile()) {
            if (name.endsWith(".apk")) {
                return new int[] {GROUP_APK, 0};
            } else if (name.endsWith(".tmp") || name.endsWith(".temp")) {
                return new int[] {GROUP_CACHE, JunkResourceIds.StringIds.junk_tempFiles};
            } else if (name.endsWith(".log")) {
                return new int[] {GROUP_CACHE, JunkResourceIds.StringIds.junk_logFiles};
            }
            return null;
        }
        File parent = file.getParentFile();
        File data = new File(root, "Android/data");
        File obb = new File(root, "Android/obb");
        if (parent.equals(data) || parent.equals(obb)) {
            return AppUtils.isPackageInstalled(file.getName()) ? null
                : new int[] {GROUP_RESIDUAL, JunkResourceIds.StringIds.junk_uninstalled_app};
        }
        if (name.equals("cache") || name.equals(".cache")) {
            return new int[] {GROUP_CACHE, JunkResourceIds.StringIds.junk_cache_junk};
        }
        if (name.equals("thumbnails") || name.equals(".thumbnails")) {
            return new int[] {GROUP_CACHE, JunkResourceIds.StringIds.junk_thumbnails_folder};
        }
        String bare = name.replace(".", "").replace("_", "").replace("-", "");
        if (bare.equals("adcache") || bare.equals("adscache")) {
            return new int[] {GROUP_AD, JunkResourceIds.StringIds.junk_ad_cache};
        }
        // The top-level folders and Android/data, Android/obb belong to the system even when empty.
        String[] entries = file.list();
        if (entries != null && entries.length == 0 && !parent.equals(root) && !file.equals(data)
            && !file.equals(obb)) {
            return new int[] {GROUP_RESIDUAL, JunkResourceIds.StringIds.junk_empty_folder};
        }
        return null;
    }

    private static long sizeOf(File file) {
        File[] files = file.listFiles();
        if (files == null) {
            return file.length();
        }
        long size = 0;
        for (File child : files) {
            size += sizeOf(child);
        }
        return size;
    }
}
