/*
 * Receives the result of the profile removal, dismisses the progress dialog and passes the error
 * code, whatever its value, to onResetResult; the response object is ignored.
 */
package com.huawei.esimsubscriptionsdk.viewmodel;

import com.huawei.esimsubscriptionsdk.dialog.ProgressDialogFragment;
import com.huawei.esimsubscriptionsdk.callback.ResponseListener;
import com.huawei.esimsubscriptionsdk.utils.Logger;

class ResetResultCallback implements ResponseListener {
    private static final String TAG = "ESIMServiceManagerViewModel";

    final ESIMServiceManagerViewModel viewModel;

    final ProgressDialogFragment progressDialog;

    ResetResultCallback(ESIMServiceManagerViewModel viewModel,
                        ProgressDialogFragment progressDialog) {
        this.viewModel = viewModel;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onResponse(int errorCode, Object response) {
        Logger.debug(TAG, "reset result is " + errorCode);
        // The dialog is dismissed before the result is handled, on success and on failure alike.
        progressDialog.dismiss();
        viewModel.onResetResult(errorCode);
    }
}
