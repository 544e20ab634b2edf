/*
 * setRecyclerView and setViewProvider must both be called first, as scrolling and touches move
 * handle and touches read the list's adapter. Scrolling turns the list's offset into a fraction of
 * its scrollable range; a touch turns the finger's height on the strip into a fraction that places
 * both the handle and the list.
 */
package com.norsafen.qitingBook.readNative.recyclerviewfastscroll;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.norsafen.qitingBook.readNative.recyclerviewfastscroll.viewprovider.DefaultViewProvider;

/**
 * A strip beside a RecyclerView with a handle: the handle follows the list's scrolling, and
 * touching or dragging along the strip scrolls the list to the matching position.
 */
public class FastScroller extends FrameLayout {
    private RecyclerView recyclerView;
    private View handle;

    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Offset 500 of a 2000px range puts the handle a quarter of the way down; a list
                // that fits gives range 0 and the handle stays put.
                int range = rv.computeVerticalScrollRange() - rv.computeVerticalScrollExtent();
                if (range > 0) {
                    moveHandle((float) rv.computeVerticalScrollOffset() / range);
                }
            }
        });
    }

    public void setViewProvider(DefaultViewProvider provider) {
        handle = provider.provideHandleView(this);
        addView(handle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) {
            return super.onTouchEvent(event);
        }
        // Clamping pins the handle at an end when the finger goes above or below the strip.
        float proportion = Math.max(0, Math.min(1, event.getY() / getHeight()));
        moveHandle(proportion);
        int count = recyclerView.getAdapter().getItemCount();
        if (count > 0) {
            // Rounded over the last index: with 101 items, a touch halfway down scrolls to
            // position 50.
            recyclerView.scrollToPosition(Math.round(proportion * (count - 1)));
        }
        return true;
    }

    private void moveHandle(float proportion) {
        // The handle travels the strip height less its own, so at 1 its bottom meets the strip's
        // bottom.
        handle.setY(proportion * (getHeight() - handle.getHeight()));
    }
}
