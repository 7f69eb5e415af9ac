package com.cydaza.outsapp.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.cydaza.outsapp.R;

/**
 * 关于页面: the app version, as the settings page reads it.
 */
public class AbortActivity extends IBaseActivity {

    @Override
    int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This class sets no content view, so super.onCreate must have done so before this lookup.
        TextView versionText = findViewById(R.id.txt_abort_version);
        versionText.setText(getString(R.string.version, SettingActivity.getVersionName(this)));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set on every start, after super.onStart.
        toolBar.setButtonsVisible(true, true, false);
        toolBar.setTitle(R.string.page_title_about);
    }
}
