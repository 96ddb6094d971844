package girth.measure

import com.dravanex.tape.model.TapeMeasureResult
import com.dravanex.tape.model.TapeUser
import com.tormenix.app.base.BasePresenter
import com.tormenix.app.girth.model.OnGirthModel

/**
 * The girth measuring screen as [AlroRioPresenter] drives it (app.girth.chart.AlroRioFragment).
 * The screen implements the on... callbacks; the presenter calls them under the show... names
 * below, which lead to the same callbacks.
 */
interface AlroRioView : BasePresenter.BaseView {

    /** Opens a web link (an advertisement's jump link). */
    fun openLink(link: String)

    /** A length arrived from the connected tape (unit 0 cm, otherwise inch). */
    fun onMeasureResult(data: TapeMeasureResult)

    /** No tape is connected: the screen waits for one (searching state). */
    fun onScanStart()

    /** A measurement was saved; [data] is the user's latest girth record. */
    fun onAddGirthDataFinish(data: OnGirthModel)

    /** Bluetooth is off. */
    fun onBluetoothDisabled()

    /** The Bluetooth (nearby devices) permission is missing. */
    fun onBluetoothPermissionDenied()

    /** The page's advertisement: picture url and jump link. */
    fun onAdvertisingLoaded(url: String?, link: String?)

    /** The location permission or service is needed; [type] is the prompt's kind (5, 7). */
    fun onLocationRequired(type: Int)

    /** A tape was found and is connected for this user. */
    fun onUserBound(user: TapeUser)

    fun showBluetoothOff() = onBluetoothDisabled()

    fun showErrorCode(code: Int) = onLocationRequired(code)

    fun showBluetoothPermissionDenied() = onBluetoothPermissionDenied()

    /** The tape disconnected: back to waiting for one. */
    fun onDisconnected() = onScanStart()

    fun showTapeUser(user: TapeUser) = onUserBound(user)

    fun showTapeMeasure(result: TapeMeasureResult) = onMeasureResult(result)

    fun showAdvert(picture: String?, link: String?) = onAdvertisingLoaded(picture, link)

    fun showGirth(data: OnGirthModel) = onAddGirthDataFinish(data)

    /**
     * The user's custom girth names (";"-joined) as the server holds them. The screen reads the
     * names from the current user when it refreshes, so it need not override this.
     */
    fun showCustomName(names: String) {}
}
