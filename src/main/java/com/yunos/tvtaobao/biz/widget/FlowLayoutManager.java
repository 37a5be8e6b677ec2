/*
 * Rebuilds the rows from scratch on each layout pass: every item is measured and placed left to
 * right, and each row is as tall as its tallest item.
 */
package com.yunos.tvtaobao.biz.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays items left to right, wrapping onto at most the given number of lines; items past the last
 * line are not shown.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {
    /**
     * Defaults to one row; a value below 1 acts as 1, because the first row is always filled.
     */
    private int mLine = 1;

    public void setLine(int line) {
        mLine = line;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Everything is detached first so the pass rebuilds the rows instead of adding views on
        // top of the last pass's children.
        detachAndScrapAttachedViews(recycler);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        int line = 1;
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            measureChildWithMargins(child, 0, 0);
            int width = getDecoratedMeasuredWidth(child);
            // Wraps only if the row already holds an item, so an item wider than the row gets a
            // row of its own. E.g. a 500px row holding 200 + 200 sends a third 200 down, as 400 +
            // 200 > 500.
            if (left > getPaddingLeft() && left + width > getWidth() - getPaddingRight()) {
                // Past the row limit the item is recycled and the loop ends, so later items are
                // skipped even if they are narrower.
                if (++line > mLine) {
                    recycler.recycleView(child);
                    break;
                }
                left = getPaddingLeft();
                top += lineHeight;
                lineHeight = 0;
            }
            addView(child);
            layoutDecorated(child, left, top, left + width, top + getDecoratedMeasuredHeight(child));
            left += width;
            lineHeight = Math.max(lineHeight, getDecoratedMeasuredHeight(child));
        }
    }
}
