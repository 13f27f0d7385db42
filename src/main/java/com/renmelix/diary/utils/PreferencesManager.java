/*
 * Wraps one named SharedPreferences file in an instance bound to the application context, with
 * string and boolean reads and writes. Each setter applies its own edit, so the new value reads
 * back at once and reaches disk later.
 */
package com.renmelix.diary.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in SharedPreferences. A null string value removes the key, so it reads
 * back as the default.
 */
public class PreferencesManager {
    private static final String PREFERENCES_NAME = "diary_preferences";
    private static PreferencesManager instance;

    private final Context context;
    private final SharedPreferences preferences;

    private PreferencesManager(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static PreferencesManager getInstance(Context context) {
        Context application = context.getApplicationContext();
        // The check compares the application context by reference, so all of one app's activities
        // share the instance.
        if (instance == null || instance.context != application) {
            instance = new PreferencesManager(application);
        }
        return instance;
    }

    public String getStringValue(String key, String defaultValue) {
        // A key stored with another type throws ClassCastException here instead of returning the
        // default.
        return preferences.getString(key, defaultValue);
    }

    public void setStringValue(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBooleanValue(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void setBooleanValue(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
