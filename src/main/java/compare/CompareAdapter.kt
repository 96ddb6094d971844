/*
 * Builds a list adapter that shows items of several kinds: the converter turns each item into a
 * number, and the holder factory creates the matching holder for that number.
 */
package compare

import android.content.Context
import com.tormenix.app.measure.model.CompareHeadModel
import com.tormenix.app.measure.model.CompareItemModel
import adapter.BaseMultiTypeAdapter

class CompareAdapter(private val context: Context): BaseMultiTypeAdapter<Any,Any>(
    holderFactory = { index ->
        when (index) {
            // Number 0 matches CompareHeadModel and 1 matches CompareItemModel, while any other
            // number (2) gets CompareOtherHolder.
            0 -> CompareHeadItem(
                context,
            )
            1 -> CompareItemView(
                context,
            )
            else -> CompareOtherHolder(
                context,
            )
        }
    },
    converter = { data,_ ->
        when(data) {
            is CompareHeadModel -> 0
            is CompareItemModel -> 1
            else -> 2
        }
    }
)
