/*
 * Reads and writes single strings in one private preferences file shared by every caller, so keys
 * must be unique across the app.
 */
package com.belverix.core;

import android.content.Context;

/**
 * Kept key/value strings in the app's shared preferences.
 */
public final class UserDefaultUtil {

    private static final String PREFS_NAME = "user_default";

    private UserDefaultUtil() {}

    public static String getString(String key, String defaultValue, Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void setString(String key, String value, Context context) {
        // apply() writes to disk in the background, but a getString right after it already sees
        // the new value.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
