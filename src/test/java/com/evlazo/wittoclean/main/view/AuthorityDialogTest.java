/*
 * Walks AuthorityDialog, opened from the battery screen, through its two permission steps. The
 * overlay button opens the system overlay setting for this package, and the accessibility button
 * opens accessibility settings and shows a BatteryHintDialog. The activity checks the grants when
 * it resumes, so the test grants each one and then pauses and resumes it. With only the overlay
 * granted it stays open; once BSService is enabled as well, it closes the hint, returns result
 * code 1 and finishes.
 */
package com.evlazo.wittoclean.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import com.evlazo.wittoclean.battery.BSService;
import com.evlazo.wittoclean.battery.view.BatteryHintDialog;
import com.pledgeclean.clean.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class AuthorityDialogTest {

    @Test
    public void opensBothSettings_returnsOneOnceBothGranted() {
        Intent start = new Intent().putExtra("from", "from_battery");
        ActivityController<AuthorityDialog> controller =
                Robolectric.buildActivity(AuthorityDialog.class, start).setup();
        AuthorityDialog dialog = controller.get();

        dialog.findViewById(R.id.btn_overlay).performClick();
        Intent overlay = shadowOf(dialog).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        assertEquals("package:" + dialog.getPackageName(), overlay.getDataString());
        // Grants the overlay permission as the user would in settings; the resume that follows
        // disables the overlay button.
        ShadowSettings.setCanDrawOverlays(true);
        controller.pause().resume();
        assertFalse(dialog.isFinishing());
        assertFalse(dialog.findViewById(R.id.btn_overlay).isEnabled());

        dialog.findViewById(R.id.btn_accessibility).performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(dialog).getNextStartedActivity().getAction());
        BatteryHintDialog hint = (BatteryHintDialog) ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());

        // Accessibility services are listed as package/class names, so this entry enables
        // BSService for this app.
        Settings.Secure.putString(dialog.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                dialog.getPackageName() + "/" + BSService.class.getName());
        controller.pause().resume();
        assertFalse(hint.isShowing());
        assertEquals(1, shadowOf(dialog).getResultCode());
        assertTrue(dialog.isFinishing());
    }
}
