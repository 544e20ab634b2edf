/*
 * Holds two display-sized bitmaps, handed out by getCurPage and getNextPage for drawing pages, and
 * animates a horizontal slide between them. A turn first asks PageFactory to move; only when its
 * current page changes does direction become non-zero, after which finishTurn animates offset to
 * the full width, or back to 0 after calling restoreSavedPage. When a completed slide ends the
 * bitmaps swap roles, so the one that slid in becomes curPage.
 */
package com.norsafen.qitingBook.read.novel.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.norsafen.qitingBook.read.novel.ReadActivity;
import com.norsafen.qitingBook.read.novel.page.PageData;
import com.norsafen.qitingBook.read.novel.page.PageFactory;

/**
 * Shows PageFactory's current page. A tap on the right third or a drag to the left turns forward,
 * the left third or a drag to the right turns back, the middle third clicks the view. A turn slides
 * the page drawn in getCurPage() out and the one in getNextPage() in.
 */
public class PageWidget extends View {
    private Bitmap curPage;
    private Bitmap nextPage;
    private int bgColor = Color.WHITE;
    private ValueAnimator animator;
    /** 1 forward, -1 back, 0 no turn under way. */
    private int direction;
    /** How far the turn has gone, 0 to the width. */
    private float offset;
    private float downX;
    private boolean dragging;
    private int touchSlop;

    public PageWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        // Both bitmaps are made once, at construction, so they exist before layout and are never
        // resized.
        curPage = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        nextPage = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public Bitmap getCurPage() {
        return curPage;
    }

    public Bitmap getNextPage() {
        return nextPage;
    }

    public void setBgColor(int color) {
        bgColor = color;
        postInvalidate();
    }

    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(bgColor);
        int width = getWidth();
        if (direction > 0) {
            // At offset 300 on a 1080px view, the incoming page is drawn at x=780 and the outgoing
            // one at x=-300.
            canvas.drawBitmap(nextPage, width - offset, 0, null);
            canvas.drawBitmap(curPage, -offset, 0, null);
        } else if (direction < 0) {
            // Mirrored for a back turn: the page in nextPage enters from the left as the current
            // one moves right.
            canvas.drawBitmap(nextPage, offset - width, 0, null);
            canvas.drawBitmap(curPage, offset, 0, null);
        } else {
            canvas.drawBitmap(curPage, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // end() runs the end listener at once, so any swap and the reset of direction
                // happen before this gesture starts.
                if (isRunning()) {
                    animator.end();
                }
                downX = event.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                if (!dragging && Math.abs(dx) > touchSlop) {
                    dragging = true;
                    // The turn is requested once per gesture, when the drag first passes
                    // touchSlop; a leftward drag (dx < 0) means forward.
                    startTurn(dx < 0 ? 1 : -1);
                }
                if (direction != 0) {
                    // Multiplying -dx by direction makes offset grow in the turn's direction:
                    // forward with dx = -250 gives 250, and dragging back past the start clamps to
                    // 0.
                    offset = Math.max(0, Math.min(getWidth(), -dx * direction));
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                float x = event.getX();
                if (dragging) {
                    // A drag completes only past half the width; otherwise the page slides back.
                    finishTurn(offset > getWidth() / 2);
                } else if (x > getWidth() * 2 / 3) {
                    startTurn(1);
                    // If startTurn moved nothing, direction stays 0 and finishTurn returns at
                    // once.
                    finishTurn(true);
                } else if (x < getWidth() / 3) {
                    startTurn(-1);
                    finishTurn(true);
                } else {
                    performClick();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                finishTurn(false);
                break;
        }
        return true;
    }

    /**
     * Asks the factory for the next or previous page; the turn starts only if it gave one (at a
     * chapter's end it loads the next chapter instead).
     */
    private void startTurn(int turn) {
        // Disabled, the widget leaves direction 0, so the following finishTurn does nothing.
        if (!isEnabled()) {
            return;
        }
        PageFactory factory = PageFactory.getInstance();
        PageData before = factory.getCurrentPage();
        // ReadActivity.readActivity must hold the open reader here; it supplies the book id and is
        // passed to the factory.
        ReadActivity reader = ReadActivity.readActivity;
        if (turn > 0) {
            factory.turnToNextPage(reader.getBookId(), "", "", "", reader);
        } else {
            factory.turnToPreviousPage(reader.getBookId(), "", "", "", reader);
        }
        // The check is by reference, so it depends on the factory replacing the PageData object
        // for a new page.
        if (factory.getCurrentPage() != before) {
            direction = turn;
            offset = 0;
        }
    }

    private void finishTurn(final boolean complete) {
        if (direction == 0) {
            return;
        }
        if (!complete) {
            // The factory goes back to its saved page before the slide back starts.
            PageFactory.getInstance().restoreSavedPage();
        }
        // Starting from the current offset, a drag released midway animates only the rest, in 250
        // ms.
        animator = ValueAnimator.ofFloat(offset, complete ? getWidth() : 0);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (complete) {
                    // The bitmap that slid in becomes curPage, and the old one is reused for the
                    // next turn.
                    Bitmap shown = nextPage;
                    nextPage = curPage;
                    curPage = shown;
                }
                direction = 0;
                invalidate();
            }
        });
        animator.start();
    }
}
