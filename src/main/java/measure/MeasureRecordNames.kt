package measure

import com.tormenix.app.measure.model.MeasuredDataModel

/*
 * MeasuredDataModel (Java) implements the Kotlin interface record.MeasureRecord, whose scaleName and
 * internalModel are Kotlin properties; Kotlin code then cannot call the Java getters by their
 * names. The code of this package calls them as getScaleName() / getInternalModel(); these give
 * the same values.
 */

/** The scale name of the measurement (= scaleName). */
internal fun MeasuredDataModel.getScaleName(): String = scaleName

/** The internal model of the scale of the measurement (= internalModel). */
internal fun MeasuredDataModel.getInternalModel(): String? = internalModel
