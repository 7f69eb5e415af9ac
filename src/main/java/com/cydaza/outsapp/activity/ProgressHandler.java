package com.cydaza.outsapp.activity;

class ProgressHandler extends IBaseActivity.BatteryReceiver {
    final IBaseActivity activity;

    ProgressHandler(IBaseActivity iBaseActivity) {
        this.activity = iBaseActivity;
    }

    @Override
    void onBatteryLevelChanged(int i) {
        activity.onBatteryLevel(i >= 20);
    }
}
