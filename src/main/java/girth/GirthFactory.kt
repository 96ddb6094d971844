package girth

import entity.GirthMeasuredData
import users.CurrentUserManager
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.TimeZone

/**
 * Builds the girth record of a hand entry for the current user, stamped now (seconds).
 * values holds the parts by index: 0 neck, 1 shoulder, 2 chest, 3 waist, 4 abdomen, 5 hip,
 * 6/7 left/right arm, 8/9 left/right thigh, 10/11 left/right calf (0 = not measured; missing
 * indexes count as 0). unit is GirthPresenter's flag (1 metric, 0 otherwise); the record stores
 * the app's girth unit code that the measuring presenter, fragment and tape use (0 cm, 1 inch) for
 * every part. The waist-to-hip ratio is worked out from waist and hip (both measured), to two decimals.
 */
object GirthFactory {

    @JvmStatic
    fun create(values: Array<Float>, unit: Int): GirthMeasuredData {
        fun v(i: Int): Float = values.getOrNull(i)?.takeIf { it > 0f } ?: 0f
        val recordUnit = if (unit == 1) 0 else 1
        val d = GirthMeasuredData()
        d.userId = CurrentUserManager.currentUser?.id ?: 0L
        d.timeStamp = System.currentTimeMillis() / 1000L
        d.timeZone = TimeZone.getDefault().id
        d.neckValue = v(0); d.neckUnit = recordUnit
        d.shoulderValue = v(1); d.shoulderUnit = recordUnit
        d.chestValue = v(2); d.chestUnit = recordUnit
        d.waistValue = v(3); d.waistUnit = recordUnit
        d.abdomenValue = v(4); d.abdomenUnit = recordUnit
        d.hipValue = v(5); d.hipUnit = recordUnit
        d.armValue = v(6); d.armUnit = recordUnit
        d.rightArmValue = v(7); d.rightArmUnit = recordUnit
        d.thighValue = v(8); d.thighUnit = recordUnit
        d.rightThighValue = v(9); d.rightThighUnit = recordUnit
        d.calfValue = v(10); d.calfUnit = recordUnit
        d.rightCalfValue = v(11); d.rightCalfUnit = recordUnit
        d.whrValue = whr(v(3), v(5))
        d.statusType = 0
        d.onlineType = 0
        d.dataFlag = 0
        return d
    }

    /** waist / hip to two decimals (same unit for both); 0 when either is missing. */
    @JvmStatic
    fun whr(waist: Float, hip: Float): Float {
        if (waist <= 0f || hip <= 0f) return 0f
        return BigDecimal.valueOf(waist.toDouble() / hip.toDouble()).setScale(2, RoundingMode.HALF_UP).toFloat()
    }
}
