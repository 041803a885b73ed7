/*
 * Holds one public int constant per named text entry, laid out as an Android R.string table that
 * other code reads by field name. The class has no behaviour: all fields are static final with
 * constant initializers, and a private constructor blocks instances. Fields are in alphabetical
 * order, and their values strictly increase from 2131820563 to 2131822453, so no two names share a
 * number. Because each value is a compile-time constant, the Java compiler copies it into every
 * class that reads it. Editing a number here reaches callers only after they are recompiled too.
 */
package com.cyvelia.paylib;

/**
 * Declared final and given only a private constructor, so it can be neither subclassed nor
 * instantiated; every member is reached statically.
 */
public final class R$string {
    /**
     * The first and smallest value in the table. Names that sit next to each other alphabetically
     * often have consecutive numbers, as this run up to 2131820589 shows, but the sequence has
     * gaps, so code must never find one identifier by adding an offset to another.
     */
    public static final int abc_action_bar_home_description = 2131820563;

    public static final int abc_action_bar_up_description = 2131820564;

    public static final int abc_action_menu_overflow_description = 2131820565;

    public static final int abc_action_mode_done = 2131820566;

    public static final int abc_activity_chooser_view_see_all = 2131820567;

    public static final int abc_activitychooserview_choose_application = 2131820568;

    public static final int abc_capital_off = 2131820569;

    public static final int abc_capital_on = 2131820570;

    public static final int abc_menu_alt_shortcut_label = 2131820571;

    public static final int abc_menu_ctrl_shortcut_label = 2131820572;

    public static final int abc_menu_delete_shortcut_label = 2131820573;

    public static final int abc_menu_enter_shortcut_label = 2131820574;

    public static final int abc_menu_function_shortcut_label = 2131820575;

    public static final int abc_menu_meta_shortcut_label = 2131820576;

    public static final int abc_menu_shift_shortcut_label = 2131820577;

    public static final int abc_menu_space_shortcut_label = 2131820578;

    public static final int abc_menu_sym_shortcut_label = 2131820579;

    public static final int abc_prepend_shortcut_label = 2131820580;

    public static final int abc_search_hint = 2131820581;

    public static final int abc_searchview_description_clear = 2131820582;

    public static final int abc_searchview_description_query = 2131820583;

    public static final int abc_searchview_description_search = 2131820584;

    public static final int abc_searchview_description_submit = 2131820585;

    public static final int abc_searchview_description_voice = 2131820586;

    public static final int abc_shareactionprovider_share_with = 2131820587;

    public static final int abc_shareactionprovider_share_with_application = 2131820588;

    public static final int abc_toolbar_collapse_description = 2131820589;

    /**
     * The seven acc_label_* names run without a break from 2131820590 to 2131820596, continuing
     * straight on from the previous run at 2131820589.
     */
    public static final int acc_label_card_number = 2131820590;

    public static final int acc_label_card_number_node = 2131820591;

    public static final int acc_label_cvc_node = 2131820592;

    public static final int acc_label_expiry_date = 2131820593;

    public static final int acc_label_expiry_date_node = 2131820594;

    public static final int acc_label_zip = 2131820595;

    public static final int acc_label_zip_short = 2131820596;

    /**
     * The numbering stays continuous from acc_label_zip_short at 2131820596 through add_card
     * 2131820597, added 2131820598 and on into the address_* block.
     */
    public static final int add_card = 2131820597;

    public static final int added = 2131820598;

    public static final int address_city_required = 2131820599;

    public static final int address_country_invalid = 2131820600;

    public static final int address_county_required = 2131820601;

    public static final int address_label_address = 2131820602;

    public static final int address_label_address_line1 = 2131820603;

    /**
     * Most *_optional names are exactly one above their base name, for example
     * address_label_address_line1 is 2131820603 and this one is 2131820604. The rule comes from
     * alphabetical order only, so nothing may rely on it to compute an optional identifier.
     */
    public static final int address_label_address_line1_optional = 2131820604;

    public static final int address_label_address_line2 = 2131820605;

    public static final int address_label_address_line2_optional = 2131820606;

    /**
     * An exception to the base-plus-one pattern: address_label_address is 2131820602, but its
     * optional form is 2131820607, because the line1 and line2 entries sort between them.
     */
    public static final int address_label_address_optional = 2131820607;

    public static final int address_label_apt = 2131820608;

    public static final int address_label_apt_optional = 2131820609;

    public static final int address_label_city = 2131820610;

    public static final int address_label_city_optional = 2131820611;

    public static final int address_label_country = 2131820612;

    public static final int address_label_county = 2131820613;

    public static final int address_label_county_optional = 2131820614;

    public static final int address_label_name = 2131820615;

    public static final int address_label_name_optional = 2131820616;

    public static final int address_label_phone_number = 2131820617;

    public static final int address_label_phone_number_optional = 2131820618;

    public static final int address_label_postal_code = 2131820619;

    public static final int address_label_postal_code_optional = 2131820620;

    public static final int address_label_postcode = 2131820621;

    public static final int address_label_postcode_optional = 2131820622;

    public static final int address_label_province = 2131820623;

    public static final int address_label_province_optional = 2131820624;

    public static final int address_label_region_generic = 2131820625;

    public static final int address_label_region_generic_optional = 2131820626;

    public static final int address_label_state = 2131820627;

    public static final int address_label_state_optional = 2131820628;

    public static final int address_label_zip_code = 2131820629;

    public static final int address_label_zip_code_optional = 2131820630;

    public static final int address_label_zip_postal_code = 2131820631;

    public static final int address_label_zip_postal_code_optional = 2131820632;

    /**
     * The *_required and *_invalid names come after all the address_label_* names because they
     * sort after "label". So a label and its error text for the same field, such as postal code,
     * are far apart in number.
     */
    public static final int address_name_required = 2131820633;

    public static final int address_phone_number_required = 2131820634;

    public static final int address_postal_code_invalid = 2131820635;

    public static final int address_postcode_invalid = 2131820636;

    public static final int address_province_required = 2131820637;

    public static final int address_region_generic_required = 2131820638;

    public static final int address_required = 2131820639;

    public static final int address_shipping_address = 2131820640;

    public static final int address_state_required = 2131820641;

    public static final int address_zip_invalid = 2131820642;

    public static final int address_zip_postal_invalid = 2131820643;

    /**
     * The numbering jumps here from 2131820643 to 2131820668, the first of several gaps in this
     * table.
     */
    public static final int app_name = 2131820668;

    public static final int appbar_scrolling_view_behavior = 2131820671;

    /**
     * The becs_widget_* names run without a break from 2131820690 to 2131820700, with
     * becs_mandate_acceptance just before them at 2131820689.
     */
    public static final int becs_mandate_acceptance = 2131820689;

    public static final int becs_widget_account_number = 2131820690;

    public static final int becs_widget_account_number_incomplete = 2131820691;

    public static final int becs_widget_account_number_required = 2131820692;

    public static final int becs_widget_bsb = 2131820693;

    public static final int becs_widget_bsb_incomplete = 2131820694;

    public static final int becs_widget_bsb_invalid = 2131820695;

    public static final int becs_widget_email = 2131820696;

    public static final int becs_widget_email_invalid = 2131820697;

    public static final int becs_widget_email_required = 2131820698;

    public static final int becs_widget_name = 2131820699;

    public static final int becs_widget_name_required = 2131820700;

    public static final int bottom_sheet_behavior = 2131820701;

    public static final int card_ending_in = 2131820717;

    public static final int card_number_hint = 2131820718;

    public static final int character_counter_content_description = 2131820719;

    public static final int character_counter_overflowed_content_description = 2131820720;

    public static final int character_counter_pattern = 2131820721;

    public static final int chip_text = 2131820722;

    public static final int clear_text_end_icon_content_description = 2131820723;

    public static final int close = 2131820724;

    /**
     * The common_google_play_services_* names form one run from 2131820855 to 2131820869. The next
     * name, common_open_on_phone, is far higher at 2131821382, yet it still keeps the strictly
     * ascending order.
     */
    public static final int common_google_play_services_enable_button = 2131820855;

    public static final int common_google_play_services_enable_text = 2131820856;

    public static final int common_google_play_services_enable_title = 2131820857;

    public static final int common_google_play_services_install_button = 2131820858;

    public static final int common_google_play_services_install_text = 2131820859;

    public static final int common_google_play_services_install_title = 2131820860;

    public static final int common_google_play_services_notification_channel_name = 2131820861;

    public static final int common_google_play_services_notification_ticker = 2131820862;

    public static final int common_google_play_services_unknown_issue = 2131820863;

    public static final int common_google_play_services_unsupported_text = 2131820864;

    public static final int common_google_play_services_update_button = 2131820865;

    public static final int common_google_play_services_update_text = 2131820866;

    public static final int common_google_play_services_update_title = 2131820867;

    public static final int common_google_play_services_updating_text = 2131820868;

    public static final int common_google_play_services_wear_update_text = 2131820869;

    public static final int common_open_on_phone = 2131821382;

    public static final int common_signin_button_text = 2131821383;

    public static final int common_signin_button_text_long = 2131821384;

    /**
     * The cvc_* names and date_failed are consecutive from 2131821386 to 2131821391.
     * delete_payment_method then skips one number to 2131821393.
     */
    public static final int cvc_amex_hint = 2131821386;

    public static final int cvc_date_failed = 2131821387;

    public static final int cvc_multiline_helper = 2131821388;

    public static final int cvc_multiline_helper_amex = 2131821389;

    public static final int cvc_number_hint = 2131821390;

    public static final int date_failed = 2131821391;

    public static final int delete_payment_method = 2131821393;

    public static final int delete_payment_method_prompt_title = 2131821394;

    public static final int error_icon_content_description = 2131821433;

    public static final int expiry_date_hint = 2131821442;

    public static final int expiry_label_short = 2131821443;

    public static final int exposed_dropdown_menu_content_description = 2131821444;

    public static final int fab_transformation_scrim_behavior = 2131821445;

    public static final int fab_transformation_sheet_behavior = 2131821446;

    public static final int fpx_bank_offline = 2131821455;

    public static final int google_pay = 2131821460;

    public static final int hide_bottom_view_on_scroll_behavior = 2131821463;

    public static final int icon_content_description = 2131821519;

    /**
     * The invalid_* names share one unbroken run from 2131821533 to 2131821538, followed directly
     * by item_view_role_description at 2131821539.
     */
    public static final int invalid_card_number = 2131821533;

    public static final int invalid_cvc = 2131821534;

    public static final int invalid_expiry_month = 2131821535;

    public static final int invalid_expiry_year = 2131821536;

    public static final int invalid_shipping_information = 2131821537;

    public static final int invalid_zip = 2131821538;

    public static final int item_view_role_description = 2131821539;

    public static final int material_slider_range_end = 2131821567;

    public static final int material_slider_range_start = 2131821568;

    /**
     * The mtrl_* names, together with next, form one continuous run from 2131821613 to 2131821648.
     * This is the longest unbroken stretch in the table after the address block.
     */
    public static final int mtrl_badge_numberless_content_description = 2131821613;

    public static final int mtrl_chip_close_icon_content_description = 2131821614;

    public static final int mtrl_exceed_max_badge_number_content_description = 2131821615;

    public static final int mtrl_exceed_max_badge_number_suffix = 2131821616;

    public static final int mtrl_picker_a11y_next_month = 2131821617;

    public static final int mtrl_picker_a11y_prev_month = 2131821618;

    public static final int mtrl_picker_announce_current_selection = 2131821619;

    public static final int mtrl_picker_cancel = 2131821620;

    public static final int mtrl_picker_confirm = 2131821621;

    public static final int mtrl_picker_date_header_selected = 2131821622;

    public static final int mtrl_picker_date_header_title = 2131821623;

    public static final int mtrl_picker_date_header_unselected = 2131821624;

    public static final int mtrl_picker_day_of_week_column_header = 2131821625;

    public static final int mtrl_picker_invalid_format = 2131821626;

    public static final int mtrl_picker_invalid_format_example = 2131821627;

    public static final int mtrl_picker_invalid_format_use = 2131821628;

    public static final int mtrl_picker_invalid_range = 2131821629;

    public static final int mtrl_picker_navigate_to_year_description = 2131821630;

    public static final int mtrl_picker_out_of_range = 2131821631;

    public static final int mtrl_picker_range_header_only_end_selected = 2131821632;

    public static final int mtrl_picker_range_header_only_start_selected = 2131821633;

    public static final int mtrl_picker_range_header_selected = 2131821634;

    public static final int mtrl_picker_range_header_title = 2131821635;

    public static final int mtrl_picker_range_header_unselected = 2131821636;

    public static final int mtrl_picker_save = 2131821637;

    public static final int mtrl_picker_text_input_date_hint = 2131821638;

    public static final int mtrl_picker_text_input_date_range_end_hint = 2131821639;

    public static final int mtrl_picker_text_input_date_range_start_hint = 2131821640;

    public static final int mtrl_picker_text_input_day_abbr = 2131821641;

    public static final int mtrl_picker_text_input_month_abbr = 2131821642;

    public static final int mtrl_picker_text_input_year_abbr = 2131821643;

    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131821644;

    public static final int mtrl_picker_toggle_to_day_selection = 2131821645;

    public static final int mtrl_picker_toggle_to_text_input_mode = 2131821646;

    public static final int mtrl_picker_toggle_to_year_selection = 2131821647;

    public static final int next = 2131821648;

    public static final int no_payment_methods = 2131821650;

    public static final int number_failed = 2131821652;

    public static final int password_toggle_content_description = 2131821654;

    public static final int path_password_eye = 2131821655;

    public static final int path_password_eye_mask_strike_through = 2131821656;

    public static final int path_password_eye_mask_visible = 2131821657;

    public static final int path_password_strike_through = 2131821658;

    /**
     * Names are sorted character by character, so pay_ing sorts before payment_method_add_new_card
     * and gets the lower value, 2131821659 against 2131821660.
     */
    public static final int pay_ing = 2131821659;

    public static final int payment_method_add_new_card = 2131821660;

    public static final int payment_method_add_new_fpx = 2131821661;

    public static final int paymentsheet_payment_method_item_card_number = 2131821662;

    public static final int postal_code_failed = 2131821674;

    public static final int price_free = 2131821676;

    /**
     * Another large gap: price_free is 2131821676 and removed jumps to 2131821806.
     * search_menu_title then jumps again to 2131822070.
     */
    public static final int removed = 2131821806;

    public static final int search_menu_title = 2131822070;

    public static final int secure_checkout = 2131822071;

    public static final int status_bar_notification_info_overflow = 2131822190;

    /**
     * The stripe_3ds2_* and stripe_paymentsheet_* names share one continuous run from 2131822292
     * to 2131822315, including the two stripe_failure_reason_* entries between them.
     */
    public static final int stripe_3ds2_brand_amex = 2131822292;

    public static final int stripe_3ds2_brand_discover = 2131822293;

    public static final int stripe_3ds2_brand_mastercard = 2131822294;

    public static final int stripe_3ds2_brand_visa = 2131822295;

    public static final int stripe_3ds2_bzv_issuer_image_description = 2131822296;

    public static final int stripe_3ds2_bzv_payment_system_image_description = 2131822297;

    public static final int stripe_3ds2_czv_whitelist_no_label = 2131822298;

    public static final int stripe_3ds2_czv_whitelist_yes_label = 2131822299;

    public static final int stripe_3ds2_hzv_cancel_label = 2131822300;

    public static final int stripe_3ds2_hzv_header_label = 2131822301;

    public static final int stripe_3ds2_processing = 2131822302;

    public static final int stripe_expiration_date_allowlist = 2131822303;

    public static final int stripe_failure_reason_authentication = 2131822304;

    public static final int stripe_failure_reason_timed_out = 2131822305;

    public static final int stripe_paymentsheet_add_payment_method_button = 2131822306;

    public static final int stripe_paymentsheet_add_payment_method_card_information = 2131822307;

    public static final int stripe_paymentsheet_add_payment_method_country_or_region = 2131822308;

    public static final int stripe_paymentsheet_add_payment_method_title = 2131822309;

    public static final int stripe_paymentsheet_back = 2131822310;

    public static final int stripe_paymentsheet_close = 2131822311;

    public static final int stripe_paymentsheet_pay_button_amount = 2131822312;

    public static final int stripe_paymentsheet_pay_button_processing = 2131822313;

    public static final int stripe_paymentsheet_pay_using = 2131822314;

    public static final int stripe_paymentsheet_save_this_card = 2131822315;

    /**
     * The title_* names are consecutive from 2131822417 to 2131822421.
     */
    public static final int title_add_a_card = 2131822417;

    public static final int title_add_an_address = 2131822418;

    public static final int title_bank_account = 2131822419;

    public static final int title_payment_method = 2131822420;

    public static final int title_select_shipping_method = 2131822421;

    public static final int wallet_buy_button_place_holder = 2131822452;

    /**
     * The last and largest value, 2131822453. It stays below Integer.MAX_VALUE (2147483647), so
     * every value in the table is a positive int.
     */
    public static final int zip_helper = 2131822453;

    /**
     * The only constructor. Being private, it keeps other code from creating an instance of this
     * constants-only class.
     */
    private R$string() {}
}
