/*
 * Text entry dialog: the subclass's onDialogResult gets the field's current text along with OK or
 * CANCEL. Text given to setInputText is kept in inputText and written back into the field on every
 * show. show sets the soft keyboard state to always visible, and dismiss sets it to hidden.
 */
package com.cydaza.outsapp.widget;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cydaza.outsapp.R;

public abstract class InputDialog extends BaseDialog {
    private TextView messageView;
    private EditText inputView;
    private Button okButton;
    /**
     * Gets its empty default only after BaseDialog's constructor has already run initViews; show
     * writes this value back into the field.
     */
    private String inputText = "";

    public InputDialog(Context context) {
        super(context, 0);
    }

    public void setInputText(String data) {
        inputText = data;
        // inputView is null only if the layout has no view with the input id.
        if (null != inputView) {
            inputView.setText(data);
            inputView.requestFocus();
        }
    }

    @Override
    protected void initViews() {
        messageView = (TextView) findViewById(R.id.message);
        inputView = (EditText) findViewById(R.id.input);
        okButton = (Button) findViewById(R.id.ok);
        cancelButton = findViewById(R.id.cancel);
        inputView.requestFocus();
        messageView.setOnClickListener(this);
        inputView.setOnClickListener(this);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Focus is cleared and the keyboard state is set to hidden only when the field is visible.
        if (null != inputView && inputView.getVisibility() == View.VISIBLE) {
            inputView.setFocusable(false);
            inputView.setFocusableInTouchMode(false);
            inputView.clearFocus();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }

    @Override
    public void onClick(View view) {
        // The text is read before the button check, so a cancel also carries whatever was typed.
        String data = "";
        if (null != inputView && null != inputView.getText()) {
            data = inputView.getText().toString();
        }
        if (null != okButton && view.getId() == okButton.getId()) {
            onDialogResult(NotType.OK, data);
        } else if (null != cancelButton && view.getId() == cancelButton.getId()) {
            onDialogResult(NotType.CANCEL, data);
        }
    }

    @Override
    public void show() {
        super.show();
        if (null != inputView && inputView.getVisibility() == View.VISIBLE) {
            // While the field is unfocusable, the requestFocus inside setInputText does nothing;
            // focus is taken only by the final request, after focusability is restored.
            inputView.setFocusable(false);
            inputView.setFocusableInTouchMode(false);
            inputView.clearFocus();
            setInputText(inputText);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            inputView.setFocusable(true);
            inputView.setFocusableInTouchMode(true);
            inputView.requestFocus();
        }
    }

    @Override
    protected int getLayoutId() {

        return R.layout.dialog_input;
    }
}
