package text

import android.content.Context
import weight.WeightConverter

/**
 * Weight figures (as weight.WeightConverter shows them) with the name of the user's weight unit
 * after them: "72.35" -> "72.35 kg". utils.UnitUtils calls it on WeightResult.format() texts.
 */
fun String.formatWithUnit(context: Context): String = WeightConverter.withUnit(this, context)
