package com.cydaza.outsapp.activity;

class BatteryLevelReceiver extends IBaseActivity.BatteryReceiver {
    final IBaseActivity activity;

    BatteryLevelReceiver(IBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    void onBatteryLevelChanged(int batteryLevel) {
        // A level of 20 passes true and 19 passes false.
        activity.onBatteryLevel(batteryLevel >= 20);
    }
}
