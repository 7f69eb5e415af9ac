package com.huawei.esimsubscriptionsdk.utils;

import android.content.Context;
import android.view.View;

public final class NullCheckUtil {
    private NullCheckUtil() {
    }

    /**
     * Whether the current locale is written right to left.
     */
    public static boolean isRtlLanguage(Context context) {
        // A null context counts as left to right.
        return context != null
                && context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
