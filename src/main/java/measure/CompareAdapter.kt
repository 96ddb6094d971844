package measure

import android.content.Context

import com.tormenix.app.measure.model.CompareHeadModel

import adapter.BaseMultiTypeAdapter

// View type 0 is the comparison header, every other entry is an item row
class CompareAdapter(private val context: Context): BaseMultiTypeAdapter<Any, Any>(
    viewFactory = { viewType -> if (viewType == 0) CompareHeadView(context) else CompareItemView(context) },
    viewTypeProvider = {data, _ -> if (data is CompareHeadModel) 0 else 1}
)
