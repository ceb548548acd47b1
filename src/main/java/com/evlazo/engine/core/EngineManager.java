package com.evlazo.engine.core;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.evlazo.wittoclean.ApplicationClean;

/**
 * Switches the engine on and runs its work: in the background and on the main thread through the
 * app's EngineListener, or on a plain thread and the main Handler while no listener is set.
 */
public class EngineManager {
    public static final String ACTION_SCAN_INSTALL_FINISH = "action_scan_install_finish";

    private static EngineManager instance;

    private Context context;
    private volatile EngineListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private EngineManager() {
    }

    public static synchronized EngineManager getInstance(Context context) {
        if (instance == null) {
            instance = new EngineManager();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * Enabled, the engine is ready: scans may start (ApplicationClean.scanEnabled) and a screen
     * that waits for it hears "action_scan_install_finish".
     */
    public void setEnabled(boolean enabled) {
        ApplicationClean.scanEnabled = enabled;
        if (enabled) {
            Intent intent = new Intent(ACTION_SCAN_INSTALL_FINISH);
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }

    public void setListener(EngineListener listener) {
        this.listener = listener;
    }

    void execute(Runnable runnable) {
        EngineListener l = listener;
        if (l != null) {
            l.execute(runnable);
        } else {
            new Thread(runnable).start();
        }
    }

    void post(Runnable runnable) {
        EngineListener l = listener;
        if (l != null) {
            l.post(runnable);
        } else {
            mainHandler.post(runnable);
        }
    }
}
