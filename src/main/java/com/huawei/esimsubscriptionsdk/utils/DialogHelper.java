package com.huawei.esimsubscriptionsdk.utils;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;

import com.huawei.esimsubscriptionsdk.dialog.CustomDialogFragment;
import com.huawei.esimsubscriptionsdk.dialog.MessageDialogFragment;

public final class DialogHelper {
    private DialogHelper() {
    }

    /**
     * The answer of a confirm dialog: true for the positive button.
     */
    public interface ConfirmListener {
        void onConfirm(boolean isConfirm);

        /**
         * Forwards to onConfirm, so implementers only need to supply onConfirm.
         */
        default void onResult(boolean isConfirm) {
            onConfirm(isConfirm);
        }
    }

    public static int dpToPx(Context context, float dp) {
        return DensityUtils.dipToPx(context, dp);
    }

    /**
     * Dismisses the dialog shown under the tag, if there is one.
     */
    public static void dismissDialog(FragmentManager manager, String tag) {
        // A null manager does nothing.
        if (manager == null) {
            return;
        }
        Fragment fragment = manager.findFragmentByTag(tag);
        // Only a CustomDialogFragment is dismissed. Any other fragment under the tag is left as it
        // is.
        if (fragment instanceof CustomDialogFragment) {
            ((CustomDialogFragment) fragment).dismiss();
        }
    }

    /**
     * A message dialog with an optional negative button and a positive one, both answered by the
     * listener.
     */
    public static MessageDialogFragment createDialog(String message, String negativeText, String positiveText,
                                                     DialogInterface.OnClickListener listener) {
        // This only builds the dialog. The caller shows it with its own manager and tag, and a
        // null negativeText (as BaseActivity passes) asks for no negative button.
        MessageDialogFragment dialog = new MessageDialogFragment();
        dialog.setMessage(message);
        dialog.setNegativeText(negativeText);
        dialog.setPositiveText(positiveText);
        dialog.setListener(listener);
        return dialog;
    }

    public static MessageDialogFragment createAlertDialog(String message, String negativeText, String positiveText,
                                                          DialogInterface.OnClickListener listener) {
        // Builds the same dialog as createDialog with the same arguments.
        return createDialog(message, negativeText, positiveText, listener);
    }
}
