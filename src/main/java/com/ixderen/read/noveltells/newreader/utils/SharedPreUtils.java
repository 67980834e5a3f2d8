/*
 * Keeps the reader's settings in the "reader_settings" SharedPreferences behind one lazily created
 * shared object. Reads return the given default when a key is absent. Writes go through apply(),
 * which updates the in-memory values at once and saves to disk in the background.
 */
package com.ixderen.read.noveltells.newreader.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

/**
 * The reader's settings file ("reader_settings" SharedPreferences).
 */
public class SharedPreUtils {

    private static final String NAME = "reader_settings";
    /**
     * Volatile so that the double-checked lock in getInstance hands other threads a fully built
     * object.
     */
    private static volatile SharedPreUtils instance;

    /** The file of the running app (looked up each time, so a new Application gets its own). */
    private SharedPreferences prefs() {
        return Utils.getApp().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreUtils getInstance() {
        if (instance == null) {
            synchronized (SharedPreUtils.class) {
                // This second check, under the lock, stops two threads that both passed the first
                // check from each creating an instance.
                if (instance == null) {
                    instance = new SharedPreUtils();
                }
            }
        }
        return instance;
    }

    public float getFloat(String key, float def) {
        return prefs().getFloat(key, def);
    }

    public int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
