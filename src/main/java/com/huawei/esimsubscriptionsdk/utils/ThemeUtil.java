package com.huawei.esimsubscriptionsdk.utils;

import android.content.Context;
import android.content.res.TypedArray;

public final class ThemeUtil {
    private ThemeUtil() {
    }

    /**
     * The colour the theme gives the attribute, or 0 when it gives none.
     */
    public static int getAttrColor(Context context, int attr) {
        // The value is resolved against the context's current theme, so each theme supplies its
        // own.
        TypedArray array = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return array.getColor(0, 0);
        } finally {
            // The array is recycled in finally so it goes back even when reading it throws.
            array.recycle();
        }
    }

    /**
     * The number the theme gives the attribute, or 1 (opaque) when it gives none.
     */
    public static float getAttrFloat(Context context, int attr) {
        TypedArray array = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return array.getFloat(0, 1.0f);
        } finally {
            array.recycle();
        }
    }
}
