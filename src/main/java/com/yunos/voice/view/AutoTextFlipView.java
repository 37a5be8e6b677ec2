/*
 * setData starts a chain in which each shown tip schedules the next after FLIP_INTERVAL, and
 * detaching from the window stops the chain.
 */
package com.yunos.voice.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.List;

/**
 * Shows the tips one at a time, turning to the next every few seconds.
 */
public class AutoTextFlipView extends TextView {
    private static final long FLIP_INTERVAL = 3000;
    private List<String> mTips;
    private int mIndex;
    private final Runnable mFlip = new Runnable() {
        @Override
        public void run() {
            showNext();
        }
    };

    public AutoTextFlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<String> tips) {
        // Cancels a pending turn first, so a new list never runs alongside the old chain.
        removeCallbacks(mFlip);
        mTips = tips;
        mIndex = 0;
        showNext();
    }

    private void showNext() {
        // The list must not be null.
        if (mTips.isEmpty()) {
            setText("");
            return;
        }
        // The index wraps by modulo: with three tips, calls 1 to 4 show tips 0, 1, 2, 0.
        setText(mTips.get(mIndex++ % mTips.size()));
        if (mTips.size() > 1) {
            postDelayed(mFlip, FLIP_INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mFlip);
        super.onDetachedFromWindow();
    }
}
