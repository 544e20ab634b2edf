/*
 * Cycles book descriptions in a TextSwitcher on a self-reposting Runnable. setText installs this
 * class as the factory, which makes the two TextViews the switcher alternates between. setTextList
 * replaces the list and restarts from the first book. startAutoScroll posts next, which writes the
 * following description into the hidden view, flips to it and reposts itself after stillTime ms.
 * setText must run before the first tick, since next casts a child to TextView. A tap on either
 * view reports currentId, the index of the book on show.
 */
package com.norsafen.qitingBook.readNative.weight;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.norsafen.qitingBook.bean.BookInfo;

import java.util.ArrayList;

/** A one-line ticker: shows each book's describe in turn, sliding up to the next one. */
public class VerticalTextview extends TextSwitcher implements ViewSwitcher.ViewFactory {
    private float textSize = 14;
    private int padding;
    private int textColor;
    private long stillTime = 3000;
    private ArrayList<BookInfo> textList = new ArrayList<BookInfo>();
    /**
     * -1 means nothing is shown yet: the first tick turns it into 0, and taps are ignored until
     * then.
     */
    private int currentId = -1;
    /**
     * Bound to the looper of the thread that builds the view, so next runs there.
     */
    private Handler handler = new Handler();
    private OnItemClickListener itemClickListener;

    private Runnable next = new Runnable() {
        @Override
        public void run() {
            if (textList.size() > 0) {
                // Wraps round: with three books and currentId 2, the next index is (2 + 1) % 3 =
                // 0.
                currentId = (currentId + 1) % textList.size();
                // Picks the hidden child by getDisplayedChild(): getNextView() misreads it under Robolectric.
                TextView nextView = (TextView) getChildAt(getDisplayedChild() == 0 ? 1 : 0);
                nextView.setText(textList.get(currentId).getDescribe());
                showNext();
            }
            // Reposted even with an empty list, so a list set later shows without another start.
            handler.postDelayed(this, stillTime);
        }
    };

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextList(ArrayList<BookInfo> list) {
        textList.clear();
        textList.addAll(list);
        currentId = -1;
    }

    /** Sets the text's look; the two text views are made here, so call it once the old ones are removed. */
    public void setText(float size, int padding, int color) {
        // Stored before setFactory because makeView reads them for both views.
        this.textSize = size;
        this.padding = padding;
        this.textColor = color;
        setFactory(this);
    }

    public void setTextStillTime(long time) {
        stillTime = time;
    }

    public void setAnimTime(long animDuration) {
        // The new text enters from one own height below (Y from 1 to 0); the old text leaves
        // upward (Y from 0 to -1).
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(animDuration);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(animDuration);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void startAutoScroll() {
        // Removed first so repeated starts keep one loop rather than several flipping faster.
        handler.removeCallbacks(next);
        handler.post(next);
    }

    public void stopAutoScroll() {
        handler.removeCallbacks(next);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public View makeView() {
        TextView t = new TextView(getContext());
        t.setGravity(Gravity.CENTER_VERTICAL);
        t.setMaxLines(1);
        t.setEllipsize(TextUtils.TruncateAt.END);
        t.setPadding(padding, padding, padding, padding);
        t.setTextColor(textColor);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        t.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null && currentId >= 0) {
                    itemClickListener.onItemClick(currentId);
                }
            }
        });
        return t;
    }
}
