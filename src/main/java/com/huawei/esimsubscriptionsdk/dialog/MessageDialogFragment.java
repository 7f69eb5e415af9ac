/*
 * Builds a non-cancelable alert from an optional title, message and two button labels, each added
 * only when its text is non-empty, so a null or empty label leaves that button out. Both buttons
 * share one listener, which distinguishes them by the which argument.
 */
package com.huawei.esimsubscriptionsdk.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MessageDialogFragment extends CustomDialogFragment {
    private String message;
    private String title;
    private String negativeText;
    private String positiveText;
    private DialogInterface.OnClickListener listener;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNegativeText(String negativeText) {
        this.negativeText = negativeText;
    }

    public void setPositiveText(String positiveText) {
        this.positiveText = positiveText;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        if (!TextUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText, listener);
        }
        if (!TextUtils.isEmpty(positiveText)) {
            builder.setPositiveButton(positiveText, listener);
        }
        // Back presses and outside taps cannot close the dialog; only its buttons can.
        setCancelable(false);
        return builder.create();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-shows the dialog that onStart hid.
        if (getDialog() != null) {
            getDialog().show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Undoes the show done by the base onStart, so the dialog becomes visible only once
        // onResume runs.
        if (getDialog() != null) {
            getDialog().hide();
        }
    }

    public void setListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }
}
