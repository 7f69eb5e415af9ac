/*
 * Broadcast receiver for the home page that only logs screen-on, screen-off and user-present
 * events and ignores every other action. It changes no state, and which actions reach it depends
 * on how it is registered.
 */
package com.cydaza.outsapp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cydaza.outsapp.utils.LogUtil;

class ScreenStateReceiver extends BroadcastReceiver {
    final HomeActivity activity;

    ScreenStateReceiver(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null action matches none of the branches, because equals is called on the constants.
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            LogUtil.formatMessage(activity.TAG, "—— SCREEN_ON ——");
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            LogUtil.formatMessage(activity.TAG, "—— SCREEN_OFF ——");
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            LogUtil.formatMessage(activity.TAG, "—— SCREEN_USER_PRESENT ——");
        }
    }
}
