package userdata

/**
 * The user's report preferences.
 */
object UserPreferences {

    /**
     * The report mode (pridabex.SubfatAnalysis.getModeFlag). Where it is stored is not in the
     * first commit: 0 (the default mode) until it is known.
     */
    @JvmStatic
    fun getReportMode(): Int = 0
}
