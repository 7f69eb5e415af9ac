/*
 * Starts a loading dialog's frame animation from a pre-draw callback, which LoadingDialog.show
 * registers on its image's view tree.
 */
package com.cydaza.outsapp.widget;

import android.graphics.drawable.AnimationDrawable;
import android.view.ViewTreeObserver;

class AnimationStarter implements ViewTreeObserver.OnPreDrawListener {

    final LoadingDialog owner;
    final AnimationDrawable animation;

    AnimationStarter(LoadingDialog owner, AnimationDrawable animation) {
        this.owner = owner;
        this.animation = animation;
    }

    @Override
    public boolean onPreDraw() {
        this.animation.start();
        // Returning true lets the pending draw pass go ahead.
        return true;
    }
}
