/*
 * Two-button confirmation dialog built on the confirm layout. initViews binds the message, OK and
 * cancel views, and onClick reports OK or CANCEL to the subclass's onDialogResult with empty data.
 */
package com.cydaza.outsapp.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cydaza.outsapp.R;

public abstract class ConfirmDialog extends BaseDialog {
    private TextView messageView;
    private Button okButton;

    public ConfirmDialog(Context context) {
        super(context, 0);
    }

    @Override
    protected void initViews() {
        messageView = (TextView) findViewById(R.id.message);
        okButton = (Button) findViewById(R.id.ok);
        cancelButton = findViewById(R.id.cancel);
        // Taps on the message reach onClick but match neither button id, so they have no effect.
        messageView.setOnClickListener(this);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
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
        return R.layout.dialog_confirm;
    }
}
