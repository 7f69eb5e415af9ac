package com.cydaza.outsapp.activity;

import android.content.Context;

import com.cydaza.outsapp.widget.BaseDialog;
import com.cydaza.outsapp.widget.CheckBoxDialog;

/**
 * Shown on mobile data; OK goes on with the update and, when checked, stops this prompt.
 */
class NewVersionMobileDataDialog extends CheckBoxDialog {
    final NewVersionActivity activity;

    /**
     * The activity is held so that a click reads its state at that moment, not when the dialog was
     * built.
     */
    NewVersionMobileDataDialog(NewVersionActivity newVersionActivity, Context context) {
        super(context);
        this.activity = newVersionActivity;
    }

    /**
     * Any result closes the dialog. Only OK saves the choice and starts the download.
     */
    @Override
    public void onDialogResult(BaseDialog.NotType notType, String objResult) {
        switch (notType) {
            case OK:
                // The box state is read from the activity's mobileDataDialog, and only a checked box
                // is saved.
                activity.saveNoTipsMobile(activity.mobileDataDialog.isCheckBoxChecked());
                // As on the direct path, any old OTA file is deleted before the new update starts.
                if (activity.otaFile != null) {
                    activity.otaFile.deleteFile();
                }
                com.quatelix.ota.main.OtaAgent.getInstance().startOtaDownload(activity.getOdmApplication(), activity.updatePackage);
                break;
            default:
                break;
        }

        dismiss();
    }
}
