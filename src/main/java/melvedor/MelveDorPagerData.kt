/*
 * Defines a fixed set of pager pages, each a singleton object holding an image, a title, a content
 * string and an optional button label resource id. The companion groups them into two ordered
 * sequences, three connection tips and three measure steps, that can be handed page by page to
 * MelveDorFragment.
 */
package melvedor

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.tormenix.app.R
import java.io.Serializable

/**
 * Serializable so an entry can be passed through Fragment arguments by MelveDorFragment.
 */
sealed class MelveDorPagerData(
    @DrawableRes val imageResId: Int,
    @StringRes val titleResId: Int,
    @StringRes val contentResId: Int,
    @StringRes val buttonResId: Int = 0) : Serializable {

    companion object {
        /**
         * The getter builds a new array on each access, so changing one returned array does not
         * affect the next.
         */
        val MEASURE_STEPS: Array<MelveDorPagerData>
            get() = arrayOf(MeasureStep1, MeasureStep2, MeasureStep3)

        val CONNECT_TIPS: Array<MelveDorPagerData>
            get() = arrayOf(ConnectTip1, ConnectTip2, ConnectTip3)
    }

    object ConnectTip1 : MelveDorPagerData(
        R.drawable.icon_measure_tip_1,
        R.string.eightscale_connect_title1,
        R.string.eightscale_connect_tip1,
        R.string.skips
    )

    object ConnectTip2 : MelveDorPagerData(
        R.drawable.icon_measure_tip_2,
        R.string.eightscale_connect_title2,
        R.string.eightscale_connect_tip2,
        R.string.skips
    )

    object ConnectTip3 : MelveDorPagerData(
        R.drawable.icon_measure_tip_3,
        R.string.eightscale_connect_title3,
        R.string.eightscale_connect_tip3,
        R.string.got_it
    )

    /**
     * Measure steps pass no button text, so buttonResId keeps its default of 0, which Android
     * never uses as a resource id.
     */
    object MeasureStep1 : MelveDorPagerData(
        R.drawable.eight_measure_step1,
        R.string.hint,
        R.string.hint_no_body_fat_step1
    )

    object MeasureStep2 : MelveDorPagerData(
        R.drawable.eight_measure_step2,
        R.string.hint,
        R.string.hint_no_body_fat_step2
    )

    object MeasureStep3 : MelveDorPagerData(
        R.drawable.eight_measure_step3,
        R.string.hint,
        R.string.hint_no_body_fat_step3
    )
}
