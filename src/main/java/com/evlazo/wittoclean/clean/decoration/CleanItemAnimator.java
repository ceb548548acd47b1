package com.evlazo.wittoclean.clean.decoration;

import android.animation.Animator;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.evlazo.wittoclean.util.AnimatorUtil;

/**
 * A cleaned item slides out to the right and fades while the items under it move up.
 */
public class CleanItemAnimator extends DefaultItemAnimator {

    public CleanItemAnimator() {
        // Within the 300 ms the screen waits between two clean steps.
        setRemoveDuration(250L);
        setMoveDuration(250L);
    }

    @Override
    public boolean animateRemove(final RecyclerView.ViewHolder holder) {
        final View view = holder.itemView;
        dispatchRemoveStarting(holder);
        view.animate().translationX(view.getWidth()).alpha(0.0F).setDuration(getRemoveDuration())
            .setListener(new AnimatorUtil.AnimationEndListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    view.animate().setListener(null);
                    view.setTranslationX(0.0F);
                    view.setAlpha(1.0F);
                    dispatchRemoveFinished(holder);
                }
            }).start();
        return false;
    }
}
