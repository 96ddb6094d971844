/*
 * Holds one process-wide OtaUpgradeInfo, null until a caller sets it.
 */
package helper

import com.tormenix.app.measure.struct.OtaUpgradeInfo

object OtaUpgradeStore {
    public var upgradeInfo: OtaUpgradeInfo? = null
}
