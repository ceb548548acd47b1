/*
 * Starts MainActivity through MainActivityTest's helpers, taps drawer rows by their visible
 * titles, and checks the screen or intent each one starts. Each tap must also close the drawer and
 * leave no menu item checked. App lock without usage access must open the usage access settings
 * together with a hint dialog. The About screen and three small screens are checked for their
 * title, links and back button.
 */
package com.evlazo.wittoclean.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.evlazo.wittoclean.TestState;
import com.evlazo.wittoclean.antivirus.VirusActivity;
import com.evlazo.wittoclean.appcenter.APKManagerActivity;
import com.evlazo.wittoclean.battery.view.BatteryHintDialog;
import com.evlazo.wittoclean.cooler.activity.CpuCoolerActivity;
import com.google.android.material.navigation.NavigationView;
import com.pledgeclean.clean.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DrawerDestinationsTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        // Fixes the memory values before start so the main screen starts the same way in every
        // test.
        MainActivityTest.setMemory(MainActivityTest.GB, 4 * MainActivityTest.GB);
        main = MainActivityTest.start();
    }

    /** Taps the drawer row showing the item's title. */
    private Intent select(int itemId) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        ArrayList<View> found = new ArrayList<>();
        // Finds views showing the menu item's title; the first match is a text view inside the
        // drawer row.
        nav.findViewsWithText(found, nav.getMenu().findItem(itemId).getTitle(), View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        // Climbs from the text view to the nearest parent with a click listener, which is the view
        // that handles the tap.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Lets the drawer's close animation finish before the started intent is read.
        MainActivityTest.settle((DrawerLayout) main.findViewById(R.id.drawer_layout));
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void drawerItemsOpenTheirScreensAndIntents() {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.END);
        MainActivityTest.settle(drawer);
        assertEquals(AboutActivity.class.getName(), select(R.id.nav_aboutus).getComponent().getClassName());
        assertFalse(drawer.isDrawerOpen(Gravity.END));
        // A chosen destination must not stay checked in the menu.
        assertFalse(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_aboutus).isChecked());
        assertEquals(CpuCoolerActivity.class.getName(), select(R.id.nav_cpucooler).getComponent().getClassName());
        assertEquals(APKManagerActivity.class.getName(), select(R.id.nav_appcenter).getComponent().getClassName());
        Intent mail = select(R.id.nav_feedback);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The feedback address and the website both come from string resources, so the expected
        // data is built from the same strings.
        assertEquals("mailto:" + main.getString(R.string.feedback_email), mail.getDataString());
        Intent site = select(R.id.nav_update);
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals(main.getString(R.string.website_url), site.getDataString());
    }

    @Test
    public void appLockWithoutUsageAccessOpensItsSettingsWithHint() {
        Context app = RuntimeEnvironment.getApplication();
        // Sets the usage-stats app-op to MODE_ERRORED for this app's uid so usage access counts as
        // missing, while overlays are allowed, leaving usage access as the only missing
        // permission.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        ShadowSettings.setCanDrawOverlays(true);
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, select(R.id.nav_applock).getAction());
        Dialog hint = ShadowDialog.getLatestDialog();
        // The hint must be a BatteryHintDialog and already showing when the settings intent goes
        // out.
        assertTrue(hint instanceof BatteryHintDialog && hint.isShowing());
        assertEquals(main.getString(R.string.applock_usage_title),
                ((TextView) hint.findViewById(R.id.tv_title)).getText().toString());
        // A second tap reaches dismiss again once its receiver is gone.
        hint.findViewById(R.id.root_layout).performClick();
        hint.findViewById(R.id.root_layout).performClick();
        assertFalse(hint.isShowing());
    }

    @Test
    public void aboutShowsVersionAndLinks() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("V3.1", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        about.findViewById(R.id.btn_suggest).performClick();
        assertEquals(Intent.ACTION_SENDTO, shadowOf(about).getNextStartedActivity().getAction());
        about.findViewById(R.id.tv_website).performClick();
        assertEquals(about.getString(R.string.website_url), shadowOf(about).getNextStartedActivity().getDataString());
        about.findViewById(R.id.img_back).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void smallScreensShowTitleAndGoBack() {
        // Parallel arrays: screens[i] must show titles[i]; the unchecked cast lets buildActivity
        // take each class.
        Class<?>[] screens = {CpuCoolerActivity.class, APKManagerActivity.class, VirusActivity.class};
        int[] titles = {R.string.title_cpu_cooler, R.string.title_app_center, R.string.title_antivirus};
        for (int i = 0; i < screens.length; i++) {
            @SuppressWarnings("unchecked")
            Activity page = Robolectric.buildActivity((Class<Activity>) screens[i]).setup().get();
            assertEquals(page.getString(titles[i]), ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
            page.findViewById(R.id.img_back).performClick();
            assertTrue(page.isFinishing());
        }
    }
}
