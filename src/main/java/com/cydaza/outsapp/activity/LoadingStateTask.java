/*
 * Switches the home page into or out of the connecting state, keeping isConnecting in step with
 * the screen. Showing sets the waiting text, starts the status animation, hides the firmware
 * point, hint, eSIM tips and error panels, and disables the panel. Hiding stops the animation and
 * shows the firmware point again.
 */
package com.cydaza.outsapp.activity;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.cydaza.outsapp.R;

class LoadingStateTask implements Runnable {
    final HomeActivity activity;

    final boolean show;

    LoadingStateTask(HomeActivity activity, boolean show) {
        this.activity = activity;
        this.show = show;
    }

    @Override
    public void run() {
        if (show) {
            activity.isConnecting = true;
            activity.stateText.setText(R.string.station_waiting);
            // The status icon's background must be an AnimationDrawable, or this cast throws.
            AnimationDrawable animation = (AnimationDrawable) activity.statusIcon.getBackground();
            if (!animation.isRunning()) {
                // The animation is started from a pre-draw listener, so it begins when the icon is
                // about to draw rather than here.
                activity.statusIcon.getViewTreeObserver().addOnPreDrawListener(new StartAnimationOnDraw(this, animation));
            }
            activity.statusIcon.setVisibility(View.VISIBLE);
            activity.firmwarePoint.setVisibility(View.GONE);
            activity.hintIcon.setVisibility(View.GONE);
            activity.esimTipsPanel.setVisibility(View.GONE);
            activity.errorPanel.setVisibility(View.GONE);
            activity.setPanelEnabled(false);
        } else {
            // Leaving the connecting state does not restore the hint, eSIM tips or error panels.
            // Other code decides which of them to show.
            activity.isConnecting = false;
            AnimationDrawable animation = (AnimationDrawable) activity.statusIcon.getBackground();
            animation.stop();
            activity.firmwarePoint.setVisibility(View.VISIBLE);
        }
    }
}
