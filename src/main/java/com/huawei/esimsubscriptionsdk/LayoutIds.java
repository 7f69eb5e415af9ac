package com.huawei.esimsubscriptionsdk;

import com.cydaza.outsapp.R;

/**
 * Layout resources of the eSIM pages.
 */
public final class LayoutIds {
    /**
     * The eSIM pages reach their layouts through these names. Each must match a layout in the
     * app's R, or compilation fails, so rename both together.
     */
    public static final int activity_choose_sim_card = R.layout.activity_choose_sim_card;
    public static final int activity_esim_authorized = R.layout.activity_esim_authorized;
    public static final int activity_esim_open_guide = R.layout.activity_esim_open_guide;
    public static final int activity_esim_open_result = R.layout.activity_esim_open_result;
    public static final int activity_sim_service_start = R.layout.activity_sim_service_start;
    public static final int activity_sim_service_reset = R.layout.activity_sim_service_reset;
    public static final int dialog_confirm_delete = R.layout.dialog_confirm_delete;
    public static final int esim_app_bar = R.layout.esim_app_bar;
    public static final int progress_dialog = R.layout.progress_dialog;

    private LayoutIds() {
    }
}
