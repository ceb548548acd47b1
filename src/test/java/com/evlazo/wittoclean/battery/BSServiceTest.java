/*
 * Drives BSService with fake Settings screens. page builds a tree of nodes, show sets it as the
 * active window, sends a Settings window-change event and runs the main looper, and clicked reads
 * whether a node got a click. setUp turns cleaning on and counts finish broadcasts, so the tests
 * check which button is pressed, when a finish is sent, and when the service must press nothing.
 */
package com.evlazo.wittoclean.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BSServiceTest {
    private Context context;
    private BSService service;
    private int finishes;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        service = Robolectric.setupService(BSService.class);
        // Counts each finish broadcast the service sends.
        BSService.registerFinishReceiver(context, new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                finishes++;
            }
        });
        // Without this the service presses nothing, as the last case of buttonSearch shows.
        BSService.setCleaningActive(context, true);
    }

    /**
     * Nodes are clickable and enabled by default, the state a press needs; tests switch one of
     * these off to check that nothing is pressed.
     */
    static AccessibilityNodeInfo button(String id, String text) {
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        node.setViewIdResourceName(id);
        node.setText(text);
        node.setClickable(true);
        node.setEnabled(true);
        return node;
    }

    static AccessibilityNodeInfo page(AccessibilityNodeInfo... children) {
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        for (AccessibilityNodeInfo child : children) {
            shadowOf(root).addChild(child);
        }
        return root;
    }

    /**
     * A window change in the Settings package, the event the service acts on.
     */
    static AccessibilityEvent settingsEvent() {
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName("com.android.settings");
        return event;
    }

    private boolean clicked(AccessibilityNodeInfo node) {
        return shadowOf(node).getPerformedActions().contains(AccessibilityNodeInfo.ACTION_CLICK);
    }

    private void show(AccessibilityNodeInfo root) {
        shadowOf(service).setRootInActiveWindow(root);
        service.onAccessibilityEvent(settingsEvent());
        // Idling the main looper runs work the service posted, so a deferred press or broadcast
        // has happened before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void detailsPage_pressesForceStopConfirmsAndSendsFinish() {
        AccessibilityNodeInfo forceStop = button("com.android.settings:id/button3", "Force stop");
        // An app details page with Uninstall and Force stop: only Force stop must be pressed, and
        // no finish is sent yet.
        show(page(button("com.android.settings:id/button1", "Uninstall"), forceStop));
        assertTrue(clicked(forceStop));
        assertEquals(0, finishes);

        AccessibilityNodeInfo cancel = button("android:id/button2", "Cancel");
        AccessibilityNodeInfo ok = button("android:id/button1", "OK");
        // The confirm dialog: OK is pressed and Cancel is not, and only then does the finish
        // broadcast go out.
        show(page(cancel, ok));
        assertTrue(clicked(ok));
        assertFalse(clicked(cancel));
        assertEquals(1, finishes);

        // One press per app: the next page waits until the activity sets cleaning active again.
        AccessibilityNodeInfo next = button(null, "Force stop");
        show(page(next));
        assertFalse(clicked(next));
    }

    @Test
    public void buttonSearch() {
        // Text in a plain child: its clickable parent is pressed (Settings 9+).
        AccessibilityNodeInfo text = button(null, "FORCE STOP");
        // Upper-case text still matches, and since the text node itself is not clickable the press
        // must go to its clickable parent.
        text.setClickable(false);
        AccessibilityNodeInfo container = button(null, null);
        shadowOf(container).addChild(text);
        show(page(container));
        assertTrue(clicked(container));

        // The old id, whatever its text.
        BSService fresh = Robolectric.setupService(BSService.class);
        AccessibilityNodeInfo byId = button("com.android.settings:id/force_stop_button", "Stop");
        shadowOf(fresh).setRootInActiveWindow(page(byId));
        fresh.onAccessibilityEvent(settingsEvent());
        // The button is found by the force_stop_button id even though its text is only "Stop".
        assertTrue(clicked(byId));

        // Disabled (app already stopped), another app's page, or cleaning off: nothing is pressed.
        fresh = Robolectric.setupService(BSService.class);
        AccessibilityNodeInfo disabled = button(null, "Force stop");
        // A disabled node is skipped even though its text matches.
        disabled.setEnabled(false);
        shadowOf(fresh).setRootInActiveWindow(page(disabled));
        fresh.onAccessibilityEvent(settingsEvent());
        assertFalse(clicked(disabled));

        AccessibilityNodeInfo other = button(null, "Force stop");
        shadowOf(fresh).setRootInActiveWindow(page(other));
        AccessibilityEvent event = settingsEvent();
        // The event comes from another package, so the Settings page is not handled.
        event.setPackageName("com.example.other");
        fresh.onAccessibilityEvent(event);
        // With cleaning switched off, even a Settings event presses nothing.
        BSService.setCleaningActive(context, false);
        fresh.onAccessibilityEvent(settingsEvent());
        assertFalse(clicked(other));
    }

    @Test
    public void isServiceEnabled_readsTheEnabledServicesSetting() {
        assertFalse(BSService.isServiceEnabled(context));
        // The setting is a colon-separated list of package/class names; the service counts as
        // enabled once its own component appears in it, here as the second entry.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "com.other/.Svc:" + context.getPackageName() + "/com.evlazo.wittoclean.battery.BSService");
        assertTrue(BSService.isServiceEnabled(context));
    }
}
