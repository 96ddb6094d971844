package measure

import com.dravanex.scale.model.ScaleMeasuredBean
import com.dravanex.scale.model.TalriMex

/** Ties a measurement to the scale it was taken on: the measurement carries the scale's mac. */
object ScaleBeanHelper {
    @JvmStatic
    fun bindScale(bean: ScaleMeasuredBean, scale: TalriMex?) {
        val data = bean.quatazaOfitindex0Oo0() ?: return
        if (scale != null && scale.mac.isNotEmpty()) {
            data.mac = scale.mac
        }
    }
}
