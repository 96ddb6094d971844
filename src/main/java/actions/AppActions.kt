package actions

/**
 * Local-broadcast actions about a user's measured data. Both carry the user's id as the long
 * extra "key_user_id". userDataChanged: one user's measurements changed (a sync stored new ones, or
 * measurements were assigned to the user), so screens showing that user's data reload them.
 * userDataUpdated: the sync of all the user's measurements finished. The measure screen
 * (NewMeasurePresenter) reloads on both. The names are those the measured-data sync service sends.
 */
object AppActions {

    @JvmStatic
    fun userDataChanged(): String = "action_measured_data_update"

    @JvmStatic
    fun userDataUpdated(): String = "action_measured_data_update_all"
}
