package com.garvelio.radio.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Valores guardados en las preferencias compartidas de la aplicación
 */
public class SharedPrefsUtils {
    public static final String NOW_PLAYING_TITLE = "now_playing_title";

    public static void setNowPlayingTitle(Context context, String title) {
        // apply() writes to disk in the background; readers see the new value at once.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(NOW_PLAYING_TITLE, title).apply();
    }
}
