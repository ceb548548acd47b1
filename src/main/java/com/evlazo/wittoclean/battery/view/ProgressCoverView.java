/*
 * Puts a full-screen overlay window over other apps, showing an app icon, a progress text and a
 * WaveLoadingView, with translucent rings growing outward behind them. Construction builds a grey
 * root that holds a ColorBackView, a header and this view. showCover adds that root to the
 * WindowManager, scales this view in and starts a Timer. setAppInfo and animateProgress update the
 * content for each app, and removeCover stops the timer and removes the root. The timer thread
 * advances waveRadii and dispatchDraw reads them on the UI thread, both under this view's monitor.
 */
package com.evlazo.wittoclean.battery.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlazo.wittoclean.main.view.ColorBackView;
import com.evlazo.wittoclean.util.AnimatorUtil;
import com.evlazo.wittoclean.util.AppUtils;
import com.evlazo.wittoclean.util.DimenUtil;
import com.pledgeclean.clean.R;

import java.util.Timer;
import java.util.TimerTask;

public class ProgressCoverView extends FrameLayout {
    private TextView currentNum;
    private ImageView appIcon;
    private FrameLayout rootLayout;
    private Context context;
    private WaveLoadingView progressView;
    private Paint fillPaint;
    private Paint strokePaint;
    private Timer waveTimer;
    private TimerTask waveTask;
    private int viewWidth;
    private int viewHeight;
    private float centerX;
    private float centerY;
    private float outerRadius;
    private float innerRadius;
    /**
     * Radii of the two moving rings, in pixels. They stay 0 until the first draw, because the
     * timer resets a radius to innerRadius once it reaches outerRadius, and both of those are
     * still 0.
     */
    private float[] waveRadii = new float[2];
    private final WindowManager windowManager;

    private View backgroundView;

    public ProgressCoverView(Context context, WindowManager windowManager) {
        super(context);
        this.windowManager = windowManager;
        this.context = context;
        initViews();
    }

    /**
     * Packs four channels, each given from 0 to 1, into one colour int, scaling each by 255 and
     * rounding. For example, alpha 0.08 gives 20.9, which is kept as 20. Nothing is clamped, so
     * callers keep every input between 0 and 1.
     */
    public static int argb(float alpha, float r, float g, float b) {
        return (int)((alpha * 255.0f) + 0.5f) << 24 | (int)((r * 255.0f) + 0.5f) << 16 | (int)((g * 255.0f) + 0.5f) << 8 | (int)((b * 255.0f) + 0.5f);
    }

    /**
     * At innerRadius the ring gets the full 0.16 white alpha, and at
     * outerRadius it gets none. With inner 100 and outer 200, a ring at 150 is drawn at alpha
     * 0.08.
     */
    private void drawWave(Canvas canvas, float radius) {
        // Rings fade out as they grow towards the outer radius
        float fade = (this.outerRadius - radius) / (this.outerRadius - this.innerRadius);
        this.fillPaint.setColor(argb(fade * 0.16F, 1.0F, 1.0F, 1.0F));
        // Each ring is a translucent fill plus a 1dp outline, drawn in the colour that
        // dispatchDraw last gave strokePaint.
        canvas.drawCircle(this.centerX, this.centerY, radius, this.fillPaint);
        canvas.drawCircle(this.centerX, this.centerY, radius, this.strokePaint);
    }

    private void initViews() {
        rootLayout = new FrameLayout(context);
        // rootLayout, not this view, is what showCover adds to the window; this view becomes one
        // of its children.
        rootLayout.setBackgroundColor(getResources().getColor(R.color.grey));

        ViewGroup.MarginLayoutParams backViewMLParams = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The bottom margin equals the navigation bar height, so the coloured backdrop ends above
        // that bar and the grey root shows beneath it.
        backViewMLParams.bottomMargin = DimenUtil.getNavigationBarHeight(context);
        rootLayout.addView(new ColorBackView(context), backViewMLParams);

        LayoutInflater.from(context).inflate(R.layout.layout_header, rootLayout);
        View headerView = rootLayout.findViewById(R.id.layout_header);
        // The header is pushed down by the status bar height, since the window is laid out under
        // the system bars.
        applyTopMargin(headerView);

        // This view is added after the header, so it and its rings are drawn on top of the header.
        rootLayout.addView(this, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        View.inflate(getContext(), R.layout.layout_cover_view, this);

        appIcon = findViewById(R.id.img_app_icon);
        currentNum = findViewById(R.id.txt_current_num);
        progressView = findViewById(R.id.bs_app_progress);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(DimenUtil.dpToPx(1.0F));

        backgroundView = findViewById(R.id.iv_backgrond);
    }

    private void setProgressValue(float value) {
        if (this.progressView != null)
            this.progressView.setProgressValue(value);
    }

    public void removeCover() {
        // The timer thread is stopped before the root leaves the window; removeViewImmediate
        // detaches the root at once rather than on a later pass.
        stopWaveTimer();
        windowManager.removeViewImmediate(rootLayout);
    }

    public void showCover(Activity activity, AnimatorUtil.AnimationEndListener animationEndListener) {
        // Window type depends on the API level and on the overlay permission
        // The same window types BatteryHintDialog picks. Later checks override earlier ones, so
        // API 26+ always ends on TYPE_APPLICATION_OVERLAY. Below 23, or with the overlay
        // permission, it is TYPE_SYSTEM_ERROR; on 23 to 25 without permission it stays TYPE_TOAST.
        int showType = WindowManager.LayoutParams.TYPE_PHONE;
        if (Build.VERSION.SDK_INT >= 19)
            showType = WindowManager.LayoutParams.TYPE_TOAST;

        if (!(Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(this.context)))
            showType = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;

        if (Build.VERSION.SDK_INT >= 26)
            showType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;

        // FLAG_NOT_FOCUSABLE keeps key input going to the window underneath, while the cover still
        // draws over it.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, showType,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getRealMetrics(metrics);
        layoutParams.format = PixelFormat.TRANSLUCENT;
        // The height is the real display height, which includes the system bars, so together with
        // FLAG_LAYOUT_NO_LIMITS the cover spans the whole screen.
        layoutParams.height = metrics.heightPixels;
        layoutParams.gravity = Gravity.TOP;

        windowManager.addView(rootLayout, layoutParams);
        // Only this view scales in from zero, over 400 ms; the grey root and the header appear at
        // once. The caller's listener hears when this scale ends.
        ObjectAnimator animScaleX = ObjectAnimator.ofFloat(this, "scaleX", 0.0F, 1.0F);
        ObjectAnimator animScaleY = ObjectAnimator.ofFloat(this, "scaleY", 0.0F, 1.0F);
        AnimatorSet animScaleSet = new AnimatorSet();
        animScaleSet.setDuration(400L);
        animScaleSet.play(animScaleX).with(animScaleY);
        animScaleSet.addListener(animationEndListener);
        animScaleSet.start();
        // The rings start moving 200 ms later, and their sizes are set by the first dispatchDraw.
        this.startWaveTimer();
    }

    protected void applyTopMargin(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams)layoutParams).topMargin = DimenUtil.getStatusBarHeight(context);
        }
    }

    public void setAppInfo(String pkgName, String progressText) {
        if (appIcon != null) {
            appIcon.setImageDrawable(AppUtils.getAppIcon(context, pkgName));
        }
        if (this.currentNum != null)
            this.currentNum.setText(progressText);
        setProgressValue(0.0F);
    }

    public void startWaveTimer() {
        // The task runs on the Timer's own thread, so it requests drawing with postInvalidate.
        // Each tick, every 50 ms after a 200 ms delay, grows every radius by 1dp. For example,
        // with a 100 px gap and 1dp at 3 px, one sweep takes 34 ticks, about 1.7 s.
        this.waveTask = new TimerTask() {
            @Override
            public void run() {
                // Under the view's lock, which dispatchDraw holds while it measures and draws.
                synchronized (ProgressCoverView.this) {
                    for (int i = 0;i < ProgressCoverView.this.waveRadii.length; i=i+1) {
                        if (ProgressCoverView.this.waveRadii[i] >= ProgressCoverView.this.outerRadius) {
                            ProgressCoverView.this.waveRadii[i] = ProgressCoverView.this.innerRadius;
                        } else {
                            ProgressCoverView.this.waveRadii[i] = (
                                    ProgressCoverView.this.waveRadii[i] + DimenUtil.dpToPx(1.0F));
                        }
                    }
                }
                ProgressCoverView.this.postInvalidate();
            }
        };
        this.waveTimer = new Timer();
        this.waveTimer.schedule(waveTask, 200L, 50L);
    }

    public void stopWaveTimer() {
        // startWaveTimer sets both fields together, so a second call here finds them null and does
        // nothing.
        if ((this.waveTask != null) && (this.waveTimer != null)) {
            this.waveTimer.cancel();
            this.waveTask.cancel();
            this.waveTimer = null;
            this.waveTask = null;
        }
    }

    public void animateProgress() {
        // Drives the WaveLoadingView from 0 to 100 over 1500 ms after a 100 ms delay.
        // setProgressValue skips each update if the progress view was not found.
        ValueAnimator va = ValueAnimator.ofFloat(0.0F, 100.0F);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            public void onAnimationUpdate(ValueAnimator animation)
            {
                float percent = ((Float)animation.getAnimatedValue()).floatValue();
                ProgressCoverView.this.setProgressValue(percent);
            }
        });
        va.setStartDelay(100L);
        va.setDuration(1500L);
        va.start();
    }

    public synchronized void dispatchDraw(Canvas canvas) {
        // Sizes are only known after layout, so they are computed on the first draw
        if ((this.viewWidth == 0) || (this.viewHeight == 0) || (this.outerRadius == 0.0F)) {
            // viewWidth and viewHeight are only read in the check above, where they mark that
            // layout has happened.
            this.viewWidth = (getWidth() - DimenUtil.dpToPx(12.0F));
            this.viewHeight = (getHeight() - DimenUtil.dpToPx(12.0F));
            // The rings span the gap from the edge of the progress view out to the edge of the
            // background image.
            this.outerRadius = (this.backgroundView.getWidth() / 2.0F);
            this.innerRadius = (this.progressView.getWidth() / 2.0F);

            // Both centre coordinates add half the background view's width, so centerY is its
            // vertical middle only when that view is as tall as it is wide.
            this.centerX = (this.outerRadius + this.backgroundView.getX());
            this.centerY = (this.outerRadius + this.backgroundView.getY());
            // The rings start evenly spaced across the gap: with inner 100 and outer 200, the two
            // radii are 100 and 150.
            for (int i = 0; i < this.waveRadii.length; i=i+1) {
                this.waveRadii[i] = (this.innerRadius + i * (this.outerRadius - this.innerRadius) / this.waveRadii.length);
            }
        }
        // Under the rings, the outer disc gets a fill and an outline in fixed colour constants.
        this.fillPaint.setColor(704643071);
        canvas.drawCircle(this.centerX, this.centerY, this.outerRadius, this.fillPaint);
        this.strokePaint.setColor(872415231);
        canvas.drawCircle(this.centerX, this.centerY, this.outerRadius, this.strokePaint);
        for (float radius : this.waveRadii) {
            drawWave(canvas, radius);
        }
        // Children are drawn last, so the icon, the text and the progress view sit above the
        // rings.
        super.dispatchDraw(canvas);
    }
}
