/*
 * Holds a table of named int constants, one per dimension resource, with nothing to compute and no
 * state beyond the constants themselves. Other code reads the fields statically, since the class
 * cannot be instantiated, and passes the numbers wherever a dimension resource ID is expected. The
 * fields follow their names in alphabetical order, and their values rise down the list, so no two
 * fields share a value.
 */
package com.google.android.material;

/**
 * Marking the class final and giving it only a private constructor leaves the static fields as its
 * whole surface, so it can be neither subclassed nor instantiated from outside. Each field is a
 * constant variable in the Java sense, so code that reads one gets the value fixed when that code
 * is compiled. Changing a number here therefore does not reach callers that were built earlier
 * until they are rebuilt.
 */
public final class R$dimen {
    /**
     * This first entry sits above the grouping comment but belongs to the same run of values. Its
     * value is one less than the next field's, continuing the rising sequence that the rest of the
     * table follows.
     */
    public static final int abc_action_bar_content_inset_material = 0x7f070090;

    // Dimension resources
    public static final int abc_action_bar_content_inset_with_nav = 0x7f070091;
    /**
     * Values in this run increase by exactly one per field, but that pattern does not hold
     * everywhere. Code must look each ID up by field name and never derive one by adding an offset
     * to a neighbour.
     */
    public static final int abc_action_bar_default_height_material = 0x7f070092;
    public static final int abc_action_bar_default_padding_end_material = 0x7f070093;
    public static final int abc_action_bar_default_padding_start_material = 0x7f070094;
    public static final int abc_action_bar_elevation_material = 0x7f070095;
    public static final int abc_action_bar_icon_vertical_padding_material = 0x7f070096;
    public static final int abc_action_bar_overflow_padding_end_material = 0x7f070097;
    public static final int abc_action_bar_overflow_padding_start_material = 0x7f070098;
    public static final int abc_action_bar_stacked_max_height = 0x7f070099;
    public static final int abc_action_bar_stacked_tab_max_width = 0x7f07009a;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f07009b;
    public static final int abc_action_bar_subtitle_top_margin_material = 0x7f07009c;
    public static final int abc_action_button_min_height_material = 0x7f07009d;
    public static final int abc_action_button_min_width_material = 0x7f07009e;
    public static final int abc_action_button_min_width_overflow_material = 0x7f07009f;
    public static final int abc_alert_dialog_button_bar_height = 0x7f0700a0;
    public static final int abc_alert_dialog_button_dimen = 0x7f0700a1;
    public static final int abc_button_inset_horizontal_material = 0x7f0700a2;
    public static final int abc_button_inset_vertical_material = 0x7f0700a3;
    public static final int abc_button_padding_horizontal_material = 0x7f0700a4;
    public static final int abc_button_padding_vertical_material = 0x7f0700a5;
    public static final int abc_cascading_menus_min_smallest_width = 0x7f0700a6;
    public static final int abc_config_prefDialogWidth = 0x7f0700a7;
    public static final int abc_control_corner_material = 0x7f0700a8;
    public static final int abc_control_inset_material = 0x7f0700a9;
    public static final int abc_control_padding_material = 0x7f0700aa;
    public static final int abc_dialog_corner_radius_material = 0x7f0700ab;
    public static final int abc_dialog_fixed_height_major = 0x7f0700ac;
    public static final int abc_dialog_fixed_height_minor = 0x7f0700ad;
    public static final int abc_dialog_fixed_width_major = 0x7f0700ae;
    public static final int abc_dialog_fixed_width_minor = 0x7f0700af;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 0x7f0700b0;
    public static final int abc_dialog_list_padding_top_no_title = 0x7f0700b1;
    public static final int abc_dialog_min_width_major = 0x7f0700b2;
    public static final int abc_dialog_min_width_minor = 0x7f0700b3;
    public static final int abc_dialog_padding_material = 0x7f0700b4;
    public static final int abc_dialog_padding_top_material = 0x7f0700b5;
    public static final int abc_dialog_title_divider_material = 0x7f0700b6;
    public static final int abc_disabled_alpha_material_dark = 0x7f0700b7;
    public static final int abc_disabled_alpha_material_light = 0x7f0700b8;
    public static final int abc_dropdownitem_icon_width = 0x7f0700b9;
    public static final int abc_dropdownitem_text_padding_left = 0x7f0700ba;
    public static final int abc_dropdownitem_text_padding_right = 0x7f0700bb;
    public static final int abc_edit_text_inset_bottom_material = 0x7f0700bc;
    public static final int abc_edit_text_inset_horizontal_material = 0x7f0700bd;
    public static final int abc_edit_text_inset_top_material = 0x7f0700be;
    public static final int abc_floating_window_z = 0x7f0700bf;
    public static final int abc_list_item_height_large_material = 0x7f0700c0;
    public static final int abc_list_item_height_material = 0x7f0700c1;
    public static final int abc_list_item_height_small_material = 0x7f0700c2;
    public static final int abc_list_item_padding_horizontal_material = 0x7f0700c3;
    public static final int abc_panel_menu_list_width = 0x7f0700c4;
    public static final int abc_progress_bar_height_material = 0x7f0700c5;
    public static final int abc_search_view_preferred_height = 0x7f0700c6;
    public static final int abc_search_view_preferred_width = 0x7f0700c7;
    public static final int abc_seekbar_track_background_height_material = 0x7f0700c8;
    public static final int abc_seekbar_track_progress_height_material = 0x7f0700c9;
    public static final int abc_select_dialog_padding_start_material = 0x7f0700ca;
    public static final int abc_switch_padding = 0x7f0700cb;
    public static final int abc_text_size_body_1_material = 0x7f0700cc;
    public static final int abc_text_size_body_2_material = 0x7f0700cd;
    public static final int abc_text_size_button_material = 0x7f0700ce;
    public static final int abc_text_size_caption_material = 0x7f0700cf;
    public static final int abc_text_size_display_1_material = 0x7f0700d0;
    public static final int abc_text_size_display_2_material = 0x7f0700d1;
    public static final int abc_text_size_display_3_material = 0x7f0700d2;
    public static final int abc_text_size_display_4_material = 0x7f0700d3;
    public static final int abc_text_size_headline_material = 0x7f0700d4;
    public static final int abc_text_size_large_material = 0x7f0700d5;
    public static final int abc_text_size_medium_material = 0x7f0700d6;
    public static final int abc_text_size_menu_header_material = 0x7f0700d7;
    public static final int abc_text_size_menu_material = 0x7f0700d8;
    public static final int abc_text_size_small_material = 0x7f0700d9;
    public static final int abc_text_size_subhead_material = 0x7f0700da;
    public static final int abc_text_size_subtitle_material_toolbar = 0x7f0700db;
    public static final int abc_text_size_title_material = 0x7f0700dc;
    public static final int abc_text_size_title_material_toolbar = 0x7f0700dd;
    /**
     * The next field jumps from 0x7f0700de to 0x7f0700e1, leaving two values in between with no
     * field here. The gaps are one more reason not to step through IDs by arithmetic.
     */
    public static final int action_bar_size = 0x7f0700de;
    /**
     * After this field the next value is 0x7f0700ed, so eleven numbers in between have no field.
     * Only the names listed here resolve through this class.
     */
    public static final int appcompat_dialog_background_inset = 0x7f0700e1;
    /**
     * The three cardview fields form a run of consecutive values, 0x7f0700ed through 0x7f0700ef.
     */
    public static final int cardview_compat_inset_shadow = 0x7f0700ed;
    public static final int cardview_default_elevation = 0x7f0700ee;
    public static final int cardview_default_radius = 0x7f0700ef;
    /**
     * The compat fields run from 0x7f0700fa to 0x7f070100 without a break, seven values for seven
     * fields.
     */
    public static final int compat_button_inset_horizontal_material = 0x7f0700fa;
    public static final int compat_button_inset_vertical_material = 0x7f0700fb;
    public static final int compat_button_padding_horizontal_material = 0x7f0700fc;
    public static final int compat_button_padding_vertical_material = 0x7f0700fd;
    public static final int compat_control_corner_material = 0x7f0700fe;
    public static final int compat_notification_large_icon_max_height = 0x7f0700ff;
    public static final int compat_notification_large_icon_max_width = 0x7f070100;
    /**
     * This value, 0x7f070102, follows 0x7f070100 above, so 0x7f070101 has no field in this class.
     * Nothing here maps that number back to a name.
     */
    public static final int default_dimension = 0x7f070102;
    /**
     * The design fields form the longest unbroken run in the table, from 0x7f070103 up to
     * 0x7f070130, each one above the last.
     */
    public static final int design_appbar_elevation = 0x7f070103;
    public static final int design_bottom_navigation_active_item_max_width = 0x7f070104;
    public static final int design_bottom_navigation_active_item_min_width = 0x7f070105;
    public static final int design_bottom_navigation_active_text_size = 0x7f070106;
    public static final int design_bottom_navigation_elevation = 0x7f070107;
    public static final int design_bottom_navigation_height = 0x7f070108;
    public static final int design_bottom_navigation_icon_size = 0x7f070109;
    public static final int design_bottom_navigation_item_max_width = 0x7f07010a;
    public static final int design_bottom_navigation_item_min_width = 0x7f07010b;
    public static final int design_bottom_navigation_margin = 0x7f07010c;
    public static final int design_bottom_navigation_shadow_height = 0x7f07010d;
    public static final int design_bottom_navigation_text_size = 0x7f07010e;
    public static final int design_bottom_sheet_elevation = 0x7f07010f;
    public static final int design_bottom_sheet_modal_elevation = 0x7f070110;
    public static final int design_bottom_sheet_peek_height_min = 0x7f070111;
    public static final int design_fab_border_width = 0x7f070112;
    public static final int design_fab_elevation = 0x7f070113;
    public static final int design_fab_image_size = 0x7f070114;
    public static final int design_fab_size_mini = 0x7f070115;
    public static final int design_fab_size_normal = 0x7f070116;
    public static final int design_fab_translation_z_hovered_focused = 0x7f070117;
    public static final int design_fab_translation_z_pressed = 0x7f070118;
    public static final int design_navigation_elevation = 0x7f070119;
    public static final int design_navigation_icon_padding = 0x7f07011a;
    public static final int design_navigation_icon_size = 0x7f07011b;
    public static final int design_navigation_item_horizontal_padding = 0x7f07011c;
    public static final int design_navigation_item_icon_padding = 0x7f07011d;
    public static final int design_navigation_max_width = 0x7f07011e;
    public static final int design_navigation_padding_bottom = 0x7f07011f;
    public static final int design_navigation_separator_vertical_padding = 0x7f070120;
    public static final int design_snackbar_action_inline_max_width = 0x7f070121;
    public static final int design_snackbar_action_text_color_alpha = 0x7f070122;
    public static final int design_snackbar_background_corner_radius = 0x7f070123;
    public static final int design_snackbar_elevation = 0x7f070124;
    public static final int design_snackbar_extra_spacing_horizontal = 0x7f070125;
    public static final int design_snackbar_max_width = 0x7f070126;
    public static final int design_snackbar_min_width = 0x7f070127;
    public static final int design_snackbar_padding_horizontal = 0x7f070128;
    public static final int design_snackbar_padding_vertical = 0x7f070129;
    public static final int design_snackbar_padding_vertical_2lines = 0x7f07012a;
    public static final int design_snackbar_text_size = 0x7f07012b;
    public static final int design_tab_max_width = 0x7f07012c;
    public static final int design_tab_scrollable_min_width = 0x7f07012d;
    public static final int design_tab_text_size = 0x7f07012e;
    public static final int design_tab_text_size_2line = 0x7f07012f;
    public static final int design_textinput_caption_translate_y = 0x7f070130;
    /**
     * These two fields continue straight on from the design block at 0x7f070131 and 0x7f070132. A
     * jump of seven to 0x7f070139 follows them.
     */
    public static final int disabled_alpha_material_dark = 0x7f070131;
    public static final int disabled_alpha_material_light = 0x7f070132;
    /**
     * The three fastscroll values are consecutive. The next field, at 0x7f07013d, skips
     * 0x7f07013c.
     */
    public static final int fastscroll_default_thickness = 0x7f070139;
    public static final int fastscroll_margin = 0x7f07013a;
    public static final int fastscroll_minimum_range = 0x7f07013b;
    /**
     * The highlight and hint fields run unbroken from 0x7f07013d to 0x7f070143. After them the
     * list skips two values and resumes at 0x7f070146.
     */
    public static final int highlight_alpha_material_colored = 0x7f07013d;
    public static final int highlight_alpha_material_dark = 0x7f07013e;
    public static final int highlight_alpha_material_light = 0x7f07013f;
    public static final int hint_alpha_material_dark = 0x7f070140;
    public static final int hint_alpha_material_light = 0x7f070141;
    public static final int hint_pressed_alpha_material_dark = 0x7f070142;
    public static final int hint_pressed_alpha_material_light = 0x7f070143;
    /**
     * The three item_touch_helper values are consecutive. The following material_ entries start
     * four numbers later, at 0x7f07014d.
     */
    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f070146;
    public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f070147;
    public static final int item_touch_helper_swipe_escape_velocity = 0x7f070148;
    /**
     * The material_ fields run from 0x7f07014d to 0x7f070151. The next field starts at 0x7f070175,
     * so thirty-five numbers in between have no field here.
     */
    public static final int material_emphasis_disabled = 0x7f07014d;
    public static final int material_emphasis_high_type = 0x7f07014e;
    public static final int material_emphasis_medium = 0x7f07014f;
    public static final int material_text_view_test_line_height = 0x7f070150;
    public static final int material_text_view_test_line_height_override = 0x7f070151;
    /**
     * The mtrl_ fields are the largest group, a single unbroken climb from 0x7f070175 to
     * 0x7f070217. Within it, each entry is exactly one above the one before.
     */
    public static final int mtrl_alert_dialog_background_inset_bottom = 0x7f070175;
    public static final int mtrl_alert_dialog_background_inset_end = 0x7f070176;
    public static final int mtrl_alert_dialog_background_inset_start = 0x7f070177;
    public static final int mtrl_alert_dialog_background_inset_top = 0x7f070178;
    public static final int mtrl_alert_dialog_picker_background_inset = 0x7f070179;
    public static final int mtrl_badge_horizontal_edge_offset = 0x7f07017a;
    public static final int mtrl_badge_long_text_horizontal_padding = 0x7f07017b;
    public static final int mtrl_badge_radius = 0x7f07017c;
    public static final int mtrl_badge_text_horizontal_edge_offset = 0x7f07017d;
    public static final int mtrl_badge_text_size = 0x7f07017e;
    public static final int mtrl_badge_with_text_radius = 0x7f07017f;
    public static final int mtrl_bottomappbar_fabOffsetEndMode = 0x7f070180;
    public static final int mtrl_bottomappbar_fab_bottom_margin = 0x7f070181;
    public static final int mtrl_bottomappbar_fab_cradle_margin = 0x7f070182;
    public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 0x7f070183;
    public static final int mtrl_bottomappbar_fab_cradle_vertical_offset = 0x7f070184;
    public static final int mtrl_bottomappbar_height = 0x7f070185;
    /**
     * The mtrl_btn_ names sort by their suffix text, not by meaning. For example, mtrl_btn_z comes
     * last in the group because "z" sorts after "text_size", and its value 0x7f07019b follows that
     * field's 0x7f07019a.
     */
    public static final int mtrl_btn_corner_radius = 0x7f070186;
    public static final int mtrl_btn_dialog_btn_min_width = 0x7f070187;
    public static final int mtrl_btn_disabled_elevation = 0x7f070188;
    public static final int mtrl_btn_disabled_z = 0x7f070189;
    public static final int mtrl_btn_elevation = 0x7f07018a;
    public static final int mtrl_btn_focused_z = 0x7f07018b;
    public static final int mtrl_btn_hovered_z = 0x7f07018c;
    public static final int mtrl_btn_icon_btn_padding_left = 0x7f07018d;
    public static final int mtrl_btn_icon_padding = 0x7f07018e;
    public static final int mtrl_btn_inset = 0x7f07018f;
    public static final int mtrl_btn_letter_spacing = 0x7f070190;
    public static final int mtrl_btn_padding_bottom = 0x7f070191;
    public static final int mtrl_btn_padding_left = 0x7f070192;
    public static final int mtrl_btn_padding_right = 0x7f070193;
    public static final int mtrl_btn_padding_top = 0x7f070194;
    public static final int mtrl_btn_pressed_z = 0x7f070195;
    public static final int mtrl_btn_stroke_size = 0x7f070196;
    public static final int mtrl_btn_text_btn_icon_padding = 0x7f070197;
    public static final int mtrl_btn_text_btn_padding_left = 0x7f070198;
    public static final int mtrl_btn_text_btn_padding_right = 0x7f070199;
    public static final int mtrl_btn_text_size = 0x7f07019a;
    public static final int mtrl_btn_z = 0x7f07019b;
    /**
     * The mtrl_calendar_ entries keep the same strict ordering, so a new name slotted in
     * alphabetically would push every later value up by one if the table were regenerated. Callers
     * that cached a raw number rather than the field would then point at a different entry.
     */
    public static final int mtrl_calendar_action_height = 0x7f07019c;
    public static final int mtrl_calendar_action_padding = 0x7f07019d;
    public static final int mtrl_calendar_bottom_padding = 0x7f07019e;
    public static final int mtrl_calendar_content_padding = 0x7f07019f;
    public static final int mtrl_calendar_day_corner = 0x7f0701a0;
    public static final int mtrl_calendar_day_height = 0x7f0701a1;
    public static final int mtrl_calendar_day_horizontal_padding = 0x7f0701a2;
    public static final int mtrl_calendar_day_today_stroke = 0x7f0701a3;
    public static final int mtrl_calendar_day_vertical_padding = 0x7f0701a4;
    public static final int mtrl_calendar_day_width = 0x7f0701a5;
    public static final int mtrl_calendar_days_of_week_height = 0x7f0701a6;
    public static final int mtrl_calendar_dialog_background_inset = 0x7f0701a7;
    public static final int mtrl_calendar_header_content_padding = 0x7f0701a8;
    public static final int mtrl_calendar_header_content_padding_fullscreen = 0x7f0701a9;
    public static final int mtrl_calendar_header_divider_thickness = 0x7f0701aa;
    public static final int mtrl_calendar_header_height = 0x7f0701ab;
    public static final int mtrl_calendar_header_height_fullscreen = 0x7f0701ac;
    public static final int mtrl_calendar_header_selection_line_height = 0x7f0701ad;
    public static final int mtrl_calendar_header_text_padding = 0x7f0701ae;
    public static final int mtrl_calendar_header_toggle_margin_bottom = 0x7f0701af;
    public static final int mtrl_calendar_header_toggle_margin_top = 0x7f0701b0;
    public static final int mtrl_calendar_landscape_header_width = 0x7f0701b1;
    public static final int mtrl_calendar_maximum_default_fullscreen_minor_axis = 0x7f0701b2;
    public static final int mtrl_calendar_month_horizontal_padding = 0x7f0701b3;
    public static final int mtrl_calendar_month_vertical_padding = 0x7f0701b4;
    public static final int mtrl_calendar_navigation_bottom_padding = 0x7f0701b5;
    public static final int mtrl_calendar_navigation_height = 0x7f0701b6;
    public static final int mtrl_calendar_navigation_top_padding = 0x7f0701b7;
    public static final int mtrl_calendar_pre_l_text_clip_padding = 0x7f0701b8;
    public static final int mtrl_calendar_selection_baseline_to_top_fullscreen = 0x7f0701b9;
    public static final int mtrl_calendar_selection_text_baseline_to_bottom = 0x7f0701ba;
    public static final int mtrl_calendar_selection_text_baseline_to_bottom_fullscreen = 0x7f0701bb;
    public static final int mtrl_calendar_selection_text_baseline_to_top = 0x7f0701bc;
    public static final int mtrl_calendar_text_input_padding_top = 0x7f0701bd;
    public static final int mtrl_calendar_title_baseline_to_top = 0x7f0701be;
    public static final int mtrl_calendar_title_baseline_to_top_fullscreen = 0x7f0701bf;
    public static final int mtrl_calendar_year_corner = 0x7f0701c0;
    public static final int mtrl_calendar_year_height = 0x7f0701c1;
    public static final int mtrl_calendar_year_horizontal_padding = 0x7f0701c2;
    public static final int mtrl_calendar_year_vertical_padding = 0x7f0701c3;
    public static final int mtrl_calendar_year_width = 0x7f0701c4;
    public static final int mtrl_card_checked_icon_margin = 0x7f0701c5;
    public static final int mtrl_card_checked_icon_size = 0x7f0701c6;
    public static final int mtrl_card_corner_radius = 0x7f0701c7;
    public static final int mtrl_card_dragged_z = 0x7f0701c8;
    public static final int mtrl_card_elevation = 0x7f0701c9;
    public static final int mtrl_card_spacing = 0x7f0701ca;
    public static final int mtrl_chip_pressed_translation_z = 0x7f0701cb;
    public static final int mtrl_chip_text_size = 0x7f0701cc;
    public static final int mtrl_edittext_rectangle_top_offset = 0x7f0701cd;
    public static final int mtrl_exposed_dropdown_menu_popup_elevation = 0x7f0701ce;
    public static final int mtrl_exposed_dropdown_menu_popup_vertical_offset = 0x7f0701cf;
    public static final int mtrl_exposed_dropdown_menu_popup_vertical_padding = 0x7f0701d0;
    public static final int mtrl_extended_fab_bottom_padding = 0x7f0701d1;
    public static final int mtrl_extended_fab_corner_radius = 0x7f0701d2;
    public static final int mtrl_extended_fab_disabled_elevation = 0x7f0701d3;
    public static final int mtrl_extended_fab_disabled_translation_z = 0x7f0701d4;
    public static final int mtrl_extended_fab_elevation = 0x7f0701d5;
    public static final int mtrl_extended_fab_end_padding = 0x7f0701d6;
    public static final int mtrl_extended_fab_end_padding_icon = 0x7f0701d7;
    public static final int mtrl_extended_fab_icon_size = 0x7f0701d8;
    public static final int mtrl_extended_fab_icon_text_spacing = 0x7f0701d9;
    public static final int mtrl_extended_fab_min_height = 0x7f0701da;
    public static final int mtrl_extended_fab_min_width = 0x7f0701db;
    public static final int mtrl_extended_fab_start_padding = 0x7f0701dc;
    public static final int mtrl_extended_fab_start_padding_icon = 0x7f0701dd;
    public static final int mtrl_extended_fab_top_padding = 0x7f0701de;
    public static final int mtrl_extended_fab_translation_z_base = 0x7f0701df;
    public static final int mtrl_extended_fab_translation_z_hovered_focused = 0x7f0701e0;
    public static final int mtrl_extended_fab_translation_z_pressed = 0x7f0701e1;
    public static final int mtrl_fab_elevation = 0x7f0701e2;
    public static final int mtrl_fab_min_touch_target = 0x7f0701e3;
    public static final int mtrl_fab_translation_z_hovered_focused = 0x7f0701e4;
    public static final int mtrl_fab_translation_z_pressed = 0x7f0701e5;
    public static final int mtrl_high_ripple_default_alpha = 0x7f0701e6;
    public static final int mtrl_high_ripple_focused_alpha = 0x7f0701e7;
    public static final int mtrl_high_ripple_hovered_alpha = 0x7f0701e8;
    public static final int mtrl_high_ripple_pressed_alpha = 0x7f0701e9;
    public static final int mtrl_large_touch_target = 0x7f0701ea;
    public static final int mtrl_low_ripple_default_alpha = 0x7f0701eb;
    public static final int mtrl_low_ripple_focused_alpha = 0x7f0701ec;
    public static final int mtrl_low_ripple_hovered_alpha = 0x7f0701ed;
    public static final int mtrl_low_ripple_pressed_alpha = 0x7f0701ee;
    public static final int mtrl_min_touch_target_size = 0x7f0701ef;
    public static final int mtrl_navigation_elevation = 0x7f0701f0;
    public static final int mtrl_navigation_item_horizontal_padding = 0x7f0701f1;
    public static final int mtrl_navigation_item_icon_padding = 0x7f0701f2;
    public static final int mtrl_navigation_item_icon_size = 0x7f0701f3;
    public static final int mtrl_navigation_item_shape_horizontal_margin = 0x7f0701f4;
    public static final int mtrl_navigation_item_shape_vertical_margin = 0x7f0701f5;
    public static final int mtrl_shape_corner_size_large_component = 0x7f0701f6;
    public static final int mtrl_shape_corner_size_medium_component = 0x7f0701f7;
    public static final int mtrl_shape_corner_size_small_component = 0x7f0701f8;
    /**
     * Mixed-case names such as those near mtrl_tooltip_ further down are used as they stand, and
     * they sort with the rest by plain character order.
     */
    public static final int mtrl_slider_halo_radius = 0x7f0701f9;
    public static final int mtrl_slider_label_padding = 0x7f0701fa;
    public static final int mtrl_slider_label_radius = 0x7f0701fb;
    public static final int mtrl_slider_label_square_side = 0x7f0701fc;
    public static final int mtrl_slider_thumb_elevation = 0x7f0701fd;
    public static final int mtrl_slider_thumb_radius = 0x7f0701fe;
    public static final int mtrl_slider_track_height = 0x7f0701ff;
    public static final int mtrl_slider_track_side_padding = 0x7f070200;
    public static final int mtrl_slider_track_top = 0x7f070201;
    public static final int mtrl_slider_widget_height = 0x7f070202;
    public static final int mtrl_snackbar_action_text_color_alpha = 0x7f070203;
    public static final int mtrl_snackbar_background_corner_radius = 0x7f070204;
    public static final int mtrl_snackbar_background_overlay_color_alpha = 0x7f070205;
    public static final int mtrl_snackbar_margin = 0x7f070206;
    public static final int mtrl_switch_thumb_elevation = 0x7f070207;
    public static final int mtrl_textinput_box_corner_radius_medium = 0x7f070208;
    public static final int mtrl_textinput_box_corner_radius_small = 0x7f070209;
    public static final int mtrl_textinput_box_label_cutout_padding = 0x7f07020a;
    public static final int mtrl_textinput_box_stroke_width_default = 0x7f07020b;
    public static final int mtrl_textinput_box_stroke_width_focused = 0x7f07020c;
    public static final int mtrl_textinput_counter_margin_start = 0x7f07020d;
    public static final int mtrl_textinput_end_icon_margin_start = 0x7f07020e;
    public static final int mtrl_textinput_outline_box_expanded_padding = 0x7f07020f;
    public static final int mtrl_textinput_start_icon_margin_end = 0x7f070210;
    public static final int mtrl_toolbar_default_height = 0x7f070211;
    /**
     * The tooltip fields with camel-case suffixes still follow character order: arrowSize,
     * cornerSize, minHeight, minWidth, padding. Their values climb from 0x7f070212 to 0x7f070216
     * in that order.
     */
    public static final int mtrl_tooltip_arrowSize = 0x7f070212;
    public static final int mtrl_tooltip_cornerSize = 0x7f070213;
    public static final int mtrl_tooltip_minHeight = 0x7f070214;
    public static final int mtrl_tooltip_minWidth = 0x7f070215;
    public static final int mtrl_tooltip_padding = 0x7f070216;
    public static final int mtrl_transition_shared_axis_slide_distance = 0x7f070217;
    /**
     * The notification_ fields continue without a break from 0x7f070218 to 0x7f070226. After them
     * comes the widest jump in the table.
     */
    public static final int notification_action_icon_size = 0x7f070218;
    public static final int notification_action_text_size = 0x7f070219;
    public static final int notification_big_circle_margin = 0x7f07021a;
    public static final int notification_content_margin_start = 0x7f07021b;
    public static final int notification_large_icon_height = 0x7f07021c;
    public static final int notification_large_icon_width = 0x7f07021d;
    public static final int notification_main_column_padding_top = 0x7f07021e;
    public static final int notification_media_narrow_margin = 0x7f07021f;
    public static final int notification_right_icon_size = 0x7f070220;
    public static final int notification_right_side_padding_top = 0x7f070221;
    public static final int notification_small_icon_background_padding = 0x7f070222;
    public static final int notification_small_icon_size_as_large = 0x7f070223;
    public static final int notification_subtext_size = 0x7f070224;
    public static final int notification_top_pad = 0x7f070225;
    public static final int notification_top_pad_large_text = 0x7f070226;
    /**
     * This value, 0x7f0702a2, is 124 above the previous field's 0x7f070226, so 123 numbers in
     * between have no field in this class. The number after it, 0x7f0702a3, is also absent, since
     * the next field is 0x7f0702a4.
     */
    public static final int test_mtrl_calendar_day_cornerSize = 0x7f0702a2;
    /**
     * The tooltip_ fields close the table as a consecutive run from 0x7f0702a4 to 0x7f0702ab. The
     * last one holds the largest value in this class.
     */
    public static final int tooltip_corner_radius = 0x7f0702a4;
    public static final int tooltip_horizontal_padding = 0x7f0702a5;
    public static final int tooltip_margin = 0x7f0702a6;
    public static final int tooltip_precise_anchor_extra_offset = 0x7f0702a7;
    public static final int tooltip_precise_anchor_threshold = 0x7f0702a8;
    public static final int tooltip_vertical_padding = 0x7f0702a9;
    public static final int tooltip_y_offset_non_touch = 0x7f0702aa;
    public static final int tooltip_y_offset_touch = 0x7f0702ab;

    /**
     * Because the constructor is private and has an empty body, the only way to use the class is
     * through its static fields. Nothing inside the class calls the constructor either.
     */
    private R$dimen() {
    }
}
