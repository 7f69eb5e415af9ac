/*
 * Base plugin activity that lays the window out edge to edge under transparent status and
 * navigation bars. It asks for dark system-bar icons only when the app is not in night mode. It
 * also defines a request code and two response constants for subclasses.
 */
package com.cydaza.ap;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.qihoo360.replugin.loader.a.PluginFragmentActivity;

/**
 * Activity 基类.
 *
 */
public class OdmBaseActivity extends PluginFragmentActivity {

    protected static final int REQUEST_EXTERNAL_AP = 0x3E8;

    protected static final int RESPONSE_EXIT = 0;
    protected static final int RESPONSE_HOLD = -1;

    /**
     * Compares the whole uiMode to exactly NIGHT_YES|TYPE_NORMAL, so night mode combined with
     * another UI type, such as television or car, counts as not dark.
     */
    public boolean isDarkMode() {
        return getApplicationContext().getResources().getConfiguration().uiMode
            == (Configuration.UI_MODE_NIGHT_YES | Configuration.UI_MODE_TYPE_NORMAL);
    }


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Window window = getWindow();
        // The dark branch leaves out the LIGHT_STATUS_BAR and LIGHT_NAVIGATION_BAR flags, so the
        // system-bar icons stay light.
        if (isDarkMode()) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
        // The translucent flags are cleared because while they are set the system draws its own
        // scrim instead of the bar colors set below.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor and
        // setNavigationBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // A transparent color on both bars lets the layout show through under them.
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);

    }
}
