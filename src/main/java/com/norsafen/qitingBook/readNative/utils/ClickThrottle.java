package com.norsafen.qitingBook.readNative.utils;

public class ClickThrottle {
    private static final long MIN_INTERVAL = 500;
    private static long lastClickTime;

    /** True when this click comes within MIN_INTERVAL ms of the last one that went through. */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
