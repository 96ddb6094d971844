package unitsetting

import android.content.Context
import groupadapter.GroupAdapter
import o0O00o0O.UnitData
import listutils.ListUtils

/**
 * Starts empty; every row holder shares the colour and click callback.
 */
class UnitAdapter(
    context: Context,
    color: Int,
    clickListener: (UnitData, Int) -> Unit
) : GroupAdapter(
    ListUtils.newList(),
    viewHolderFactory = { UnitViewHolder(context, color, clickListener) }
)
