package adapter

import android.content.Context
import com.tormenix.app.measure.model.CompareHeadModel
import com.tormenix.app.measure.model.CompareItemModel
import compare.CompareOtherHolder
import delegate.CompareHeadDelegate
import measure.CompareStatusItemView

/**
 * The list of CompareDataActivity's "current data" page: the head with the measurement date
 * (CompareHeadDelegate), one row per index with its value and level (CompareStatusItemView), and
 * the measurement's note as a last text row (CompareOtherHolder).
 */
class ShareAdapter(private val context: Context) : BaseMultiTypeAdapter<Any, Any>(
    holderFactory = { type ->
        when (type) {
            0 -> CompareHeadDelegate(context)
            1 -> CompareStatusItemView(context)
            else -> CompareOtherHolder(context)
        }
    },
    converter = { data, _ ->
        when (data) {
            is CompareHeadModel -> 0
            is CompareItemModel -> 1
            else -> 2
        }
    }
)
