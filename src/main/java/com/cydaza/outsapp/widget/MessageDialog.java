/*
 * Two-button message dialog built on the message layout. OK and cancel clicks are reported to the
 * subclass's onDialogResult as OK or CANCEL with empty data.
 */
package com.cydaza.outsapp.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cydaza.outsapp.R;

public abstract class MessageDialog extends BaseDialog {
    private TextView messageView;
    private Button okButton;

    public MessageDialog(Context context) {
        // Delegates to the two-argument constructor, which hands themeResId to BaseDialog.
        this(context, 0);
    }

    @Override
    protected void initViews() {
        messageView = (TextView) findViewById(R.id.message);
        okButton = (Button) findViewById(R.id.ok);
        cancelButton = findViewById(R.id.cancel);
        // Taps on the message match neither button id in onClick, so they are ignored.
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

    public MessageDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_message;
    }
}
