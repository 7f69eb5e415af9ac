/*
 * Pre-draw listener that starts the status animation just before the view draws.
 */
package com.cydaza.outsapp.activity;

import android.graphics.drawable.AnimationDrawable;
import android.view.ViewTreeObserver;

class StartAnimationOnDraw implements ViewTreeObserver.OnPreDrawListener {
    final LoadingStateTask owner;

    final AnimationDrawable animation;

    StartAnimationOnDraw(LoadingStateTask owner, AnimationDrawable animation) {
        this.owner = owner;
        this.animation = animation;
    }

    @Override
    public boolean onPreDraw() {
        animation.start();
        // Returning true lets the frame draw. The listener stays attached, so start runs on every
        // pre-draw.
        return true;
    }
}
