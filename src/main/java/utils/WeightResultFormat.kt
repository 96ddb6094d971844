package utils

import weightconvert.WeightResult
import weight.WeightConverter

/**
 * The shown figures of a converted weight, without unit (weight.WeightConverter.toValue): what
 * utils.UnitUtils calls as `WeightConverter.convert(...).format()`.
 */
fun WeightResult.format(): String = WeightConverter.toValue(this)
