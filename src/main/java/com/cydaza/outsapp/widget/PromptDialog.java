/*
 * Prompt dialog on BaseDialog that uses the dialog_prompt layout. initViews wires the OK button to
 * onClick, which passes a NotType result to onDialogResult. Like the OK dialog, it cannot be
 * cancelled by back press or by touching outside it.
 */
package com.cydaza.outsapp.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.cydaza.outsapp.R;

public class PromptDialog extends BaseDialog {
    private Button okButton;

    public PromptDialog(Context context) {
        super(context, 0);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    protected void initViews() {
        okButton = findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (okButton != null && view.getId() == okButton.getId()) {
            onDialogResult(NotType.OK, "");
        } else if (cancelButton != null && view.getId() == cancelButton.getId()) {
            onDialogResult(NotType.CANCEL, "");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_prompt;
    }

    @Override
    public void onDialogResult(NotType notType, String msg) {
        throw null;
    }
}
