package com.huawei.esimsubscriptionsdk.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.ui.healthtextview.EsimTextView;

/**
 * Bottom buttons take the full width of their container, so long texts in large fonts still fit.
 */
public final class LayoutUtils {
    private LayoutUtils() {
    }

    public static void adjustButtonLayout(EsimTextView button, View container) {
        fillWidth(button);
    }

    public static void adjustBottomButton(EsimTextView button, RelativeLayout container) {
        fillWidth(button);
    }

    public static void adjustButtonsLayout(EsimTextView first, EsimTextView second, LinearLayout container) {
        // With a large font the two buttons stack vertically, otherwise they sit side by side.
        // Only the container's orientation changes here.
        container.setOrientation(Utils.isLargeFont(container.getContext()) ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
    }

    private static void fillWidth(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A button not yet attached to a parent has no layout params and is left unchanged.
        if (params != null) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            view.setLayoutParams(params);
        }
    }
}
