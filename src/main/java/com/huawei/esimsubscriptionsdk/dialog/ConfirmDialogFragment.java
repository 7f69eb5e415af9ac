/*
 * Shows a confirmation alert whose custom content holds a message and a read checkbox; the confirm
 * button starts disabled and is enabled only while the box is ticked. Title, message, button texts
 * and listener come from setters that must be called before the dialog is created, because
 * onCreateDialog reads them at that point. Helper classes share this fragment's package-private
 * fields: ConfirmButtonStyler fills confirmButton, CheckBoxListener restyles it,
 * MultiLineGravityListener adjusts readCheckBox, and ConfirmClickListener reports the choice
 * through listener.
 */
package com.huawei.esimsubscriptionsdk.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.esimsubscriptionsdk.LayoutIds;
import com.huawei.esimsubscriptionsdk.ViewIds;
import com.huawei.esimsubscriptionsdk.utils.DarkModeUtils;
import com.huawei.esimsubscriptionsdk.utils.DialogHelper;

/** 确认弹窗 */
public class ConfirmDialogFragment extends CustomDialogFragment {
    /**
     * Null until ConfirmButtonStyler runs after the dialog is built.
     */
    Button confirmButton;
    private String title;
    private String message;
    private String negativeText;
    private String positiveText;
    AlertDialog dialog;
    private TextView messageView;
    DialogHelper.ConfirmListener listener;
    CheckBox readCheckBox;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // createContentView must run before messageView.setText, because that call is what assigns
        // messageView.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(createContentView());
        this.dialog = builder.create();
        // One instance serves both buttons and tells them apart by the which argument.
        ConfirmClickListener listener = new ConfirmClickListener(this);

        dialog.setTitle(title);
        messageView.setText(message);

        this.dialog.setButton(
            DialogInterface.BUTTON_NEGATIVE, negativeText, listener); // 取消按钮
        this.dialog.setButton(
            DialogInterface.BUTTON_POSITIVE, positiveText, listener); // 确认按钮
        // Deferred to a later handler message so that the positive button is looked up after the
        // dialog has been set up, not here, where getButton could still return null.
        DarkModeUtils.getHandler().post(new ConfirmButtonStyler(this));
        return this.dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissed explicitly so that the dialog window does not outlive the fragment.
        if (dialog != null) {
            dialog.dismiss();
        }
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

    /**
     * dialog的内容页面信息组装
     *
     * @return 返回内容视图
     */
    private View createContentView() {
        View contentView =
            LayoutInflater.from(getActivity()).inflate(LayoutIds.dialog_confirm_delete, null);
        this.messageView = contentView.findViewById(ViewIds.alert_content);

        CheckBox readCheckBox = contentView.findViewById(ViewIds.dialog_content_read_cb);
        this.readCheckBox = readCheckBox;

        // 文本多于一行时调整复选框对齐方式
        readCheckBox.getViewTreeObserver().addOnGlobalLayoutListener(
            new MultiLineGravityListener(this));

        readCheckBox.setOnCheckedChangeListener(new CheckBoxListener(this));

        return contentView;
    }

    public void setListener(DialogHelper.ConfirmListener listener) {
        this.listener = listener;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
