package delegate

import app.measure.model.EvreVikStepBean
import app.measure.receiver.ContextKeeper

// The names BabyMeasuringDelegate reads a measuring step by.

/** The step's background picture. */
internal val EvreVikStepBean.imageResId: Int get() = stepBgImgResId

/** The step's number. */
internal val EvreVikStepBean.value: Int get() = num

/** The step's text. */
internal val EvreVikStepBean.desc: String get() = ContextKeeper.appContext().getString(descResId)

/** The current step shows without the mask. */
internal val EvreVikStepBean.isHidden: Boolean get() = isCurStep
