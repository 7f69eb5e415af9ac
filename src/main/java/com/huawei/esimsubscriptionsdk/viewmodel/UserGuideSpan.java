/*
 * Clickable text span that opens ESIMUserGuideActivity from ESIMServiceManagerViewModel's activity
 * and is drawn in the link colour with no underline.
 */
package com.huawei.esimsubscriptionsdk.viewmodel;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.huawei.esimsubscriptionsdk.AttrResources;
import com.huawei.esimsubscriptionsdk.utils.Logger;
import com.huawei.esimsubscriptionsdk.utils.Utils;
import com.huawei.esimsubscriptionsdk.view.activities.ESIMUserGuideActivity;

class UserGuideSpan extends ClickableSpan {
    private static final String TAG = "ESIMServiceManagerViewModel";

    final ESIMServiceManagerViewModel viewModel;

    UserGuideSpan(ESIMServiceManagerViewModel viewModel) {
        super();
        this.viewModel = viewModel;
    }

    /**
     * ESIM user guide
     *
     * @param widget view
     */
    @Override
    public void onClick(View widget) {
        // Utils.isFastClick shares one static timestamp across all its callers, so a click within
        // 500 ms of the last accepted click anywhere is ignored.
        if (Utils.isFastClick()) {
            return;
        }
        // Only clicks from a TextView open the guide.
        if (widget instanceof TextView) {
            Logger.debug(TAG, "Accessing the eSIM User Guide");
            Intent intent = new Intent(viewModel.activity, ESIMUserGuideActivity.class);
            viewModel.activity.startActivity(intent);
        }
    }

    /**
     * update TextPaint
     *
     * @param ds TextPaint
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(viewModel.activity.getResources().getColor(
                AttrResources.textColorLink));
        ds.setUnderlineText(false);
    }
}
