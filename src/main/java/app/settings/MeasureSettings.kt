package app.settings

/**
 * Measuring options of the girth (tape) screen that are fixed in this build.
 * The safety tip is the reminder before a girth record is saved ("N parts measured: save or keep
 * measuring?") and the per-user tip of the beginner guide (key_is_show_safety_tip, cleared by
 * BeginnerGuideDialog once shown).
 */
object MeasureSettings {

    /** The app has the safety tip (the beginner guide shows it and records it per user). */
    @JvmStatic
    fun isSafetyTipSupported(): Boolean = true

    /** Saving girths asks first (the safety tip is on whenever the app has it). */
    @JvmStatic
    fun isSafetyTipEnabled(): Boolean = isSafetyTipSupported()
}
