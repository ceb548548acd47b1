/*
 * Robolectric tests of the junk scan and clean engine. Each test builds files under the storage
 * root that JunkFiles gives, runs a ScanManager scan through the shared listener, and checks the
 * grouped results, the order of events and the clean callbacks. The listener tags each report by
 * whether it came on the main thread, so a report from another thread shows up in the event list.
 */
package com.evlazo.engine.core;

import static com.evlazo.wittoclean.clean.JunkFiles.file;
import static com.evlazo.wittoclean.clean.JunkFiles.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import com.evlazo.engine.JunkResourceIds;
import com.evlazo.engine.model.FileInfo;
import com.evlazo.engine.model.ScanResult;
import com.evlazo.wittoclean.clean.JunkFiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();

    private final ScanListener listener = new ScanListener() {
        @Override public void onGroupStart(int groupType) { }

        @Override public void onGroupProgress(int type, int groupType) { event("progress"); }

        @Override public void onScanPath(int type, String path) { event("path"); }

        @Override public void onScanComplete(int type) { event("complete"); }

        @Override public void onGroupChanged(int type, int groupType) { event("end " + groupType); }

        @Override public void onGroupReset(int type) { }

        private void event(String name) {
            // Every report comes on the main thread.
            events.add(Looper.myLooper() == Looper.getMainLooper() ? name : "off main: " + name);
        }
    };

    /**
     * Starts scan type 13, then polls the event list until a complete report arrives, so the
     * assertions only see a finished scan.
     */
    private ScanManager scan() throws Exception {
        ScanManager manager = ScanManager.getInstance(context);
        manager.startScan(13, listener);
        waitFor(() -> events.contains("complete"));
        return manager;
    }

    /** "name @ path below the storage root" of each result of the group, all checked. */
    private static List<String> group(ScanManager manager, int groupType, File root) {
        List<String> results = new ArrayList<>();
        for (ScanResult<FileInfo> result : manager.getGroupResults(groupType)) {
            assertTrue(result.isChecked());
            // The path is cut after the root and its separator: root /sd and /sd/x/b.tmp give
            // x/b.tmp.
            results.add(result.getInfo().name + " @ " + result.getInfo().path.substring(root.getPath().length() + 1));
        }
        return results;
    }

    @Test
    public void scanSortsStorageIntoTheFourGroups() throws Exception {
        File root = JunkFiles.root();
        file(root, "Download/a.apk", 100);
        file(root, "x/cache/f", 10);
        file(root, "DCIM/.thumbnails/t.jpg", 10);
        file(root, "x/b.tmp", 1);
        file(root, "x/c.log", 1);
        file(root, "x/notes.txt", 1);
        file(root, "x/.adcache/ad", 1);
        file(root, "Android/data/com.gone.app/f", 1);
        file(root, "Android/obb/com.gone.obb/f", 1);
        // This app's own data folder: its files entry must not appear in any group, while its
        // cache folder is expected in group 2.
        file(root, "Android/data/" + context.getPackageName() + "/files/keep", 1);
        file(root, "Android/data/" + context.getPackageName() + "/cache/f", 1);
        // x/empty holds no files and must land in group 3; Music is created empty as well but is
        // not expected in any group.
        new File(root, "x/empty").mkdirs();
        new File(root, "Music").mkdirs();

        ScanManager manager = scan();
        assertEquals(List.of("a.apk @ Download/a.apk"), group(manager, 1, root));
        // Group 2 lists the cache folders, the thumbnails folder, the temp file and the log file
        // in the order compared below; a cache is reported as its folder, not as the files inside
        // it.
        assertEquals(List.of("Cache junk @ Android/data/" + context.getPackageName() + "/cache",
            "Thumbnails folder @ DCIM/.thumbnails", "Temp Files @ x/b.tmp", "Log Files @ x/c.log",
            "Cache junk @ x/cache"), group(manager, 2, root));
        // Package folders under Android/data and Android/obb of packages not on the device are
        // expected as uninstalled apps, next to the empty folder.
        assertEquals(List.of("Uninstalled app @ Android/data/com.gone.app",
            "Uninstalled app @ Android/obb/com.gone.obb", "Empty folder @ x/empty"), group(manager, 3, root));
        assertEquals(List.of("Ad cache @ x/.adcache"), group(manager, 4, root));
        // Group 1's size is the apk's 100 bytes, and the scan type is the 13 passed to startScan.
        assertEquals(100, manager.getGroupSize(1));
        assertEquals(13, manager.getScanType());

        // Paths and growth first, then each group's end, then the completion, all on the main thread.
        assertTrue(events.contains("path") && events.contains("progress"));
        // The last five reports must be the four group ends in order, then completion; a report
        // from another thread would carry the prefix and fail this match.
        assertEquals(List.of("end 1", "end 2", "end 3", "end 4", "complete"),
            events.subList(events.size() - 5, events.size()));
    }

    @Test
    public void everyLabelIsTheStringOfItsNameAtItsPinnedId() throws Exception {
        // Each public field of StringIds must hold the id of the string resource named exactly
        // like the field, so a renamed resource fails here.
        for (Field field : JunkResourceIds.StringIds.class.getFields()) {
            int id = field.getInt(null);
            assertEquals(field.getName(), context.getResources().getResourceEntryName(id));
        }
        assertEquals("Cache junk", context.getString(JunkResourceIds.StringIds.junk_cache_junk));
    }

    @Test
    public void aFileThatCannotBeDeletedIsReportedAndStaysInItsGroup() throws Exception {
        File root = JunkFiles.root();
        file(root, "a.apk", 1);
        File b = file(root, "b.apk", 1);
        // The two apks give group 1 two results; the first result's path is then pointed at a file
        // that cannot be deleted.
        ScanManager manager = scan();
        // A file of /proc: not even root can delete it.
        manager.getGroupResults(1).get(0).getInfo().path = "/proc/version";

        List<String> calls = new ArrayList<>();
        // The callback records either done or the type with the message, and the wait ends at the
        // first call.
        CleanEngine.getInstance(context).clean(1, 2, true, new CleanCallback() {
            @Override public void onCleanDone(int type) { calls.add("done"); }

            @Override public void onCleanError(int type, String errorMsg) { calls.add(type + ": " + errorMsg); }
        });
        waitFor(() -> !calls.isEmpty());
        // Only the error for that path is expected; no done is recorded.
        assertEquals(List.of("1: Cannot delete /proc/version"), calls);
        // Both results stay in the group after the failed clean, and b.apk is still on disk.
        assertEquals(2, manager.getGroupResults(1).size());
        assertTrue(b.exists());
    }
}
