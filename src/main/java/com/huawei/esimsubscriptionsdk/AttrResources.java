package com.huawei.esimsubscriptionsdk;

import com.cydaza.outsapp.R;

/**
 * Colour resources of the eSIM pages.
 */
public final class AttrResources {
    /**
     * Each constant copies the app's R value, so renaming or removing a colour breaks compilation
     * here.
     */
    public static final int textColorSecondary = R.color.textColorSecondary;
    public static final int colorBottombarBgTranslucent = R.color.colorBottombarBgTranslucent;
    public static final int textColorLink = R.color.textColorLink;
    public static final int colorSubBackground = R.color.colorSubBackground;
    public static final int textColorPrimary = R.color.textColorPrimary;

    private AttrResources() {
    }
}
