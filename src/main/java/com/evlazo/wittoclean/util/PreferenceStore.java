/*
 * A process-wide wrapper over one private SharedPreferences file, "sp_clean_file", with typed
 * getters and setters. getInstance creates the single instance on its first call. Every put goes
 * through the one shared editor and is applied at once.
 */
package com.evlazo.wittoclean.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
    private static PreferenceStore instance = null;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    protected PreferenceStore(Context context) {
        prefs = context.getSharedPreferences("sp_clean_file", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public static PreferenceStore getInstance(Context context) {
        // Double-checked: the outer test skips locking once the instance exists, and the inner
        // test keeps two threads that both saw null from building two instances. Only the first
        // context passed is used; later contexts are ignored.
        if (instance == null) {
            synchronized (PreferenceStore.class) {
                if (instance == null) {
                    instance = new PreferenceStore(context);
                }
            }
        }
        return instance;
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right after a put sees the new value.
        editor.apply();
    }

    public void putLong(String key, long value) {
        editor.putLong(key, value);
        editor.apply();
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        editor.apply();
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.apply();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }
}
