/*
 * Builds a fresh handle view each call, coloured from R.color.support_handle; adding it to the
 * container is left to the caller, as FastScroller.setViewProvider does.
 */
package com.norsafen.qitingBook.readNative.recyclerviewfastscroll.viewprovider;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norsafen.qitingBook.R;

/** Gives the fast scroller its handle: a small grey rounded bar. */
public class DefaultViewProvider {
    public View provideHandleView(ViewGroup container) {
        Context context = container.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(context.getResources().getColor(R.color.support_handle));
        shape.setCornerRadius(3 * density);
        View handle = new View(context);
        handle.setBackground(shape);
        // Sizes are dp times density, truncated to whole pixels: at density 2.75 the bar is 16 by
        // 110 px with 8.25px corners.
        handle.setLayoutParams(new FrameLayout.LayoutParams((int) (6 * density), (int) (40 * density)));
        return handle;
    }
}
