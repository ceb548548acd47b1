/*
 * post and postDelayed queue work on the main thread's looper, creating a new Handler for each
 * call. execute hands work to one shared cached pool, which reuses idle threads and creates new
 * ones when none is free.
 */
package com.evlazo.wittoclean.util.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on the main thread or on a background executor.
 */
public class ThreadHelper {
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void postDelayed(long delay, Runnable runnable) {
        // delay is in milliseconds.
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delay);
    }

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
