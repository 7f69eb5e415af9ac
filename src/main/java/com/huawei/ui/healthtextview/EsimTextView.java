/*
 * TextView subclass with helpers that size text in TypedValue units, and each constructor chains
 * into the three-argument one with default style attribute 0. Both helpers take display metrics
 * from the view's context resources, or from the system resources when getContext() returns null.
 */
package com.huawei.ui.healthtextview;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class EsimTextView extends TextView {
    public EsimTextView(@NonNull Context context) {
        this(context, null);
    }

    public EsimTextView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EsimTextView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void applyDimensions(int firstValue, int secondValue, int unit) {
        Resources resources = null;
        Context context = getContext();
        if (context == null) {
            resources = Resources.getSystem();
        } else {
            resources = context.getResources();
        }
        TypedValue.applyDimension(unit, firstValue, resources.getDisplayMetrics());
        TypedValue.applyDimension(unit, secondValue, resources.getDisplayMetrics());
    }

    public void applyTextSize(int dimensionType, float value) {
        Resources resources = null;
        Context context = getContext();
        if (context == null) {
            resources = Resources.getSystem();
        } else {
            resources = context.getResources();
        }
        TypedValue.applyDimension(dimensionType, value, resources.getDisplayMetrics());
        // The unit is passed through, so TextView reads value in that unit; for example,
        // COMPLEX_UNIT_SP with 14f gives 14 scaled pixels.
        super.setTextSize(dimensionType, value);
    }
}
