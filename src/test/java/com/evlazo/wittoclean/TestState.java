package com.evlazo.wittoclean;

import com.evlazo.wittoclean.util.PreferenceStore;

import java.lang.reflect.Field;

/**
 * Robolectric gives each test a new application but keeps the app's static fields: this drops the
 * PreferenceStore singleton, so each test reads the preferences of its own application.
 */
public class TestState {
    public static void reset() throws Exception {
        Field instance = PreferenceStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
