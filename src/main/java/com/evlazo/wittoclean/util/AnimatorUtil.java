package com.evlazo.wittoclean.util;

import android.animation.Animator;

public class AnimatorUtil {

    /**
     * An AnimatorListener with empty bodies, so a caller overrides only the callbacks it needs.
     */
    public static class AnimationEndListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }
}
