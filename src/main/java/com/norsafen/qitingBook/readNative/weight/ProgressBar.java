package com.norsafen.qitingBook.readNative.weight;

import android.content.Context;
import android.util.AttributeSet;

/** The loading indicator the screens place in their layouts: an indeterminate spinner. */
public class ProgressBar extends android.widget.ProgressBar {
    public ProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
