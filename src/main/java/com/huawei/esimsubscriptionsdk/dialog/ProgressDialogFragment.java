/*
 * Shows a non-cancelable progress dialog carrying a message. DialogFragment installs the view from
 * onCreateView as the dialog's content, so the inflated progress layout replaces ProgressDialog's
 * own body, and a message set before showing appears in it. show repeats the base class's
 * reflective add but skips dismissing other dialogs, so a progress dialog can appear on top of one
 * that is already open.
 */
package com.huawei.esimsubscriptionsdk.dialog;

import android.app.Dialog;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.esimsubscriptionsdk.LayoutIds;
import com.huawei.esimsubscriptionsdk.ViewIds;
import com.huawei.esimsubscriptionsdk.util.ReflectUtil;

/** 进度弹窗 */
public class ProgressDialogFragment extends CustomDialogFragment {
    private String message;

    public void setMessage(String message) {
        this.message = message;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage(message);
        setCancelable(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        // Returning null leaves the plain ProgressDialog content in place.
        if (inflater == null) {
            return null;
        }
        View view = inflater.inflate(LayoutIds.progress_dialog, container, false);
        TextView tvMessage = view.findViewById(ViewIds.tvMessage);
        // With an empty or null message, the layout's default text stays.
        if (!TextUtils.isEmpty(message)) {
            tvMessage.setText(message);
        }
        return view;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (manager == null) {
            Log.e("ProgressDialogFragment", "manager is null, can not show");
            return;
        }
        try {
            // Same flag setup as the base show; a failure or an IllegalArgumentException leaves
            // the fragment unadded.
            if (ReflectUtil.setField("mDismissed", this, Boolean.FALSE, true)
                && ReflectUtil.setField("mShownByMe", this, Boolean.TRUE, true)) {
                manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
            } else {
                Log.i("ProgressDialogFragment", "set field is failed so not show dialog");
            }
        } catch (IllegalArgumentException e) {
            Log.e("ProgressDialogFragment", "Set field, object is null");
        }
    }
}
