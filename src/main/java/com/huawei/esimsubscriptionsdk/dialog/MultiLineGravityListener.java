/*
 * Global layout callback that top-aligns the confirm dialog's checkbox once its text wraps past
 * one line, adding 12dp of top padding.
 */
package com.huawei.esimsubscriptionsdk.dialog;

import android.view.Gravity;
import android.view.ViewTreeObserver;

import com.huawei.esimsubscriptionsdk.utils.DialogHelper;

class MultiLineGravityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ConfirmDialogFragment fragment;

    MultiLineGravityListener(ConfirmDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        // Runs on every layout pass and is never removed; reapplying the same gravity and padding
        // changes nothing, and a return to a single line does not undo it.
        if (fragment.readCheckBox.getLineCount() > 1) {
            // 文本字数超过一行，按钮变为顶部对齐
            fragment.readCheckBox.setGravity(
                Gravity.TOP);// 设置文本顶部对齐
            fragment.readCheckBox.setPaddingRelative(
                0, DialogHelper.dpToPx(fragment.getContext(), 12.0F), 0, 0);// 按钮上间隔
        }
    }
}
