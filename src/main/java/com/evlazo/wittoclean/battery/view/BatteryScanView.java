/*
 * Draws a radar-style scan behind the children inflated from layout_scanning: a faint band between
 * the inner image's radius and the scan image's radius, plus two rings that shrink inward and wrap
 * back to the outer edge. startScan starts a Timer that moves the rings every 50 ms and asks for a
 * redraw, and starts an endless rotation of the inner image. stopScan cancels both. The geometry
 * is worked out in dispatchDraw once the children have been laid out, and the timer thread and the
 * draw share ringRadii under the view's lock.
 */
package com.evlazo.wittoclean.battery.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.evlazo.wittoclean.util.DimenUtil;
import com.pledgeclean.clean.R;

import java.util.Timer;
import java.util.TimerTask;

//battery scan view
public class BatteryScanView extends FrameLayout {

    private View scanView, rotatingView;
    private int viewWidth, viewHeight;
    private float centerX, centerY, outerRadius, innerRadius;
    private RectF ringBounds;
    private Paint arcPaint, outerPaint;
    /**
     * These are the current radii of the two moving rings, written by the timer thread and read by
     * dispatchDraw.
     */
    private float[] ringRadii = new float[2];
    private TimerTask scanTask;
    private Timer scanTimer;
    private ObjectAnimator rotateAnimator;
    private int scanPhase = 30;
    private int initialAngle = -120;

    public BatteryScanView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BatteryScanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflating into this view makes iv_scan and imageView its children, so the rings drawn
        // before super.dispatchDraw appear beneath them.
        inflate(getContext(), R.layout.layout_scanning, this);
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        outerPaint = new Paint();
        outerPaint.setAntiAlias(true);
        outerPaint.setStyle(Paint.Style.STROKE);
        outerPaint.setStrokeWidth(DimenUtil.dpToPx(1.0f));
        outerPaint.setColor(0x33ffffff);

        scanView = findViewById(R.id.iv_scan);
        rotatingView = findViewById(R.id.imageView);
    }


    public void startScan() {
        scanTask = new TimerTask() {
            @Override
            public void run() {
                // Under the view's lock, which dispatchDraw holds while it measures and draws.
                synchronized (BatteryScanView.this) {
                    for (int i = 0; i < ringRadii.length; i++) {
                        if (ringRadii[i] <= innerRadius) {
                            // 扫描环超出后，回到最大处，开始往内扫描
                            ringRadii[i] = outerRadius;
                        } else {
                            // Each 50 ms tick moves a ring 1 dp inward, so a ring crosses a 40 dp
                            // band in 40 ticks, about 2 s.
                            ringRadii[i] -= DimenUtil.dpToPx(1.0f);
                        }
                    }
                }
                scanPhase += 5;
                // run executes on the timer thread, so postInvalidate is used to schedule the
                // redraw on the UI thread.
                postInvalidate();
            }
        };
        scanTimer = new Timer();
        // The first tick comes after 200 ms and then one every 50 ms, on the Timer's own thread.
        scanTimer.schedule(scanTask, 200, 50);
        //环
        rotateAnimator = ObjectAnimator.ofFloat(rotatingView, "rotation", 360, 1);
        rotateAnimator.setDuration(1000);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.setStartDelay(0);
        rotateAnimator.start();
    }

    public void stopScan() {
        // With this guard, a second stop, or a stop before any start, does nothing. A cancelled
        // Timer cannot be reused, which is why startScan creates a new one.
        if (scanTask != null && scanTimer != null) {
            scanTimer.cancel();
            scanTask.cancel();
            rotateAnimator.cancel();
            scanTimer = null;
            scanTask = null;
        }

    }

    @Override
    public synchronized void dispatchDraw(Canvas canvas) {
        // Child sizes are known only after layout, so the geometry is read on the first draw where
        // all of them are nonzero. A zero outer radius makes the next draw try again.
        if (viewWidth == 0 || viewHeight == 0 || outerRadius == 0) {
            viewWidth = getWidth();
            viewHeight = getHeight();
            outerRadius = scanView.getWidth() / 2f;
            innerRadius = rotatingView.getWidth() / 2f;

            centerX = scanView.getX() + outerRadius;
            centerY = scanView.getY() + outerRadius;
            for (int i = 0; i < ringRadii.length; i++) {
                // Rings start evenly spaced from the outer edge: with outer 100 and inner 60, the
                // radii are 100 and 80.
                ringRadii[i] = outerRadius - i * (outerRadius - innerRadius) / ringRadii.length;
            }

            ringBounds = new RectF(centerX - innerRadius, centerY - innerRadius,
                    centerX + innerRadius, centerY + innerRadius);
        }
        arcPaint.setColor(0x29ffffff);
        arcPaint.setStrokeWidth(outerRadius - innerRadius);
        // A stroke as wide as the band, centred on its middle radius, fills the whole band between
        // the inner and outer radius.
        canvas.drawCircle(centerX, centerY, outerRadius / 2f + innerRadius / 2f, arcPaint);
        canvas.drawCircle(centerX, centerY, outerRadius, outerPaint);
        for (float radius : ringRadii) {
            drawRing(canvas, radius);
        }
        super.dispatchDraw(canvas);
    }

    private void drawRing(Canvas canvas, float radius) {
        // Alpha grows from 0 at the outer edge to 0.16 at the inner edge. With outer 100, inner 60
        // and radius 80, alpha is 0.08, which packs to 20 of 255.
        arcPaint.setColor(packArgb((outerRadius - radius) / (outerRadius - innerRadius) * 0.16f, 1, 1, 1));
        float width = radius - innerRadius;
        arcPaint.setStrokeWidth(width);
        // The fill is skipped once the ring has reached the inner radius, where its width is zero
        // or less, but the outline below is still drawn.
        if (width > 0) {
            canvas.drawCircle(centerX, centerY, radius - width / 2f, arcPaint);
        }
        canvas.drawCircle(centerX, centerY, radius, outerPaint);
    }

    public static int packArgb(float alpha, float red, float green, float blue) {
        // Each channel, expected in 0..1, is rounded to 0..255 and shifted into ARGB order.
        return ((int) (alpha * 255 + 0.5f) << 24) | ((int) (red * 255 + 0.5f) << 16) |
                ((int) (green * 255 + 0.5f) << 8) | ((int) (blue * 255 + 0.5f));
    }
}
