package measuring

import entity.MeasureEntity

/**
 * The readings of the measurement running on the measure screen, shared by everybody who takes
 * part in it (the scale side adds readings, the measure tab's presenter hands them out):
 * [newWeightList] holds the readings no user has been found for yet, [sendMeasureItem] the reading
 * waiting to be given to its (known) user. [clear] ends the session.
 */
class MeasureStore {

    /** The readings of no known user, oldest first (a copy). */
    val newWeightList: List<MeasureEntity>
        get() = synchronized(lock) { ArrayList(unknownReadings) }

    /** The reading of a known user that waits to be handed on, or null. */
    val sendMeasureItem: MeasureEntity?
        get() = synchronized(lock) { knownReading }

    companion object {
        private val lock = Any()
        private val unknownReadings = ArrayList<MeasureEntity>()
        private var knownReading: MeasureEntity? = null

        /** Ends the session: forgets every reading. */
        @JvmStatic
        fun clear() {
            synchronized(lock) {
                unknownReadings.clear()
                knownReading = null
            }
        }
    }
}
