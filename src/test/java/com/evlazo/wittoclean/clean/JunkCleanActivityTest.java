/*
 * Builds junk files on external storage, grants write access, enables scanning and starts
 * JunkCleanActivity. The tests then wait for the engine's background scan to fill the item list.
 * Sizes on the groups and the clean button follow from the fixture: 3 KB + 5 KB of APKs, 2 KB of
 * cache and 4 KB of residual files. The clean tests click the button and poll until the result
 * activity is queued, then check which files are still on disk. The fields set in setUp let each
 * test check the files it expects deleted or kept.
 */
package com.evlazo.wittoclean.clean;

import static com.evlazo.wittoclean.clean.JunkFiles.file;
import static com.evlazo.wittoclean.clean.JunkFiles.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlazo.engine.core.EngineManager;
import com.evlazo.engine.core.ScanManager;
import com.evlazo.engine.model.FileInfo;
import com.evlazo.engine.model.ScanResult;
import com.evlazo.wittoclean.ApplicationClean;
import com.evlazo.wittoclean.result.ResultActivity;
import com.pledgeclean.clean.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** On a phone-sized screen, where the scan's group list shows its four groups. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class JunkCleanActivityTest {
    private static final String WRITE = "android.permission.WRITE_EXTERNAL_STORAGE";
    private File apk1;
    private File apk2;
    private File cache;
    private File residual;

    /** Two APKs (3 KB, 5 KB), a cache folder (2 KB), a folder of an uninstalled package (4 KB). */
    @Before
    public void setUp() throws Exception {
        // Emptying storage first keeps files from earlier tests out of the scanned sizes.
        File root = JunkFiles.root();
        apk1 = file(root, "Download/app1.apk", 3072);
        apk2 = file(root, "Download/app2.apk", 5120);
        // cache is the SomeApp/cache folder, and residual is Android/data/com.gone.app, a package
        // that is never installed.
        cache = file(root, "SomeApp/cache/c.bin", 2048).getParentFile();
        residual = file(root, "Android/data/com.gone.app/files/r.bin", 4096).getParentFile().getParentFile();
    }

    private JunkCleanActivity scan() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(WRITE);
        // Opens the scan gate before start so the scan begins at once; the later tests set it to
        // false to cover waiting.
        ApplicationClean.scanEnabled = true;
        JunkCleanActivity activity = Robolectric.buildActivity(JunkCleanActivity.class).setup().get();
        // Waits for the item list's adapter, then gives 3 s of looper time so the group list has
        // settled too.
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.rv_data)).getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return activity;
    }

    /**
     * Reads only rows attached to the RecyclerView, so rows scrolled out of view are missed; rows
     * without the id are skipped.
     */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    private static String button(JunkCleanActivity activity) {
        return ((Button) activity.findViewById(R.id.btn_clean)).getText().toString();
    }

    @Test
    public void scanShowsEachGroupWithItsSizeAndItems() throws Exception {
        JunkCleanActivity activity = scan();
        RecyclerView groups = activity.findViewById(R.id.rv_animation);
        assertEquals(List.of("APK files", "Cache junk", "Residual files", "Ad junk"), texts(groups, R.id.tv_group_name));
        // 8 KB is 3072 + 5120 = 8192 bytes; Ad junk is 0 B because no fixture file falls in it.
        assertEquals(List.of("8 KB", "2 KB", "4 KB", "0 B"), texts(groups, R.id.tv_group_size));
        // Only the first two groups' icons are checked, against the drawable resource each was
        // created from.
        int[] icons = {R.drawable.ico_apk_junk, R.drawable.ico_cache_junk};
        for (int i = 0; i < icons.length; i++) {
            ImageView icon = groups.getChildAt(i).findViewById(R.id.iv_group_icon);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        RecyclerView items = activity.findViewById(R.id.rv_data);
        assertEquals(View.VISIBLE, items.getVisibility());
        // The two APKs appear by file name, while the cache and residual folders appear under
        // their group label and "Uninstalled app".
        assertEquals(List.of("app1.apk", "app2.apk", "Cache junk", "Uninstalled app"), texts(items, R.id.tv_item_name));
        // 14 KB is the sum of every item, since all start checked: 8 + 2 + 4.
        assertEquals("Clean 14 KB", button(activity));
    }

    @Test
    public void uncheckingAnItemLowersTheButtonsTotal() throws Exception {
        JunkCleanActivity activity = scan();
        uncheck(activity, "app2.apk");
        // 14 KB minus app2.apk's 5 KB leaves 9 KB.
        assertEquals("Clean 9 KB", button(activity));
    }

    private static void uncheck(JunkCleanActivity activity, String name) {
        RecyclerView items = activity.findViewById(R.id.rv_data);
        for (int i = 0; i < items.getChildCount(); i++) {
            View row = items.getChildAt(i);
            TextView text = row.findViewById(R.id.tv_item_name);
            // Clicks the checkbox in every attached row whose name matches.
            if (text != null && name.contentEquals(text.getText())) {
                row.findViewById(R.id.cb_item).performClick();
            }
        }
    }

    /** Runs the clean loop until the screen opens the result. */
    private static void waitForResult(JunkCleanActivity activity) throws InterruptedException {
        // Each poll moves the looper 100 ms so the clean loop's delayed steps run; peek leaves the
        // intent queued for the caller to read.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
    }

    @Test
    public void cleanDeletesTheCheckedFilesAndTheResultShowsTheFreedSize() throws Exception {
        JunkCleanActivity activity = scan();
        uncheck(activity, "app2.apk");
        activity.findViewById(R.id.btn_clean).performClick();
        waitForResult(activity);
        // Only the unchecked app2.apk survives, and the screen finishes after handing off to the
        // result.
        assertFalse(apk1.exists() || cache.exists() || residual.exists());
        assertTrue(apk2.exists());
        assertTrue(activity.isFinishing());

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), intent.getComponent().getClassName());
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
        // The freed size is 3 + 2 + 4 KB, without the unchecked 5 KB file.
        assertEquals("9 KB", ((TextView) result.findViewById(R.id.tv_result_value)).getText().toString());
    }

    @Test
    public void aSecondTapOnCleanStartsNoSecondLoop() throws Exception {
        JunkCleanActivity activity = scan();
        activity.findViewById(R.id.btn_clean).performClick();
        // The second click comes while the first loop runs; one loop still deletes all four and
        // reaches the result.
        activity.findViewById(R.id.btn_clean).performClick();
        waitForResult(activity);
        assertFalse(apk1.exists() || apk2.exists() || cache.exists() || residual.exists());
    }

    @Test
    public void aFileThatCannotBeDeletedIsPassedAndTheCleanEnds() throws Exception {
        JunkCleanActivity activity = scan();
        // Points app1.apk's entry in the engine's group 1 results at /proc/version, which cannot
        // be deleted; the loop must pass it and still delete the rest.
        for (ScanResult<FileInfo> result : ScanManager.getInstance(activity).getGroupResults(1)) {
            if (result.getInfo().name.equals("app1.apk")) {
                result.getInfo().path = "/proc/version";
            }
        }
        activity.findViewById(R.id.btn_clean).performClick();
        waitForResult(activity);
        assertTrue(new File("/proc/version").exists());
        assertFalse(apk2.exists() || cache.exists() || residual.exists());
    }

    @Test
    public void leavingBeforeTheScanEndsStopsTheProgressTimer() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        ApplicationClean.scanEnabled = false;
        // Takes a snapshot of threads before start so the new one can be found by the "Timer-"
        // prefix that java.util.Timer gives its threads.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<JunkCleanActivity> controller = Robolectric.buildActivity(JunkCleanActivity.class).setup();
        Thread timer = Thread.getAllStackTraces().keySet().stream()
            .filter(t -> !before.contains(t) && t.getName().startsWith("Timer-")).findFirst().get();
        // With scanning disabled the scan never finishes, so only destroy can stop the timer; it
        // must end within 2 s.
        controller.pause().stop().destroy();
        timer.join(2000);
        assertFalse(timer.isAlive());
    }

    @Test
    public void scanWaitsUntilTheEngineIsEnabled() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        ApplicationClean.scanEnabled = false;
        JunkCleanActivity activity = Robolectric.buildActivity(JunkCleanActivity.class).setup().get();
        RecyclerView items = activity.findViewById(R.id.rv_data);
        // Half a second with the gate closed is not enough for any adapter to appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(items.getAdapter());

        // Enabling the engine flips ApplicationClean.scanEnabled, and the waiting scan then fills
        // the list.
        EngineManager.getInstance(activity).setEnabled(true);
        assertTrue(ApplicationClean.scanEnabled);
        waitFor(() -> items.getAdapter() != null);
    }

    @Test
    public void deniedPermissionClosesTheScreen() {
        ApplicationClean.scanEnabled = true;
        JunkCleanActivity activity = Robolectric.buildActivity(JunkCleanActivity.class).setup().get();
        // With write access never granted, the screen requests it with code 1; denying it triggers
        // a second request with code 2, and denying that one finishes the screen.
        assertEquals(WRITE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        activity.onRequestPermissionsResult(1, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(2, new String[] {"android.permission.READ_PHONE_STATE"},
            new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
    }
}
