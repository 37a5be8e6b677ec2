/*
 * Reserves the same fixed pixel gap beside every item, with the sizes given through the
 * constructor.
 */
package com.yunos.tvtaobao.biz.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves a gap after each item: to its right, and below it.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int mHorizontal;
    private final int mVertical;

    public SpaceItemDecoration(int space) {
        this(space, 0);
    }

    public SpaceItemDecoration(int horizontal, int vertical) {
        mHorizontal = horizontal;
        mVertical = vertical;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the right and bottom offsets are set, so the first item has no leading gap and the
        // last one still gets a trailing one.
        outRect.set(0, 0, mHorizontal, mVertical);
    }
}
