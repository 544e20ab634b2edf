package com.norsafen.qitingBook.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.norsafen.qitingBook.App;

import java.util.UUID;

public class DeviceIdUtils {
    /** An id made on first use and kept in the app's preferences, so it stays the same on this device. */
    public static String getDeviceId() {
        SharedPreferences prefs = App.getInstance().getSharedPreferences("device", Context.MODE_PRIVATE);
        String id = prefs.getString("deviceId", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("deviceId", id).apply();
        }
        return id;
    }
}
