/*
 * Title bar that inflates its own layout, then styles the background, title and left icon from XML
 * attributes or theme attributes. The two-argument constructor reads the custom_title_bar
 * attributes into fields and then calls initView. initView finds the child views, applies the
 * background, text size and color, and picks an icon setup from the custom_type value. Public
 * setters change the bar afterwards, and most of them return without effect if inflation failed.
 */
package com.huawei.ui.titlebar;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.huawei.esimsubscriptionsdk.AttrResources;
import com.huawei.esimsubscriptionsdk.DrawableIds;
import com.huawei.esimsubscriptionsdk.LayoutIds;
import com.huawei.esimsubscriptionsdk.StyleAttrIds;
import com.huawei.esimsubscriptionsdk.StyleableIds;
import com.huawei.esimsubscriptionsdk.ViewIds;
import com.huawei.esimsubscriptionsdk.utils.DensityUtils;
import com.huawei.esimsubscriptionsdk.utils.Logger;
import com.huawei.esimsubscriptionsdk.utils.NullCheckUtil;
import com.huawei.esimsubscriptionsdk.utils.Utils;
import com.huawei.ui.healthtextview.EsimTextView;

/**
 * Title bar with a left icon and a title text, configured by attributes or the theme.
 */
public class EsimCustomTitleBar extends RelativeLayout {
    private EsimTextView titleTextView;
    private String title;
    private Drawable backgroundDrawable;
    private Drawable leftIcon;
    private ImageView leftIconView;
    private LinearLayout titleBarLayout;
    private int typeIndex = -1;
    private int backgroundColor;
    private int titleTextColor;
    private Context context;

    public EsimCustomTitleBar(@NonNull Context context) {
        // The delegated constructor returns early on null attrs without setting context or
        // inflating, so both happen here. All attribute fields keep their defaults: typeIndex -1,
        // no title or icon, backgroundColor 0 and titleTextColor 0.
        this(context, null);
        this.context = context;
        initView();
    }

    public EsimCustomTitleBar(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        if (attrs == null) {
            return;
        }
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.custom_title_bar);
        if (typedArray != null) {
            // When custom_type is missing, it defaults to 2, which leads to setupTitleWithIcon.
            typeIndex = typedArray.getInteger(StyleableIds.custom_title_bar_custom_type, 2);
            title = typedArray.getString(StyleableIds.custom_title_bar_titleBarText);
            backgroundDrawable = typedArray.getDrawable(StyleableIds.custom_title_bar_titleBarBg);

            // colorSubBackground is the fallback when titleBarBgColor is absent. On this path
            // setupBackground therefore reaches its theme branch only if the resolved color is 0.
            int subBackColor = context.getResources().getColor(AttrResources.colorSubBackground);
            backgroundColor = typedArray.getColor(StyleableIds.custom_title_bar_titleBarBgColor, subBackColor);
            leftIcon = typedArray.getDrawable(StyleableIds.custom_title_bar_leftIcon);
            try {
                titleTextColor = typedArray.getColor(StyleableIds.custom_title_bar_titleBarTextColor,
                    this.context.getResources().getColor(AttrResources.textColorPrimary));
            } catch (Resources.NotFoundException e) {
                // When textColorPrimary cannot be resolved, titleTextColor stays 0 and only a log
                // line marks it.
                Logger.error("CustomTitleBar", "Resources.NotFoundException.");
            }

            // Recycled only after every attribute has been read; the TypedArray must not be
            // touched after this.
            typedArray.recycle();
        }
        initView();
    }

    private void initView() {
        Object layoutInflaterObj = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LayoutInflater inflater = null;
        if (layoutInflaterObj instanceof LayoutInflater) {
            inflater = (LayoutInflater) layoutInflaterObj;
        }
        if (inflater == null) {
            // Returning here leaves every view field null, which is why most public setters check
            // for null first.
            Logger.error("CustomTitleBar", "inflater is null");
            return;
        }
        // Inflating with this as the root attaches the layout's views as children, so the
        // findViewById calls below find them.
        inflater.inflate(LayoutIds.esim_app_bar, this);
        titleBarLayout = findViewById(ViewIds.app_titlebar);
        titleTextView = findViewById(ViewIds.action_bar_title);
        leftIconView = findViewById(ViewIds.hwappbarpattern_cancel_icon);

        setupBackground();

        // With large fonts, a fixed 35 dip size is used and setupTitleStyle is skipped, so its
        // one-line limit is not applied.
        if (Utils.isLargeFont(context)) {
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 35.0F);
        } else {
            setupTitleStyle();
        }

        // default color
        titleTextView.setTextColor(titleTextColor);

        Logger.info("CustomTitleBar", "mTypeIndex: " + typeIndex);
        // Types 1 and 3 go to setupTitleByType. Type 2 and any other value, including the -1 left
        // by the one-argument constructor, go to setupTitleWithIcon.
        switch (typeIndex) {
            case 1:
            case 3:
                setupTitleByType();
                break;
            case 2:
                setupTitleWithIcon();
                break;
            default:
                setupTitleWithIcon();
        }
    }

    private void setupTitleWithIcon() {
        if (title != null) {
            titleTextView.setText(title);
        }

        leftIconView.setVisibility(View.VISIBLE);
        // A leftIcon from the XML attributes wins; without one, the icon comes from
        // loadThemeBackIcon.
        if (leftIcon != null) {
            leftIconView.setImageDrawable(leftIcon);
        } else {
            loadThemeBackIcon();
        }
    }

    private void loadThemeBackIcon() {
        Resources.Theme theme = context.getTheme();
        if (theme == null) {
            return;
        }
        TypedArray typedArray;
        // The RTL check picks which theme attribute is queried. The attribute's value is never
        // read, though, and both branches below set ic_esim_back whenever a TypedArray is
        // returned.
        if (NullCheckUtil.isRtlLanguage(context)) {
            Logger.info("CustomTitleBar", "loadLeftCrossIconByThemeSet isRTLLanguage");
            typedArray = theme.obtainStyledAttributes(
                new int[]{StyleAttrIds.titleBarRTLLanguageBackIcon});
        } else {
            typedArray = theme.obtainStyledAttributes(new int[]{StyleAttrIds.titleBarBackIcon});
        }

        if (typedArray != null) {
            Logger.info("CustomTitleBar", "loadLeftCrossIconByThemeSet drawableLeft is null");
            if (NullCheckUtil.isRtlLanguage(context)) {
                leftIconView.setImageResource(DrawableIds.ic_esim_back);
            } else {
                leftIconView.setImageResource(DrawableIds.ic_esim_back);
            }
            typedArray.recycle();
        }
    }

    private void setupTitleByType() {
        if (title != null) {
            titleTextView.setText(title);
        }

        leftIconView.setVisibility(View.VISIBLE);
        // Type 1 sets ic_esim_back directly, while type 3 goes through loadThemeBackIcon. Neither
        // looks at the leftIcon attribute.
        if (typeIndex == 1) {
            leftIconView.setImageResource(DrawableIds.ic_esim_back);
        } else {
            loadThemeBackIcon();
        }
    }

    private void setupBackground() {
        // Priority order: a background drawable first, then a nonzero background color, then the
        // theme's titleBarBgColor, falling back to colorSubBackground.
        if (backgroundDrawable != null) {
            titleBarLayout.setBackgroundDrawable(backgroundDrawable);
        } else if (backgroundColor != 0) {
            titleBarLayout.setBackgroundColor(backgroundColor);
        } else {
            // set backgroundColor default
            Resources.Theme theme = context.getTheme();
            if (theme == null) {
                return;
            }
            TypedArray typedArray = theme.obtainStyledAttributes(
                new int[]{StyleAttrIds.titleBarBgColor});
            if (typedArray != null) {
                int color = ContextCompat.getColor(context, AttrResources.colorSubBackground);
                color = typedArray.getColor(0, color);
                titleBarLayout.setBackgroundColor(color);
                typedArray.recycle();
            }
        }
    }

    private void setupTitleStyle() {
        titleTextView.applyTextSize(
            TypedValue.COMPLEX_UNIT_SP, 20.0F);
        titleTextView.applyDimensions(
            20, 2, TypedValue.COMPLEX_UNIT_SP);
        // Single-line mode stays off, but setMaxLines(1) still caps the title at one line.
        titleTextView.setSingleLine(false);
        titleTextView.setMaxLines(1);
    }

    public void setAppBarVisible(boolean visible) {
        if (titleBarLayout == null) {
            return;
        }
        LayoutParams params;
        // Hiding uses INVISIBLE with a height equal to the status bar height, so the bar still
        // reserves that strip. Showing restores WRAP_CONTENT. Both branches replace the layout
        // params, which drops any margins or rules set earlier.
        if (visible) {
            titleBarLayout.setVisibility(View.VISIBLE);
            params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        } else {
            titleBarLayout.setVisibility(View.INVISIBLE);
            params = new LayoutParams(LayoutParams.MATCH_PARENT, Utils.getStatusBarHeight(context));
        }
        titleBarLayout.setLayoutParams(params);
    }

    /**
     * Sets the icon of the left button.
     *
     * @param backIcon icon to show
     */
    public void setLeftButtonDrawable(Drawable backIcon) {
        // A null icon is ignored, so this method cannot clear the current icon.
        if (leftIconView == null || backIcon == null) {
            Logger.info("CustomTitleBar", "mLeftIconImage null ");
            return;
        }
        leftIconView.setImageDrawable(backIcon);
    }

    /**
     * Sets the click listener of the left button.
     *
     * @param listener click listener
     */
    public void setLeftButtonOnClickListener(View.OnClickListener listener) {
        if (leftIconView == null) {
            return;
        }
        leftIconView.setOnClickListener(listener);
    }

    public void setTitleBarBackgroundColor(@ColorInt int color) {
        // Replaces whatever background setupBackground chose, including a background drawable.
        titleBarLayout.setBackgroundColor(color);
    }

    /**
     * Sets the title text size.
     *
     * @param size text size
     */
    public void setTitleSize(float size) {
        if (titleTextView == null) {
            return;
        }
        // The size passes through DensityUtils.getScaledSize and is applied in dip units, unlike
        // the sp units used in setupTitleStyle.
        titleTextView.applyTextSize(
            TypedValue.COMPLEX_UNIT_DIP, DensityUtils.getScaledSize(context, size));
    }

    /**
     * Sets the title text.
     *
     * @param cusTitle title text
     */
    public void setTitleText(String cusTitle) {
        if (titleTextView == null) {
            return;
        }
        titleTextView.setText(cusTitle);
    }

    /**
     * Sets the title text color.
     *
     * @param color text color
     */
    public void setTitleTextColor(int color) {
        if (titleTextView == null) {
            return;
        }
        // Overrides the titleTextColor applied during initView.
        titleTextView.setTextColor(color);
    }
}
