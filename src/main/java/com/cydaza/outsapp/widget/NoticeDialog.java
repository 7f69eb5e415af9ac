/*
 * Non-cancelable notice built on the no-net layout. showMessage puts a string resource in the
 * message view and shows the dialog, and clicking OK closes it. The dialog handles its own results
 * instead of leaving them to a subclass.
 */
package com.cydaza.outsapp.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cydaza.outsapp.R;

public class NoticeDialog extends BaseDialog {

    private Button okButton;
    private TextView messageView;

    public NoticeDialog(Context context) {
        super(context, 0);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * Takes a string resource id; messageView is bound by initViews during construction, so it is
     * already set when this runs.
     */
    public void setMessage(int message) {
        messageView.setText(message);
    }

    public void showMessage(int message) {
        setMessage(message);
        show();
    }

    @Override
    public void onDialogResult(NotType type, String data) {
        // Both OK and CANCEL go on to the dismiss after the switch.
        switch (type){
            case OK:
                dismiss();
                break;
            case CANCEL:
                break;
        }
        dismiss();
    }

    @Override
    protected void initViews() {
        okButton = (Button) findViewById(R.id.ok);
        messageView = (TextView) findViewById(R.id.dialog_info);
        okButton.setOnClickListener(this);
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
        return R.layout.dialog_no_net;
    }
}
