/*
 * Two-button dialog built on the update check box layout. OK and cancel clicks reach the
 * subclass's onDialogResult with empty data, and the caller reads the box separately through
 * isCheckBoxChecked.
 */
package com.cydaza.outsapp.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cydaza.outsapp.R;

public abstract class CheckBoxDialog extends BaseDialog {
    private TextView messageView;
    private Button okButton;
    private CheckBox checkBox;

    public CheckBoxDialog(Context context) {
        super(context, 0);
    }

    @Override
    protected void initViews() {
        messageView = (TextView) findViewById(R.id.message);
        okButton = (Button) findViewById(R.id.ok);
        cancelButton = findViewById(R.id.cancel);
        checkBox = (CheckBox) findViewById(R.id.checkBox);
        // Taps on the message also reach onClick, but they match neither the OK id nor the cancel
        // id, so they are ignored.
        messageView.setOnClickListener(this);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public boolean isCheckBoxChecked() {
        // Returns false when the layout has no check box with that id.
        return null != checkBox && checkBox.isChecked();
    }

    @Override
    public void onClick(View view) {
        if (null != okButton && view.getId() == okButton.getId()) {
            onDialogResult(NotType.OK, "");
        } else if (null != cancelButton && view.getId() == cancelButton.getId()) {
            onDialogResult(NotType.CANCEL, "");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_update_checkbox;
    }
}
