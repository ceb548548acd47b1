/*
 * Draws a circular gauge filled from below by a sine wave. setProgressValue clamps the value to
 * 0..100 and schedules a redraw. onDraw paints the backing circle, clips to it, and fills the area
 * under a wave whose water line and phase both come from that value.
 */
package com.evlazo.wittoclean.battery.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round gauge filled from the bottom with a wave up to the progress value (0..100).
 */
public class WaveLoadingView extends View {
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();
    private final Path clipPath = new Path();
    private float progress;

    public WaveLoadingView(Context context) {
        this(context, null);
    }

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setColor(0x33ffffff);
        wavePaint.setColor(0x99ffffff);
    }

    public void setProgressValue(float value) {
        // Out-of-range input is pinned, e.g. 130 becomes 100 and -5 becomes 0.
        progress = Math.max(0f, Math.min(100f, value));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        float radius = Math.min(w, h) / 2f;
        canvas.drawCircle(w / 2f, h / 2f, radius, circlePaint);

        clipPath.reset();
        clipPath.addCircle(w / 2f, h / 2f, radius, Path.Direction.CW);
        canvas.save();
        // The clip keeps the wave's flat sides and bottom inside the circle; restore below lifts
        // it again.
        canvas.clipPath(clipPath);

        // The water line rises with the progress; the wave's phase moves with it, so it seems to
        // roll as it fills.
        float level = h * (1f - progress / 100f);
        // With h = 200 and progress 25, the water line is at y = 150, the crests swing 10 px
        // either way, and the phase is π (half a wave); over 0..100 the phase turns through two
        // full waves.
        float amplitude = h / 20f;
        float phase = (float) (progress / 100f * 4 * Math.PI);
        wavePath.reset();
        wavePath.moveTo(0, h);
        // One sine period spans the width, sampled every 4 px; starting and ending on the bottom
        // edge closes the shape, so everything below the wave is filled.
        for (int x = 0; x <= w; x += 4) {
            float y = level + amplitude * (float) Math.sin(2 * Math.PI * x / w + phase);
            wavePath.lineTo(x, y);
        }
        wavePath.lineTo(w, h);
        wavePath.close();
        canvas.drawPath(wavePath, wavePaint);
        canvas.restore();
    }
}
