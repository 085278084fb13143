/*
 * Gives the app one shared handle to the default SharedPreferences, with typed reads and writes
 * keyed by name. AppSettings routes every setting through get and put, and a missing key reads
 * back as a fixed default for its type.
 */
package com.elrelin.screenrecorder.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

/**
 * Lazy singleton wrapping the default SharedPreferences. init must run before get, put or clear,
 * which otherwise throw RuntimeException.
 */
public class PreferenceHelper {
    private SharedPreferences preferences;

    private static PreferenceHelper instance;

    private PreferenceHelper() {
        // Prevent instantiation
    }

    public static PreferenceHelper getInstance() {
        if (instance == null) {
            instance = new PreferenceHelper();
        }

        return instance;
    }

    public void clear()
    {
        if (preferences == null) {
            throw new RuntimeException("Please int Shared Preferences first!");
        }
        // Removes every key in the default preferences file, so all AppSettings values fall back
        // to their defaults; apply updates memory at once and writes to disk in the background.
        preferences.edit().clear().apply();

    }

    public boolean contains(String name) {
        // Unlike get, put and clear, this does not throw before init; it reports false, the same
        // as for an absent key.
        return preferences != null && preferences.contains(name);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String name, Class<T> type) {
        if (preferences == null) {
            throw new RuntimeException("Please int Shared Preferences first!");
        }

        // An absent key yields "", false, 0f, 0 or 0L; a key stored under another type makes
        // SharedPreferences throw ClassCastException, e.g. a value put as Integer and read with
        // Long.class. Any other requested class falls through to null.
        if (type == String.class) {
            return (T) preferences.getString(name, "");

        } else if (type == Boolean.class) {
            return (T) (Boolean) preferences.getBoolean(name, false);

        } else if (type == Float.class) {
            return (T) (Float) preferences.getFloat(name, 0);

        } else if (type == Integer.class) {
            return (T) (Integer) preferences.getInt(name, 0);

        } else if (type == Long.class) {
            return (T) (Long) preferences.getLong(name, 0L);
        }

        return null;
    }

    /**
     * May be called again; each call replaces the handle with the default preferences of the given
     * context.
     */
    public void init(@NonNull Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public <T> void put(String name, T data) {
        if (preferences == null) {
            throw new RuntimeException("Please int Shared Preferences first!");
        }

        SharedPreferences.Editor editor = preferences.edit();

        // Dispatch is on the runtime class of data, so the stored type is whatever was passed:
        // setScreenRatio's float goes through putFloat and must be read with Float.class. Data of
        // any other type, including null, writes nothing, though apply still runs.
        if (data instanceof String) {
            editor.putString(name, (String) data);

        } else if (data instanceof Boolean) {
            editor.putBoolean(name, (Boolean) data);

        } else if (data instanceof Float) {
            editor.putFloat(name, (Float) data);

        } else if (data instanceof Integer) {
            editor.putInt(name, (Integer) data);

        } else if (data instanceof Long) {
            editor.putLong(name, (Long) data);
        }

        editor.apply();
    }
}
