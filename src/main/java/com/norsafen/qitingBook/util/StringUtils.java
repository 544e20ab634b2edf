/*
 * Strips ASCII whitespace and the full-width space U+3000, which \s alone misses.
 */
package com.norsafen.qitingBook.util;

public class StringUtils {
    public static String removeWhitespace(String s) {
        return s.replaceAll("[\\s\\u3000]", "");
    }
}
