package adapter

import android.content.Context
import com.tormenix.app.R

/** The steps of measuring girth with the tape. */
class GirthGuideAdapter(context: Context) : GuidePagerAdapter(
    intArrayOf(R.string.girth_guide_step1, R.string.girth_guide_step2, R.string.girth_guide_step3)
)
