/*
 * Every preference read and write goes to the one private file named by PREFERENCES, so a value
 * written on one screen is read on another through these helpers. Writes use apply, which updates
 * the in-memory values at once and saves to disk in the background.
 */
package com.seltaro.fitness.https.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Toast;

/**
 * The app's stored settings (server url, member, login state) and its common messages.
 */
public class UtilsNew {

    /**
     * Renaming this would orphan every stored value, including the login flag, and send members
     * back to the login form.
     */
    private static final String PREFERENCES = "fitness";

    public static String getPreferenceString(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void addPreferenceString(Context context, String key, String value) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void addPreferenceBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    /**
     * Returns the default when the key was never written; LoginActivity passes false, so a fresh
     * install shows the form.
     */
    public static boolean getPreferenceBoolean(Context context, String key, boolean defaultValue) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    /**
     * Same as Utils.show_Toast.
     */
    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** Tells that there is no network and offers the system's network settings. */
    public static void showNetworkSettingAlert(final Context context) {
        // Either button closes the dialog; Settings also opens the system wireless settings
        // screen, and nothing is retried afterwards.
        new AlertDialog.Builder(context)
                .setTitle("No Internet Connection")
                .setMessage("Please check your network settings.")
                .setPositiveButton("Settings", (dialog, which) -> context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS)))
                .setNegativeButton("Cancel", (dialog, which) -> dialog.cancel())
                .show();
    }
}
