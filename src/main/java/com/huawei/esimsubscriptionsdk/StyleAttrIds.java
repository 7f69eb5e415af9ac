package com.huawei.esimsubscriptionsdk;

import com.cydaza.outsapp.R;

/**
 * Theme attributes the eSIM title bar looks up.
 */
public final class StyleAttrIds {
    /**
     * These are theme attribute ids. They are resolved against the current theme, not loaded as
     * resources directly.
     */
    public static final int titleBarRTLLanguageBackIcon = R.attr.titleBarRTLLanguageBackIcon;
    public static final int titleBarBackIcon = R.attr.titleBarBackIcon;
    public static final int titleBarBgColor = R.attr.titleBarBgColor;

    private StyleAttrIds() {
    }
}
