package com.huawei.esimsubscriptionsdk;

import com.cydaza.outsapp.R;

/**
 * Drawable resources of the eSIM pages.
 */
public final class DrawableIds {
    /**
     * Each constant copies the app's R value, so renaming or removing a drawable breaks
     * compilation here.
     */
    public static final int esim_button_selector_bg = R.drawable.esim_button_selector_bg;
    public static final int esim_button_shap_pressed = R.drawable.esim_button_shap_pressed;
    public static final int ic_esim_open_failed = R.drawable.ic_esim_open_failed;
    public static final int esim_enabled = R.drawable.esim_enabled;
    public static final int ic_esim_back = R.drawable.ic_esim_back;

    private DrawableIds() {
    }
}
