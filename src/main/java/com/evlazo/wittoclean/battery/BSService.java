package com.evlazo.wittoclean.battery;

import android.accessibilityservice.AccessibilityService;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Stops apps for Battery Saver. While cleaning is active, on an app's details page in Settings it
 * presses "Force stop", confirms the dialog that follows, and broadcasts the finish that
 * BatterySaveActivity registered for.
 */
public class BSService extends AccessibilityService {
    private static final String ACTION_FINISH = "com.evlazo.wittoclean.battery.ACTION_FORCE_STOP_FINISH";
    private static final String SETTINGS_PACKAGE = "com.android.settings";
    // The button's id up to Android 8; later versions only keep its text.
    private static final String FORCE_STOP_ID = SETTINGS_PACKAGE + ":id/force_stop_button";
    // The positive button of the confirmation dialog.
    private static final String CONFIRM_ID = "android:id/button1";

    /**
     * Set by BatterySaveActivity for each app and cleared here once that app is stopped, so each
     * step presses at most once. The service runs in the app's process, so a field is enough, and
     * it reads false again after the process dies.
     */
    private static volatile boolean cleaningActive;
    private boolean waitingForConfirm;

    public static boolean isServiceEnabled(Context context) {
        String enabled = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (enabled == null) {
            return false;
        }
        ComponentName self = new ComponentName(context, BSService.class);
        for (String service : enabled.split(":")) {
            if (self.equals(ComponentName.unflattenFromString(service))) {
                return true;
            }
        }
        return false;
    }

    public static void setCleaningActive(Context context, boolean active) {
        cleaningActive = active;
    }

    public static void registerFinishReceiver(Context context, BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter(ACTION_FINISH);
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public static void unregisterFinishReceiver(Context context, BroadcastReceiver receiver) {
        context.unregisterReceiver(receiver);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (!cleaningActive || event.getPackageName() == null
                || !SETTINGS_PACKAGE.equals(event.getPackageName().toString())) {
            return;
        }
        AccessibilityNodeInfo root = getRootInActiveWindow();
        if (root == null) {
            return;
        }
        if (waitingForConfirm) {
            AccessibilityNodeInfo confirm = findButton(root, null, null);
            if (confirm != null && confirm.performAction(AccessibilityNodeInfo.ACTION_CLICK)) {
                waitingForConfirm = false;
                cleaningActive = false;
                Intent intent = new Intent(ACTION_FINISH);
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
            }
        } else {
            AccessibilityNodeInfo forceStop = findButton(root, getForceStopLabel(), null);
            // A disabled button means the app is already stopped; the activity's timer moves on.
            if (forceStop != null && forceStop.isEnabled()
                    && forceStop.performAction(AccessibilityNodeInfo.ACTION_CLICK)) {
                waitingForConfirm = true;
            }
        }
    }

    /**
     * Depth first: with a label, the force-stop button (its old id, or its text); without one, the
     * dialog's positive button. Returns the clickable node itself or its nearest clickable
     * ancestor, since some versions put the text in a child of the clickable view.
     */
    private AccessibilityNodeInfo findButton(AccessibilityNodeInfo node, String label,
                                             AccessibilityNodeInfo clickableAncestor) {
        if (node.isClickable()) {
            clickableAncestor = node;
        }
        String id = node.getViewIdResourceName();
        boolean match;
        if (label == null) {
            match = CONFIRM_ID.equals(id);
        } else {
            CharSequence text = node.getText();
            match = FORCE_STOP_ID.equals(id)
                    || (text != null && label.equalsIgnoreCase(text.toString().trim()));
        }
        if (match && clickableAncestor != null) {
            return clickableAncestor;
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo child = node.getChild(i);
            if (child != null) {
                AccessibilityNodeInfo found = findButton(child, label, clickableAncestor);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The button's text in the Settings app's own language, or the English text when Settings'
     * resources cannot be read.
     */
    private String getForceStopLabel() {
        try {
            Resources res = getPackageManager().getResourcesForApplication(SETTINGS_PACKAGE);
            int id = res.getIdentifier("force_stop", "string", SETTINGS_PACKAGE);
            if (id != 0) {
                return res.getString(id);
            }
        } catch (Exception ignored) {
        }
        return "Force stop";
    }

    @Override
    public void onInterrupt() {
    }
}
