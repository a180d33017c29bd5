/*
 * Thin wrappers over the default SharedPreferences. Every call fetches the preferences again.
 * Writes use apply, which updates the in-memory values at once and saves to disk in the
 * background.
 */
package com.zenritro.ween.utilities;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads and writes the app's settings in the default shared preferences: "activeDayID" (the
 * Calendar.DAY_OF_WEEK of the day shown, as a string) and "colors" (the last colour code chosen).
 */
public class WeenPreferences {

    /**
     * Returns null when the key was never set.
     */
    public String getPreferences(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
    }

    public void setPreferences(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * Returns -1, which matches no colour swatch, when the key was never set.
     */
    public int getPreferencesTextColor(Context context, String key) {
        // A key must keep one value type. Reading a key stored through setPreferences with getInt
        // throws ClassCastException.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, -1);
    }

    public void setPreferencesTextColor(Context context, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }
}
