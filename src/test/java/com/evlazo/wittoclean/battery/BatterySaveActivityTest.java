/*
 * Drives the battery-saving screen under Robolectric: three fake packages are installed, the
 * activity is started, and its background scan is awaited until the expandable list has an
 * adapter. The checks then cover how apps are grouped, the selected-count label, the permission
 * gate on the save button, the stop loop run through BSService, and the end of the worker thread
 * on destroy. startAndScan must run first in each test, because count, assertSettingsPageOpened
 * and the clicks all read the activity field it sets.
 */
package com.evlazo.wittoclean.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evlazo.wittoclean.battery.activity.BatterySaveActivity;
import com.evlazo.wittoclean.battery.model.BatteryUsageItem;
import com.evlazo.wittoclean.main.view.AuthorityDialog;
import com.evlazo.wittoclean.result.ResultActivity;
import com.pledgeclean.clean.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BatterySaveActivityTest {
    private ActivityController<BatterySaveActivity> controller;
    private BatterySaveActivity activity;

    @Before
    public void setUp() {
        // Runs before every test so the activity's scan finds these packages; with no installs the
        // list would have nothing to group.
        install("com.example.alpha", "Alpha");
        install("com.example.beta", "Beta");
        install("com.whatsapp", "WhatsApp"); // in the dbforandroid whitelist
    }

    /**
     * Gives each package only a name and a label, so the list rows show "Alpha" and "Beta";
     * installing into the shadow package manager makes them visible to the app's package queries.
     */
    static void install(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Starts the screen and lets the scan on its worker thread finish and the list come in. */
    private ExpandableListView startAndScan() throws InterruptedException {
        // setup() runs create, start and resume, but the scan works on its own thread, so the
        // adapter is set only later.
        controller = Robolectric.buildActivity(BatterySaveActivity.class).setup();
        activity = controller.get();
        ExpandableListView list = activity.findViewById(R.id.bs_expand_list);
        // Polls up to 200 times, 20 ms apart (about 4 s of real time), and idles the main looper
        // on each pass so results posted from the worker are delivered; the loop stops as soon as
        // an adapter exists.
        for (int i = 0; i < 200 && list.getExpandableListAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Moves the looper clock 2 s ahead so delayed posts after the list arrives have run before
        // any assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return list;
    }

    private TextView count() {
        return activity.findViewById(R.id.tv_selected_num);
    }

    @Test
    public void scanListsTwoToStopAndOneToKeepAwake_uncheckingLowersTheCount() throws Exception {
        ExpandableListView list = startAndScan();
        ExpandableListAdapter adapter = list.getExpandableListAdapter();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_list).getVisibility());
        // Group 0 holds the two apps that are not whitelisted, in install order; group 1 holds
        // only the whitelisted package.
        assertEquals("Recommend to stop", adapter.getGroup(0));
        assertEquals(2, adapter.getChildrenCount(0));
        assertEquals("Alpha", ((BatteryUsageItem) adapter.getChild(0, 0)).label);
        assertEquals("Beta", ((BatteryUsageItem) adapter.getChild(0, 1)).label);
        assertEquals(1, adapter.getChildrenCount(1));
        assertEquals("com.whatsapp", ((BatteryUsageItem) adapter.getChild(1, 0)).name);
        // The count of 2 matches the two rows in the first group, so the kept-awake row in group 1
        // is not counted.
        assertEquals("2", count().getText().toString());

        // Builds the row straight from the adapter with a throwaway parent, so no layout pass is
        // needed; clicking Beta's checkbox takes the count from 2 to 1.
        View row = adapter.getChildView(0, 1, false, null, new FrameLayout(activity));
        assertEquals("Beta", ((TextView) row.findViewById(R.id.tv_app_label)).getText().toString());
        row.findViewById(R.id.cb_app_check).performClick();
        assertEquals("1", count().getText().toString());
    }

    @Test
    public void saveNowWithoutPermissions_opensAuthorityDialog() throws Exception {
        startAndScan();
        // With neither the accessibility service nor overlays granted, the save button opens
        // AuthorityDialog for a result instead of starting the loop.
        activity.findViewById(R.id.btn_save_now).performClick();

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AuthorityDialog.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("from_battery", started.intent.getStringExtra("from"));
        assertEquals(1, started.requestCode);
    }

    @Test
    public void saveNowWithBothGranted_stopsEachAppInTurnThenShowsResult() throws Exception {
        // Enables BSService in the secure settings and allows overlays before the screen starts,
        // so the save button goes straight to the stop loop.
        grantServiceAndOverlay();
        startAndScan();
        // Creates the service instance that forceStopThroughService feeds with window states and
        // events.
        BSService service = Robolectric.setupService(BSService.class);

        activity.findViewById(R.id.btn_save_now).performClick();
        // List out (800 ms), cover in (400 ms), then 2 s before the first settings page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Apps are stopped in list order, so Alpha's details page comes first.
        assertSettingsPageOpened("com.example.alpha");

        // Once the service presses both buttons, the loop moves on, and another 4 s brings up the
        // next app's page.
        forceStopThroughService(service);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertSettingsPageOpened("com.example.beta");

        forceStopThroughService(service);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        // value is 2 because both listed apps were stopped.
        assertEquals(4, result.getIntExtra("type", 0));
        assertEquals(2, result.getIntExtra("value", 0));
    }

    @Test
    public void leavingWhileCleaning_endsTheTimerAndItsThread() throws Exception {
        grantServiceAndOverlay();
        startAndScan();
        activity.findViewById(R.id.btn_save_now).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertSettingsPageOpened("com.example.alpha");

        // Destroys the screen while the loop waits on Beta; the thread is read by reflection and
        // must end within 2 s of join.
        controller.pause().stop().destroy();
        Thread worker = ReflectionHelpers.getField(activity, "workerThread");
        worker.join(2000);
        assertFalse(worker.isAlive());
    }

    private static void grantServiceAndOverlay() {
        // Stores the service as a "package/class" component string, the form
        // ENABLED_ACCESSIBILITY_SERVICES uses.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                RuntimeEnvironment.getApplication().getPackageName() + "/" + BSService.class.getName());
        ShadowSettings.setCanDrawOverlays(true);
    }

    private void assertSettingsPageOpened(String pkg) {
        // Takes the next started intent off the queue, so each call checks a new page: an app
        // details screen whose data is package:pkg.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:" + pkg, intent.getDataString());
    }

    /** The details page with its button, then the confirmation dialog. */
    static void forceStopThroughService(BSService service) {
        // The first page has a "Force stop" button with no id, and the second has OK under
        // android:id/button1; each is followed by an event so the service acts on that page, and
        // the final idle runs whatever it posted to the main thread.
        shadowOf(service).setRootInActiveWindow(BSServiceTest.page(BSServiceTest.button(null, "Force stop")));
        service.onAccessibilityEvent(BSServiceTest.settingsEvent());
        shadowOf(service).setRootInActiveWindow(
                BSServiceTest.page(BSServiceTest.button("android:id/button1", "OK")));
        service.onAccessibilityEvent(BSServiceTest.settingsEvent());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
