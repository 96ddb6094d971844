package adapter

import com.tormenix.app.R

/** Tips for recording girth values. */
class GirthTipsAdapter : GuidePagerAdapter(
    intArrayOf(R.string.girth_tips_page1, R.string.girth_tips_page2)
)
