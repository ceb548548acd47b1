package com.evlazo.wittoclean.main.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The main screen's big circle: a white disc behind the memory figures, with a ring that keeps
 * spreading out from it once started. MainActivity opens Junk Clean when it is tapped.
 */
public class MainJunkView extends View {
    private final Paint discPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float progress;

    public MainJunkView(Context context) {
        this(context, null);
    }

    public MainJunkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        discPaint.setColor(Color.WHITE);
        ringPaint.setColor(Color.WHITE);
        ringPaint.setStyle(Paint.Style.STROKE);
    }

    public void start() {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float max = Math.min(cx, cy);
        // The disc takes 80% of the radius; the ring spreads over the rest and fades out.
        float disc = max * 0.8f;
        canvas.drawCircle(cx, cy, disc, discPaint);
        float stroke = max * 0.04f;
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setAlpha((int) (255 * (1 - progress)));
        canvas.drawCircle(cx, cy, disc + (max - disc - stroke / 2) * progress, ringPaint);
    }
}
