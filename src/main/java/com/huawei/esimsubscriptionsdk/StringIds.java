/*
 * Holds named int constants in one place so that code can refer to each number by name rather than
 * writing the literal, with values rising in step with the names' sort order (uppercase first,
 * then lowercase) but not one apart throughout. Nothing here reads or checks the values; the class
 * only groups them.
 */
package com.huawei.esimsubscriptionsdk;

/**
 * The class is final and its only constructor is private, so it cannot be subclassed or
 * instantiated and serves only as a namespace for the constants.
 */
public final class StringIds {
    /**
     * Each field is a static final int with a literal initializer, which makes it a Java
     * compile-time constant, so classes that use it have the number copied in when they are
     * compiled; after changing a value here, every class that uses it must be recompiled or it
     * keeps the old number.
     */
    public static final int STR_1 = 2131689472;
    public static final int abc_action_bar_home_description = 2131689473;
    public static final int abc_action_bar_up_description = 2131689474;
    public static final int abc_action_menu_overflow_description = 2131689475;
    public static final int abc_action_mode_done = 2131689476;
    public static final int abc_activity_chooser_view_see_all = 2131689477;
    public static final int abc_activitychooserview_choose_application = 2131689478;
    public static final int abc_capital_off = 2131689479;
    public static final int abc_capital_on = 2131689480;
    public static final int abc_menu_alt_shortcut_label = 2131689481;
    public static final int abc_menu_ctrl_shortcut_label = 2131689482;
    public static final int abc_menu_delete_shortcut_label = 2131689483;
    public static final int abc_menu_enter_shortcut_label = 2131689484;
    public static final int abc_menu_function_shortcut_label = 2131689485;
    public static final int abc_menu_meta_shortcut_label = 2131689486;
    public static final int abc_menu_shift_shortcut_label = 2131689487;
    public static final int abc_menu_space_shortcut_label = 2131689488;
    public static final int abc_menu_sym_shortcut_label = 2131689489;
    public static final int abc_prepend_shortcut_label = 2131689490;
    public static final int abc_search_hint = 2131689491;
    public static final int abc_searchview_description_clear = 2131689492;
    public static final int abc_searchview_description_query = 2131689493;
    public static final int abc_searchview_description_search = 2131689494;
    public static final int abc_searchview_description_submit = 2131689495;
    public static final int abc_searchview_description_voice = 2131689496;
    public static final int abc_shareactionprovider_share_with = 2131689497;
    public static final int abc_shareactionprovider_share_with_application = 2131689498;
    public static final int abc_toolbar_collapse_description = 2131689499;
    /**
     * The values are not contiguous: this one is 2131689507 while the one before is 2131689499, a
     * gap of 8, so code must never derive one constant from another by adding or subtracting.
     */
    public static final int app_name = 2131689507;
    public static final int cancel = 2131689511;
    public static final int card = 2131689512;
    public static final int choose_sim_card_continue = 2131689517;
    public static final int choose_sim_card_dialog_connection_exception = 2131689518;
    public static final int choose_sim_card_dialog_device_information = 2131689519;
    public static final int choose_sim_card_dialog_electricity = 2131689520;
    public static final int choose_sim_card_dialog_message = 2131689521;
    public static final int choose_sim_card_dialog_tip = 2131689522;
    public static final int choose_sim_card_error_message_area = 2131689523;
    public static final int choose_sim_card_error_message_attribution = 2131689524;
    public static final int choose_sim_card_manager = 2131689525;
    public static final int choose_sim_card_tip = 2131689526;
    public static final int choose_sim_card_title = 2131689527;
    public static final int choose_sim_card_type = 2131689528;
    /**
     * Another gap, from 2131689528 to 2131689580, so numbers between the listed ones have no name
     * in this class.
     */
    public static final int esim_connect_error = 2131689580;
    public static final int esim_connect_socket = 2131689581;
    public static final int esim_dialog_network_not_connected_text = 2131689582;
    public static final int esim_dialog_no_sim_card_text = 2131689583;
    public static final int esim_dialog_setting_network_text = 2131689584;
    public static final int esim_enable_immediately_button_text = 2131689585;
    public static final int esim_enable_status = 2131689586;
    public static final int esim_error_eid_is_refused_by_server = 2131689587;
    public static final int esim_error_eid_nomatch = 2131689588;
    public static final int esim_error_matching_id_is_resused_by_server = 2131689589;
    public static final int esim_error_metadata_no_suitable_esim_account = 2131689590;
    public static final int esim_iccid = 2131689591;
    public static final int esim_not_enable_service_text = 2131689592;
    public static final int esim_open_guide_button_complete = 2131689593;
    public static final int esim_open_guide_button_go_install = 2131689594;
    public static final int esim_open_guide_button_go_open = 2131689595;
    public static final int esim_open_guide_button_go_update = 2131689596;
    public static final int esim_open_guide_content_install_app = 2131689597;
    public static final int esim_open_guide_content_open_tip = 2131689598;
    /**
     * These three constants share a prefix and differ only in their suffix; their values run one
     * apart, from 2131689599 to 2131689601.
     */
    public static final int esim_open_guide_content_open_tip_cmcc = 2131689599;
    public static final int esim_open_guide_content_open_tip_ctcc = 2131689600;
    public static final int esim_open_guide_content_open_tip_cucc = 2131689601;
    public static final int esim_open_guide_title_install_app = 2131689602;
    public static final int esim_open_guide_title_open_tip = 2131689603;
    public static final int esim_open_loading_tip_configuring = 2131689604;
    public static final int esim_open_loading_tip_querying = 2131689605;
    public static final int esim_open_result_already_download = 2131689606;
    public static final int esim_open_result_content_failed_bound = 2131689607;
    public static final int esim_open_result_content_failed_download = 2131689608;
    public static final int esim_open_result_title_failed = 2131689609;
    public static final int esim_page_loading = 2131689610;
    public static final int esim_plugin_multi_esim_cmcc_app_name = 2131689611;
    public static final int esim_plugin_multi_esim_ctcc_app_name = 2131689612;
    public static final int esim_plugin_multi_esim_cucc_app_name = 2131689613;
    public static final int esim_plugin_multi_esim_provider_cmcc = 2131689614;
    public static final int esim_plugin_multi_esim_provider_ctcc = 2131689615;
    public static final int esim_plugin_multi_esim_provider_cucc = 2131689616;
    public static final int esim_reset_dialog_checkbox_text = 2131689617;
    public static final int esim_reset_dialog_confirm_text = 2131689618;
    public static final int esim_reset_dialog_content_text = 2131689619;
    public static final int esim_reset_doing = 2131689620;
    public static final int esim_reset_enabled_service_text = 2131689621;
    public static final int esim_reset_fail = 2131689622;
    public static final int esim_reset_service_button_text = 2131689623;
    public static final int esim_reset_success = 2131689624;
    public static final int esim_reset_tips_text = 2131689625;
    public static final int esim_service_description_text = 2131689626;
    public static final int esim_service_re_download = 2131689627;
    public static final int esim_service_re_enable = 2131689628;
    public static final int esim_status_disabled = 2131689629;
    public static final int esim_status_enabled = 2131689630;
    public static final int esim_usage_guide = 2131689631;
    public static final int esim_volte_stat = 2131689632;
    /**
     * The values jump again here, from 2131689632 to 2131689670.
     */
    public static final int informed_sim_card_agree = 2131689670;
    public static final int informed_sim_card_tip = 2131689671;
    public static final int informed_sim_message = 2131689672;
    /**
     * From here the values are sparse, rising from 2131689734 to 2131689750 over six names.
     */
    public static final int ok = 2131689734;
    public static final int realize = 2131689741;
    public static final int search_menu_title = 2131689743;
    public static final int status_bar_notification_info_overflow = 2131689748;
    public static final int textFontFamilyMedium = 2131689749;
    public static final int textFontFamilyRegular = 2131689750;

    /**
     * Keeping the constructor private stops instances from being made, because all members are
     * static.
     */
    private StringIds() {
    }
}
