package app.assist.impl;

/**
 * Generated Android resource IDs, compile-time constants that Java inlines into every class using
 * them. Changing a value here also requires recompiling those users. Each value must equal the ID
 * the app's resource table gives that name, or lookups resolve to a different resource.
 */
public final class ResourceIds {
   /**
    * 2131165190 is 0x7F070006. Every value in this class shares the high 16 bits 0x7F07 and
    * differs only in the low entry index.
    */
   public static final int abc_ab_share_pack_mtrl_alpha = 2131165190;
   public static final int abc_action_bar_item_background_material = 2131165191;
   public static final int abc_btn_borderless_material = 2131165192;
   public static final int abc_btn_check_material = 2131165193;
   /**
    * Names are in alphabetical order and the values rise with them. A value out of that order did
    * not come from the same table.
    */
   public static final int abc_btn_check_to_on_mtrl_000 = 2131165194;
   public static final int abc_btn_check_to_on_mtrl_015 = 2131165195;
   public static final int abc_btn_colored_material = 2131165196;
   public static final int abc_btn_default_mtrl_shape = 2131165197;
   public static final int abc_btn_radio_material = 2131165198;
   public static final int abc_btn_radio_to_on_mtrl_000 = 2131165199;
   public static final int abc_btn_radio_to_on_mtrl_015 = 2131165200;
   public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165201;
   public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165202;
   public static final int abc_cab_background_internal_bg = 2131165203;
   public static final int abc_cab_background_top_material = 2131165204;
   public static final int abc_cab_background_top_mtrl_alpha = 2131165205;
   public static final int abc_control_background_material = 2131165206;
   public static final int abc_dialog_material_background = 2131165207;
   public static final int abc_edit_text_material = 2131165208;
   public static final int abc_ic_ab_back_material = 2131165209;
   public static final int abc_ic_arrow_drop_right_black_24dp = 2131165210;
   public static final int abc_ic_clear_material = 2131165211;
   public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165212;
   public static final int abc_ic_go_search_api_material = 2131165213;
   public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165214;
   public static final int abc_ic_menu_cut_mtrl_alpha = 2131165215;
   public static final int abc_ic_menu_overflow_material = 2131165216;
   public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165217;
   public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165218;
   public static final int abc_ic_menu_share_mtrl_alpha = 2131165219;
   public static final int abc_ic_search_api_material = 2131165220;
   public static final int abc_ic_star_black_16dp = 2131165221;
   public static final int abc_ic_star_black_36dp = 2131165222;
   public static final int abc_ic_star_black_48dp = 2131165223;
   public static final int abc_ic_star_half_black_16dp = 2131165224;
   public static final int abc_ic_star_half_black_36dp = 2131165225;
   public static final int abc_ic_star_half_black_48dp = 2131165226;
   public static final int abc_ic_voice_search_api_material = 2131165227;
   public static final int abc_item_background_holo_dark = 2131165228;
   public static final int abc_item_background_holo_light = 2131165229;
   public static final int abc_list_divider_material = 2131165230;
   public static final int abc_list_divider_mtrl_alpha = 2131165231;
   public static final int abc_list_focused_holo = 2131165232;
   public static final int abc_list_longpressed_holo = 2131165233;
   public static final int abc_list_pressed_holo_dark = 2131165234;
   public static final int abc_list_pressed_holo_light = 2131165235;
   public static final int abc_list_selector_background_transition_holo_dark = 2131165236;
   public static final int abc_list_selector_background_transition_holo_light = 2131165237;
   public static final int abc_list_selector_disabled_holo_dark = 2131165238;
   public static final int abc_list_selector_disabled_holo_light = 2131165239;
   public static final int abc_list_selector_holo_dark = 2131165240;
   public static final int abc_list_selector_holo_light = 2131165241;
   public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165242;
   public static final int abc_popup_background_mtrl_mult = 2131165243;
   public static final int abc_ratingbar_indicator_material = 2131165244;
   public static final int abc_ratingbar_material = 2131165245;
   public static final int abc_ratingbar_small_material = 2131165246;
   public static final int abc_scrubber_control_off_mtrl_alpha = 2131165247;
   public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165248;
   public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165249;
   public static final int abc_scrubber_primary_mtrl_alpha = 2131165250;
   public static final int abc_scrubber_track_mtrl_alpha = 2131165251;
   public static final int abc_seekbar_thumb_material = 2131165252;
   public static final int abc_seekbar_tick_mark_material = 2131165253;
   public static final int abc_seekbar_track_material = 2131165254;
   public static final int abc_spinner_mtrl_am_alpha = 2131165255;
   public static final int abc_spinner_textfield_background_material = 2131165256;
   public static final int abc_switch_thumb_material = 2131165257;
   public static final int abc_switch_track_mtrl_alpha = 2131165258;
   public static final int abc_tab_indicator_material = 2131165259;
   public static final int abc_tab_indicator_mtrl_alpha = 2131165260;
   public static final int abc_text_cursor_material = 2131165261;
   public static final int abc_text_select_handle_left_mtrl_dark = 2131165262;
   public static final int abc_text_select_handle_left_mtrl_light = 2131165263;
   public static final int abc_text_select_handle_middle_mtrl_dark = 2131165264;
   public static final int abc_text_select_handle_middle_mtrl_light = 2131165265;
   public static final int abc_text_select_handle_right_mtrl_dark = 2131165266;
   public static final int abc_text_select_handle_right_mtrl_light = 2131165267;
   public static final int abc_textfield_activated_mtrl_alpha = 2131165268;
   public static final int abc_textfield_default_mtrl_alpha = 2131165269;
   public static final int abc_textfield_search_activated_mtrl_alpha = 2131165270;
   public static final int abc_textfield_search_default_mtrl_alpha = 2131165271;
   public static final int abc_textfield_search_material = 2131165272;
   public static final int abc_vector_test = 2131165273;
   public static final int avd_hide_password = 2131165274;
   public static final int avd_show_password = 2131165275;
   public static final int bg_continue_button = 2131165276;
   public static final int bg_default_button = 2131165277;
   public static final int bg_edit_text = 2131165278;
   public static final int bg_exit_button = 2131165279;
   public static final int bg_mid_button = 2131165280;
   public static final int bg_tab_host = 2131165281;
   public static final int check_sel = 2131165282;
   public static final int check_sel_dis = 2131165283;
   public static final int check_unsel = 2131165284;
   public static final int check_unsel_dis = 2131165285;
   public static final int ci_blue_point = 2131165286;
   public static final int ci_gray_point = 2131165287;
   public static final int circle = 2131165288;
   public static final int circle_blue = 2131165289;
   /**
    * The values skip 2131165290 and 2131165291. Entry indices are not contiguous, so never derive
    * an ID by adding an offset to a neighbour.
    */
   public static final int ck_nor = 2131165292;
   public static final int ck_nor_dis = 2131165293;
   public static final int ck_sel = 2131165294;
   public static final int ck_sel_dis = 2131165295;
   public static final int close = 2131165296;
   public static final int close_button = 2131165297;
   public static final int close_dis = 2131165298;
   public static final int combo_bg = 2131165299;
   public static final int combo_bg_dis = 2131165300;
   public static final int cursor_edit_text = 2131165301;
   public static final int design_bottom_navigation_item_background = 2131165302;
   public static final int design_fab_background = 2131165303;
   public static final int design_ic_visibility = 2131165304;
   public static final int design_ic_visibility_off = 2131165305;
   public static final int design_password_eye = 2131165306;
   public static final int design_snackbar_background = 2131165307;
   /**
    * The values jump from 2131165307 to 2131165314 here, another gap in the sequence.
    */
   public static final int draw_checkbox = 2131165314;
   public static final int draw_combo_button = 2131165315;
   public static final int draw_corn_btn = 2131165316;
   public static final int draw_corn_nor_btn = 2131165317;
   public static final int draw_corn_nor_btn_dis = 2131165318;
   public static final int draw_corn_nor_btn_dis_new = 2131165319;
   public static final int draw_corn_nor_btn_new = 2131165320;
   public static final int draw_corn_press_btn = 2131165321;
   public static final int draw_corn_press_btn_dis = 2131165322;
   public static final int draw_corn_press_btn_new = 2131165323;
   public static final int draw_corner = 2131165324;
   public static final int draw_edittext = 2131165325;
   /**
    * The values jump from 2131165325 to 2131165329. Indices 326 to 328 have no name in this class.
    */
   public static final int draw_radiobox = 2131165329;
   public static final int draw_rect_shape = 2131165330;
   public static final int draw_spinner = 2131165331;
   public static final int draw_toast_bg = 2131165332;
   public static final int draw_updatetip_bg = 2131165333;
   public static final int draw_win_bg = 2131165334;
   public static final int edit = 2131165335;
   public static final int edit_bg = 2131165336;
   public static final int edit_narrow = 2131165337;
   public static final int edit_narrow_dis = 2131165338;
   public static final int edit_nor = 2131165339;
   public static final int edit_nor_dis = 2131165340;
   public static final int edit_plat = 2131165341;
   public static final int edit_plat_dis = 2131165342;
   public static final int floating_window_bg = 2131165343;
   public static final int floating_window_bg_top = 2131165344;
   public static final int ic_close_white_18dp = 2131165345;
   public static final int ic_close_white_32dp = 2131165346;
   public static final int ic_dropdown_actived = 2131165347;
   public static final int ic_dropdown_actived_dis = 2131165348;
   public static final int ic_dropdown_normal = 2131165349;
   public static final int ic_dropdown_normal_dis = 2131165350;
   /**
    * 2131165351 is skipped between the dropdown entries and this one.
    */
   public static final int ic_mtrl_chip_checked_black = 2131165352;
   public static final int ic_mtrl_chip_checked_circle = 2131165353;
   public static final int ic_mtrl_chip_close_circle = 2131165354;
   public static final int log_wndbg = 2131165355;
   /**
    * 2131165356 and 2131165357 are skipped here.
    */
   public static final int mtrl_snackbar_background = 2131165358;
   public static final int mtrl_tabs_default_indicator = 2131165359;
   public static final int navigation_empty_icon = 2131165360;
   public static final int notification_action_background = 2131165361;
   public static final int notification_bg = 2131165362;
   public static final int notification_bg_low = 2131165363;
   public static final int notification_bg_low_normal = 2131165364;
   public static final int notification_bg_low_pressed = 2131165365;
   public static final int notification_bg_normal = 2131165366;
   public static final int notification_bg_normal_pressed = 2131165367;
   public static final int notification_icon_background = 2131165368;
   public static final int notification_template_icon_bg = 2131165369;
   public static final int notification_template_icon_low_bg = 2131165370;
   public static final int notification_tile_bg = 2131165371;
   public static final int notify_panel_notification_icon_bg = 2131165372;
   public static final int radio_sel = 2131165373;
   public static final int radio_sel_dis = 2131165374;
   public static final int radio_unsel = 2131165375;
   public static final int radio_unsel_dis = 2131165376;
   public static final int rd_nor = 2131165377;
   public static final int rd_nor_dis = 2131165378;
   public static final int rd_sel = 2131165379;
   public static final int rd_sel_dis = 2131165380;
   public static final int selector_check_box = 2131165381;
   public static final int selector_radio_button = 2131165382;
   public static final int spback = 2131165383;
   public static final int spinner = 2131165384;
   public static final int spinner_bg = 2131165385;
   public static final int spinner_bg_grep = 2131165386;
   public static final int spinner_popup_bg = 2131165387;
   /**
    * 2131165388 and 2131165389 are skipped here.
    */
   public static final int tooltip_frame_dark = 2131165390;
   public static final int tooltip_frame_light = 2131165391;
   public static final int ui_shade_pg = 2131165392;
   public static final int ui_show_title_blue = 2131165393;
   public static final int white_radius = 2131165394;
   public static final int window_bg = 2131165395;
   /**
    * The last value is 0x7F0700D4, entry index 212 in the 0x7F07 block.
    */
   public static final int window_bg_blue = 2131165396;
}
