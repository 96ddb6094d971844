/*
 * Holds integer identifiers for animator entries as static fields of a class that cannot be
 * instantiated, so callers read values such as design_fab_show_motion_spec directly.
 */
package org.jetbrains.anko.generated.design.listeners;

public final class R$animator {
  /**
   * These fields are not final, so Java does not inline them as compile-time constants and their
   * values can be reassigned at runtime.
   */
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
   * The private constructor blocks instantiation, leaving the class as a holder for its static
   * fields.
   */
  private R$animator() {
  }
}
