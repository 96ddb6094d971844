package measuring

/**
 * The order in which readings of the running measurement are worked through. The measure tab's
 * presenter holds one for the scale side (NewMeasurePresenter.measureQueue()); the readings
 * themselves are kept by [MeasureStore].
 */
class MeasureQueue
