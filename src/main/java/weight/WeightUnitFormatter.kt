package weight

import weightconvert.WeightResult

/**
 * The shown figures of a converted weight (app.lorvetor.ComparePresenter): formatStone gives the
 * result's text (st:lb as "stone:lb"), format the text as it is shown (WeightConverter.toValue /
 * toText).
 */
object WeightUnitFormatter {

    @JvmStatic
    fun formatStone(result: WeightResult): String = WeightConverter.toValue(result)

    @JvmStatic
    fun format(text: String): String = WeightConverter.toText(text)
}
