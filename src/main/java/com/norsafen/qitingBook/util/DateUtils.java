package com.norsafen.qitingBook.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtils {
    /** Compares two "yyyy-MM-dd HH:mm" times: negative if the first is earlier, 0 if equal, positive if later. */
    public static int compareDateTimes(String first, String second) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        try {
            return format.parse(first).compareTo(format.parse(second));
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
