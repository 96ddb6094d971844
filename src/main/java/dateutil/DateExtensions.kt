package dateutil

import java.util.Date

/** Whether this date falls on the same calendar day as [other] (in the default time zone). */
fun Date.isSameDay(other: Date): Boolean = DateUtils.isSameDay(this, other)
