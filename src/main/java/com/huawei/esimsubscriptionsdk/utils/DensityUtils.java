package com.huawei.esimsubscriptionsdk.utils;

import android.content.Context;
import android.util.TypedValue;

public final class DensityUtils {
    private DensityUtils() {
    }

    public static int dipToPx(Context context, float dip) {
        // Rounded to the nearest pixel: 10 dp at density 1.5 gives 15 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * A text size in sp scaled by the user's font scale.
     */
    public static float getScaledSize(Context context, float size) {
        // Example: 14 sp at font scale 1.3 gives 18.2.
        return size * context.getResources().getConfiguration().fontScale;
    }
}
