/*
 * Reserves and paints grid dividers. getItemOffsets leaves dividerWidth px under every cell, and
 * to the right of every cell outside the last column. onDraw fills those same strips with the
 * paint's colour. Both use position % spanCount == spanCount - 1 as the last-column test, so the
 * painted strips match the reserved space.
 */
package com.norsafen.qitingBook.readNative.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Lines of dividerWidth px between the cells of a grid of spanCount columns. */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int dividerWidth;
    private Paint paint = new Paint();

    public DividerItemDecoration(Context context, int spanCount, int dividerWidth, int color) {
        this.spanCount = spanCount;
        this.dividerWidth = dividerWidth;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // With spanCount 4, position 7 gives 7 % 4 = 3, the last column, so there is no right gap.
        int right = (position % spanCount == spanCount - 1) ? 0 : dividerWidth;
        outRect.set(0, 0, right, dividerWidth);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The bottom strip runs dividerWidth past the right edge to fill the corner where it
            // meets the right strip.
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight() + dividerWidth,
                    child.getBottom() + dividerWidth, paint);
            if (parent.getChildAdapterPosition(child) % spanCount != spanCount - 1) {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + dividerWidth,
                        child.getBottom(), paint);
            }
        }
    }
}
