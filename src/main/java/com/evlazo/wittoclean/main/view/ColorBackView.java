package com.evlazo.wittoclean.main.view;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.evlazo.wittoclean.util.AnimatorUtil;
import com.pledgeclean.clean.R;

/**
 * Background of the main, junk and battery screens: a vertical gradient from a start colour at the
 * top to an end colour at the bottom, which can move animated to another pair of colours.
 */
public class ColorBackView extends View {
    // Palette of the three states (type 0 normal, 1 medium, 2 high).
    public int normalColorStart;
    public int normalColorEnd;
    public int mediumColorStart;
    public int mediumColorEnd;
    public int highColorStart;
    public int highColorEnd;

    // Battery Saver's pairs: first/second at rest, third/fourth when apps drain the battery.
    public int firstColor;
    public int secondColor;
    public int thirdColor;
    public int fourthColor;

    private int type = 0;
    private int startColor;
    private int endColor;
    // Durations of the start (top) and end (bottom) colour's animation.
    private int oneColorDuration = 1000;
    private int twoColorDuration = 1000;

    private final Paint paint = new Paint();
    private final ArgbEvaluator evaluator = new ArgbEvaluator();
    private ValueAnimator startAnimator;
    private ValueAnimator endAnimator;

    public ColorBackView(Context context) {
        this(context, null);
    }

    public ColorBackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalColorStart = getResources().getColor(R.color.color_back_normal_start);
        normalColorEnd = getResources().getColor(R.color.color_back_normal_end);
        mediumColorStart = getResources().getColor(R.color.color_back_medium_start);
        mediumColorEnd = getResources().getColor(R.color.color_back_medium_end);
        highColorStart = getResources().getColor(R.color.color_back_high_start);
        highColorEnd = getResources().getColor(R.color.color_back_high_end);
        firstColor = normalColorStart;
        secondColor = normalColorEnd;
        thirdColor = mediumColorStart;
        fourthColor = mediumColorEnd;
        startColor = normalColorStart;
        endColor = normalColorEnd;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setOneColorDuration(int duration) {
        this.oneColorDuration = duration;
    }

    public void setTwoColorDuration(int duration) {
        this.twoColorDuration = duration;
    }

    /** Shows the pair at once, stopping any running animation. */
    public void setColors(int start, int end) {
        cancelAnimators();
        startColor = start;
        endColor = end;
        invalidate();
    }

    /** Animates from the shown pair to the given one. */
    public void animateTwoColors(int start, int end) {
        transitionColors(startColor, endColor, start, end);
    }

    public void transitionColors(int fromStart, int fromEnd, int toStart, int toEnd) {
        transition(fromStart, fromEnd, toStart, toEnd, null);
    }

    /** Animates from one pair to the via pair, then on to the last pair. */
    public void transitionColorsThrough(int fromStart, int fromEnd, int toStart, int toEnd,
                                        final int viaStart, final int viaEnd) {
        final int lastStart = toStart;
        final int lastEnd = toEnd;
        transition(fromStart, fromEnd, viaStart, viaEnd, new AnimatorUtil.AnimationEndListener() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled) {
                    transition(viaStart, viaEnd, lastStart, lastEnd, null);
                }
            }
        });
    }

    private void transition(int fromStart, int fromEnd, int toStart, int toEnd,
                            AnimatorUtil.AnimationEndListener endListener) {
        cancelAnimators();
        startAnimator = colorAnimator(fromStart, toStart, oneColorDuration, true);
        endAnimator = colorAnimator(fromEnd, toEnd, twoColorDuration, false);
        // The listener hears the longer of the two, so it runs once both colours have arrived.
        if (endListener != null) {
            (oneColorDuration > twoColorDuration ? startAnimator : endAnimator).addListener(endListener);
        }
        startAnimator.start();
        endAnimator.start();
    }

    private ValueAnimator colorAnimator(int from, int to, int duration, final boolean start) {
        ValueAnimator animator = ValueAnimator.ofObject(evaluator, from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (start) {
                    startColor = (Integer) animation.getAnimatedValue();
                } else {
                    endColor = (Integer) animation.getAnimatedValue();
                }
                invalidate();
            }
        });
        return animator;
    }

    private void cancelAnimators() {
        if (startAnimator != null) {
            startAnimator.cancel();
        }
        if (endAnimator != null) {
            endAnimator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setShader(new LinearGradient(0, 0, 0, getHeight(), startColor, endColor, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }
}
