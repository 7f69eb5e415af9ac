/*
 * Keeps the confirm dialog's positive button in step with its read checkbox: ticking enables it at
 * the theme's normal alpha, unticking disables it at the theme's disabled alpha, and both states
 * take the text colour from the theme's error colour.
 */
package com.huawei.esimsubscriptionsdk.dialog;

import android.util.Log;
import android.widget.CompoundButton;

import com.huawei.esimsubscriptionsdk.utils.ThemeUtil;

// checkbox监听器
class CheckBoxListener implements CompoundButton.OnCheckedChangeListener {
    final ConfirmDialogFragment fragment;

    CheckBoxListener(ConfirmDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // The button is only assigned when ConfirmButtonStyler runs from its handler post, so
            // a toggle before then finds null and changes nothing; the styler then starts the
            // button in the disabled look.
            if (fragment.confirmButton != null) {
                fragment.confirmButton.setEnabled(true);
                int color = ThemeUtil.getAttrColor(fragment.getActivity(), android.R.attr.colorError);// 文本按钮颜色
                float alpha = ThemeUtil.getAttrFloat(fragment.getActivity(), android.R.attr.alpha);
                fragment.confirmButton.setTextColor(color);
                fragment.confirmButton.setAlpha(alpha);
            }
        } else {
            if (fragment.confirmButton != null) {
                fragment.confirmButton.setEnabled(false);
                int color = ThemeUtil.getAttrColor(fragment.getActivity(), android.R.attr.colorError);// 文本按钮颜色
                float alpha = ThemeUtil.getAttrFloat(fragment.getActivity(), android.R.attr.disabledAlpha);
                fragment.confirmButton.setTextColor(color);
                fragment.confirmButton.setAlpha(alpha);
            }
        }
        Log.i("ConfirmDialogFragment", "isChecked= %{public}b");
    }
}
