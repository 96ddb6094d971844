package config

import indextype.IndexType

/**
 * How report entries belong together (the related index of an entry, reportbase.FatReportItem).
 */
object ReportConfig {

    /**
     * The index the fat-free weight entry (newui.FfmNewIndicator) belongs with: body fat, which it
     * is worked out from when the scale gives no fat-free weight.
     */
    @JvmStatic
    fun fatFreeRelatedType(): Int = IndexType.BODY_FAT
}
