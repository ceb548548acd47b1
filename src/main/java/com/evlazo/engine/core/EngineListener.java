package com.evlazo.engine.core;

import android.graphics.Bitmap;

import java.util.List;
import java.util.Map;

/**
 * What the app hands the engine (see EngineManager.setListener): its common parameters, and the
 * threads the engine's work runs on.
 */
public interface EngineListener {
    Map<String, String> getCommonParams();

    List<String> getStringList();

    void postDelayed(long delay, Runnable runnable);

    /** Runs the runnable on the main thread. */
    void post(Runnable runnable);

    /** Runs the runnable on a background thread. */
    void execute(Runnable runnable);

    Bitmap loadBitmap(String url);
}
