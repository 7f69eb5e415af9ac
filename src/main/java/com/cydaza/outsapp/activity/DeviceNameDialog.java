/*
 * Checks a device name typed into an input dialog and, if it passes, sends it to the host as a
 * SetDevName request. The reply comes back through DeviceNameCallback, which updates the owning
 * SettingActivity on its UI thread.
 */
package com.cydaza.outsapp.activity;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.cydaza.outsapp.R;
import com.cydaza.outsapp.host.HostCallManager;
import com.cydaza.outsapp.host.HostData;
import com.cydaza.outsapp.widget.BaseDialog;
import com.cydaza.outsapp.widget.InputDialog;

class DeviceNameDialog extends InputDialog {
    final SettingActivity activity;

    DeviceNameDialog(SettingActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onDialogResult(BaseDialog.NotType type, final String deviceName) {
        // Only OK and CANCEL are handled; any other NotType value does nothing.
        switch (type) {
            case OK:
                if (TextUtils.isEmpty(deviceName)) {
                    Toast.makeText(activity.getOdmApplication(), R.string.input_device_name_error,
                            Toast.LENGTH_SHORT).show();
                    // On each rejection it dismisses the activity's renameDialog field, not this
                    // instance through its own dismiss.
                    activity.renameDialog.dismiss();
                    return;
                }
                // The limit counts chars, so a 64-char name passes and a 65-char name gets the
                // same toast as an empty one.
                if (deviceName.length() > 64) {
                    Toast.makeText(activity.getOdmApplication(), R.string.input_device_name_error,
                            Toast.LENGTH_SHORT).show();
                    activity.renameDialog.dismiss();
                    return;
                }
                HostData.SetDevName setDevName = new HostData.SetDevName();
                setDevName.deviceName = deviceName;
                // No dismiss happens here; the runnables posted by DeviceNameCallback dismiss
                // renameDialog once the host answers.
                HostCallManager.getInstance().callHost(setDevName, new DeviceNameCallback(this, deviceName));
                break;
            case CANCEL:
                dismiss();
                break;
        }
    }
}
