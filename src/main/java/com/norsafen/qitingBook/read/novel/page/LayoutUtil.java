/*
 * Converts sp and dp to pixels using the context's display metrics, and shortens text for display.
 */
package com.norsafen.qitingBook.read.novel.page;

import android.content.Context;
import android.util.TypedValue;

public class LayoutUtil {
    public static float spToPx(Context context, float sp) {
        // sp also follows the user's font scale, dp only density: 16dp at density 2 gives 32px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Cuts text longer than max characters to max and adds "…".
     */
    public static String ellipsize(String text, int max) {
        // max counts chars: max 5 on "abcdefg" gives "abcde…".
        return text.length() > max ? text.substring(0, max) + "…" : text;
    }
}
