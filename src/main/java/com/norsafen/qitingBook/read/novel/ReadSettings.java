/*
 * Holds one process-wide settings object over a private SharedPreferences file. init must run
 * before getInstance, which returns null until then, and each later init replaces the object.
 * Every getter reads the stored value on each call, and every setter writes through apply, which
 * saves to disk in the background while later reads in the process already see the new value.
 */
package com.norsafen.qitingBook.read.novel;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;

import com.norsafen.qitingBook.R;

/**
 * The reader's text size (px), night mode and theme (0 to 4), kept in the preferences "read_settings".
 */
public class ReadSettings {
    private static ReadSettings instance;
    private SharedPreferences preferences;
    private int defaultTextSize;

    private ReadSettings(Context context) {
        preferences = context.getSharedPreferences("read_settings", Context.MODE_PRIVATE);
        defaultTextSize = context.getResources().getDimensionPixelSize(R.dimen.reader_text_size);
    }

    public static void init(Context context) {
        // Keeping the application context means the object never holds an activity alive.
        instance = new ReadSettings(context.getApplicationContext());
    }

    public static ReadSettings getInstance() {
        return instance;
    }

    public int getTextSize() {
        return preferences.getInt("textSize", defaultTextSize);
    }

    public void setTextSize(int textSize) {
        preferences.edit().putInt("textSize", textSize).apply();
    }

    public Typeface getTypeface() {
        // Not stored: every call gives Typeface.DEFAULT.
        return Typeface.DEFAULT;
    }

    public boolean isNightMode() {
        return preferences.getBoolean("nightMode", false);
    }

    public void setNightMode(boolean nightMode) {
        preferences.edit().putBoolean("nightMode", nightMode).apply();
    }

    public int getTheme() {
        return preferences.getInt("theme", 0);
    }

    public void setTheme(int theme) {
        preferences.edit().putInt("theme", theme).apply();
    }
}
