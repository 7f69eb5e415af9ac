/*
 * Single-button confirmation dialog built on BaseDialog. initViews binds the OK button from the
 * layout that getLayoutId names, onClick turns a click into a NotType result, and onDialogResult
 * dismisses the dialog.
 */
package com.cydaza.outsapp.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.cydaza.outsapp.R;

public class OkDialog extends BaseDialog {
    private Button okButton;

    /**
     * Back-press and outside-touch cancelling are both turned off, so the dialog is meant to close
     * through the button and onDialogResult.
     */
    public OkDialog(Context context) {
        super(context, 0);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.ok_dialog_layout;
    }

    @Override
    public void onDialogResult(NotType notType, String msg) {
        switch (notType) {
            case OK://单击“确认”后触发
                dismiss();
                break;
            default:
                break;
        }
        dismiss();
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
}
