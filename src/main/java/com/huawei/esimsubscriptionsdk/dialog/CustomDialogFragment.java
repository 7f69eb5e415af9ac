/*
 * Base dialog fragment whose show first dismisses every CustomDialogFragment already in the
 * manager, subclasses included, and then adds this one through a transaction that tolerates state
 * loss. Dismissal likewise ignores saved state, and a dialog rebuilt from saved state is closed
 * straight away.
 */
package com.huawei.esimsubscriptionsdk.dialog;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.util.Log;

import com.huawei.esimsubscriptionsdk.utils.Logger;
import com.huawei.esimsubscriptionsdk.util.ReflectUtil;

import java.util.List;

/** 自定义弹窗 */
public class CustomDialogFragment extends DialogFragment {
    /**
     * Removes existing dialogs of this class using the provided FragmentManager.
     *
     * @param fragmentManager The FragmentManager to use.
     */
    private void dismissExistingDialogs(FragmentManager fragmentManager) {
        List<Fragment> fragments = fragmentManager.getFragments();
        Logger.i("CustomDialogFragment", "CustomDialogFragment size " + fragments);
        for (Fragment fragment : fragments) {
            if (fragment instanceof CustomDialogFragment) {
                CustomDialogFragment dialogFragment = (CustomDialogFragment) fragment;
                dialogFragment.dismiss();
            }
        }
    }

    @Override
    public void dismiss() {
        // Avoids the IllegalStateException that a plain dismiss can throw after the activity has
        // saved its state.
        dismissAllowingStateLoss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A non-null bundle means the fragment was recreated, so the restored dialog is closed
        // instead of being shown again.
        if (savedInstanceState != null) {
            if (getDialog() != null) {
                getDialog().dismiss();
            }
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (manager == null) {
            Log.e("CustomDialogFragment", "manager is null, can not show");
            return;
        }
        // 弹出窗互换流程先把旧弹出窗关闭
        dismissExistingDialogs(manager);
        try {
            // Sets the two flags that DialogFragment.show normally sets, because this path adds
            // the fragment itself; if either call reports failure, nothing is added.
            if (ReflectUtil.setField("mDismissed", this, Boolean.FALSE, true)
                && ReflectUtil.setField("mShownByMe", this, Boolean.TRUE, true)) {
                manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
            } else {
                Log.i("CustomDialogFragment", "set field is failed so not show dialog");
            }
        } catch (IllegalArgumentException e) {
            Log.e("CustomDialogFragment", "Set field, object is null");
        }
    }
}
