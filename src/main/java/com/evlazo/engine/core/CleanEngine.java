package com.evlazo.engine.core;

import android.content.Context;

import com.evlazo.engine.model.FileInfo;
import com.evlazo.engine.model.ScanResult;

import java.io.File;

/**
 * Deletes checked scan results from disk, off the main thread.
 */
public class CleanEngine {
    private static CleanEngine instance;

    private Context context;

    private CleanEngine() {
    }

    public static synchronized CleanEngine getInstance(Context context) {
        if (instance == null) {
            instance = new CleanEngine();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * Deletes the group's first count checked results (a folder with all it holds); with
     * removeFromGroup each deleted result also leaves the group. The callback hears, on the main
     * thread, the end, or the first path that could not be deleted (the results after it stay). A
     * result that could not be deleted is unchecked, so a later clean moves past it.
     */
    public void clean(final int groupType, final int count, final boolean removeFromGroup,
                      final CleanCallback callback) {
        final ScanManager scanManager = ScanManager.getInstance(context);
        final EngineManager engine = EngineManager.getInstance(context);
        engine.execute(new Runnable() {
            @Override
            public void run() {
                for (ScanResult<FileInfo> result : scanManager.getCheckedResults(groupType, count)) {
                    final String path = result.getInfo().path;
                    if (!delete(new File(path))) {
                        result.setChecked(false);
                        engine.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onCleanError(groupType, "Cannot delete " + path);
                            }
                        });
                        return;
                    }
                    if (removeFromGroup) {
                        scanManager.removeResult(groupType, result);
                    }
                }
                engine.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCleanDone(groupType);
                    }
                });
            }
        });
    }

    /** Deletes the file, or the folder and what it holds; true when nothing of it is left. */
    private static boolean delete(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                delete(child);
            }
        }
        return file.delete() || !file.exists();
    }
}
