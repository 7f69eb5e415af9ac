package com.cydaza.outsapp.activity;

import com.cydaza.outsapp.R;

/**
 * 固件设置页面.
 */
public class FirmwareSettingActivity extends IBaseActivity {

    @Override
    int getLayoutId() {
        return R.layout.activity_firmware_setting;
    }

    @Override
    protected void onStart() {
        // The toolbar is set after super.onStart on each start, as on the about page.
        super.onStart();
        toolBar.setButtonsVisible(true, true, false);
        toolBar.setTitle(R.string.page_title_firmware_setting);
    }
}
