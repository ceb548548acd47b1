package com.evlazo.wittoclean.battery;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.evlazo.wittoclean.battery.view.BatteryScanView;
import com.evlazo.wittoclean.util.AnimatorUtil;
import com.evlazo.wittoclean.util.DimenUtil;

/**
 * Drives the scan view of Battery Saver and moves the result list in and out.
 */
public class BatteryScanAnimator {
    private BatteryScanView scanView;

    public BatteryScanAnimator bindScanView(BatteryScanView scanView) {
        this.scanView = scanView;
        return this;
    }

    public void setVisibility(int visibility) {
        scanView.setVisibility(visibility);
    }

    public void startScanAnimation() {
        scanView.setAlpha(1.0f);
        scanView.startScan();
    }

    /**
     * Stops the rings and fades the scan view out; the listener hears the end of the fade.
     */
    public void stopScanAnimation(AnimatorUtil.AnimationEndListener listener) {
        scanView.stopScan();
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(scanView, "alpha", 1.0f, 0.0f);
        fadeOut.setDuration(300L);
        fadeOut.addListener(listener);
        fadeOut.start();
    }

    public void releaseScanView() {
        scanView.stopScan();
        scanView = null;
    }

    /**
     * Slides the list up into place while it fades in, then fades the button in.
     */
    public void animateListIn(View list, View button) {
        ObjectAnimator listMove = ObjectAnimator.ofFloat(list, "translationY", DimenUtil.dpToPx(100.0f), 0.0f);
        ObjectAnimator listFade = ObjectAnimator.ofFloat(list, "alpha", 0.0f, 1.0f);
        ObjectAnimator buttonFade = ObjectAnimator.ofFloat(button, "alpha", 0.0f, 1.0f);
        AnimatorSet set = new AnimatorSet();
        set.play(listMove).with(listFade).before(buttonFade);
        set.setDuration(400L);
        set.start();
    }

    /**
     * Slides the view down while it fades out; the listener hears the end.
     */
    public void animateListOut(View view, long duration, AnimatorUtil.AnimationEndListener listener) {
        ObjectAnimator move = ObjectAnimator.ofFloat(view, "translationY", 0.0f, DimenUtil.dpToPx(100.0f));
        ObjectAnimator fade = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f);
        AnimatorSet set = new AnimatorSet();
        set.play(move).with(fade);
        set.setDuration(duration);
        set.addListener(listener);
        set.start();
    }
}
