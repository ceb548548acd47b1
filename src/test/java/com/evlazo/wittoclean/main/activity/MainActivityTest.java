/*
 * Drives MainActivity under Robolectric and checks its screen and startup behaviour: the memory
 * gauge and its colour bands, the buttons that open other screens, the end drawer, the rate
 * dialog, the pinned boost shortcut, the scan-ready broadcast and the update red dot. Every test
 * first runs setUp, which resets shared state, turns the scan flag off and fakes 3 GB used of 4 GB
 * through the shadow ActivityManager. A test that needs other memory figures calls setMemory
 * before starting the activity, or before a pause and resume. start builds the activity through
 * resume and then runs the main looper, so work the activity posts has run before any assertion.
 */
package com.evlazo.wittoclean.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.evlazo.wittoclean.ApplicationClean;
import com.evlazo.wittoclean.TestState;
import com.evlazo.wittoclean.antivirus.VirusActivity;
import com.evlazo.wittoclean.battery.activity.BatterySaveActivity;
import com.evlazo.wittoclean.boost.BoostShortCutActivity;
import com.evlazo.wittoclean.clean.JunkCleanActivity;
import com.evlazo.wittoclean.dialog.RateDialog;
import com.evlazo.wittoclean.main.config.AdConfig;
import com.evlazo.wittoclean.main.view.ColorBackView;
import com.evlazo.wittoclean.util.FileSizeFormatter;
import com.evlazo.wittoclean.util.LaunchCounter;
import com.evlazo.wittoclean.util.PreferenceStore;
import com.pledgeclean.clean.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowShortcutManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * One gibibyte, 2^30 bytes; the memory figures below are whole or tenth multiples of it.
     */
    static final long GB = 1L << 30;

    /**
     * Fakes the memory the activity reads. availMem is total minus used, so setMemory(3 * GB, 4 *
     * GB) reports 1 GB free of 4 GB, a 75 percent used reading. Call it before the activity reads
     * memory, at creation or on a later resume.
     */
    static void setMemory(long used, long total) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = total;
        info.availMem = total - used;
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
    }

    /**
     * Runs the main-looper tasks that fall due within the next 500 ms of fake time, such as
     * callbacks the activity posts at startup or a drawer slide.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Robolectric draws no frames: run the drawer's frame step by hand once its slide is due. */
    static void settle(DrawerLayout drawer) {
        idle();
        drawer.computeScroll();
        idle();
    }

    static MainActivity start() {
        // setup() takes the activity through create, start, postCreate, resume and visible before
        // it is returned.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        // Cleared so that engineIsEnabledAndAnnouncesScanReady can see start() set it back to
        // true.
        ApplicationClean.scanEnabled = false;
        setMemory(3 * GB, 4 * GB);
    }

    @Test
    public void memoryGaugeShowsUsedPercentInMiddleBand() {
        MainActivity activity = start();
        TextView size = activity.findViewById(R.id.tv_size);
        ColorBackView back = activity.findViewById(R.id.main_color_back);
        // 3 GB used of 4 GB gives 75, which is drawn in the middle band's start colour.
        assertEquals("75", size.getText().toString());
        assertEquals("3GB/4GB", ((TextView) activity.findViewById(R.id.tv_all_size)).getText().toString());
        assertEquals(back.mediumColorStart, size.getCurrentTextColor());
    }

    @Test
    public void colourBandsSplitAt80And60() {
        // 4 of 5 GB is exactly 80 percent, and it already falls in the high band.
        setMemory(4 * GB, 5 * GB); // 80
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        MainActivity activity = controller.get();
        TextView size = activity.findViewById(R.id.tv_size);
        ColorBackView back = activity.findViewById(R.id.main_color_back);
        assertEquals(back.highColorStart, size.getCurrentTextColor());
        setMemory(6 * GB, 10 * GB); // 60
        // A pause and resume makes the same activity read the new memory figures without being
        // rebuilt.
        controller.pause().resume();
        idle();
        assertEquals(back.mediumColorStart, size.getCurrentTextColor());
        // 5.9 GB of 10 GB is 59 percent, one below the medium band, so the gauge switches to the
        // plain blue colour.
        setMemory(59 * GB / 10, 10 * GB); // 59
        controller.pause().resume();
        idle();
        assertEquals("59", size.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.bg_blue), size.getCurrentTextColor());
    }

    @Test
    public void fileSizeUnitsStepBy1024() {
        assertEquals("0 B", FileSizeFormatter.formatSize(0));
        // Up to 1023 bytes the value stays in B with a grouping comma; 1536 is 1.5 x 1024, so it
        // steps to KB with one decimal.
        assertEquals("1,023 B", FileSizeFormatter.formatSize(1023));
        assertEquals("1.5 KB", FileSizeFormatter.formatSize(1536));
        assertEquals("MB", FileSizeFormatter.getSizeUnit(1024 * 1024));
        // 3 * GB divides down to exactly 3 in GB units, and only the number is returned.
        assertEquals("3", FileSizeFormatter.formatSizeNumber(3 * GB));
    }

    @Test
    public void circleAndButtonsOpenTheirScreens() {
        MainActivity activity = start();
        // ids and screens are parallel arrays; the centre circle and the junk button both lead to
        // JunkCleanActivity.
        int[] ids = {R.id.main_view, R.id.btn_junkclean, R.id.btn_phoneboost, R.id.btn_batterysaver, R.id.btn_antivirus};
        Class<?>[] screens = {JunkCleanActivity.class, JunkCleanActivity.class, BoostShortCutActivity.class,
                BatterySaveActivity.class, VirusActivity.class};
        for (int i = 0; i < ids.length; i++) {
            activity.findViewById(ids[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass checks only the
            // screen that its own click opened.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void toolbarTogglesDrawer() {
        MainActivity activity = start();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        View toolbar = activity.findViewById(R.id.toolbar);
        toolbar.performClick();
        // The drawer slides from the end edge; settle lets the slide finish before its open state
        // is checked.
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.END));
        toolbar.performClick();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.END));
    }

    @Test
    public void firstBackOpensDrawerThenBackClosesItThenLeaves() {
        MainActivity activity = start();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // While the drawer is closed, the first back press opens it instead of leaving.
        activity.onBackPressed();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.END));
        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.END));
        assertFalse(activity.isFinishing());
        // Only after the drawer has closed again does back finish the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateDialogShowsOnThirdLaunchOnly() {
        // Two counted launches before the first start leave that start without a dialog.
        LaunchCounter.countLaunch();
        LaunchCounter.countLaunch();
        start();
        assertNull(ShadowDialog.getLatestDialog());
        // The third counted launch makes start show the RateDialog.
        LaunchCounter.countLaunch();
        MainActivity third = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RateDialog && dialog.isShowing());
        // The rate button closes the dialog and opens the store page for the app's package.
        dialog.findViewById(R.id.btn_rate).performClick();
        assertFalse(dialog.isShowing());
        Intent store = shadowOf(third).getNextStartedActivity();
        assertEquals("market://details?id=com.pledgeclean.clean", store.getDataString());
        LaunchCounter.countLaunch();
        start();
        // A fourth launch shows nothing new, so the third launch's dialog is the only one ever
        // shown.
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // Built by hand to check the later button, which closes the dialog.
        RateDialog later = new RateDialog(third, R.style.Dialog_FullScreen);
        later.show();
        later.findViewById(R.id.btn_later).performClick();
        assertFalse(later.isShowing());
    }

    @Test
    public void boostShortcutIsPinnedOnce() {
        ShortcutManager shortcuts = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class);
        start();
        assertEquals(1, shortcuts.getPinnedShortcuts().size());
        assertEquals(BoostShortCutActivity.class.getName(),
                shortcuts.getPinnedShortcuts().get(0).getIntent().getComponent().getClassName());
        ShadowShortcutManager.reset(); // the user removes it
        // Starting again after the removal pins nothing, so the activity pins the shortcut at most
        // once, not whenever none is pinned.
        start();
        assertTrue(shortcuts.getPinnedShortcuts().isEmpty());
    }

    @Test
    public void engineIsEnabledAndAnnouncesScanReady() {
        start();
        // setUp cleared the flag, so true here shows that startup sets it and also sends the
        // scan-ready broadcast.
        assertTrue(ApplicationClean.scanEnabled);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "action_scan_install_finish".equals(i.getAction())));
    }

    @Test
    public void newVersionInConfigShowsRedDot() {
        // With no stored config the dot stays hidden. Each start reads the config stored under
        // AdConfig.KEY_CONFIG anew, and either the new_version_codes list or latest_version_code
        // can make the dot visible.
        assertEquals(View.GONE, start().findViewById(R.id.red_dot).getVisibility());
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication())
                .putString(AdConfig.KEY_CONFIG, "{\"new_version_codes\":[21]}");
        assertEquals(View.VISIBLE, start().findViewById(R.id.red_dot).getVisibility());
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication())
                .putString(AdConfig.KEY_CONFIG, "{\"latest_version_code\":22}");
        assertEquals(View.VISIBLE, start().findViewById(R.id.red_dot).getVisibility());
    }
}
