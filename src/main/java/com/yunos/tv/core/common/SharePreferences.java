/*
 * Reads a string from the app's default shared preferences, null when the key is absent; AppInfo
 * must be initialised first.
 */
package com.yunos.tv.core.common;

import android.preference.PreferenceManager;

import com.yunos.tv.core.config.AppInfo;

/**
 * The app's shared preferences.
 */
public class SharePreferences {
    public static String getString(String key) {
        return PreferenceManager.getDefaultSharedPreferences(AppInfo.getContext()).getString(key, null);
    }
}
