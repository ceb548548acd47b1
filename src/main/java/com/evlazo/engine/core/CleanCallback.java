package com.evlazo.engine.core;

/** Hears CleanEngine.clean, on the main thread. */
public interface CleanCallback {
    void onCleanDone(int type);

    void onCleanError(int type, String errorMsg);
}
