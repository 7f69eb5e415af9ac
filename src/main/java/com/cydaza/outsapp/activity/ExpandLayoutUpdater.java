/*
 * Switches HomeActivity's state panel between an expanded layout showing the unmountable error and
 * a collapsed one hiding it; both paths disable the panel, set the mark_conncting state text and
 * the power_on_background image. It touches views, so it must run on the UI thread.
 */
package com.cydaza.outsapp.activity;

import android.view.View;
import android.view.ViewGroup;

import com.cydaza.outsapp.R;

class ExpandLayoutUpdater implements Runnable {

    final boolean expanded;

    final HomeActivity activity;

    ExpandLayoutUpdater(HomeActivity owner, boolean expanded) {
        this.activity = owner;
        this.expanded = expanded;
    }

    @Override
    public void run() {
        this.activity.setPanelEnabled(false);
        this.activity.stateText.setText(R.string.mark_conncting);
        if (this.expanded) {
            ViewGroup.LayoutParams layoutParams = this.activity.statePanel.getLayoutParams();
            // Height comes from a per-density dimension, and the error panel becomes visible in
            // the same step.
            layoutParams.height = this.activity.getOdmApplication().getResources().getDimensionPixelSize(activity.isHighDensity() ? R.dimen.expanded_layout_height_mhigh : R.dimen.expanded_layout_height_low);
            this.activity.errorText.setText(R.string.message_unmountable);
            this.activity.errorPanel.setVisibility(View.VISIBLE);
            // Reassigning the mutated params through setLayoutParams is what makes the view lay
            // out again at the new height.
            this.activity.statePanel.setLayoutParams(layoutParams);
        } else {
            this.activity.errorPanel.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = this.activity.statePanel.getLayoutParams();
            // On high-density screens this is the same expanded_layout_height_mhigh dimension, so
            // only low-density screens actually shrink.
            layoutParams.height = this.activity.getOdmApplication().getResources().getDimensionPixelSize(activity.isHighDensity() ? R.dimen.expanded_layout_height_mhigh : R.dimen.collapsed_layout_height_low);
            this.activity.statePanel.setLayoutParams(layoutParams);
        }
        this.activity.firmwarePoint.setImageResource(R.drawable.power_on_background);
    }
}
