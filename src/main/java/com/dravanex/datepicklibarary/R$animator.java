/*
 * Maps animator names to int identifiers, one per public static field. There are no methods and no
 * instance state. The values rise strictly in the same order as the names sort, so no two fields
 * share a value.
 */
package com.dravanex.datepicklibarary;

public final class R$animator {
    public static int bsp_rotate_arrow_drop_down = 0x7f020000;
    public static int bsp_rotate_arrow_drop_up = 0x7f020001;
    public static int design_appbar_state_list_animator = 0x7f020002;
    public static int design_fab_hide_motion_spec = 0x7f020003;
    public static int design_fab_show_motion_spec = 0x7f020004;
    public static int mtrl_btn_state_list_anim = 0x7f02000f;
    public static int mtrl_btn_unelevated_state_list_anim = 0x7f020010;
    public static int mtrl_chip_state_list_anim = 0x7f020012;
    public static int mtrl_fab_hide_motion_spec = 0x7f020018;
    public static int mtrl_fab_show_motion_spec = 0x7f020019;
    public static int mtrl_fab_transformation_sheet_collapse_spec = 0x7f02001a;
    public static int mtrl_fab_transformation_sheet_expand_spec = 0x7f02001b;

    /**
     * Being private and empty, this constructor stops any instance from being made, so the class
     * is used only through its static fields.
     */
    private R$animator() {
    }
}
