/*
 * A RecyclerView that raises page-turn callbacks from D-pad presses at a row's edge and draws the
 * focused child on top of its siblings. A key press sets no state: its position is compared
 * against getSpanCount to pick the callback. Each onDraw stores the focused child's index in
 * mSelectedPosition, which getChildDrawingOrder then reads to move that child to the end of the
 * drawing order.
 */
package com.yunos.voice.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.zhiping.dev.android.logger.ZpLogger;

public class TurnPageRecyclerView  extends RecyclerView{
    private final String TAG = "TurnPageRecyclerView";
    private int mSelectedPosition = 0;


    public TurnPageRecyclerView(Context context) {
        super(context);
        init();
    }

    public TurnPageRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TurnPageRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Without this, getChildDrawingOrder below is never consulted.
        setChildrenDrawingOrderEnabled(true);
        // With clipping off, children may draw beyond this view's and its padding's bounds.
        setClipChildren(false);
        setClipToPadding(false);
    }


    public interface OnTurnPageListener {

        /**
         * 下一页
         */
        void onNextPage();

        /**
         * 上一页
         */
        void onPreviousPage();
    }
    private OnTurnPageListener listener;

    public void setTurnPageListener (OnTurnPageListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down triggers callbacks, and the event still goes to super, so normal focus
        // movement happens too. With span 4, position 7 (7 % 4 = 3) fires onNextPage on right, and
        // position 8 (8 % 4 = 0) fires onPreviousPage on left.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            ZpLogger.d(TAG, "TurnPageRecyclerView.dispatchKeyEvent keyCode : " + event.getKeyCode());
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && getFocusedChild() != null) {
                    int itemPosition = getChildLayoutPosition(getFocusedChild());
                    if (itemPosition % getSpanCount() == getSpanCount() -1) {
                        ZpLogger.d(TAG, "TurnPageRecyclerView.dispatchKeyEvent.onNextPage");
                        if(listener != null) {
                            listener.onNextPage();
                        }
                    }
                }
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && getFocusedChild() != null) {
                    int itemPosition = getChildLayoutPosition(getFocusedChild());
                    if(itemPosition % getSpanCount() == 0){
                        ZpLogger.d(TAG, "TurnPageRecyclerView.dispatchKeyEvent.onPreviousPage");
                        if(listener != null) {
                            listener.onPreviousPage();
                        }
                    }
                }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 获取spanCount
     */
    public int getSpanCount() {
        // With no grid or linear manager, -1 is returned; then any position % -1 is 0, so left
        // always fires onPreviousPage and right never fires onNextPage.
        int spanCount = -1;
        LayoutManager layoutManager = getLayoutManager();

        // GridLayoutManager extends LinearLayoutManager, so it must be checked before the linear
        // branch.
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof LinearLayoutManager) {
            // For a linear list, the number of attached children is used as the row width.
            spanCount = layoutManager.getChildCount();
        }

        return spanCount;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The focused child's index is recorded before drawing, so getChildDrawingOrder can use
        // it.
        mSelectedPosition = indexOfChild(getFocusedChild());
        super.onDraw(canvas);

    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        int index = i;
        // A value of -1 means no focused child, so the order stays unchanged.
        if(mSelectedPosition >= 0) {
            if(i == childCount -1) {
                // An index beyond the last slot, as when the child count shrank since onDraw,
                // keeps the identity order.
                if(mSelectedPosition > i) {
                    index = i;
                } else {
                    // The focused child and the last slot swap places. For 5 children with index 2
                    // focused, slot 4 draws child 2 and slot 2 draws child 4.
                    index = mSelectedPosition;
                }
            } else if(i == mSelectedPosition){
                index = childCount -1;
            }
        }
        return index;
    }
}
