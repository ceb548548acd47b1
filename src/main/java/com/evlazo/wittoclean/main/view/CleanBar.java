/*
 * Draws a pill-shaped bar. setIndex clamps the value to 0..100 and schedules a redraw. onDraw
 * paints the full track, then the same rounded shape cut short at that share of the width.
 */
package com.evlazo.wittoclean.main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.pledgeclean.clean.R;

/**
 * The scan's progress bar: a rounded track filled from the left to the index (0 to 100).
 */
public class CleanBar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float index;

    public CleanBar(Context context) {
        this(context, null);
    }

    public CleanBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(getResources().getColor(R.color.junk_bar_track));
        fillPaint.setColor(getResources().getColor(R.color.junk_bar_fill));
    }

    public void setIndex(float index) {
        this.index = Math.max(0.0F, Math.min(100.0F, index));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A corner radius of half the height makes both ends fully round.
        float radius = getHeight() / 2.0F;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        // Reuses the track's rect with only the right edge moved; at width 300 and index 40, the
        // fill ends at x = 120.
        rect.right = getWidth() * index / 100.0F;
        canvas.drawRoundRect(rect, radius, radius, fillPaint);
    }
}
