/*
 * Maps color names to int identifiers, one per public static field, with no methods and no
 * instance state. The fields are not final, so they are not compile-time constants: calling code
 * reads their values at run time, and any assignment to one is seen by every later reader. The
 * values rise strictly as the names sort as plain strings. All of them share the upper half
 * 0x7f05, so the low half alone tells two entries apart.
 */
package com.dravanex.datepicklibarary;

public final class R$color {
    public static int abc_background_cache_hint_selector_material_dark = 0x7f050007;
    public static int abc_background_cache_hint_selector_material_light = 0x7f050008;
    public static int abc_btn_colored_borderless_text_material = 0x7f050009;
    public static int abc_btn_colored_text_material = 0x7f05000a;
    public static int abc_color_highlight_material = 0x7f05000b;
    public static int abc_hint_foreground_material_dark = 0x7f05000e;
    public static int abc_hint_foreground_material_light = 0x7f05000f;
    public static int abc_primary_text_disable_only_material_dark = 0x7f050010;
    public static int abc_primary_text_disable_only_material_light = 0x7f050011;
    public static int abc_primary_text_material_dark = 0x7f050012;
    public static int abc_primary_text_material_light = 0x7f050013;
    /**
     * A name sorts before its own extensions, so abc_search_url_text (0x7f050014) comes just
     * before abc_search_url_text_normal, _pressed and _selected (0x7f050015 to 0x7f050017).
     */
    public static int abc_search_url_text = 0x7f050014;
    public static int abc_search_url_text_normal = 0x7f050015;
    public static int abc_search_url_text_pressed = 0x7f050016;
    public static int abc_search_url_text_selected = 0x7f050017;
    public static int abc_secondary_text_material_dark = 0x7f050018;
    public static int abc_secondary_text_material_light = 0x7f050019;
    public static int abc_tint_btn_checkable = 0x7f05001a;
    public static int abc_tint_default = 0x7f05001b;
    public static int abc_tint_edittext = 0x7f05001c;
    public static int abc_tint_seek_thumb = 0x7f05001d;
    public static int abc_tint_spinner = 0x7f05001e;
    public static int abc_tint_switch_track = 0x7f05001f;
    /**
     * Many names come in pairs that differ only by a _dark or _light ending. In each pair the
     * _dark entry holds the smaller value, because "dark" sorts before "light". For example,
     * accent_material_dark is 0x7f050020 and accent_material_light is 0x7f050021.
     */
    public static int accent_material_dark = 0x7f050020;
    public static int accent_material_light = 0x7f050021;
    /**
     * Neighboring fields can differ by more than one. accent_material_light is 0x7f050021, but the
     * next field, background_floating_material_dark, is 0x7f050027. So code cannot get one ID by
     * adding one to another.
     */
    public static int background_floating_material_dark = 0x7f050027;
    public static int background_floating_material_light = 0x7f050028;
    public static int background_material_dark = 0x7f050029;
    public static int background_material_light = 0x7f05002a;
    public static int bright_foreground_disabled_material_dark = 0x7f050038;
    public static int bright_foreground_disabled_material_light = 0x7f050039;
    public static int bright_foreground_inverse_material_dark = 0x7f05003a;
    public static int bright_foreground_inverse_material_light = 0x7f05003b;
    public static int bright_foreground_material_dark = 0x7f05003c;
    public static int bright_foreground_material_light = 0x7f05003d;
    /**
     * The 48 bsp_ entries run from 0x7f050042 to 0x7f050071 with no gap, each one greater than the
     * field above it by exactly one.
     */
    public static int bsp_ampm_text_color = 0x7f050042;
    public static int bsp_blue = 0x7f050043;
    public static int bsp_blue_focused = 0x7f050044;
    public static int bsp_calendar_header = 0x7f050045;
    public static int bsp_calendar_selected_date_text = 0x7f050046;
    public static int bsp_circle_background = 0x7f050047;
    public static int bsp_dark_gray = 0x7f050048;
    public static int bsp_darker_blue = 0x7f050049;
    public static int bsp_date_picker_selector = 0x7f05004a;
    public static int bsp_date_picker_selector_light = 0x7f05004b;
    public static int bsp_date_picker_text_disabled = 0x7f05004c;
    public static int bsp_date_picker_text_normal = 0x7f05004d;
    public static int bsp_date_picker_view_animator = 0x7f05004e;
    public static int bsp_date_picker_year_selector = 0x7f05004f;
    /**
     * bsp_done_disabled_dark (0x7f050050) comes before the bsp_done_text_color group because
     * "disabled" sorts before "text". Within that group, the bare bsp_done_text_color (0x7f050051)
     * comes ahead of its _dark and _disabled forms.
     */
    public static int bsp_done_disabled_dark = 0x7f050050;
    public static int bsp_done_text_color = 0x7f050051;
    public static int bsp_done_text_color_dark = 0x7f050052;
    public static int bsp_done_text_color_dark_disabled = 0x7f050053;
    public static int bsp_done_text_color_dark_normal = 0x7f050054;
    public static int bsp_done_text_color_disabled = 0x7f050055;
    public static int bsp_done_text_color_normal = 0x7f050056;
    public static int bsp_fab_disabled_dark = 0x7f050057;
    public static int bsp_fab_disabled_light = 0x7f050058;
    public static int bsp_fab_icon_color = 0x7f050059;
    public static int bsp_icon_color = 0x7f05005a;
    public static int bsp_icon_color_active_dark = 0x7f05005b;
    public static int bsp_icon_color_active_light = 0x7f05005c;
    public static int bsp_icon_color_dark = 0x7f05005d;
    public static int bsp_icon_color_inactive_dark = 0x7f05005e;
    public static int bsp_icon_color_inactive_light = 0x7f05005f;
    public static int bsp_light_gray = 0x7f050060;
    public static int bsp_line_background = 0x7f050061;
    public static int bsp_line_dark = 0x7f050062;
    public static int bsp_neutral_pressed = 0x7f050063;
    public static int bsp_numbers_text_color = 0x7f050064;
    public static int bsp_numeric_keypad_button_text = 0x7f050065;
    public static int bsp_numeric_keypad_button_text_dark = 0x7f050066;
    public static int bsp_red = 0x7f050067;
    public static int bsp_red_focused = 0x7f050068;
    public static int bsp_selectable_item_background_dark = 0x7f050069;
    public static int bsp_text_color_disabled_dark = 0x7f05006a;
    public static int bsp_text_color_disabled_light = 0x7f05006b;
    public static int bsp_text_color_primary_dark = 0x7f05006c;
    public static int bsp_text_color_primary_light = 0x7f05006d;
    public static int bsp_text_color_secondary_dark = 0x7f05006e;
    public static int bsp_text_color_secondary_light = 0x7f05006f;
    public static int bsp_transparent_black = 0x7f050070;
    public static int bsp_unselected_color = 0x7f050071;
    public static int button_material_dark = 0x7f050074;
    public static int button_material_light = 0x7f050075;
    public static int cardview_dark_background = 0x7f050078;
    public static int cardview_light_background = 0x7f050079;
    public static int cardview_shadow_end_color = 0x7f05007a;
    public static int cardview_shadow_start_color = 0x7f05007b;
    /**
     * The jump here is large: cardview_shadow_start_color is 0x7f05007b and
     * design_bottom_navigation_shadow_color is 0x7f0500cb, a difference of 0x50.
     */
    public static int design_bottom_navigation_shadow_color = 0x7f0500cb;
    public static int design_default_color_primary = 0x7f0500e1;
    public static int design_default_color_primary_dark = 0x7f0500e2;
    public static int design_error = 0x7f0500e7;
    public static int design_fab_shadow_end_color = 0x7f0500e8;
    public static int design_fab_shadow_mid_color = 0x7f0500e9;
    public static int design_fab_shadow_start_color = 0x7f0500ea;
    public static int design_fab_stroke_end_inner_color = 0x7f0500eb;
    public static int design_fab_stroke_end_outer_color = 0x7f0500ec;
    public static int design_fab_stroke_top_inner_color = 0x7f0500ed;
    public static int design_fab_stroke_top_outer_color = 0x7f0500ee;
    public static int design_snackbar_background_color = 0x7f0500f0;
    public static int dim_foreground_disabled_material_dark = 0x7f0500f1;
    public static int dim_foreground_disabled_material_light = 0x7f0500f2;
    public static int dim_foreground_material_dark = 0x7f0500f3;
    public static int dim_foreground_material_light = 0x7f0500f4;
    public static int error_color_material_dark = 0x7f0500f8;
    public static int error_color_material_light = 0x7f0500f9;
    public static int foreground_material_dark = 0x7f0500fc;
    public static int foreground_material_light = 0x7f0500fd;
    public static int highlighted_text_material_dark = 0x7f050101;
    public static int highlighted_text_material_light = 0x7f050102;
    public static int material_blue_grey_800 = 0x7f050108;
    public static int material_blue_grey_900 = 0x7f050109;
    public static int material_blue_grey_950 = 0x7f05010a;
    public static int material_deep_teal_200 = 0x7f05010c;
    public static int material_deep_teal_500 = 0x7f05010d;
    /**
     * The numeric endings sort as text, not as numbers. That is why material_grey_300 (0x7f05010f)
     * comes before material_grey_50 (0x7f050110), which is followed by material_grey_600
     * (0x7f050111).
     */
    public static int material_grey_100 = 0x7f05010e;
    public static int material_grey_300 = 0x7f05010f;
    public static int material_grey_50 = 0x7f050110;
    public static int material_grey_600 = 0x7f050111;
    public static int material_grey_800 = 0x7f050112;
    public static int material_grey_850 = 0x7f050113;
    public static int material_grey_900 = 0x7f050114;
    /**
     * The mtrl_ entries also leave gaps, for example 0x7f050135 then 0x7f050137, and 0x7f050142
     * then 0x7f050149.
     */
    public static int mtrl_btn_bg_color_selector = 0x7f050133;
    public static int mtrl_btn_ripple_color = 0x7f050134;
    public static int mtrl_btn_stroke_color_selector = 0x7f050135;
    public static int mtrl_btn_text_btn_ripple_color = 0x7f050137;
    public static int mtrl_btn_text_color_disabled = 0x7f050138;
    public static int mtrl_btn_text_color_selector = 0x7f050139;
    public static int mtrl_btn_transparent_bg_color = 0x7f05013a;
    public static int mtrl_chip_background_color = 0x7f05013f;
    public static int mtrl_chip_close_icon_tint = 0x7f050140;
    public static int mtrl_chip_text_color = 0x7f050142;
    public static int mtrl_fab_ripple_color = 0x7f050149;
    public static int mtrl_scrim_color = 0x7f05015a;
    public static int mtrl_tabs_colored_ripple_color = 0x7f05015b;
    public static int mtrl_tabs_icon_color_selector = 0x7f05015c;
    public static int mtrl_tabs_icon_color_selector_colored = 0x7f05015d;
    public static int mtrl_tabs_legacy_text_color_selector = 0x7f05015e;
    public static int mtrl_tabs_ripple_color = 0x7f05015f;
    public static int mtrl_text_btn_text_color_selector = 0x7f050160;
    public static int mtrl_textinput_default_box_stroke_color = 0x7f050161;
    public static int mtrl_textinput_disabled_color = 0x7f050162;
    public static int mtrl_textinput_filled_box_default_background_color = 0x7f050163;
    public static int mtrl_textinput_hovered_box_stroke_color = 0x7f050165;
    public static int notification_action_color_filter = 0x7f050166;
    public static int notification_icon_bg_color = 0x7f050167;
    public static int notification_material_background_media_default_color = 0x7f050168;
    /**
     * primary_dark_material_dark (0x7f050169) comes before primary_material_dark (0x7f05016b)
     * because the text after "primary_" is compared letter by letter, and "d" sorts before "m".
     */
    public static int primary_dark_material_dark = 0x7f050169;
    public static int primary_dark_material_light = 0x7f05016a;
    public static int primary_material_dark = 0x7f05016b;
    public static int primary_material_light = 0x7f05016c;
    public static int primary_text_default_material_dark = 0x7f05016d;
    public static int primary_text_default_material_light = 0x7f05016e;
    public static int primary_text_disabled_material_dark = 0x7f05016f;
    public static int primary_text_disabled_material_light = 0x7f050170;
    public static int ripple_material_dark = 0x7f05017e;
    public static int ripple_material_light = 0x7f05017f;
    public static int secondary_text_default_material_dark = 0x7f050182;
    public static int secondary_text_default_material_light = 0x7f050183;
    public static int secondary_text_disabled_material_dark = 0x7f050184;
    public static int secondary_text_disabled_material_light = 0x7f050185;
    public static int switch_thumb_disabled_material_dark = 0x7f05018f;
    public static int switch_thumb_disabled_material_light = 0x7f050190;
    public static int switch_thumb_material_dark = 0x7f050191;
    public static int switch_thumb_material_light = 0x7f050192;
    public static int switch_thumb_normal_material_dark = 0x7f050193;
    public static int switch_thumb_normal_material_light = 0x7f050194;
    /**
     * This tooltip pair ends the list and holds the two largest values, 0x7f0501aa and 0x7f0501ab.
     */
    public static int tooltip_background_dark = 0x7f0501aa;
    public static int tooltip_background_light = 0x7f0501ab;

    /**
     * Being private and empty, this constructor stops any instance from being made, so the fields
     * are reached only through the class itself.
     */
    private R$color() {
    }
}
