/*
 * Single-button dialog built on the single button layout. It closes itself when OK is clicked and
 * handles its own result instead of passing it to a subclass.
 */
package com.cydaza.outsapp.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.cydaza.outsapp.R;

public class SingleButtonDialog extends BaseDialog {

    private Button okButton;

    public SingleButtonDialog(Context context) {
        super(context, 0);
    }

    @Override
    public void onDialogResult(NotType type, String data) {
        // Either result goes on to the dismiss after the switch.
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
        // No cancelButton is bound, so onClick matches only OK.
        okButton = (Button) findViewById(R.id.ok);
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
        return R.layout.dialog_single_button;
    }
}
