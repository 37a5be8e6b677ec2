/*
 * Clips an ImageView's drawing to a rounded rectangle the size of the view, with an 8 dp radius by
 * default and each corner switchable. The setters call invalidate, and onDraw rebuilds the clip
 * path on every pass.
 */
package com.zalriria.voicesdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn with the chosen corners rounded.
 */
public class RoundImageView extends ImageView {
    private final Path mPath = new Path();
    private float mRadius;
    private boolean[] mCorners = {true, true, true, true};

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8 dp in pixels: on a density-2.0 screen the radius is 16 px.
        mRadius = 8 * getResources().getDisplayMetrics().density;
    }

    public void setRound(boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        // Stored clockwise (top left, top right, bottom right, bottom left) to match the radii
        // order in onDraw, so the last two arguments swap places here.
        mCorners = new boolean[]{topLeft, topRight, bottomRight, bottomLeft};
        invalidate();
    }

    /**
     * Taken as pixels, not dp.
     */
    public void setCornerRadius(int radius) {
        mRadius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Path radii go clockwise from the top left, two values a corner.
        float[] radii = new float[8];
        for (int i = 0; i < 4; i++) {
            // With only the top left on, radii is {r, r, 0, 0, 0, 0, 0, 0}.
            radii[2 * i] = radii[2 * i + 1] = mCorners[i] ? mRadius : 0;
        }
        mPath.reset();
        mPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radii, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
