/*
 * Keeps a view's height equal to the window's visible display frame, so the view shrinks when the
 * soft keyboard covers the lower part of the window. attach registers a global layout listener
 * that measures the frame on each layout pass and resizes the view only when that height changes.
 */
package com.norsafen.qitingBook.read.novel.page;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class KeyboardResizer {

    public static void attach(View contentView) {
        new KeyboardResizer(contentView);
    }

    private View contentView;
    private ViewGroup.LayoutParams layoutParams;
    private int lastHeight;

    private KeyboardResizer(View contentView) {
        this.contentView = contentView;
        this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        applyHeight(visibleHeight());
                    }
                });
        layoutParams = this.contentView.getLayoutParams();
    }

    /**
     * Comparing with lastHeight stops an endless loop, because requestLayout causes another layout
     * pass. For example, a frame with top 72 and bottom 1920 sets 1848 once, and no further
     * request follows until that height changes.
     */
    private void applyHeight(int height) {
        if (height != lastHeight) {
            layoutParams.height = height;
            contentView.requestLayout();
            lastHeight = height;
        }
    }

    private int visibleHeight() {
        Rect frame = new Rect();
        contentView.getWindowVisibleDisplayFrame(frame);
        return frame.bottom - frame.top;
    }

}
