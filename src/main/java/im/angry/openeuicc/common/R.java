package im.angry.openeuicc.common;

public final class R {
  private R() {}

  public static final class anim {
    public static final int scale_fade_out = 0x7f01002c;

    public static final int slide_in_bottom = 0x7f01002d;

    public static final int slide_in_left = 0x7f01002e;

    public static final int slide_in_right = 0x7f01002f;

    public static final int slide_out_bottom = 0x7f010030;

    public static final int slide_out_left = 0x7f010031;

    public static final int slide_out_right = 0x7f010032;

    private anim() {}
  }

  public static final class array {
    public static final int pref_developer_es10x_entry_keys = 0x7f030000;

    public static final int pref_developer_es10x_entry_values = 0x7f030001;

    private array() {}
  }

  public static final class color {
    public static final int background = 0x7f06001d;

    /**
     * 品牌颜色
     */
    public static final int brand_primary = 0x7f060022;

    public static final int brand_primary_dark = 0x7f060023;

    public static final int brand_primary_light = 0x7f060024;

    public static final int brand_secondary = 0x7f060025;

    public static final int brand_secondary_dark = 0x7f060026;

    public static final int brand_secondary_light = 0x7f060027;

    /**
     * 按钮颜色
     */
    public static final int button_secondary_background = 0x7f060030;

    public static final int card_background = 0x7f060033;

    /**
     * 卡片颜色
     */
    public static final int card_stroke = 0x7f060034;

    /***
     * 状态颜色
     */
    public static final int error = 0x7f060063;

    public static final int error_color = 0x7f060064;

    /**
     * 背景相关
     */
    public static final int gradient_end = 0x7f060069;

    public static final int gradient_start = 0x7f06006a;

    public static final int ic_launcher_background = 0x7f06006d;

    public static final int status_disabled = 0x7f06030a;

    public static final int status_enabled = 0x7f06030b;

    public static final int status_error = 0x7f06030c;

    public static final int status_success = 0x7f06030d;

    public static final int status_warning = 0x7f06030e;

    public static final int surface_light = 0x7f06030f;

    public static final int surface_variant = 0x7f060310;

    public static final int surface_variant_light = 0x7f060311;

    public static final int tab_text_color = 0x7f060318;

    public static final int text_disabled = 0x7f060319;

    public static final int text_input_box_stroke_color = 0x7f06031a;

    public static final int text_on_primary = 0x7f06031b;

    /**
     * 文字颜色
     */
    public static final int text_primary = 0x7f06031c;

    public static final int text_secondary = 0x7f06031d;

    private color() {}
  }

  public static final class dimen {
    public static final int card_stroke_width = 0x7f070052;

    public static final int selected_card_stroke_width = 0x7f07031c;

    private dimen() {}
  }

  public static final class drawable {
    public static final int banner_indicator_selector = 0x7f08007e;

    public static final int bg_card_elevated = 0x7f08007f;

    public static final int bg_cart_badge = 0x7f080080;

    public static final int bg_duration_normal = 0x7f080081;

    public static final int bg_duration_selected = 0x7f080082;

    public static final int bg_empty_state_icon = 0x7f080083;

    public static final int bg_gradient_primary = 0x7f080084;

    public static final int bg_input_field = 0x7f080085;

    public static final int bg_method_item = 0x7f080086;

    public static final int bg_slot_item = 0x7f080087;

    public static final int bg_slot_item_selected = 0x7f080088;

    public static final int clarity_picture_solid = 0x7f080091;

    public static final int dialog_background = 0x7f080097;

    public static final int divider_horizontal = 0x7f080098;

    public static final int gradient_primary = 0x7f080099;

    public static final int gradient_toolbar = 0x7f08009a;

    public static final int group_2 = 0x7f08009b;

    public static final int group_3 = 0x7f08009c;

    public static final int ic_add = 0x7f08009d;

    /**
     * 图标资源
     */
    public static final int ic_arrow_back = 0x7f08009e;

    public static final int ic_check = 0x7f0800a7;

    public static final int ic_check_black = 0x7f0800a8;

    public static final int ic_check_circle = 0x7f0800a9;

    public static final int ic_checkmark_outline = 0x7f0800aa;

    public static final int ic_chevron_left = 0x7f0800ab;

    public static final int ic_chevron_right = 0x7f0800ac;

    public static final int ic_code = 0x7f0800af;

    public static final int ic_confirmation = 0x7f0800b0;

    public static final int ic_delete = 0x7f0800b1;

    public static final int ic_developer = 0x7f0800b2;

    public static final int ic_edit = 0x7f0800b3;

    public static final int ic_empty_shop = 0x7f0800b4;

    public static final int ic_error_outline = 0x7f0800b5;

    public static final int ic_esim_download = 0x7f0800b6;

    public static final int ic_euicc_memory_reset = 0x7f0800b7;

    public static final int ic_gallery_black = 0x7f0800b8;

    public static final int ic_help_black = 0x7f0800b9;

    public static final int ic_imei = 0x7f0800ba;

    public static final int ic_info = 0x7f0800bb;

    public static final int ic_language = 0x7f0800bd;

    public static final int ic_logs = 0x7f0800c0;

    public static final int ic_menu_black = 0x7f0800c4;

    public static final int ic_nav_home = 0x7f0800c9;

    public static final int ic_nav_orders = 0x7f0800ca;

    public static final int ic_nav_profile = 0x7f0800cb;

    public static final int ic_nav_scan = 0x7f0800cc;

    public static final int ic_nav_shop = 0x7f0800cd;

    public static final int ic_notification_bell = 0x7f0800ce;

    public static final int ic_operator_placeholder = 0x7f0800cf;

    public static final int ic_paste_go = 0x7f0800d0;

    public static final int ic_placeholder_shop = 0x7f0800d1;

    public static final int ic_refresh_black = 0x7f0800d3;

    public static final int ic_remove = 0x7f0800d4;

    public static final int ic_save_as_black = 0x7f0800d5;

    public static final int ic_scan_black = 0x7f0800d6;

    public static final int ic_server = 0x7f0800d8;

    public static final int ic_settings_advanced = 0x7f0800d9;

    public static final int ic_shopping_cart = 0x7f0800da;

    public static final int ic_sim_card_empty = 0x7f0800db;

    public static final int ic_sim_card_large = 0x7f0800dc;

    public static final int ic_sm = 0x7f0800dd;

    public static final int ic_task_delete = 0x7f0800de;

    public static final int ic_task_rename = 0x7f0800df;

    public static final int ic_task_sim_card_download = 0x7f0800e0;

    public static final int ic_task_switch = 0x7f0800e1;

    public static final int ic_x_black = 0x7f0800e2;

    public static final int icon_park_solid_sim_card = 0x7f0800e3;

    public static final int login_background = 0x7f0800e4;

    public static final int logo = 0x7f0800e5;

    public static final int mdi_camera = 0x7f0800fb;

    public static final int popup_menu_background = 0x7f08012f;

    public static final int sim_selector_background = 0x7f080131;

    public static final int sim_selector_selected = 0x7f080132;

    public static final int sim_selector_unselected = 0x7f080133;

    public static final int state_indicator_disabled = 0x7f080134;

    public static final int state_indicator_enabled = 0x7f080135;

    public static final int status_badge_background = 0x7f080136;

    public static final int status_badge_disabled_background = 0x7f080137;

    public static final int streamline_copy_paste_solid = 0x7f080138;

    public static final int streamline_plump_input_box_solid = 0x7f080139;

    public static final int tab_selector_background = 0x7f08013a;

    private drawable() {}
  }

  public static final class id {
    public static final int add_to_cart_button = 0x7f090047;

    /**
     * 用户信息
     */
    public static final int avatar = 0x7f09005a;

    public static final int back_button = 0x7f09005b;

    public static final int bottom_container = 0x7f090063;

    public static final int bottom_navigation = 0x7f090064;

    /**
     * 底部导航 (5个tab: 首页、购物、扫码、订单、我的)
     */
    public static final int bottom_navigation_container = 0x7f090065;

    public static final int btn_activate = 0x7f09006a;

    public static final int btn_compatibility_check = 0x7f09006b;

    public static final int btn_delete = 0x7f09006c;

    public static final int cart_badge = 0x7f090072;

    public static final int cart_button = 0x7f090073;

    public static final int cart_fab = 0x7f090074;

    public static final int cart_fab_container = 0x7f090075;

    public static final int cart_recyclerview = 0x7f090076;

    public static final int category_container = 0x7f090077;

    public static final int checkout_button = 0x7f090082;

    public static final int checkout_container = 0x7f090083;

    public static final int child_container = 0x7f090084;

    public static final int clear_cart_button = 0x7f090087;

    public static final int close_button = 0x7f09008c;

    public static final int compatibility_check_card = 0x7f090090;

    public static final int confirm_password_input = 0x7f09009a;

    public static final int confirm_password_layout = 0x7f09009b;

    public static final int continent_chip_group = 0x7f0900a1;

    public static final int continent_scroll = 0x7f0900a2;

    public static final int country_chip_group = 0x7f0900a7;

    public static final int country_code = 0x7f0900a8;

    public static final int country_count = 0x7f0900a9;

    public static final int country_name_chinese = 0x7f0900aa;

    public static final int country_name_english = 0x7f0900ab;

    public static final int country_recyclerview = 0x7f0900ac;

    public static final int country_scroll = 0x7f0900ad;

    public static final int data_progress = 0x7f0900b3;

    public static final int data_size = 0x7f0900b4;

    public static final int data_usage = 0x7f0900b5;

    public static final int decrease_button = 0x7f0900ba;

    public static final int delete = 0x7f0900bc;

    public static final int delete_button = 0x7f0900bd;

    public static final int description_text = 0x7f0900c0;

    public static final int dialog_button = 0x7f0900c6;

    public static final int dialog_message = 0x7f0900c7;

    public static final int dialog_negative_button = 0x7f0900c8;

    public static final int dialog_positive_button = 0x7f0900c9;

    public static final int dialog_title = 0x7f0900ca;

    public static final int disable = 0x7f0900cd;

    public static final int divider1 = 0x7f0900d4;

    public static final int divider2 = 0x7f0900d5;

    public static final int download_method_chevron = 0x7f0900d6;

    public static final int download_method_icon = 0x7f0900d7;

    public static final int download_method_list = 0x7f0900d8;

    public static final int download_method_select_title = 0x7f0900d9;

    public static final int download_method_title = 0x7f0900da;

    public static final int download_progress_icon = 0x7f0900db;

    public static final int download_progress_icon_container = 0x7f0900dc;

    public static final int download_progress_icon_progress = 0x7f0900dd;

    public static final int download_progress_item_error_suggestion = 0x7f0900de;

    public static final int download_progress_item_error_title = 0x7f0900df;

    public static final int download_progress_item_title = 0x7f0900e0;

    public static final int download_progress_list = 0x7f0900e1;

    public static final int download_progress_subtitle = 0x7f0900e2;

    public static final int download_progress_title = 0x7f0900e3;

    public static final int download_slot_list = 0x7f0900e4;

    public static final int download_slot_select_title = 0x7f0900e5;

    public static final int download_wizard_back = 0x7f0900e6;

    public static final int download_wizard_details_title = 0x7f0900e7;

    public static final int download_wizard_diagnostics_save = 0x7f0900e8;

    public static final int download_wizard_diagnostics_text = 0x7f0900e9;

    public static final int download_wizard_diagnostics_title = 0x7f0900ea;

    public static final int download_wizard_navigation = 0x7f0900eb;

    public static final int download_wizard_next = 0x7f0900ec;

    public static final int duration_recyclerview = 0x7f0900f6;

    public static final int duration_text = 0x7f0900f7;

    public static final int edit_name_button = 0x7f0900fd;

    public static final int email_input = 0x7f090101;

    public static final int email_layout = 0x7f090102;

    public static final int empty_description = 0x7f090104;

    public static final int empty_icon = 0x7f090105;

    public static final int empty_icon_background = 0x7f090106;

    /**
     * Empty state views
     */
    public static final int empty_state = 0x7f090107;

    public static final int empty_state_card = 0x7f090108;

    public static final int empty_title = 0x7f090109;

    public static final int enable = 0x7f09010a;

    public static final int esim_icon = 0x7f090110;

    public static final int esim_management_card = 0x7f090111;

    public static final int euicc_info = 0x7f090112;

    public static final int euicc_info_card = 0x7f090113;

    public static final int euicc_info_content = 0x7f090114;

    public static final int euicc_info_title = 0x7f090115;

    public static final int euicc_memory_reset = 0x7f090116;

    public static final int euicc_memory_reset_card = 0x7f090117;

    public static final int fab = 0x7f09011b;

    public static final int get_code_button = 0x7f09012d;

    /**
     * Guidelines for layout
     */
    public static final int guideline = 0x7f090136;

    public static final int guideline_top = 0x7f090137;

    public static final int help = 0x7f09013a;

    public static final int iccid = 0x7f090141;

    public static final int iccid_label = 0x7f090142;

    public static final int icon = 0x7f090143;

    public static final int icon_container = 0x7f090144;

    public static final int image_container = 0x7f09014b;

    public static final int image_indicator = 0x7f09014c;

    public static final int image_viewpager = 0x7f09014d;

    public static final int increase_button = 0x7f090150;

    public static final int input_card = 0x7f090153;

    public static final int input_layout = 0x7f090154;

    public static final int input_text = 0x7f090155;

    public static final int instructions_text = 0x7f090156;

    public static final int isdr_aid_list_editor = 0x7f09015a;

    public static final int items_container = 0x7f09015d;

    public static final int loading = 0x7f09016a;

    public static final int loading_progress = 0x7f09016b;

    public static final int log_text = 0x7f09016d;

    public static final int logo = 0x7f09016e;

    public static final int logout_button = 0x7f09016f;

    public static final int main_tabs = 0x7f090173;

    public static final int manage_notifications_card = 0x7f090174;

    public static final int member_since = 0x7f09018e;

    public static final int name = 0x7f0901b1;

    public static final int name_input = 0x7f0901b2;

    public static final int name_layout = 0x7f0901b3;

    public static final int nav_home = 0x7f0901b4;

    public static final int nav_home_icon = 0x7f0901b5;

    public static final int nav_home_text = 0x7f0901b6;

    public static final int nav_orders = 0x7f0901b7;

    public static final int nav_orders_icon = 0x7f0901b8;

    public static final int nav_orders_text = 0x7f0901b9;

    public static final int nav_profile = 0x7f0901ba;

    public static final int nav_profile_icon = 0x7f0901bb;

    public static final int nav_profile_text = 0x7f0901bc;

    public static final int nav_scan = 0x7f0901bd;

    public static final int nav_shop = 0x7f0901be;

    public static final int nav_shop_icon = 0x7f0901bf;

    public static final int nav_shop_text = 0x7f0901c0;

    /**
     * Navigation
     */
    public static final int navigation_content = 0x7f0901c7;

    public static final int no_euicc_placeholder = 0x7f0901ce;

    public static final int no_euicc_title = 0x7f0901cf;

    public static final int notification_address = 0x7f0901d3;

    public static final int notification_delete = 0x7f0901d5;

    public static final int notification_icon = 0x7f0901d6;

    public static final int notification_process = 0x7f0901d9;

    public static final int notification_profile_name = 0x7f0901da;

    public static final int notification_sequence_number = 0x7f0901db;

    public static final int ok = 0x7f0901dd;

    public static final int operator_icon = 0x7f0901ef;

    public static final int order_no = 0x7f0901f0;

    public static final int order_status = 0x7f0901f1;

    public static final int order_time = 0x7f0901f2;

    public static final int order_total = 0x7f0901f3;

    public static final int orders_recyclerview = 0x7f0901f4;

    public static final int password_input = 0x7f0901fe;

    public static final int password_layout = 0x7f0901ff;

    public static final int phone_number = 0x7f090205;

    public static final int placeholder_image = 0x7f090207;

    public static final int points = 0x7f090208;

    public static final int privacy_policy = 0x7f090210;

    public static final int product_country = 0x7f090211;

    public static final int product_data_size = 0x7f090212;

    public static final int product_image = 0x7f090213;

    public static final int product_info_container = 0x7f090214;

    public static final int product_name = 0x7f090215;

    public static final int product_price = 0x7f090216;

    public static final int product_quantity = 0x7f090217;

    public static final int product_recyclerview = 0x7f090218;

    public static final int product_type = 0x7f090219;

    public static final int profile_card = 0x7f09021a;

    public static final int profile_class = 0x7f09021b;

    public static final int profile_class_label = 0x7f09021c;

    public static final int profile_download_code = 0x7f09021d;

    public static final int profile_download_confirmation_code = 0x7f09021e;

    public static final int profile_download_imei = 0x7f09021f;

    public static final int profile_download_server = 0x7f090220;

    public static final int profile_list = 0x7f090221;

    public static final int profile_menu = 0x7f090222;

    public static final int profile_name = 0x7f090223;

    public static final int profile_rename_new_name = 0x7f090224;

    public static final int profile_sequence_number = 0x7f090225;

    public static final int profile_state = 0x7f090226;

    public static final int profile_switch = 0x7f090227;

    public static final int progress = 0x7f090228;

    public static final int progress_bar = 0x7f090229;

    public static final int progress_card = 0x7f09022a;

    public static final int provider = 0x7f09022d;

    public static final int provider_label = 0x7f09022e;

    /**
     * Profile card views
     */
    public static final int provider_name = 0x7f09022f;

    public static final int quantity_text = 0x7f090231;

    public static final int recycler_view = 0x7f090240;

    public static final int rename = 0x7f090241;

    public static final int reset = 0x7f090243;

    public static final int save = 0x7f09024e;

    public static final int scroll_view = 0x7f090258;

    public static final int selected_info_container = 0x7f090268;

    public static final int selected_info_text = 0x7f090269;

    public static final int selected_price_text = 0x7f09026a;

    public static final int settings_container = 0x7f09026c;

    public static final int show_notifications = 0x7f090273;

    public static final int sim1_button = 0x7f090274;

    public static final int sim2_button = 0x7f090275;

    public static final int sim_icon = 0x7f090276;

    public static final int sim_selector_container = 0x7f090277;

    public static final int skip_login = 0x7f09027a;

    public static final int slot_card = 0x7f09027d;

    public static final int slot_checkbox = 0x7f09027e;

    public static final int slot_content = 0x7f09027f;

    public static final int slot_item_active_profile = 0x7f090280;

    public static final int slot_item_active_profile_label = 0x7f090281;

    public static final int slot_item_eid = 0x7f090282;

    public static final int slot_item_eid_label = 0x7f090283;

    public static final int slot_item_free_space = 0x7f090284;

    public static final int slot_item_free_space_label = 0x7f090285;

    public static final int slot_item_title = 0x7f090286;

    public static final int slot_item_type = 0x7f090287;

    public static final int slot_item_type_label = 0x7f090288;

    public static final int state = 0x7f0902a0;

    public static final int state_indicator = 0x7f0902a1;

    public static final int status_badge = 0x7f0902a4;

    public static final int status_bar_spacer = 0x7f0902a5;

    public static final int status_tab_layout = 0x7f0902a6;

    public static final int step_fragment_container = 0x7f0902a7;

    public static final int submit_button = 0x7f0902ac;

    public static final int subtotal_text = 0x7f0902ad;

    public static final int swipe_refresh = 0x7f0902af;

    public static final int tax_text = 0x7f0902bf;

    public static final int terms_checkbox = 0x7f0902c0;

    public static final int title = 0x7f0902d2;

    public static final int title_text = 0x7f0902d5;

    public static final int toggle_login_method = 0x7f0902d7;

    public static final int toggle_mode = 0x7f0902d8;

    public static final int toolbar = 0x7f0902d9;

    public static final int toolbar_spacer = 0x7f0902da;

    public static final int top_bar = 0x7f0902dd;

    public static final int top_gradient = 0x7f0902de;

    public static final int total_text = 0x7f0902df;

    public static final int usage_text = 0x7f0902ee;

    public static final int usage_percentage = 0x7f0902ed;

    public static final int usb_grant_permission = 0x7f0902ef;

    public static final int usb_reader_text = 0x7f0902f0;

    public static final int user_agreement = 0x7f0902f2;

    public static final int user_email = 0x7f0902f3;

    public static final int user_info_card = 0x7f0902f4;

    public static final int user_name = 0x7f0902f5;

    public static final int variant_info = 0x7f0902f6;

    public static final int verification_code_container = 0x7f0902f7;

    public static final int verification_code_input = 0x7f0902f8;

    public static final int verification_code_layout = 0x7f0902f9;

    public static final int view_pager = 0x7f0902fc;

    public static final int wallet_balance = 0x7f090304;

    private id() {}
  }

  public static final class layout {
    public static final int activity_cart = 0x7f0c001c;

    public static final int activity_download_wizard = 0x7f0c001d;

    public static final int activity_euicc_info = 0x7f0c001e;

    public static final int activity_isdr_aid_list = 0x7f0c001f;

    public static final int activity_login = 0x7f0c0020;

    public static final int activity_logs = 0x7f0c0021;

    public static final int activity_main = 0x7f0c0022;

    public static final int activity_notifications = 0x7f0c0023;

    public static final int activity_order_detail = 0x7f0c0024;

    public static final int activity_product_detail = 0x7f0c0025;

    public static final int activity_profile_detail = 0x7f0c0026;

    public static final int activity_settings = 0x7f0c0028;

    public static final int bottom_navigation = 0x7f0c0029;

    public static final int dialog_confirm = 0x7f0c003b;

    public static final int dialog_country_list = 0x7f0c003c;

    public static final int dialog_error = 0x7f0c003d;

    public static final int dialog_profile_delete = 0x7f0c003e;

    public static final int download_method_item = 0x7f0c003f;

    public static final int download_progress_item = 0x7f0c0040;

    public static final int download_slot_item = 0x7f0c0041;

    public static final int euicc_info_item = 0x7f0c0042;

    public static final int euicc_profile = 0x7f0c0043;

    public static final int footer_no_profile = 0x7f0c0045;

    public static final int fragment_download_details = 0x7f0c0046;

    public static final int fragment_download_diagnostics = 0x7f0c0047;

    public static final int fragment_download_method_select = 0x7f0c0048;

    public static final int fragment_download_progress = 0x7f0c0049;

    public static final int fragment_download_slot_select = 0x7f0c004a;

    public static final int fragment_euicc = 0x7f0c004b;

    public static final int fragment_no_euicc_placeholder = 0x7f0c004c;

    public static final int fragment_orders = 0x7f0c004e;

    public static final int fragment_profile = 0x7f0c004f;

    public static final int fragment_profile_rename = 0x7f0c0050;

    public static final int fragment_shop = 0x7f0c0052;

    public static final int fragment_usb_ccid_reader = 0x7f0c0053;

    public static final int item_cart = 0x7f0c0057;

    public static final int item_country = 0x7f0c0058;

    public static final int item_duration = 0x7f0c0059;

    public static final int item_order = 0x7f0c005a;

    public static final int item_order_product = 0x7f0c005b;

    public static final int item_product = 0x7f0c005c;

    public static final int notification_item = 0x7f0c0092;

    public static final int sim_selector = 0x7f0c00aa;

    public static final int spinner_item = 0x7f0c00ab;

    public static final int toolbar_activity = 0x7f0c00ad;

    private layout() {}
  }

  public static final class menu {
    public static final int activity_isdr_aid_list = 0x7f0e0000;

    public static final int activity_logs = 0x7f0e0001;

    public static final int activity_main = 0x7f0e0002;

    public static final int activity_notifications = 0x7f0e0004;

    public static final int fragment_euicc = 0x7f0e0005;

    public static final int fragment_profile_rename = 0x7f0e0006;

    public static final int notification_options = 0x7f0e0008;

    public static final int profile_options = 0x7f0e0009;

    private menu() {}
  }

  public static final class mipmap {
    public static final int ic_launcher = 0x7f0f0000;

    public static final int ic_launcher_foreground = 0x7f0f0001;

    public static final int ic_launcher_round = 0x7f0f0002;

    private mipmap() {}
  }

  public static final class string {
    public static final int activation_instructions = 0x7f12001b;

    public static final int activation_instructions_text = 0x7f12001c;

    public static final int add_to_cart = 0x7f12001d;

    public static final int agree_terms = 0x7f12001e;

    public static final int amount_paid = 0x7f12001f;

    public static final int and = 0x7f120020;

    public static final int app_name = 0x7f120022;

    public static final int back = 0x7f120025;

    public static final int cancel = 0x7f120033;

    public static final int cart = 0x7f120034;

    public static final int cart_icon_description = 0x7f120035;

    public static final int channel_name_format = 0x7f120036;

    public static final int channel_type_omapi = 0x7f120038;

    public static final int channel_type_usb = 0x7f120039;

    public static final int checkout = 0x7f12003d;

    public static final int china = 0x7f12003e;

    public static final int clear_cart = 0x7f12003f;

    public static final int close = 0x7f120041;

    public static final int compatibility_check = 0x7f120042;

    public static final int confirm = 0x7f120043;

    public static final int confirm_password = 0x7f120044;

    public static final int countries_count = 0x7f120046;

    public static final int coverage_countries = 0x7f120047;

    public static final int data_size = 0x7f120048;

    public static final int days_30 = 0x7f120049;

    public static final int decrease = 0x7f12004a;

    public static final int delete = 0x7f12004c;

    public static final int developer_options_disabled = 0x7f12004d;

    public static final int developer_options_enabled = 0x7f12004e;

    public static final int developer_options_steps = 0x7f12004f;

    public static final int download_wizard = 0x7f120050;

    public static final int download_wizard_back = 0x7f120051;

    public static final int download_wizard_details = 0x7f120052;

    public static final int download_wizard_diagnostics = 0x7f120053;

    public static final int download_wizard_diagnostics_error_code = 0x7f120054;

    public static final int download_wizard_diagnostics_file_template = 0x7f120055;

    public static final int download_wizard_diagnostics_last_apdu_exception = 0x7f120056;

    public static final int download_wizard_diagnostics_last_apdu_response = 0x7f120057;

    public static final int download_wizard_diagnostics_last_apdu_response_fail = 0x7f120058;

    public static final int download_wizard_diagnostics_last_apdu_response_success = 0x7f120059;

    public static final int download_wizard_diagnostics_last_http_exception = 0x7f12005a;

    public static final int download_wizard_diagnostics_last_http_response = 0x7f12005b;

    public static final int download_wizard_diagnostics_last_http_status = 0x7f12005c;

    public static final int download_wizard_diagnostics_save = 0x7f12005d;

    public static final int download_wizard_error_card_internal_error = 0x7f12005e;

    public static final int download_wizard_error_confirmation_code_missing = 0x7f12005f;

    public static final int download_wizard_error_confirmation_code_refused = 0x7f120060;

    public static final int download_wizard_error_confirmation_code_retries_exceeded = 0x7f120061;

    public static final int download_wizard_error_eid_mismatch = 0x7f120062;

    public static final int download_wizard_error_eid_not_supported = 0x7f120063;

    public static final int download_wizard_error_iccid_already = 0x7f120064;

    public static final int download_wizard_error_insufficient_memory = 0x7f120065;

    public static final int download_wizard_error_matching_id_refused = 0x7f120066;

    public static final int download_wizard_error_network_unreachable = 0x7f120067;

    public static final int download_wizard_error_profile_expired = 0x7f120068;

    public static final int download_wizard_error_profile_retries_exceeded = 0x7f120069;

    public static final int download_wizard_error_profile_unreleased = 0x7f12006a;

    public static final int download_wizard_error_suggest_contact_carrier = 0x7f12006b;

    public static final int download_wizard_error_suggest_contact_reissue = 0x7f12006c;

    public static final int download_wizard_error_suggest_insufficient_memory = 0x7f12006d;

    public static final int download_wizard_error_suggest_network_unreachable = 0x7f12006e;

    public static final int download_wizard_error_suggest_profile_installed = 0x7f12006f;

    public static final int download_wizard_error_tls_certificate = 0x7f120070;

    public static final int download_wizard_error_unknown_hostname = 0x7f120071;

    public static final int download_wizard_error_unsupported_profile = 0x7f120072;

    public static final int download_wizard_method_clipboard = 0x7f120073;

    public static final int download_wizard_method_gallery = 0x7f120074;

    public static final int download_wizard_method_manual = 0x7f120075;

    public static final int download_wizard_method_qr_code = 0x7f120076;

    public static final int download_wizard_method_select = 0x7f120077;

    public static final int download_wizard_next = 0x7f120078;

    public static final int download_wizard_progress = 0x7f120079;

    public static final int download_wizard_progress_step_authenticating = 0x7f12007a;

    public static final int download_wizard_progress_step_connecting = 0x7f12007b;

    public static final int download_wizard_progress_step_downloading = 0x7f12007c;

    public static final int download_wizard_progress_step_finalizing = 0x7f12007d;

    public static final int download_wizard_progress_step_preparing = 0x7f12007e;

    public static final int download_wizard_slot_active_profile = 0x7f12007f;

    public static final int download_wizard_slot_eid = 0x7f120080;

    public static final int download_wizard_slot_free_space = 0x7f120081;

    public static final int download_wizard_slot_removed = 0x7f120082;

    public static final int download_wizard_slot_select = 0x7f120083;

    public static final int download_wizard_slot_type = 0x7f120084;

    public static final int download_wizard_slot_type_internal = 0x7f120085;

    public static final int download_wizard_slot_type_internal_port = 0x7f120086;

    public static final int download_wizard_slot_type_removable = 0x7f120087;

    public static final int email = 0x7f120088;

    public static final int email_empty = 0x7f120089;

    public static final int email_invalid = 0x7f12008a;

    public static final int empty_cart = 0x7f12008b;

    public static final int empty_cart_description = 0x7f12008c;

    public static final int empty_cart_hint = 0x7f12008d;

    public static final int empty_orders = 0x7f12008e;

    public static final int empty_orders_description = 0x7f12008f;

    public static final int empty_orders_hint = 0x7f120090;

    public static final int error_account_disabled = 0x7f120092;

    public static final int error_email_exists = 0x7f120093;

    public static final int error_forbidden = 0x7f120094;

    public static final int error_internal = 0x7f120096;

    public static final int error_invalid_password = 0x7f120097;

    public static final int error_invalid_verification_code = 0x7f120098;

    public static final int error_message = 0x7f120099;

    public static final int error_network = 0x7f12009a;

    public static final int error_not_found = 0x7f12009b;

    public static final int error_password_not_set = 0x7f12009c;

    public static final int error_rate_limit = 0x7f12009d;

    public static final int error_server = 0x7f12009e;

    public static final int error_timeout = 0x7f12009f;

    public static final int error_title = 0x7f1200a0;

    public static final int error_unauthorized = 0x7f1200a1;

    public static final int error_unknown = 0x7f1200a2;

    public static final int error_user_not_found = 0x7f1200a3;

    public static final int error_validation = 0x7f1200a4;

    public static final int error_verification_code_expired = 0x7f1200a5;

    public static final int esim_management = 0x7f1200a6;

    public static final int euicc_info = 0x7f1200a7;

    public static final int euicc_info_access_mode = 0x7f1200a8;

    public static final int euicc_info_activity_title = 0x7f1200a9;

    public static final int euicc_info_atr = 0x7f1200aa;

    public static final int euicc_info_bl_ver = 0x7f1200ab;

    public static final int euicc_info_ci_gsma_live = 0x7f1200ac;

    public static final int euicc_info_ci_gsma_test = 0x7f1200ad;

    public static final int euicc_info_ci_type = 0x7f1200ae;

    public static final int euicc_info_ci_unknown = 0x7f1200af;

    public static final int euicc_info_eid = 0x7f1200b0;

    public static final int euicc_info_firmware_version = 0x7f1200b1;

    public static final int euicc_info_free_nvram = 0x7f1200b2;

    public static final int euicc_info_free_nvram_hint = 0x7f1200b3;

    public static final int euicc_info_fw_ver = 0x7f1200b4;

    public static final int euicc_info_gp_version = 0x7f1200b5;

    public static final int euicc_info_isdr_aid = 0x7f1200b6;

    public static final int euicc_info_no = 0x7f1200b7;

    public static final int euicc_info_pp_version = 0x7f1200b8;

    public static final int euicc_info_removable = 0x7f1200b9;

    public static final int euicc_info_sas_accreditation_number = 0x7f1200ba;

    public static final int euicc_info_sgp22_version = 0x7f1200bb;

    public static final int euicc_info_sku = 0x7f1200bc;

    public static final int euicc_info_sn = 0x7f1200bd;

    public static final int euicc_info_unavailable = 0x7f1200be;

    public static final int euicc_info_unknown = 0x7f1200bf;

    public static final int euicc_info_yes = 0x7f1200c0;

    public static final int euicc_memory_reset = 0x7f1200c1;

    public static final int euicc_memory_reset_confirm_text = 0x7f1200c2;

    public static final int euicc_memory_reset_hint_text = 0x7f1200c3;

    public static final int euicc_memory_reset_invoke_button = 0x7f1200c4;

    public static final int euicc_memory_reset_message = 0x7f1200c5;

    public static final int euicc_memory_reset_title = 0x7f1200c6;

    public static final int get_code = 0x7f1200cb;

    public static final int global = 0x7f1200cc;

    public static final int go_to_login = 0x7f1200cd;

    public static final int guest_mode_cart_restricted = 0x7f1200ce;

    public static final int guest_mode_login_required = 0x7f1200cf;

    public static final int has_account = 0x7f1200d0;

    public static final int increase = 0x7f1200d3;

    public static final int isdr_aid_list = 0x7f1200d4;

    public static final int isdr_aid_list_restore_defaults = 0x7f1200d5;

    public static final int isdr_aid_list_saved = 0x7f1200d6;

    public static final int login = 0x7f1200e1;

    public static final int login_failed = 0x7f1200e2;

    public static final int login_navigation_failed = 0x7f1200e3;

    public static final int login_success = 0x7f1200e4;

    public static final int login_title = 0x7f1200e5;

    public static final int logout = 0x7f1200e6;

    public static final int logout_confirm = 0x7f1200e7;

    public static final int logout_success = 0x7f1200e8;

    public static final int logs_filename_template = 0x7f1200e9;

    public static final int logs_save = 0x7f1200ea;

    public static final int logs_saved_message = 0x7f1200eb;

    public static final int member_since = 0x7f120112;

    public static final int name_empty = 0x7f120151;

    public static final int name_too_short = 0x7f120152;

    public static final int nav_home = 0x7f120153;

    public static final int no_account = 0x7f120154;

    public static final int no_euicc = 0x7f120155;

    public static final int no_euicc_available = 0x7f120156;

    public static final int no_profile = 0x7f120157;

    public static final int no_profile_description = 0x7f120158;

    public static final int no_profile_title = 0x7f120159;

    public static final int notification_help = 0x7f12015b;

    public static final int offline_mode_enabled = 0x7f12015c;

    public static final int offline_mode_message = 0x7f12015d;

    public static final int offline_mode_title = 0x7f12015e;

    public static final int operation_success = 0x7f120160;

    public static final int order_detail = 0x7f120161;

    public static final int order_items_count = 0x7f120162;

    public static final int order_no_prefix = 0x7f120163;

    public static final int order_quantity_prefix = 0x7f120164;

    public static final int order_status_all = 0x7f120165;

    public static final int order_status_cancelled = 0x7f120166;

    public static final int order_status_completed = 0x7f120167;

    public static final int order_status_delivered = 0x7f120168;

    public static final int order_status_paid = 0x7f120169;

    public static final int order_status_payment_succeeded_order_failed = 0x7f12016a;

    public static final int order_status_pending = 0x7f12016b;

    public static final int order_status_refunded = 0x7f12016c;

    public static final int order_status_shipped = 0x7f12016d;

    public static final int order_time_prefix = 0x7f12016e;

    public static final int orders = 0x7f12016f;

    public static final int password = 0x7f120170;

    public static final int password_empty = 0x7f120171;

    public static final int password_mismatch = 0x7f120172;

    public static final int password_too_short = 0x7f120174;

    public static final int plan_duration = 0x7f120179;

    public static final int plan_type = 0x7f12017a;

    public static final int please_agree_terms = 0x7f12017b;

    public static final int points = 0x7f12017c;

    public static final int pref_advanced = 0x7f12017d;

    public static final int pref_advanced_disable_safeguard_removable_esim = 0x7f12017e;

    public static final int pref_advanced_disable_safeguard_removable_esim_desc = 0x7f12017f;

    public static final int pref_advanced_language = 0x7f120180;

    public static final int pref_advanced_language_desc = 0x7f120181;

    public static final int pref_advanced_logs = 0x7f120182;

    public static final int pref_advanced_logs_desc = 0x7f120183;

    public static final int pref_advanced_verbose_logging = 0x7f120184;

    public static final int pref_advanced_verbose_logging_desc = 0x7f120185;

    public static final int pref_developer = 0x7f120186;

    public static final int pref_developer_es10x_mss = 0x7f120188;

    public static final int pref_developer_es10x_mss_desc = 0x7f120189;

    public static final int pref_developer_euicc_memory_reset = 0x7f12018a;

    public static final int pref_developer_euicc_memory_reset_desc = 0x7f12018b;

    public static final int pref_developer_ignore_tls_certificate = 0x7f12018c;

    public static final int pref_developer_ignore_tls_certificate_desc = 0x7f12018d;

    public static final int pref_developer_isdr_aid_list = 0x7f12018e;

    public static final int pref_developer_isdr_aid_list_desc = 0x7f12018f;

    public static final int pref_developer_refresh_after_switch = 0x7f120190;

    public static final int pref_developer_refresh_after_switch_desc = 0x7f120191;

    public static final int pref_developer_unfiltered_profile_list = 0x7f120192;

    public static final int pref_developer_unfiltered_profile_list_desc = 0x7f120193;

    public static final int pref_info = 0x7f120194;

    public static final int pref_info_app_version = 0x7f120195;

    public static final int pref_info_source_code = 0x7f120196;

    public static final int pref_info_source_code_url = 0x7f120197;

    public static final int pref_notifications = 0x7f120198;

    public static final int pref_notifications_delete = 0x7f120199;

    public static final int pref_notifications_delete_desc = 0x7f12019a;

    public static final int pref_notifications_desc = 0x7f12019b;

    public static final int pref_notifications_download = 0x7f12019c;

    public static final int pref_notifications_download_desc = 0x7f12019d;

    public static final int pref_notifications_switch = 0x7f12019e;

    public static final int pref_notifications_switch_desc = 0x7f12019f;

    public static final int pref_settings = 0x7f1201a0;

    public static final int price_detail = 0x7f1201a2;

    public static final int privacy_policy = 0x7f1201a3;

    public static final int product_description = 0x7f1201a4;

    public static final int product_description_text = 0x7f1201a5;

    public static final int product_detail = 0x7f1201a6;

    public static final int product_image_description = 0x7f1201a7;

    public static final int product_info = 0x7f1201a8;

    public static final int product_name = 0x7f1201a9;

    public static final int product_spec = 0x7f1201aa;

    public static final int product_subtotal = 0x7f1201ab;

    public static final int profile = 0x7f1201ac;

    public static final int profile_activate = 0x7f1201ad;

    public static final int profile_class = 0x7f1201ae;

    public static final int profile_class_operational = 0x7f1201af;

    public static final int profile_class_provisioning = 0x7f1201b0;

    public static final int profile_class_testing = 0x7f1201b1;

    public static final int profile_delete = 0x7f1201b2;

    public static final int profile_delete_confirm = 0x7f1201b3;

    public static final int profile_delete_confirm_input = 0x7f1201b4;

    public static final int profile_detail_title = 0x7f1201b5;

    public static final int profile_disable = 0x7f1201b6;

    public static final int profile_download = 0x7f1201b7;

    public static final int profile_download_code = 0x7f1201b8;

    public static final int profile_download_confirmation_code = 0x7f1201b9;

    public static final int profile_download_confirmation_code_required = 0x7f1201ba;

    public static final int profile_download_imei = 0x7f1201bb;

    public static final int profile_download_incorrect_lpa_string = 0x7f1201bc;

    public static final int profile_download_incorrect_lpa_string_message = 0x7f1201bd;

    public static final int profile_download_low_nvram_message = 0x7f1201be;

    public static final int profile_download_low_nvram_title = 0x7f1201bf;

    public static final int profile_download_no_lpa_string = 0x7f1201c0;

    public static final int profile_download_server = 0x7f1201c1;

    public static final int profile_enable = 0x7f1201c2;

    public static final int profile_iccid = 0x7f1201c3;

    public static final int profile_info_title = 0x7f1201c4;

    public static final int profile_name = 0x7f1201c5;

    public static final int profile_no_enabled_profile = 0x7f1201c6;

    public static final int profile_notification_delete = 0x7f1201c7;

    public static final int profile_notification_name_format = 0x7f1201c8;

    public static final int profile_notification_operation_delete = 0x7f1201c9;

    public static final int profile_notification_operation_disable = 0x7f1201ca;

    public static final int profile_notification_operation_download = 0x7f1201cb;

    public static final int profile_notification_operation_enable = 0x7f1201cc;

    public static final int profile_notification_process = 0x7f1201cd;

    public static final int profile_notification_sequence_number_format = 0x7f1201ce;

    public static final int profile_notifications = 0x7f1201cf;

    public static final int profile_notifications_detailed_format = 0x7f1201d0;

    public static final int profile_notifications_help = 0x7f1201d1;

    public static final int profile_notifications_show = 0x7f1201d2;

    public static final int profile_provider = 0x7f1201d3;

    public static final int profile_reload_slots = 0x7f1201d4;

    public static final int profile_rename = 0x7f1201d5;

    public static final int profile_rename_encoding_error = 0x7f1201d6;

    public static final int profile_rename_failure = 0x7f1201d7;

    public static final int profile_rename_new_name = 0x7f1201d8;

    public static final int profile_rename_too_long = 0x7f1201d9;

    public static final int profile_sequence_number_format = 0x7f1201da;

    public static final int profile_state = 0x7f1201db;

    public static final int profile_state_disabled = 0x7f1201dc;

    public static final int profile_state_enabled = 0x7f1201dd;

    public static final int profile_switch_did_not_refresh = 0x7f1201de;

    public static final int profile_switch_timeout = 0x7f1201df;

    public static final int pull_to_refresh_hint = 0x7f1201e0;

    public static final int register = 0x7f1201ec;

    public static final int register_success = 0x7f1201ed;

    public static final int register_title = 0x7f1201ee;

    public static final int resend_code = 0x7f1201ef;

    public static final int selected_plan = 0x7f1201f4;

    public static final int shop = 0x7f1201f5;

    public static final int shop_empty_hint = 0x7f1201f6;

    public static final int shop_empty_title = 0x7f1201f7;

    public static final int sim_selector_title = 0x7f1201fa;

    public static final int skip_login = 0x7f1201fb;

    public static final int stay_offline = 0x7f1201fd;

    public static final int subtotal = 0x7f1201fe;

    public static final int success_title = 0x7f1201ff;

    public static final int task_euicc_memory_reset = 0x7f120201;

    public static final int task_euicc_memory_reset_failure = 0x7f120202;

    public static final int task_notification = 0x7f120203;

    public static final int task_profile_delete = 0x7f120204;

    public static final int task_profile_delete_failure = 0x7f120205;

    public static final int task_profile_download = 0x7f120206;

    public static final int task_profile_download_failure = 0x7f120207;

    public static final int task_profile_rename = 0x7f120208;

    public static final int task_profile_rename_failure = 0x7f120209;

    public static final int task_profile_switch = 0x7f12020a;

    public static final int task_profile_switch_failure = 0x7f12020b;

    public static final int tax = 0x7f12020c;

    public static final int toast_atr_copied = 0x7f12020e;

    public static final int toast_eid_copied = 0x7f12020f;

    public static final int toast_euicc_memory_reset_confirm_text_mismatched = 0x7f120210;

    public static final int toast_euicc_memory_reset_finitshed = 0x7f120211;

    public static final int toast_iccid_copied = 0x7f120212;

    public static final int toast_profile_delete_confirm_text_mismatched = 0x7f120213;

    public static final int toast_profile_delete_enabled = 0x7f120214;

    public static final int toast_profile_enable_failed = 0x7f120215;

    public static final int toast_sn_copied = 0x7f120217;

    public static final int total = 0x7f120218;

    public static final int usb_failed = 0x7f120219;

    public static final int usb_permission = 0x7f12021a;

    public static final int usb_permission_needed = 0x7f12021b;

    public static final int use_password = 0x7f12021c;

    public static final int use_verification_code = 0x7f12021d;

    public static final int user_agreement = 0x7f12021e;

    public static final int user_info = 0x7f12021f;

    public static final int username_hint = 0x7f120220;

    public static final int verification_code = 0x7f120223;

    public static final int verification_code_empty = 0x7f120224;

    public static final int verification_code_invalid = 0x7f120225;

    public static final int verification_code_sent = 0x7f120226;

    public static final int wallet_balance = 0x7f120227;

    private string() {}
  }

  public static final class style {
    public static final int CheckboxTheme = 0x7f130124;

    public static final int FabTheme = 0x7f130125;

    public static final int NegativeButtonStyle = 0x7f13013a;

    public static final int PositiveButtonStyle = 0x7f13014a;

    public static final int PreferenceCategoryTitleStyle = 0x7f130161;

    public static final int PreferenceTheme = 0x7f130168;

    public static final int Theme_AppCompat_Translucent = 0x7f130249;

    public static final int Theme_OpenEUICC = 0x7f13029a;

    public static final int ToolbarPopupTheme = 0x7f13030d;

    public static final int ToolbarTheme = 0x7f13030e;

    public static final int ToolbarTitleStyle = 0x7f13030f;

    public static final int AlertDialogTheme = 0x7f130002;

    public static final int PopupMenuStyle = 0x7f130149;

    private style() {}
  }

  public static final class xml {
    public static final int locale_config = 0x7f150000;

    public static final int pref_settings = 0x7f150001;

    private xml() {}
  }
}
