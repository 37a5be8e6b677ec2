/*
 * Checks that TurnPageRecyclerView draws its focused child last. A 30-item, three-column grid of
 * focusable 100-pixel-high tiles is placed in a 300x300 window of a FusionSearchActivity started
 * with an empty keyword. The grid is scrolled to item 20 and laid out, child 1 is focused and the
 * view is drawn once. The drawing order should then swap the focused child with the last drawing
 * slot.
 */
package com.yunos.voice.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.yunos.voice.activity.FusionSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TurnPageRecyclerViewTest {

    @Test
    public void aScrolledListDrawsTheFocusedChildLast() {
        final FusionSearchActivity a = Robolectric.buildActivity(FusionSearchActivity.class, new Intent().putExtra("keywords", "")).setup().get();
        TurnPageRecyclerView rv = new TurnPageRecyclerView(a);
        rv.setLayoutManager(new GridLayoutManager(a, 3));
        rv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                View tile = new View(a);
                tile.setFocusable(true);
                // -1 is MATCH_PARENT, so each tile spans its grid column; focusable tiles let
                // requestFocus succeed.
                tile.setLayoutParams(new RecyclerView.LayoutParams(-1, 100));
                return new RecyclerView.ViewHolder(tile) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 30;
            }
        });
        a.setContentView(rv, new ViewGroup.LayoutParams(300, 300));
        // Idling the main looper runs the pending layout, so the children are the rows around item
        // 20 and not the first rows.
        rv.scrollToPosition(20);
        shadowOf(Looper.getMainLooper()).idle();
        rv.getChildAt(1).requestFocus();
        rv.onDraw(new Canvas());
        int n = rv.getChildCount();
        // Slot n-1, drawn last, returns child 1, the focused one, and slot 1 returns n-1, so the
        // two trade places.
        assertEquals(1, rv.getChildDrawingOrder(n, n - 1));
        assertEquals(n - 1, rv.getChildDrawingOrder(n, 1));
    }
}
