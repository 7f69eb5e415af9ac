package com.cydaza.outsapp;

/**
 * Holds the view id constants for this package, one int per name. Every value shares the high 16
 * bits 0x7f09 and differs only in the low 16 bits. The low part runs from 0x0000 to 0x023d without
 * a gap, so there are 574 ids. Any int in the range 0x7f090000 to 0x7f09023d matches exactly one
 * field here, and no two fields share a value. Because the fields are static final ints set to
 * constants, Java inlines them into every class that reads them. Changing a value here therefore
 * has no effect on classes already built against the old value until they are rebuilt, and a
 * mismatch sends lookups such as findViewById to the wrong view or to none.
 */
public final class R$id {
    /**
     * Under the Android resource id layout, 0x7f is the package byte for the app's own resources
     * and 0x09 is the type byte shared by every entry in this class. The low 16 bits are the entry
     * index. ALT is entry 0, and each following field is one more. Entries are numbered in plain
     * character-code order of their names. That is why the upper-case names ALT through TOP_START
     * take indexes 0x00 to 0x0d and come before every lower-case name.
     */
    public static final int ALT = 0x7f090000;
    public static final int BOTTOM_END = 0x7f090001;
    public static final int BOTTOM_START = 0x7f090002;
    public static final int CTRL = 0x7f090003;
    public static final int FUNCTION = 0x7f090004;
    public static final int META = 0x7f090005;
    public static final int NO_DEBUG = 0x7f090006;
    public static final int SHIFT = 0x7f090007;
    public static final int SHOW_ALL = 0x7f090008;
    public static final int SHOW_PATH = 0x7f090009;
    public static final int SHOW_PROGRESS = 0x7f09000a;
    public static final int SYM = 0x7f09000b;
    public static final int TOP_END = 0x7f09000c;
    public static final int TOP_START = 0x7f09000d;
    /**
     * The first lower-case name starts here at index 0x0e, right after TOP_START at 0x0d.
     * Upper-case letters have lower character codes than lower-case ones, so all of the
     * all-capitals names sort ahead of this block.
     */
    public static final int abort_panel = 0x7f09000e;
    public static final int accelerate = 0x7f09000f;
    public static final int accessibility_action_clickable_span = 0x7f090010;
    public static final int accessibility_custom_action_0 = 0x7f090011;
    public static final int accessibility_custom_action_1 = 0x7f090012;
    /**
     * Names are compared as text, not as numbers. After accessibility_custom_action_1 (0x12) comes
     * _10 (0x13) through _19 (0x1c), then _2 (0x1d), then _20 to _29, then _3 (0x28), _30 and _31.
     * A numbered suffix therefore does not predict its id. For example, action_2 is 0x7f09001d,
     * not 0x7f090013.
     */
    public static final int accessibility_custom_action_10 = 0x7f090013;
    public static final int accessibility_custom_action_11 = 0x7f090014;
    public static final int accessibility_custom_action_12 = 0x7f090015;
    public static final int accessibility_custom_action_13 = 0x7f090016;
    public static final int accessibility_custom_action_14 = 0x7f090017;
    public static final int accessibility_custom_action_15 = 0x7f090018;
    public static final int accessibility_custom_action_16 = 0x7f090019;
    public static final int accessibility_custom_action_17 = 0x7f09001a;
    public static final int accessibility_custom_action_18 = 0x7f09001b;
    public static final int accessibility_custom_action_19 = 0x7f09001c;
    public static final int accessibility_custom_action_2 = 0x7f09001d;
    public static final int accessibility_custom_action_20 = 0x7f09001e;
    public static final int accessibility_custom_action_21 = 0x7f09001f;
    public static final int accessibility_custom_action_22 = 0x7f090020;
    public static final int accessibility_custom_action_23 = 0x7f090021;
    public static final int accessibility_custom_action_24 = 0x7f090022;
    public static final int accessibility_custom_action_25 = 0x7f090023;
    public static final int accessibility_custom_action_26 = 0x7f090024;
    public static final int accessibility_custom_action_27 = 0x7f090025;
    public static final int accessibility_custom_action_28 = 0x7f090026;
    public static final int accessibility_custom_action_29 = 0x7f090027;
    public static final int accessibility_custom_action_3 = 0x7f090028;
    public static final int accessibility_custom_action_30 = 0x7f090029;
    public static final int accessibility_custom_action_31 = 0x7f09002a;
    public static final int accessibility_custom_action_4 = 0x7f09002b;
    public static final int accessibility_custom_action_5 = 0x7f09002c;
    public static final int accessibility_custom_action_6 = 0x7f09002d;
    public static final int accessibility_custom_action_7 = 0x7f09002e;
    public static final int accessibility_custom_action_8 = 0x7f09002f;
    public static final int accessibility_custom_action_9 = 0x7f090030;
    /**
     * The accessibility_custom_action block ends at _9 (0x30), so action_bar takes the next index,
     * 0x31. Adding or removing a name earlier in the order would shift every later value by one.
     */
    public static final int action_bar = 0x7f090031;
    public static final int action_bar_activity_content = 0x7f090032;
    public static final int action_bar_container = 0x7f090033;
    public static final int action_bar_root = 0x7f090034;
    public static final int action_bar_spinner = 0x7f090035;
    public static final int action_bar_subtitle = 0x7f090036;
    public static final int action_bar_title = 0x7f090037;
    public static final int action_container = 0x7f090038;
    public static final int action_context_bar = 0x7f090039;
    public static final int action_divider = 0x7f09003a;
    public static final int action_image = 0x7f09003b;
    public static final int action_menu_divider = 0x7f09003c;
    public static final int action_menu_presenter = 0x7f09003d;
    public static final int action_mode_bar = 0x7f09003e;
    public static final int action_mode_bar_stub = 0x7f09003f;
    public static final int action_mode_close_button = 0x7f090040;
    public static final int action_text = 0x7f090041;
    public static final int actions = 0x7f090042;
    public static final int activity_chooser_view_content = 0x7f090043;
    public static final int add = 0x7f090044;
    /**
     * alertTitle (0x45) comes before alert_content (0x46) because an upper-case T sorts below an
     * underscore by character code. Mixed camel-case and underscore names follow this rule
     * throughout, not any case-folded order.
     */
    public static final int alertTitle = 0x7f090045;
    public static final int alert_content = 0x7f090046;
    public static final int aligned = 0x7f090047;
    public static final int all = 0x7f090048;
    public static final int always = 0x7f090049;
    public static final int animateToEnd = 0x7f09004a;
    public static final int animateToStart = 0x7f09004b;
    public static final int app_back = 0x7f09004c;
    public static final int app_more = 0x7f09004d;
    public static final int app_title = 0x7f09004e;
    public static final int app_titlebar = 0x7f09004f;
    public static final int asConfigured = 0x7f090050;
    public static final int async = 0x7f090051;
    public static final int auto = 0x7f090052;
    public static final int autoComplete = 0x7f090053;
    public static final int autoCompleteToEnd = 0x7f090054;
    public static final int autoCompleteToStart = 0x7f090055;
    public static final int barrier = 0x7f090056;
    public static final int baseline = 0x7f090057;
    public static final int beginOnFirstDraw = 0x7f090058;
    public static final int beginning = 0x7f090059;
    public static final int blocking = 0x7f09005a;
    public static final int bottom = 0x7f09005b;
    public static final int bounce = 0x7f09005c;
    public static final int btuIMEI = 0x7f09005d;
    public static final int btuMUC = 0x7f09005e;
    public static final int btuName = 0x7f09005f;
    public static final int btuTraffic = 0x7f090060;
    public static final int buttonPanel = 0x7f090061;
    public static final int cancel_button = 0x7f090062;
    public static final int center = 0x7f090063;
    public static final int center_horizontal = 0x7f090064;
    public static final int center_vertical = 0x7f090065;
    public static final int chain = 0x7f090066;
    public static final int chains = 0x7f090067;
    public static final int checkbox = 0x7f090068;
    public static final int checked = 0x7f090069;
    public static final int chip = 0x7f09006a;
    /**
     * A name that is a strict prefix of another sorts first. chip (0x6a) is followed by chip1,
     * chip2 and chip3 (0x6b to 0x6d), and only then by chip_group (0x6e), since digits have lower
     * codes than the underscore.
     */
    public static final int chip1 = 0x7f09006b;
    public static final int chip2 = 0x7f09006c;
    public static final int chip3 = 0x7f09006d;
    public static final int chip_group = 0x7f09006e;
    public static final int choose_sim_card = 0x7f09006f;
    public static final int choose_sim_card_big_font_change = 0x7f090070;
    public static final int choose_sim_card_content = 0x7f090071;
    public static final int choose_sim_card_continue = 0x7f090072;
    public static final int choose_sim_card_error_message = 0x7f090073;
    public static final int choose_sim_card_error_message_textview = 0x7f090074;
    public static final int choose_sim_card_item = 0x7f090075;
    public static final int choose_sim_card_linear = 0x7f090076;
    public static final int choose_sim_card_operator = 0x7f090077;
    public static final int choose_sim_card_parent_layout = 0x7f090078;
    public static final int choose_sim_card_phone_numbr = 0x7f090079;
    public static final int choose_sim_card_radio = 0x7f09007a;
    public static final int choose_sim_card_type = 0x7f09007b;
    public static final int chronometer = 0x7f09007c;
    public static final int circle_center = 0x7f09007d;
    public static final int clear_text = 0x7f09007e;
    public static final int clip_horizontal = 0x7f09007f;
    public static final int clip_vertical = 0x7f090080;
    public static final int clockwise = 0x7f090081;
    public static final int collapseActionView = 0x7f090082;
    public static final int confirm_button = 0x7f090083;
    /**
     * connectSocketServerBtu (0x84) precedes connect_loading_view (0x85) because an upper-case S
     * sorts before an underscore. The same rule places connect_panel after connect_loading_view.
     */
    public static final int connectSocketServerBtu = 0x7f090084;
    public static final int connect_loading_view = 0x7f090085;
    public static final int connect_panel = 0x7f090086;
    public static final int container = 0x7f090087;
    public static final int content = 0x7f090088;
    public static final int contentPanel = 0x7f090089;
    public static final int contiguous = 0x7f09008a;
    public static final int coordinator = 0x7f09008b;
    public static final int cos = 0x7f09008c;
    public static final int counterclockwise = 0x7f09008d;
    public static final int custom = 0x7f09008e;
    public static final int customPanel = 0x7f09008f;
    public static final int custom_title_bar = 0x7f090090;
    public static final int cut = 0x7f090091;
    public static final int date_picker_actions = 0x7f090092;
    public static final int decelerate = 0x7f090093;
    public static final int decelerateAndComplete = 0x7f090094;
    public static final int decor_content_parent = 0x7f090095;
    public static final int default_activity_button = 0x7f090096;
    public static final int del_device_panel = 0x7f090097;
    public static final int deltaRelative = 0x7f090098;
    public static final int design_bottom_sheet = 0x7f090099;
    public static final int design_menu_item_action_area = 0x7f09009a;
    public static final int design_menu_item_action_area_stub = 0x7f09009b;
    public static final int design_menu_item_text = 0x7f09009c;
    public static final int design_navigation_view = 0x7f09009d;
    public static final int detail = 0x7f09009e;
    public static final int dev_info_panel = 0x7f09009f;
    public static final int dev_name = 0x7f0900a0;
    public static final int dev_name_more = 0x7f0900a1;
    public static final int dev_name_panel = 0x7f0900a2;
    public static final int dialog_button = 0x7f0900a3;
    public static final int dialog_cancel = 0x7f0900a4;
    public static final int dialog_content_read_cb = 0x7f0900a5;
    public static final int dialog_edit_devName = 0x7f0900a6;
    public static final int dialog_info = 0x7f0900a7;
    public static final int dialog_info_1 = 0x7f0900a8;
    public static final int dialog_ok = 0x7f0900a9;
    public static final int dialog_title = 0x7f0900aa;
    public static final int dialog_update_img = 0x7f0900ab;
    public static final int dialog_update_info = 0x7f0900ac;
    public static final int dimensions = 0x7f0900ad;
    public static final int direct = 0x7f0900ae;
    public static final int disableHome = 0x7f0900af;
    public static final int disablePostScroll = 0x7f0900b0;
    public static final int disableScroll = 0x7f0900b1;
    public static final int disjoint = 0x7f0900b2;
    public static final int dragDown = 0x7f0900b3;
    public static final int dragEnd = 0x7f0900b4;
    public static final int dragLeft = 0x7f0900b5;
    public static final int dragRight = 0x7f0900b6;
    public static final int dragStart = 0x7f0900b7;
    public static final int dragUp = 0x7f0900b8;
    public static final int dropdown_menu = 0x7f0900b9;
    /**
     * eSIM_user_guide_webView, eSim_manager_img and the other mixed-case e-prefixed names (0xba to
     * 0xbf) sort before easeIn (0xc0). This follows from the upper-case S in their second
     * position, which has a lower code than any lower-case letter.
     */
    public static final int eSIM_user_guide_webView = 0x7f0900ba;
    public static final int eSim_manager_img = 0x7f0900bb;
    public static final int eSim_manager_img_panel = 0x7f0900bc;
    public static final int eSim_manager_panel = 0x7f0900bd;
    public static final int eSim_manager_point = 0x7f0900be;
    public static final int eSim_manager_text = 0x7f0900bf;
    public static final int easeIn = 0x7f0900c0;
    public static final int easeInOut = 0x7f0900c1;
    public static final int easeOut = 0x7f0900c2;
    public static final int editIp = 0x7f0900c3;
    public static final int editName = 0x7f0900c4;
    public static final int editPort = 0x7f0900c5;
    public static final int edit_query = 0x7f0900c6;
    public static final int elastic = 0x7f0900c7;
    public static final int end = 0x7f0900c8;
    public static final int endToStart = 0x7f0900c9;
    public static final int enterAlways = 0x7f0900ca;
    public static final int enterAlwaysCollapsed = 0x7f0900cb;
    public static final int esim_bottom_button = 0x7f0900cc;
    public static final int esim_context_tittle = 0x7f0900cd;
    public static final int esim_enable_status = 0x7f0900ce;
    public static final int esim_guide_tip_wifi_setting_btn = 0x7f0900cf;
    public static final int esim_iccid = 0x7f0900d0;
    public static final int esim_manager_button = 0x7f0900d1;
    public static final int esim_manager_content_title = 0x7f0900d2;
    public static final int esim_manager_image = 0x7f0900d3;
    public static final int esim_manager_loading = 0x7f0900d4;
    public static final int esim_open_guide_button = 0x7f0900d5;
    public static final int esim_open_guide_content_install = 0x7f0900d6;
    public static final int esim_open_guide_content_layout = 0x7f0900d7;
    public static final int esim_open_guide_content_open_tip = 0x7f0900d8;
    public static final int esim_open_guide_loading_layout = 0x7f0900d9;
    public static final int esim_open_guide_loading_tip = 0x7f0900da;
    public static final int esim_open_guide_title_install = 0x7f0900db;
    public static final int esim_open_guide_title_open_tip = 0x7f0900dc;
    public static final int esim_open_result_content = 0x7f0900dd;
    public static final int esim_open_result_image = 0x7f0900de;
    public static final int esim_open_result_layout = 0x7f0900df;
    public static final int esim_open_result_title = 0x7f0900e0;
    public static final int esim_progressbar = 0x7f0900e1;
    public static final int esim_progressbar_text = 0x7f0900e2;
    public static final int esim_re_download = 0x7f0900e3;
    public static final int esim_re_enable = 0x7f0900e4;
    public static final int esim_re_enable_content_title = 0x7f0900e5;
    public static final int esim_service_re_enable = 0x7f0900e6;
    public static final int esim_service_reset = 0x7f0900e7;
    public static final int esim_service_start = 0x7f0900e8;
    public static final int esim_usage_guide_reset = 0x7f0900e9;
    public static final int esim_usage_guide_start = 0x7f0900ea;
    public static final int exitUntilCollapsed = 0x7f0900eb;
    public static final int expand_activities_button = 0x7f0900ec;
    public static final int expanded_menu = 0x7f0900ed;
    public static final int fade = 0x7f0900ee;
    public static final int fill = 0x7f0900ef;
    public static final int fill_horizontal = 0x7f0900f0;
    public static final int fill_vertical = 0x7f0900f1;
    public static final int filled = 0x7f0900f2;
    public static final int firmware_check_btu = 0x7f0900f3;
    public static final int firmware_check_info = 0x7f0900f4;
    public static final int firmware_check_info_margin_top = 0x7f0900f5;
    public static final int firmware_check_progress = 0x7f0900f6;
    public static final int firmware_current_version_info = 0x7f0900f7;
    public static final int firmware_current_version_log = 0x7f0900f8;
    public static final int firmware_current_version_name = 0x7f0900f9;
    public static final int firmware_current_version_panel = 0x7f0900fa;
    public static final int firmware_current_version_size_info = 0x7f0900fb;
    public static final int firmware_download_btu = 0x7f0900fc;
    public static final int firmware_download_info = 0x7f0900fd;
    public static final int firmware_download_progress = 0x7f0900fe;
    public static final int firmware_download_progress_info = 0x7f0900ff;
    public static final int firmware_download_progress_panel = 0x7f090100;
    public static final int firmware_logo = 0x7f090101;
    public static final int firmware_new_version_name = 0x7f090102;
    public static final int firmware_new_version_panel = 0x7f090103;
    public static final int firmware_panel = 0x7f090104;
    public static final int firmware_tips_info = 0x7f090105;
    public static final int firmware_tips_panel = 0x7f090106;
    public static final int firmware_update_img = 0x7f090107;
    public static final int firmware_update_panel = 0x7f090108;
    public static final int firmware_update_point = 0x7f090109;
    public static final int firmware_update_text = 0x7f09010a;
    public static final int fitToContents = 0x7f09010b;
    public static final int fixed = 0x7f09010c;
    /**
     * flBaseRoot (0x10d) follows fixed (0x10c) and precedes flip (0x10e). After the shared "fl",
     * an upper-case B sorts before a lower-case i.
     */
    public static final int flBaseRoot = 0x7f09010d;
    public static final int flip = 0x7f09010e;
    public static final int floating = 0x7f09010f;
    public static final int forever = 0x7f090110;
    public static final int ghost_view = 0x7f090111;
    public static final int ghost_view_holder = 0x7f090112;
    public static final int gone = 0x7f090113;
    public static final int graph = 0x7f090114;
    public static final int graph_wrap = 0x7f090115;
    public static final int group_divider = 0x7f090116;
    public static final int groups = 0x7f090117;
    public static final int guideline = 0x7f090118;
    public static final int header_title = 0x7f090119;
    public static final int hideable = 0x7f09011a;
    public static final int home = 0x7f09011b;
    public static final int homeAsUp = 0x7f09011c;
    public static final int home_logo_panel = 0x7f09011d;
    /**
     * home_tips_esim_no_match__tips_info (0x11e) sorts before home_tips_esim_no_match_panel
     * (0x11f). At the point where the names differ, the underscore (0x5f) sorts below the
     * lower-case p (0x70).
     */
    public static final int home_tips_esim_no_match__tips_info = 0x7f09011e;
    public static final int home_tips_esim_no_match_panel = 0x7f09011f;
    public static final int home_tips_panel = 0x7f090120;
    public static final int home_tips_text = 0x7f090121;
    public static final int honorRequest = 0x7f090122;
    public static final int hwappbarpattern_cancel_icon = 0x7f090123;
    public static final int icon = 0x7f090124;
    public static final int icon_group = 0x7f090125;
    public static final int ifRoom = 0x7f090126;
    public static final int ignore = 0x7f090127;
    public static final int ignoreRequest = 0x7f090128;
    public static final int image = 0x7f090129;
    public static final int img_connect_controller = 0x7f09012a;
    public static final int img_connect_controller_panel = 0x7f09012b;
    public static final int info = 0x7f09012c;
    public static final int informed_consent_agree = 0x7f09012d;
    public static final int informed_consent_cancel = 0x7f09012e;
    /**
     * inline_CMCC_webView (0x12f) precedes innerTest (0x130) because an "l" at the third position
     * sorts before an "n".
     */
    public static final int inline_CMCC_webView = 0x7f09012f;
    public static final int innerTest = 0x7f090130;
    public static final int invisible = 0x7f090131;
    public static final int inward = 0x7f090132;
    public static final int italic = 0x7f090133;
    public static final int item_touch_helper_previous_elevation = 0x7f090134;
    public static final int jumpToEnd = 0x7f090135;
    public static final int jumpToStart = 0x7f090136;
    public static final int labelGroup = 0x7f090137;
    public static final int labeled = 0x7f090138;
    public static final int largeLabel = 0x7f090139;
    public static final int layout = 0x7f09013a;
    public static final int left = 0x7f09013b;
    public static final int leftToRight = 0x7f09013c;
    public static final int line1 = 0x7f09013d;
    public static final int line3 = 0x7f09013e;
    public static final int linear = 0x7f09013f;
    public static final int listMode = 0x7f090140;
    public static final int list_item = 0x7f090141;
    public static final int logo_img = 0x7f090142;
    public static final int logo_img_panel = 0x7f090143;
    public static final int logo_panel = 0x7f090144;
    public static final int main_tool_bar = 0x7f090145;
    public static final int masked = 0x7f090146;
    public static final int material_clock_display = 0x7f090147;
    public static final int material_clock_face = 0x7f090148;
    public static final int material_clock_hand = 0x7f090149;
    public static final int material_clock_period_am_button = 0x7f09014a;
    public static final int material_clock_period_pm_button = 0x7f09014b;
    public static final int material_clock_period_toggle = 0x7f09014c;
    public static final int material_hour_text_input = 0x7f09014d;
    public static final int material_hour_tv = 0x7f09014e;
    public static final int material_label = 0x7f09014f;
    public static final int material_minute_text_input = 0x7f090150;
    public static final int material_minute_tv = 0x7f090151;
    public static final int material_textinput_timepicker = 0x7f090152;
    public static final int material_timepicker_cancel_button = 0x7f090153;
    public static final int material_timepicker_container = 0x7f090154;
    public static final int material_timepicker_edit_text = 0x7f090155;
    public static final int material_timepicker_mode_button = 0x7f090156;
    public static final int material_timepicker_ok_button = 0x7f090157;
    public static final int material_timepicker_view = 0x7f090158;
    public static final int material_value_index = 0x7f090159;
    public static final int message = 0x7f09015a;
    public static final int middle = 0x7f09015b;
    public static final int mini = 0x7f09015c;
    public static final int mobile_no_tips = 0x7f09015d;
    public static final int month_grid = 0x7f09015e;
    public static final int month_navigation_bar = 0x7f09015f;
    public static final int month_navigation_fragment_toggle = 0x7f090160;
    public static final int month_navigation_next = 0x7f090161;
    public static final int month_navigation_previous = 0x7f090162;
    public static final int month_title = 0x7f090163;
    public static final int more = 0x7f090164;
    public static final int motion_base = 0x7f090165;
    public static final int mtrl_anchor_parent = 0x7f090166;
    public static final int mtrl_calendar_day_selector_frame = 0x7f090167;
    public static final int mtrl_calendar_days_of_week = 0x7f090168;
    public static final int mtrl_calendar_frame = 0x7f090169;
    public static final int mtrl_calendar_main_pane = 0x7f09016a;
    public static final int mtrl_calendar_months = 0x7f09016b;
    public static final int mtrl_calendar_selection_frame = 0x7f09016c;
    public static final int mtrl_calendar_text_input_frame = 0x7f09016d;
    public static final int mtrl_calendar_year_selector_frame = 0x7f09016e;
    public static final int mtrl_card_checked_layer_id = 0x7f09016f;
    public static final int mtrl_child_content_container = 0x7f090170;
    public static final int mtrl_internal_children_alpha_tag = 0x7f090171;
    public static final int mtrl_motion_snapshot_view = 0x7f090172;
    public static final int mtrl_picker_fullscreen = 0x7f090173;
    public static final int mtrl_picker_header = 0x7f090174;
    public static final int mtrl_picker_header_selection_text = 0x7f090175;
    public static final int mtrl_picker_header_title_and_selection = 0x7f090176;
    public static final int mtrl_picker_header_toggle = 0x7f090177;
    public static final int mtrl_picker_text_input_date = 0x7f090178;
    public static final int mtrl_picker_text_input_range_end = 0x7f090179;
    public static final int mtrl_picker_text_input_range_start = 0x7f09017a;
    public static final int mtrl_picker_title_text = 0x7f09017b;
    public static final int mtrl_view_tag_bottom_padding = 0x7f09017c;
    public static final int multiply = 0x7f09017d;
    public static final int navigation_header_container = 0x7f09017e;
    public static final int never = 0x7f09017f;
    public static final int noScroll = 0x7f090180;
    public static final int no_net_work_layout = 0x7f090181;
    public static final int no_network_context = 0x7f090182;
    public static final int none = 0x7f090183;
    public static final int normal = 0x7f090184;
    public static final int notification_background = 0x7f090185;
    public static final int notification_main_column = 0x7f090186;
    public static final int notification_main_column_container = 0x7f090187;
    public static final int odm_toolBar_layout = 0x7f090188;
    public static final int off = 0x7f090189;
    public static final int on = 0x7f09018a;
    public static final int outline = 0x7f09018b;
    public static final int outward = 0x7f09018c;
    public static final int packed = 0x7f09018d;
    public static final int parallax = 0x7f09018e;
    public static final int parent = 0x7f09018f;
    public static final int parentPanel = 0x7f090190;
    public static final int parentRelative = 0x7f090191;
    public static final int parent_matrix = 0x7f090192;
    public static final int password_toggle = 0x7f090193;
    public static final int path = 0x7f090194;
    public static final int pathRelative = 0x7f090195;
    public static final int peekHeight = 0x7f090196;
    public static final int percent = 0x7f090197;
    public static final int pin = 0x7f090198;
    public static final int plugin_multi_esim_reset = 0x7f090199;
    public static final int position = 0x7f09019a;
    public static final int postLayout = 0x7f09019b;
    public static final int privacy_url = 0x7f09019c;
    public static final int progressBar = 0x7f09019d;
    public static final int progress_circular = 0x7f09019e;
    public static final int progress_horizontal = 0x7f09019f;
    public static final int radio = 0x7f0901a0;
    public static final int ratio = 0x7f0901a1;
    public static final int rectangles = 0x7f0901a2;
    public static final int reverseSawtooth = 0x7f0901a3;
    public static final int right = 0x7f0901a4;
    public static final int rightToLeft = 0x7f0901a5;
    public static final int right_icon = 0x7f0901a6;
    public static final int right_side = 0x7f0901a7;
    public static final int rounded = 0x7f0901a8;
    public static final int row_index_key = 0x7f0901a9;
    public static final int save = 0x7f0901aa;
    public static final int save_non_transition_alpha = 0x7f0901ab;
    public static final int save_overlay_view = 0x7f0901ac;
    public static final int sawtooth = 0x7f0901ad;
    public static final int scale = 0x7f0901ae;
    public static final int screen = 0x7f0901af;
    public static final int scroll = 0x7f0901b0;
    public static final int scrollIndicatorDown = 0x7f0901b1;
    public static final int scrollIndicatorUp = 0x7f0901b2;
    public static final int scrollView = 0x7f0901b3;
    public static final int scrollable = 0x7f0901b4;
    public static final int search_badge = 0x7f0901b5;
    public static final int search_bar = 0x7f0901b6;
    public static final int search_button = 0x7f0901b7;
    public static final int search_close_btn = 0x7f0901b8;
    public static final int search_edit_frame = 0x7f0901b9;
    public static final int search_go_btn = 0x7f0901ba;
    public static final int search_mag_icon = 0x7f0901bb;
    public static final int search_plate = 0x7f0901bc;
    public static final int search_src_text = 0x7f0901bd;
    public static final int search_voice_btn = 0x7f0901be;
    public static final int select_dialog_listview = 0x7f0901bf;
    public static final int selected = 0x7f0901c0;
    public static final int selection_type = 0x7f0901c1;
    public static final int shortcut = 0x7f0901c2;
    public static final int showCustom = 0x7f0901c3;
    public static final int showHome = 0x7f0901c4;
    public static final int showTitle = 0x7f0901c5;
    public static final int sim_bottom_button = 0x7f0901c6;
    public static final int sim_bottom_button_reset = 0x7f0901c7;
    public static final int sim_bottom_button_start = 0x7f0901c8;
    public static final int sim_data_panel = 0x7f0901c9;
    public static final int sin = 0x7f0901ca;
    public static final int skipCollapsed = 0x7f0901cb;
    public static final int slide = 0x7f0901cc;
    public static final int smallLabel = 0x7f0901cd;
    public static final int snackbar_action = 0x7f0901ce;
    public static final int snackbar_text = 0x7f0901cf;
    public static final int snap = 0x7f0901d0;
    public static final int snapMargins = 0x7f0901d1;
    public static final int spacer = 0x7f0901d2;
    public static final int spinner = 0x7f0901d3;
    public static final int spline = 0x7f0901d4;
    public static final int split_action_bar = 0x7f0901d5;
    public static final int spread = 0x7f0901d6;
    public static final int spread_inside = 0x7f0901d7;
    public static final int square = 0x7f0901d8;
    public static final int src_atop = 0x7f0901d9;
    public static final int src_in = 0x7f0901da;
    public static final int src_over = 0x7f0901db;
    public static final int standard = 0x7f0901dc;
    public static final int start = 0x7f0901dd;
    public static final int startHorizontal = 0x7f0901de;
    public static final int startToEnd = 0x7f0901df;
    public static final int startVertical = 0x7f0901e0;
    public static final int staticLayout = 0x7f0901e1;
    public static final int staticPostLayout = 0x7f0901e2;
    public static final int stop = 0x7f0901e3;
    public static final int stretch = 0x7f0901e4;
    public static final int submenuarrow = 0x7f0901e5;
    public static final int submit_area = 0x7f0901e6;
    public static final int tabMode = 0x7f0901e7;
    public static final int tag_accessibility_actions = 0x7f0901e8;
    public static final int tag_accessibility_clickable_spans = 0x7f0901e9;
    public static final int tag_accessibility_heading = 0x7f0901ea;
    public static final int tag_accessibility_pane_title = 0x7f0901eb;
    public static final int tag_screen_reader_focusable = 0x7f0901ec;
    public static final int tag_transition_group = 0x7f0901ed;
    public static final int tag_unhandled_key_event_manager = 0x7f0901ee;
    public static final int tag_unhandled_key_listeners = 0x7f0901ef;
    public static final int testId = 0x7f0901f0;
    public static final int testIdAar = 0x7f0901f1;
    public static final int testIdAarHtml = 0x7f0901f2;
    public static final int testIdGoto = 0x7f0901f3;
    public static final int test_checkbox_android_button_tint = 0x7f0901f4;
    public static final int test_checkbox_app_button_tint = 0x7f0901f5;
    public static final int test_edt_accode = 0x7f0901f6;
    public static final int test_open_esim = 0x7f0901f7;
    public static final int test_open_esim_result = 0x7f0901f8;
    public static final int test_radiobutton_android_button_tint = 0x7f0901f9;
    public static final int test_radiobutton_app_button_tint = 0x7f0901fa;
    /**
     * text (0x1fb) and text2 (0x1fc) precede textEnd, textIMEI and the other camel-case text
     * names, which in turn precede text_input_end_icon (0x205). The order is digits, then
     * upper-case letters, then the underscore, then lower-case letters such as those in
     * textinput_counter (0x208).
     */
    public static final int text = 0x7f0901fb;
    public static final int text2 = 0x7f0901fc;
    public static final int textEnd = 0x7f0901fd;
    public static final int textIMEI = 0x7f0901fe;
    public static final int textMUC = 0x7f0901ff;
    public static final int textSpacerNoButtons = 0x7f090200;
    public static final int textSpacerNoTitle = 0x7f090201;
    public static final int textStart = 0x7f090202;
    public static final int textTop = 0x7f090203;
    public static final int textTraffic = 0x7f090204;
    public static final int text_input_end_icon = 0x7f090205;
    public static final int text_input_error_icon = 0x7f090206;
    public static final int text_input_start_icon = 0x7f090207;
    public static final int textinput_counter = 0x7f090208;
    public static final int textinput_error = 0x7f090209;
    public static final int textinput_helper_text = 0x7f09020a;
    public static final int textinput_placeholder = 0x7f09020b;
    public static final int textinput_prefix_text = 0x7f09020c;
    public static final int textinput_suffix_text = 0x7f09020d;
    public static final int time = 0x7f09020e;
    public static final int tips_btu_panel = 0x7f09020f;
    public static final int tips_info = 0x7f090210;
    public static final int tips_scroll_view = 0x7f090211;
    public static final int title = 0x7f090212;
    public static final int titleContainer = 0x7f090213;
    public static final int titleDividerNoCustom = 0x7f090214;
    public static final int title_template = 0x7f090215;
    public static final int toggle = 0x7f090216;
    public static final int toolBar = 0x7f090217;
    public static final int top = 0x7f090218;
    public static final int topPanel = 0x7f090219;
    public static final int touch_outside = 0x7f09021a;
    public static final int transitionToEnd = 0x7f09021b;
    public static final int transitionToStart = 0x7f09021c;
    public static final int transition_current_scene = 0x7f09021d;
    public static final int transition_layout_save = 0x7f09021e;
    public static final int transition_position = 0x7f09021f;
    public static final int transition_scene_layoutid_cache = 0x7f090220;
    public static final int transition_transform = 0x7f090221;
    public static final int triangle = 0x7f090222;
    public static final int tvMessage = 0x7f090223;
    /**
     * The txt_ entries run from txt_abort_version (0x224) to txt_version (0x231) in plain text
     * order. Within the traffic names, month sorts before today, and a bare name sorts before its
     * _unit variant.
     */
    public static final int txt_abort_version = 0x7f090224;
    public static final int txt_connect_info = 0x7f090225;
    public static final int txt_eid = 0x7f090226;
    public static final int txt_eid_title = 0x7f090227;
    public static final int txt_factory = 0x7f090228;
    public static final int txt_imei = 0x7f090229;
    public static final int txt_model = 0x7f09022a;
    public static final int txt_plug_version = 0x7f09022b;
    public static final int txt_sn = 0x7f09022c;
    public static final int txt_traffic_month = 0x7f09022d;
    public static final int txt_traffic_month_unit = 0x7f09022e;
    public static final int txt_traffic_today = 0x7f09022f;
    public static final int txt_traffic_today_unit = 0x7f090230;
    public static final int txt_version = 0x7f090231;
    public static final int unchecked = 0x7f090232;
    public static final int uniform = 0x7f090233;
    public static final int unlabeled = 0x7f090234;
    public static final int up = 0x7f090235;
    public static final int useLogo = 0x7f090236;
    public static final int view_offset_helper = 0x7f090237;
    public static final int visible = 0x7f090238;
    public static final int withText = 0x7f090239;
    public static final int withinBounds = 0x7f09023a;
    public static final int wrap = 0x7f09023b;
    public static final int wrap_content = 0x7f09023c;
    /**
     * Last entry, index 0x23d, which is 573 in decimal, so the table holds 574 ids. An id above
     * 0x7f09023d or below 0x7f090000 names nothing in this class.
     */
    public static final int zero_corner_chip = 0x7f09023d;
}
