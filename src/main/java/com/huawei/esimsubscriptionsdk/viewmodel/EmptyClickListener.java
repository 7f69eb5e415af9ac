package com.huawei.esimsubscriptionsdk.viewmodel;

import android.content.DialogInterface;

/**
 * Button listener
 *
 */
class EmptyClickListener implements DialogInterface.OnClickListener {
    /**
     * The view model is accepted but not kept; the button only closes the dialog.
     */
    EmptyClickListener(CardManagerViewModel viewModel) {}

    /**
     * no operation on click
     *
     * @param dialog the dialog
     * @param which which button
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
