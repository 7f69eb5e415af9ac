/*
 * On OK, the prompt closes and either starts the OTA download for the activity's update package or
 * hands off to the activity's mobile-data dialog; any other result just closes it.
 */
package com.cydaza.outsapp.activity;

import android.content.Context;

import com.cydaza.outsapp.widget.BaseDialog;
import com.cydaza.outsapp.widget.PromptDialog;

/**
 * Asks whether to update; on mobile data the confirm dialog is shown first.
 */
class NewVersionStartDialog extends PromptDialog {
    final NewVersionActivity activity;

    NewVersionStartDialog(NewVersionActivity newVersionActivity, Context context) {
        super(context);
        this.activity = newVersionActivity;
    }

    @Override
    public void onDialogResult(BaseDialog.NotType notType, String objResult) {
        switch (notType) {
            case OK:
                dismiss();

                // The download starts directly when the user opted out of mobile tips or the
                // connection is not mobile; with no update package, nothing starts.
                if (activity.shouldSkipMobileTips() || !activity.isMobileNetworkConnected()) {
                    if (activity.updatePackage == null) {
                        return;
                    }
                    // Any leftover OTA file is deleted before a new download begins.
                    if (activity.otaFile != null) {
                        activity.otaFile.deleteFile();
                    }
                    com.quatelix.ota.main.OtaAgent.getInstance().startOtaDownload(activity.getOdmApplication(), activity.updatePackage);
                } else {
                    activity.mobileDataDialog.show();
                }
                break;
            default:
                break;
        }

        dismiss();
    }
}
