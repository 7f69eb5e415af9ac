/*
 * Turns the confirm dialog's button clicks into a boolean result on the fragment's
 * ConfirmListener.
 */
package com.huawei.esimsubscriptionsdk.dialog;

import android.content.DialogInterface;

// 确认对话框点击事件监听器
class ConfirmClickListener implements DialogInterface.OnClickListener {
    final ConfirmDialogFragment fragment;

    ConfirmClickListener(ConfirmDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancel maps to false and confirm maps to true; any other button is ignored. The
        // fragment's listener must be set before a click arrives.
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                fragment.listener.onResult(false); // 点击取消按钮时调用回调
                break;
            case DialogInterface.BUTTON_POSITIVE:
                fragment.listener.onResult(true); // 点击确认按钮时调用回调
                break;
            default:
                break;
        }
    }
}
