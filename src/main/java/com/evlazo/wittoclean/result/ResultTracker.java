package com.evlazo.wittoclean.result;

import java.util.HashSet;
import java.util.Set;

/**
 * The result types ResultActivity has shown in this run, so each result is reported once; a
 * screen that starts a new run resets it.
 */
public class ResultTracker {
    private static final ResultTracker instance = new ResultTracker();

    private final Set<Integer> shownTypes = new HashSet<>();

    public static ResultTracker getInstance() {
        return instance;
    }

    /** Records a shown result; true when this type was not shown yet in this run. */
    synchronized boolean record(int type) {
        return shownTypes.add(type);
    }

    public synchronized void reset() {
        shownTypes.clear();
    }
}
