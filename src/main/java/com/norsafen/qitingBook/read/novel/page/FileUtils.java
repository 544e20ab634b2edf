/*
 * Reads just a file's first line as UTF-8, closing the reader whether reading succeeds or throws.
 */
package com.norsafen.qitingBook.read.novel.page;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileUtils {
    /**
     * The file's first line read as UTF-8, or "" when it cannot be read.
     */
    public static String readFirstLine(String path) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
            try {
                String line = reader.readLine();
                // readLine gives null for an empty file, which also becomes "", so an empty file
                // looks the same as an unreadable one.
                return line == null ? "" : line;
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            return "";
        }
    }
}
