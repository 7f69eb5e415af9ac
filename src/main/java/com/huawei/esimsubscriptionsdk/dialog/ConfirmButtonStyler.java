/*
 * Runs once from a handler post after the confirm dialog is built, fetching its positive button
 * and giving it the unticked look: disabled, theme error colour and theme disabled alpha.
 */
package com.huawei.esimsubscriptionsdk.dialog;

import android.content.DialogInterface;

import com.huawei.esimsubscriptionsdk.utils.ThemeUtil;

class ConfirmButtonStyler implements Runnable {
    final ConfirmDialogFragment fragment;

    ConfirmButtonStyler(ConfirmDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // AlertDialog.getButton returns null until the dialog has been created, which is why this
        // work is posted rather than done inline.
        fragment.confirmButton = fragment.dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (fragment.confirmButton != null) {
            fragment.confirmButton.setEnabled(false);
            int color = ThemeUtil.getAttrColor(fragment.getActivity(), android.R.attr.colorError);// 文本按钮颜色
            float alpha = ThemeUtil.getAttrFloat(fragment.getActivity(), android.R.attr.disabledAlpha);
            fragment.confirmButton.setTextColor(color);
            fragment.confirmButton.setAlpha(alpha);
        }
    }
}
