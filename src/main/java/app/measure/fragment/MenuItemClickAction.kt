/*
 * Routes a tapped popup entry, identified only by its displayed label, to the matching screen: a
 * comparison report, manual data entry, device management or a web page. Labels are compared
 * against the same string resources ShowMenuClickAction uses to build the menu, so both must stay
 * in step. It reads the fragment's reportData, userModel and advHolderView and the current user; a
 * label that matches no branch does nothing.
 */
package app.measure.fragment

import app.device.DeviceState
import measuredata.MeasuredDataDao
import measuredata.findMeasureForDate
import app.h5.H5Config
import app.language.LanguageMapper
import com.tormenix.app.base.PreferenceStore
import users.CurrentUserManager
import com.tormenix.app.R
import com.tormenix.app.h5.view.activity.Html5ActivityNew
import com.tormenix.app.measure.view.activity.AddDataActivity
import com.tormenix.app.measure.view.activity.CompareDataActivity
import com.tormenix.app.measure.view.view.BindDeviceActivity
import com.tormenix.app.measure.view.view.MyDeviceActivity
import com.tormenix.app.user.view.activity.PeltaRoActivity

internal class MenuItemClickAction(
    private val fragment: NewMeasureFragment,
    private val deviceState: DeviceState
) : (String) -> Unit {
    override fun invoke(data: String) {
        // Branches compare resolved strings in order, so the match follows the current locale's
        // text, and two entries with identical text would both land in the first matching branch.
        when (data) {
            fragment.context.resources.getString(R.string.share) -> {
                // The share entry is still listed with a disabled icon when there is no report;
                // tapping it ends here with no action.
                if (fragment.reportData == null) return
                // With a device, the report is paired with a previously chosen measurement if one
                // can be found; without a device, the comparison screen opens with no second
                // measurement.
                if (deviceState.hasDevice()) {
                    // 有设备页面
                    val store = PreferenceStore.getInstance()
                    val userModel = CurrentUserManager.currentUser!!
                    // The comparison timestamp is stored per user under this key; 0 is read back
                    // when nothing was saved.
                    val key = "key_measure_fragment_vs_timestamp_" + userModel.userId
                    val vsTimeStamp = store.getLong(key, 0, true)
                    val userId = CurrentUserManager.currentUser!!.id
                    // Looks up the comparison measurement from the report's date and the stored
                    // timestamp, which is 0 if none was stored.
                    val vsMeasure = MeasuredDataDao.findMeasureForDate(userId, fragment.reportData!!.measuredData.date, vsTimeStamp)
                    // When a comparison measurement exists, both timestamps go to the comparison
                    // screen; its timeStamp is converted to Long to match the report's.
                    if (vsMeasure != null) {
                        fragment.context.startActivity(
                            CompareDataActivity.newIntent(
                                fragment.context,
                                CurrentUserManager.currentUser!!.id,
                                fragment.reportData!!.measuredData.timeStamp,
                                vsMeasure.timeStamp.toLong(),
                                true
                            )
                        )
                    } else {
                        // Without a comparison measurement, -1 is passed in place of the second
                        // timestamp, and the trailing true argument used by the other two calls is
                        // omitted.
                        fragment.context.startActivity(
                            CompareDataActivity.newIntent(
                                fragment.context,
                                CurrentUserManager.currentUser!!.id,
                                fragment.reportData!!.measuredData.timeStamp,
                                -1
                            )
                        )
                    }
                } else {
                    // 无设备页面
                    fragment.context.startActivity(
                        CompareDataActivity.newIntent(
                            fragment.context,
                            CurrentUserManager.currentUser!!.id,
                            fragment.reportData!!.measuredData.timeStamp,
                            -1,
                            true
                        )
                    )
                }
            }

            // userModel must be set whenever this entry is tapped, since it is dereferenced with
            // !!.
            fragment.context.resources.getString(R.string.detection_manually) -> {

                // A baby (categoryType 1) opens the baby record screen for this user; anyone else
                // opens the generic add-data screen.
                if (fragment.userModel!!.categoryType == 1) {
                    fragment.context.startActivity(
                        PeltaRoActivity.newIntent(
                            fragment.context,
                            fragment.userModel!!
                        )
                    )
                } else {
                    fragment.context.startActivity(AddDataActivity.newIntent(fragment.context))
                }
            }

            fragment.context.resources.getString(R.string.device_manage) -> {
                // The header view's bound flag chooses between managing the bound devices and
                // starting a new binding.
                if (fragment.advHolderView.isDeviceBound) {
                    fragment.context.startActivity(
                        MyDeviceActivity.newIntent(
                            fragment.context
                        )
                    )
                } else {
                    fragment.context.startActivity(
                        BindDeviceActivity.newIntent(
                            fragment.context
                        )
                    )
                }
            }

            // This entry is only listed when an eight-scale device exists; it opens a web page
            // whose URL is the configured base followed by a language-dependent segment.
            fragment.context.resources.getString(R.string.key_morphoscan_popup_tittle) -> {
                // The saved language is null if none was stored, and it is handed to
                // LanguageMapper unchanged.
                val language = PreferenceStore.getInstance()
                    .getString("sp_key_language", null, true)
                val url = H5Config.baseUrl + LanguageMapper.getUrlSegment(language)
                // Unlike the other branches, this one uses requireContext() and the fragment's own
                // startActivity.
                Html5ActivityNew.newIntent(fragment.requireContext(), url).apply {
                    fragment.startActivity(this)
                }
            }
        }
    }
}
