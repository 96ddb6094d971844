/*
 * Builds and shows the fragment's overflow popup on click. Manual entry and device management are
 * always listed. Share is listed while the header is expanded, with an enabled or disabled icon
 * depending on whether a report exists. The scanner entry appears only when some device is an
 * eight-scale. Taps go to MenuItemClickAction, and the window is dimmed to half alpha until the
 * popup is dismissed.
 */
package app.measure.fragment

import android.view.View
import app.device.DeviceState
import app.popup.ItemPopup
import com.tormenix.app.R
import com.tormenix.app.measure.model.TorraVelDeviceModel

internal class ShowMenuClickAction(
    private val fragment: NewMeasureFragment,
    private val devices: List<TorraVelDeviceModel>?,
    private val deviceState: DeviceState
) : (View) -> Unit {
    override fun invoke(view: View) {
        val dismissFun = Runnable { }

        val items = ArrayList<Pair<Int, String>>()
        items.add(
            Pair(
                R.drawable.measure_fragment_hand_measure,
                fragment.context.resources.getString(R.string.detection_manually)
            )
        )
        items.add(
            Pair(
                R.drawable.measure_fragment_device_manager_image,
                fragment.context.resources.getString(R.string.device_manage)
            )
        )

        // While collapsed, share is hidden entirely. Shown without a report, it keeps the same
        // label and only swaps the icon, so MenuItemClickAction still matches it and returns
        // early.
        if (!fragment.isCollapsed) {
            if (fragment.reportData != null) {
                items.add(
                    Pair(
                        R.drawable.share_image,
                        fragment.context.resources.getString(R.string.share)
                    )
                )
            } else {
                items.add(
                    Pair(
                        R.drawable.unable_share_image,
                        fragment.context.resources.getString(R.string.share)
                    )
                )
            }
        }

        // A null device list and a list without an eight-scale device both leave device null, so
        // the scanner entry is skipped.
        val device = devices?.firstOrNull { torraVelDeviceModel -> torraVelDeviceModel.deviceInfo.isEightScale }

        //  Scanner
        if (device != null) {
            items.add(
                Pair(
                    R.drawable.measure_fragment_tip,
                    fragment.context.resources.getString(R.string.key_morphoscan_popup_tittle)
                )
            )
        }

        val popup: ItemPopup =
            ItemPopup(fragment.context, fragment.pageType, items, "")
        popup.setOnItemClickListener(
            MenuItemClickAction(
                fragment,
                deviceState
            )
        )
        popup.show(fragment.titleBar.rightIv)
        // The dim is applied after showing, and the dismiss listener below restores full opacity.
        fragment.setWindowAlpha(.5f)
        popup.setOnDismissListener {
            fragment.setWindowAlpha(1f)
        }
    }
}
