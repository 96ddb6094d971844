/*
 * Saves girth values tagged with the unit setting, then syncs the current user's girths. It then
 * sends a local broadcast and tells the view the save is done.
 */
package app.lorvetor

import android.content.Intent
import broadcast.LocalBroadcaster
import com.tormenix.app.base.BasePresenter
import girth.GirthFactory
import girth.GirthRepository
import girth.GirthSyncManager
import users.CurrentUserManager as UserStore
import settings.UnitSettings

class GirthPresenter(view: GirthView) : BasePresenter<GirthView>(view) {

    fun saveGirth(girthValues: Array<Float>) {
        // The factory gets 1 for metric and 0 for any other setting.
        val unit = if (UnitSettings.isMetric()) {
            1
        } else {
            0
        }
        val girth = GirthFactory.create(girthValues, unit)
        GirthRepository.saveGirth(girth)
        GirthSyncManager.syncGirths(UserStore.currentUser!!.id)
        LocalBroadcaster.getInstance(view.context).sendBroadcast(Intent("broadcast_girth_data_update"))

        view.onGirthSaved()
    }
}
