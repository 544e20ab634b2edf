/*
 * Measures and empties the app's internal and external cache directories, walking each tree
 * recursively; a directory that is null or can't be listed counts as 0 bytes and is skipped.
 */
package com.norsafen.qitingBook.readNative.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

public class CacheUtils {
    public static String getCacheSize(Context context) {
        long size = folderSize(context.getCacheDir()) + folderSize(context.getExternalCacheDir());
        // Units step by 1024 and Locale.US keeps a dot as the decimal mark: 1536 bytes shows as
        // 1.50KB.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024.0);
        }
        return String.format(Locale.US, "%.2fMB", size / (1024.0 * 1024));
    }

    public static void clearCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long folderSize(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return 0;
        }
        long size = 0;
        for (File f : files) {
            size += f.isDirectory() ? folderSize(f) : f.length();
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            // Children go first because File.delete removes a directory only once it is empty; a
            // failed delete is ignored.
            if (f.isDirectory()) {
                deleteContents(f);
            }
            f.delete();
        }
    }
}
