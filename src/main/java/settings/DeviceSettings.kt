package settings

/**
 * Settings of the connected scale that change how its report is drawn.
 */
class DeviceSettings {
    companion object {
        /**
         * The scale measures with two channels, which gives some report bars (report.ReportItem
         * applyColors) another number of bands. Where the app learnt this is not in the first
         * commit: single-channel until it is known.
         */
        @JvmStatic
        fun isTwoChannel(): Boolean = false
    }
}
