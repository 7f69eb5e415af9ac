package com.huawei.esimsubscriptionsdk;

import com.cydaza.outsapp.R;

/**
 * The eSIM title bar's layout attributes.
 */
public final class StyleableIds {
    /**
     * The array is shared with R by reference, not copied, so changing it changes R. The other
     * constants are indexes into it, as used with obtainStyledAttributes.
     */
    public static final int[] custom_title_bar = R.styleable.custom_title_bar;
    public static final int custom_title_bar_custom_type = R.styleable.custom_title_bar_custom_type;
    public static final int custom_title_bar_titleBarText = R.styleable.custom_title_bar_titleBarText;
    public static final int custom_title_bar_titleBarBg = R.styleable.custom_title_bar_titleBarBg;
    public static final int custom_title_bar_titleBarBgColor = R.styleable.custom_title_bar_titleBarBgColor;
    public static final int custom_title_bar_leftIcon = R.styleable.custom_title_bar_leftIcon;
    public static final int custom_title_bar_titleBarTextColor = R.styleable.custom_title_bar_titleBarTextColor;

    private StyleableIds() {
    }
}
