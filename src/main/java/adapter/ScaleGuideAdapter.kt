package adapter

import android.content.Context
import com.tormenix.app.R

/** The steps of a first weighing on the scale. */
class ScaleGuideAdapter(context: Context) : GuidePagerAdapter(
    intArrayOf(R.string.scale_guide_step1, R.string.scale_guide_step2, R.string.scale_guide_step3)
)
