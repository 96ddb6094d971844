package sync

import android.content.Context
import com.tormenix.app.base.BasePresenter

/**
 * A screen that moves data while its progress shows (TouristSyncActivity): told when the move is
 * over, possibly from a background thread.
 */
interface SyncView : BasePresenter.BaseView {
    fun getViewContext(): Context

    /** The move is over: the screen finishes its progress and goes on. */
    fun showReminder()
}
