package text

/** True for text that is neither null, empty nor only white space (as [StringUtils.hasText]). */
fun CharSequence?.hasText(): Boolean = StringUtils.hasText(this)
