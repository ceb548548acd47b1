package com.evlazo.wittoclean.clean.listener;

/** Hears the user check or uncheck a result. */
public interface ScanProgressListener {
    void refresh();
}
